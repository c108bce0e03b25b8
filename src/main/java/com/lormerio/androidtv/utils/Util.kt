/*
 * Holds a shared, process-wide ScreenDetector reference, checks by class name whether a
 * LockService is running, and reads the app's version name.
 */
package com.lormerio.androidtv.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import com.lormerio.androidtv.constants.ScreenDetector
import com.lormerio.androidtv.service.LockService

/**
 * Reads and writes go straight to screenDetector, so both names see the same value.
 */
var screenState: ScreenDetector?
    get() = screenDetector
    set(detector) {
        screenDetector = detector
    }


fun isMyServiceRunning(context: Context, serviceClass: Class<LockService>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (service in manager.getRunningServices(Int.MAX_VALUE)) {
        // Matches on the fully qualified class name, returning true at the first hit and false if
        // none match.
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

/**
 * Starts null until something assigns it.
 */
var screenDetector: ScreenDetector? = null

val Context.versionName: String
    get() = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName
