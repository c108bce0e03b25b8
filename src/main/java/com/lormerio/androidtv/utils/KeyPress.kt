/*
 * Turns a remote-control key code into a call into the loaded web page and reports whether the key
 * was taken. handleKeyPress first checks the exit key. Only once Constants.IS_LOADED is set does
 * it match the code and post a javascript: URL to the main thread through
 * PlayerListener.webViewLoadUrl, passing the same number to the page's emulate_key_android. The
 * answer is the string "true" or "false" rather than a Boolean. "false" comes back when the page
 * is not loaded, or when one of the up, down or channel keys arrives while Constants.REWINDING is
 * set.
 */
package com.lormerio.androidtv.utils

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.interfaces.PlayerListener
import kotlin.system.exitProcess

/**
 * The result is "true" for any loaded-state code, including codes with no branch or only a log
 * line; only the rewinding and not-loaded cases give "false". A null playerListener still yields
 * "true", but nothing reaches the page.
 */
fun handleKeyPress(keyCode:Int,playerListener:PlayerListener?):String{
    Log.d("TAG", "handleKeyPress")

    // Starts as taken and is only ever lowered, never raised back.
    var keyReturn = "true"
    val qwerty = keyCode
    println("handleKeyPress qwerty = $qwerty")
    // Code 90 is checked before the loaded flag, so it ends the process even while the page is
    // still loading; exitProcess does not return, so no value is given back.
    if (keyCode == 90) {
        Log.d("TAG", "before loaded KEY_POWEROFF")
        exitProcess(0)
    }
    if (Constants.IS_LOADED) {
        Log.d("TAG", "keyCode = $keyCode")
        // Each posting branch creates a new Handler on the main looper; no handler or queue is
        // kept between calls, and presses posted from one thread run in the order they came.
        when (keyCode) {
            48 ->
            {
                Log.d("TAG", "KEY_NUM0")
                // The listener call is posted to the main looper, so it runs on the UI thread that
                // Android views require, and it runs only after this function has already returned
                // its answer.
                Handler(Looper.getMainLooper()).post {
                    // The number in the script matches the case label, e.g. code 48 becomes
                    // javascript:emulate_key_android(48); a new key needs both a case and this
                    // matching number.
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(48)")
                }
            }
            49 ->
            {
                Log.d("TAG", "KEY_NUM1")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(49)")
                }
            }
            50 ->
            {
                Log.d("TAG", "KEY_NUM2")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(50)")
                }
            }
            51 ->
            {
                Log.d("TAG", "KEY_NUM3")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(51)")
                }
            }
            52 ->
            {
                Log.d("TAG", "KEY_NUM4")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(52)")
                }
            }
            53 ->
            {
                Log.d("TAG", "KEY_NUM5")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(53)")
                }
            }
            54 ->
            {
                Log.d("TAG", "KEY_NUM6")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(54)")
                }
            }
            55 ->
            {
                Log.d("TAG", "KEY_NUM7")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(55)")
                }
            }
            56 ->
            {
                Log.d("TAG", "KEY_NUM8")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(56)")
                }
            }
            57 ->
            {
                Log.d("TAG", "KEY_NUM9")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(57)")
                }
            }
            72 ->
            {
                Log.d("TAG", "KEY_PLAY_PAUSE")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(72)")
                }
            }
            65 ->
            {
                Log.d("TAG", "KEY_FORWARD")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(65)")
                }
            }
            89 ->
            {
                Log.d("TAG", "KEY_REW")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(89)")
                }
            }
            83 ->
            {
                Log.d("TAG", "KEY_BACKWARD")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(83)")
                }
            }
            219 ->
            {
                Log.d("TAG", "KEY_PLAY")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(219)")
                }
            }
            221 ->
            {
                Log.d("TAG","KEY_PAUSE")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(221)")
                }
            }
            70 ->
            {
                Log.d("TAG", "KEY_INFO")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(70)")
                }
            }
            71 ->
            {
                Log.d("TAG", "KEY_EPG")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(71)")
                }
            }
            79 ->
            {
                Log.d("TAG", "KEY_LIVE")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(79)")
                }
            }
            73 ->
            {
                Log.d("TAG", "KEY_RED")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(73)")
                }
            }
            81 ->
            {
                Log.d("TAG", "KEY_GREEN")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(81)")
                }
            }
            87 ->
            {
                Log.d("TAG", "KEY_YELLOW")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(87)")
                }
            }
            40 ->
            {
                Log.d("TAG", "KEY_DOWN")
                // Worked trace: code 40 with IS_LOADED and REWINDING both true returns "false" and
                // posts nothing; with REWINDING false it posts emulate_key_android(40) and returns
                // "true".
                if (Constants.REWINDING) {
                    keyReturn = "false"
                }
                else
                {
                    Handler(Looper.getMainLooper()).post {
                        playerListener?.webViewLoadUrl("javascript:emulate_key_android(40)")
                    }
                }
            }
            38 ->
            {
                Log.d("TAG", "KEY_UP")
                // Code 38 follows the same rewinding rule as 40.
                if (Constants.REWINDING) {
                    keyReturn = "false"
                }
                else
                {
                    Handler(Looper.getMainLooper()).post {
                        playerListener?.webViewLoadUrl("javascript:emulate_key_android(38)")
                    }
                }
            }
            76 ->
            {
                Log.d("TAG", "KEY_CHDOWN")
                // Same rewinding rule as for 40 and 38: the key is reported as not taken instead
                // of reaching the page.
                if (Constants.REWINDING) {
                    keyReturn = "false"
                }
                else
                {
                    Handler(Looper.getMainLooper()).post {
                        playerListener?.webViewLoadUrl("javascript:emulate_key_android(76)")
                    }
                }
            }
            75 ->
            {
                Log.d("TAG", "KEY_CHUP")
                // Channel keys 76 and 75 also yield to rewinding, while the left and right keys 37
                // and 39 below are always passed on.
                if (Constants.REWINDING) {
                    keyReturn = "false"
                }
                else
                {
                    Handler(Looper.getMainLooper()).post {
                        playerListener?.webViewLoadUrl("javascript:emulate_key_android(75)")
                    }
                }
            }
            37 ->
            {
                Log.d("TAG", "KEY_LEFT")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(37)")
                }
            }
            39 ->
            {
                Log.d("TAG", "KEY_RIGHT")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(39)")
                }
            }
            13 ->
            {
                Log.d("TAG", "KEY_OK")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(13)")
                }
            }
            186 ->
            {
                Log.d("TAG", "KEY_DELETE")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(186)")
                }
            }
            68 ->
            {
                Log.d("TAG", "KEY_MENU")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(68)")
                }
            }
            69 ->
            {
                Log.d("TAG", "KEY_BLUE")
                // Code 69 reaches the page only while IS_PLAYER_LARGE is false; when it is true
                // the key is swallowed, since keyReturn stays "true" and nothing is posted.
                if (!Constants.IS_PLAYER_LARGE) {
                    Handler(Looper.getMainLooper()).post {
                        playerListener?.webViewLoadUrl("javascript:emulate_key_android(69)")
                    }
                }
            }
            // Codes 176, 80, 84, 192, 85 and 177 are only logged; they still count as taken and
            // the page never hears of them.
            176 ->
            {
                Log.d("TAG", "KEY_SUBTITLES")
            }
            8 ->
            {
                Log.d("TAG", "KEY_BACK")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(8)")
                }
            }
            80 ->  Log.d("TAG", "KEY_stop")
            84 -> Log.d("TAG", "KEY_AUDIO")
            192 -> Log.d("TAG", "KEY_ZOOM")
            85 -> Log.d("TAG", "KEY_REC")
            // Code 74 is the last key forwarded to the page; the branch after it only logs.
            74 ->
            {
                Log.d("TAG", "KEY_FAVOURITE")
                Handler(Looper.getMainLooper()).post {
                    playerListener?.webViewLoadUrl("javascript:emulate_key_android(74)")
                }
            }
            177 -> Log.d("TAG", "KEY_KEYBOARD")
        }
    }  else {
        // Before the page has loaded, every code but 90 is reported as not taken and nothing is
        // posted.
        keyReturn = "false"
        Log.d("TAG", "keyReturn =$keyReturn")
    }
    return keyReturn
}
