/*
 * Playback contract that MyJSInterface forwards page commands to: live and archive playback,
 * rewind and forward speeds, play, pause, stop, player size and the web view.
 */
package com.lormerio.androidtv.interfaces

import java.io.Serializable

interface PlayerListener : Serializable {
    /**
     * ts is the integer parsed after ':' in the archive URL. MyJSInterface passes isQuickRewinded
     * as true from playArchiveUrl and as false for hour changes.
     */
    fun playRewindUrl(playURL: String, ts: Int, time: String?, isQuickRewinded: Boolean)
    fun playUrl(playURL: String?)
    fun clickRewind(url: String?, timeStamp: Long)
    fun stopRewind()
    fun setRewindSpeed(speed: Int)
    fun clickForward(url: String?, timeStamp: Long)
    fun setForwardSpeed(speed: Int)
    fun startPlayer()
    fun pausePlayer()
    fun stopPlayer()
    fun pausePlayPlayer()
    fun clickOkay(url: String?, position: Int)
    fun showInfoBar()
    fun makePlayerSmall()
    fun makePlayerLarge()
    fun goToLive()
    fun webViewLoadUrl(command: String)
    fun showWebView()
    fun hideWebView()
    fun enableWebView()
    fun disableWebView()

}
