/*
 * Runs a background TCP client that registers this box with a remote-control server and turns each
 * incoming JSON line into an action in the app. connectSocket opens the socket, sends one
 * registration message, then reads line by line. Each line's "type" selects key, text or command
 * handling. Key codes are routed by the visibility flags in Constants and by screenState to the
 * dialog or player input connections, the WebView or handleKeyPress. simulateKey translates the
 * server's numeric codes into Android KeyEvent codes, and the init functions must bind the input
 * connections before any key that uses them arrives.
 */
package com.lormerio.androidtv.remoteController

import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection

import com.lormerio.androidtv.activities.ExoPlayerActivity
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.constants.ScreenDetector
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.interfaces.PlayerListener
import com.lormerio.androidtv.utils.handleKeyPress
import com.lormerio.androidtv.utils.screenState

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.Socket

import kotlin.system.exitProcess

import org.json.JSONException
import org.json.JSONObject

/**
 * Returns at once: the connect and the read loop run on a new thread started at the end, so the
 * caller's thread is never blocked. Each call opens its own socket and thread.
 */
fun connectSocket(playerListener: PlayerListener, globalListener: GlobalListener) {


    Log.d("TAG","remoteControllerSocket connect")

    println("TAG connectSocket SOCKET_URL = ${Constants.SOCKET_URL}")
    println("TAG connectSocket SOCKET_PORT = ${Constants.SOCKET_PORT}")

    // Any exception in here ends this thread, with no retry: a failed connect, a dropped
    // connection, or reading an input connection that was never initialized.
    val thread = Thread(Runnable {
        try {

            val client = Socket(Constants.SOCKET_URL, Constants.SOCKET_PORT)

            val out =
                PrintWriter(client.getOutputStream(), true)
            val input: BufferedReader = BufferedReader(
                InputStreamReader(client.getInputStream())
            )
            val stdIn: BufferedReader =
                BufferedReader(InputStreamReader(System.`in`))

            // Turns on TCP keep-alive probes, which keep the idle connection checked while
            // readLine waits.
            client.keepAlive = true

            // checkError flushes and reports whether the writer has failed; nothing has been
            // written yet, so this only logs.
            if (out.checkError()) {
                Log.d("TAG", "Error transmitting data.")
            }
            val socketData =
                "{\"token\": \"${Constants.SOCKET_TOKEN}\", \"type\": \"server\", \"data\": \"box register\"}"
            Log.d("TAG", "socketData = box register")


            // The PrintWriter was built with autoflush, so println sends the registration line
            // immediately, before any reply is read.
            out.println(socketData)

            var read: String? = ""


            // readLine blocks until a whole line arrives and returns null once the server closes
            // the stream, which ends the loop and the thread normally.
            while (input.readLine().also { read = it } != null) {
                println("TAG echo: $read")

                try {
                    // Get the JSON object
                    val jsonString: String = read!!
                    val json = JSONObject(jsonString)
                    println(json.toString())
                    // The message must carry "token", "type" and "data" keys; if any is missing,
                    // getString throws JSONException and the message is skipped.
                    json.getString("token")
                    type = json.getString("type").toString()
                    data = json.getString("data").toString()

                    println("TAG type: $type")
                    println("TAG data: $data")

                } catch (e: JSONException) {
                    e.printStackTrace()
                    continue
                }
                // These are substring matches checked in order, so a type containing both
                // "keycode" and "text" is handled as a key.
                if (type.contains("keycode")) {
                    // Non-numeric data such as "abc" or "" skips the message; " 13 " trims to 13.
                    var key = data.trim().toIntOrNull() ?: continue

                    // The first matching state wins: menu, then alert dialog, then player, then
                    // screenState. With the menu and the player both visible, keys go to the
                    // dialog connection.
                    if (Constants.MENU_VISIBLE) {

                        val simulatedKey = simulateKey(key)

                        // Both branches send the key to inputDialogConnection. The only difference
                        // is that, with a dialog open, an OK key also triggers actionForOkayKey,
                        // for example key 13 → KEYCODE_DPAD_CENTER.
                        if (Constants.IS_INFO_DIALOG_VISIBLE || Constants.IS_LANGUAGE_DIALOG_VISIBLE || Constants.IS_APP_DIALOG_VISIBLE || Constants.ALERT_DIALOG_VISIBLE || Constants.IS_USER_ACCOUNT_DIALOG_VISIBLE) {
                            inputDialogConnection.sendKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    simulatedKey
                                )
                            )
                            if (simulatedKey == KeyEvent.KEYCODE_DPAD_CENTER) {
                                globalListener.actionForOkayKey()
                            }

                        } else {
                            inputDialogConnection.sendKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    simulatedKey
                                )
                            )
                        }

                    } else if (Constants.ALERT_DIALOG_VISIBLE) {
                        val simulatedKey = simulateKey(key)
                        inputDialogConnection.sendKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                simulatedKey
                            )
                        )
                        if (simulatedKey == KeyEvent.KEYCODE_DPAD_CENTER) {
                            globalListener.actionForOkayKey()
                        }
                    } else if (Constants.EXO_PLAYER_VISIBLE) {

                        val simulatedKey = simulateKey(key)
                        // Player keys use inputConnection, which initActivityView must have bound;
                        // OK also calls the stored activity's actionForOkayKey.
                        inputConnection.sendKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                simulatedKey
                            )
                        )

                        if (simulatedKey == KeyEvent.KEYCODE_DPAD_CENTER) {
                            exoActivity.actionForOkayKey()
                        }

                    } else if (screenState == ScreenDetector.NOTIFICATION_SCREEN || screenState == ScreenDetector.SPEED_TEST) {

                        val simulatedKey = simulateKey(key)
                        // These screens receive the translated key through the listener's dispatch
                        // rather than an input connection.
                        globalListener.simulateDispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                simulatedKey
                            )
                        )

                    } else if (screenState == ScreenDetector.ADJARANET || screenState == ScreenDetector.GEO_SAITEBI_SCREEN) {

                        // Web screens get the server's raw code, not simulateKey's. Code 8 is
                        // rewritten to 49; 68 opens the menu and is still forwarded; 90 ends the
                        // process, so nothing after it runs.
                        if (key == 8) {
                            key = 49
                        } else if (key == 68) {
                            globalListener.showMenu()
                        } else if (key == 90) {
                            exitProcess(0)
                        }

                        // For example, key 8 loads "javascript:handleKeyPress('49')" into the
                        // page.
                        globalListener.webViewLoadUrl("javascript:handleKeyPress('$key')")

                    } else {
                        // These raw values already equal KEYCODE_VOLUME_UP, KEYCODE_VOLUME_DOWN
                        // and KEYCODE_VOLUME_MUTE, so they are sent without translation.
                        if (key == 24 || key == 25 || key == 164) {

                            inputDialogConnection.sendKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    key
                                )
                            )

                        } else {
                            Log.d("TAG", " handleKeyPress(key, playerListener)")


                            // Every other code on the remaining screens is passed raw, along with
                            // the player listener.
                            handleKeyPress(key, playerListener)
                        }
                    }
                } else if (type.contains("text")) {

                    println("TAG  remote text : $data|")
                    println("TAG  remot : $type")

                    // Any text containing a space, such as "a b" or " ", is replaced by a single
                    // backspace character before being passed on.
                    if (data.contains(" ")) {
                        Log.d(
                            "TAG", "data.contains(\" \")"
                        )

                        data = "\b"
                    }

                    globalListener.onTextSet(data)


                } else if (type.contains("command")) {
                    println("TAG  remoteCharListener: $type")

                    // Any command message clears the text; its data is ignored.
                    globalListener.removeText()
                }
            }
        } catch (e: Exception) {

            println("TAG  remote catch e : $e")
            e.printStackTrace()
        }
    })

    thread.start()

}

/**
 * Written only by the reader thread. Being lateinit, they stay unset until the first well-formed
 * message.
 */
lateinit var type: String
lateinit var data: String

/**
 * Set by the init functions below. Reading one before its init throws, which ends the reader
 * thread through the outer catch.
 */
lateinit var inputConnection: BaseInputConnection
lateinit var inputMenuConnection: BaseInputConnection
lateinit var inputDialogConnection: BaseInputConnection
lateinit var exoActivity: ExoPlayerActivity

fun initMenuView(menuView: View?, listener: GlobalListener) {
    // The true argument makes this a full-editor connection, whose sendKeyEvent dispatches events
    // into the given view's window.
    inputMenuConnection = BaseInputConnection(menuView, true)
}

/**
 * This view receives every menu, dialog, alert and volume key, not only menu keys.
 */
fun initDialogView(menuView: View?) {
    inputDialogConnection = BaseInputConnection(menuView, true)
}

/**
 * Binds player keys to this view and keeps the activity so that OK presses can call its
 * actionForOkayKey.
 */
fun initActivityView(activityView: View?, activity: ExoPlayerActivity) {
    inputConnection = BaseInputConnection(activityView, true)
    exoActivity = activity
}

/**
 * Listed codes map to KeyEvent codes and any other value is returned unchanged: 13 →
 * KEYCODE_DPAD_CENTER, 50 → 50.
 */
fun simulateKey(keyCode: Int): Int {
    var key = keyCode

    when (key) {
        8 -> {
            key = KeyEvent.KEYCODE_BACK
        }

        68 -> {
            key = KeyEvent.KEYCODE_MENU
        }

        37 -> {
            key = KeyEvent.KEYCODE_DPAD_LEFT
        }

        38 -> {
            key = KeyEvent.KEYCODE_DPAD_UP
        }

        39 -> {
            key = KeyEvent.KEYCODE_DPAD_RIGHT
        }

        40 -> {
            key = KeyEvent.KEYCODE_DPAD_DOWN
        }

        13 -> {
            key = KeyEvent.KEYCODE_DPAD_CENTER
        }

        65 -> {
            key = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
        }

        72 -> {
            key = KeyEvent.KEYCODE_H
        }

        83 -> {
            key = KeyEvent.KEYCODE_MEDIA_REWIND
        }
        79 -> {
            key = KeyEvent.KEYCODE_O
        }
        90 -> {
            key = KeyEvent.KEYCODE_Z
        }
        89 -> {
            key = KeyEvent.KEYCODE_S
        }

        219 -> {
            key = KeyEvent.KEYCODE_MEDIA_PLAY
        }
        221 -> {
            key = KeyEvent.KEYCODE_MEDIA_PAUSE
        }
        // 24, 25 and 164 map to volume codes with the same numeric values, so these entries leave
        // the number as it is.
        24 -> {
            key = KeyEvent.KEYCODE_VOLUME_UP
        }
        25 -> {
            key = KeyEvent.KEYCODE_VOLUME_DOWN
        }
        164 -> {
            key = KeyEvent.KEYCODE_VOLUME_MUTE
        }
    }

    println("TAG simulateKey: $key")
    return key
}
