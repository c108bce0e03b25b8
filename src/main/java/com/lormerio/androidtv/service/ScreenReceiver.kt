/*
 * Tracks screen power broadcasts. Screen off clears wasScreenOn, marks AppSettings.wasKilled and
 * ends the process if the home-button flag is set. Screen on reverses both and rebroadcasts, while
 * user-present and user-background are only logged.
 */
package com.lormerio.androidtv.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.settings.AppSettings

class ScreenReceiver : BroadcastReceiver() {

    /**
     * Held per receiver instance, so a fresh instance starts at true whatever the screen state.
     */
    var wasScreenOn = true
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("TAG", " ScreenReceiver onReceive")
        if (intent != null) {
            if (intent.action == Intent.ACTION_SCREEN_OFF) {
                wasScreenOn = false
                // wasKilled is set on screen off and cleared again on screen on.
                AppSettings.wasKilled = true
                Log.d("TAG", " ScreenReceiver ACTION_SCREEN_OFF wasScreenOn $wasScreenOn")
                Log.d(
                    "TAG",
                    " ScreenReceiver IS_HOME_BUTTON_PRESSED : ${AppSettings.isHomeButtonPressed}"
                )
                if(AppSettings.isHomeButtonPressed) {
                    // Exits the whole process at once, skipping activity teardown.
                    System.exit(0)
                }
            } else if (intent.action == Intent.ACTION_SCREEN_ON) {
                wasScreenOn = true
                AppSettings.wasKilled = false
                Log.d("TAG", " ScreenReceiver ACTION_SCREEN_ON wasScreenOn $wasScreenOn")
                // Sends a bare action string, not the system constant, so only receivers filtering
                // on exactly "ACTION_SCREEN_ON" get it.
                context?.sendBroadcast(Intent("ACTION_SCREEN_ON"))
            } else if (intent.action == Intent.ACTION_USER_PRESENT) {
                Log.d("TAG", "ScreenReceiver ACTION_USER_PRESENT  wasScreenOn $wasScreenOn")
            }else if(intent.action == Intent.ACTION_USER_BACKGROUND){
                Log.d("TAG", "ScreenReceiver ACTION_USER_BACKGROUND  wasScreenOn $wasScreenOn")
            }
        }
    }
}
