/*
 * Registration in onCreate is paired with removal in onDestroy on the same receiver instance.
 * onBind returns null, so the service is started rather than bound.
 */
package com.lormerio.androidtv.service

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder

/**
 * Keeps ScreenReceiver registered for screen on and off while the service runs.
 */
class LockService : Service() {
    private val screenReceiver = ScreenReceiver()

    override fun onCreate() {
        super.onCreate()
        // Screen on and off broadcasts reach only receivers registered in code.
        val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(screenReceiver, filter)
    }

    override fun onDestroy() {
        unregisterReceiver(screenReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
