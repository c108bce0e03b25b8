/*
 * JavaScript bridge that lets a page start video, open the go-back dialog, show the menu and
 * report key presses through the GlobalListener.
 */
package com.lormerio.androidtv.jsInterfaces

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.interfaces.GlobalListener

class VideoInterface(listener: GlobalListener) {
    var globalListener = listener

    @JavascriptInterface
    fun startVideo(videoURL: String?) {

        // Posted to the main looper because bridge calls arrive off the main thread.
        Handler(Looper.getMainLooper()).post {
            globalListener.startExoplayerActivity(videoURL)
        }

    }

    @JavascriptInterface
    fun goBackToTV() {
        globalListener.openGoBackDialog()
    }

    @JavascriptInterface
    fun showMenu() {
        // IS_FOCUS_REQUESTED swallows one showMenu call: while it is set, the menu stays hidden
        // and the flag is cleared.
        if (!Constants.IS_FOCUS_REQUESTED)
            globalListener.showMenu()
        else
            Constants.IS_FOCUS_REQUESTED = false
    }

    @JavascriptInterface
    fun handleKeyPress(keyCode: Int): String{
        Log.i("TAG","VideoInterface KEYCODE  =  "+keyCode)
        return "true"
    }
}
