/*
 * Exposes methods the page's JavaScript can call; each is marked @JavascriptInterface and so runs
 * on the WebView's bridge thread, not the main thread. Most calls pass straight to the
 * PlayerListener or the GlobalListener. Several first write shared flags in Constants, such as
 * IS_LIVE, LIVE_URL, START_OF_HOUR_TIME and CURRENT_PLACE. Archive calls split a URL string into a
 * stream part and an integer position. setUserToken updates USER_TOKEN and AUTH before starting
 * the profile, STB and QR requests.
 */
package com.lormerio.androidtv.jsInterfaces

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.interfaces.PlayerListener
import com.lormerio.androidtv.requests.AUTH
import com.lormerio.androidtv.requests.getAllTexts
import com.lormerio.androidtv.requests.getProfile
import com.lormerio.androidtv.requests.getQrTokenAndUrl
import com.lormerio.androidtv.requests.getStbParams
import com.lormerio.androidtv.utils.handleKeyPress

class MyJSInterface(
    ctx: Context?,
    playerListener: PlayerListener,
    mListener: GlobalListener
) {
    private var listener = playerListener
    /**
     * Throws NullPointerException at construction when ctx is null.
     */
    private var context: Context = ctx!!
    private var globalListener = mListener

    init {
        Log.d("TAG", "MyJSInterface")
    }

    /**
     * AUTH is rebuilt as "Bearer " plus the token before the three requests start, so any request
     * that reads it sees the new token.
     */
    @JavascriptInterface
    fun setUserToken(userToken: String){
        Log.d("TAG", "MyJSInterface setUserToken")
        Constants.USER_TOKEN = userToken
        AUTH = "Bearer " + Constants.USER_TOKEN
        getProfile()
        getStbParams()
        getQrTokenAndUrl(listener,globalListener)

    }

    @JavascriptInterface
    fun playFromJS(playURL: String?) {
        Log.d("TAG", "MyJSInterface playFromJS playURL " + playURL)
        // Any rewind or fast-forward in progress is stopped before the live URL plays.
        if (Constants.REWINDING || Constants.FORWARDING) {
            listener.stopRewind()
        }
        // The flags are set before playUrl, so the listener already sees the live, loaded state.
        Constants.IS_LIVE = true
        Constants.IS_LOADED = true
        listener.playUrl(playURL)
        globalListener.showProgressBar()


    }

    @JavascriptInterface
    fun playArchiveUrl(url: String, time: String, liveUrl: String) {
        Log.d("TAG", "MyJSInterface playArchiveUrl =  " + url)
        Log.d("TAG", "MyJSInterface playArchiveUrl = time " + time)
        Log.d("TAG", "MyJSInterface liveUrl " + liveUrl)

        // The part after the space holds a time; its value after ':' is the position passed on
        val archiveUrl = url.split(" ").toTypedArray()
        // For the url "A B:42", archiveUrl is [A, B:42], timeStamp is [B, 42] and hour is 42, so A
        // plays at 42. A url with no space or no ':' throws ArrayIndexOutOfBoundsException. A
        // non-integer after ':' throws NumberFormatException.
        val timeStamp = archiveUrl[1].split(":").toTypedArray()
        val hour = timeStamp[1].toInt()


        // Playback is marked not live and the page's liveUrl is kept in LIVE_URL. The final true
        // marks this as a quick rewind, unlike the hour-change calls.
        Constants.IS_LIVE = false
        Constants.LIVE_URL = liveUrl
        listener.playRewindUrl(archiveUrl[0], hour, time, true)
    }

    /**
     * Parses nextUrl the same way as playArchiveUrl, but stores startOfHourTime instead of
     * LIVE_URL and passes false for isQuickRewinded.
     */
    @JavascriptInterface
    fun setNextHourArchiveUrl(nextUrl: String, time: String?,startOfHourTime:String) {
        println("TAG setNextHourArchiveUrl = " + startOfHourTime)
        println("TAG setNextHourArchiveUrl nextUrl  = " + nextUrl)

        val archiveUrl = nextUrl.split(" ").toTypedArray()
        val timeStamp = archiveUrl[1].split(":").toTypedArray()
        val hour = timeStamp[1].toInt()

        Constants.IS_LIVE = false
       Constants.START_OF_HOUR_TIME =startOfHourTime
        println("TAG startOfHourTime setNextHourArchiveUrl = " + startOfHourTime)

        listener.playRewindUrl(archiveUrl[0], hour, time,false)
    }

    /**
     * Same steps as setNextHourArchiveUrl, and its URL parameter is also named nextUrl.
     */
    @JavascriptInterface
    fun setPreviousHourArchiveUrl(nextUrl: String, time: String?, startOfHourTime:String) {
        println("TAG timeStamp setPreviousHourArchiveUrl")

        val archiveUrl = nextUrl.split(" ").toTypedArray()
        val timeStamp = archiveUrl[1].split(":").toTypedArray()
        val hour = timeStamp[1].toInt()

        Constants.IS_LIVE = false
        Constants.START_OF_HOUR_TIME =startOfHourTime
        println("TAG startOfHourTime setPreviousHourArchiveUrl = " + startOfHourTime)


        listener.playRewindUrl(archiveUrl[0], hour, time,false)
    }

    @JavascriptInterface
    fun clickRewind(url: String?, timeStamp: Long) {
        Log.d("TAG", "MyJSInterface clickRewind")
        Log.d("TAG", "MyJSInterface clickRewind timeStamp = " + timeStamp)

        listener.clickRewind(url, timeStamp)
    }

    @JavascriptInterface
    fun clickForward(url: String?, timeStamp: Long) {
        Log.d("TAG", "MyJSInterface clickForward")
        listener.clickForward(url, timeStamp)
    }

    @JavascriptInterface
    fun setRewindSpeed(speed: Int) {
        Log.d("TAG", "MyJSInterface setRewindSpeed")
        listener.setRewindSpeed(speed)
    }

    @JavascriptInterface
    fun setForwardSpeed(speed: Int) {
        Log.d("TAG", "MyJSInterface setForwardSpeed")
        listener.setForwardSpeed(speed)
    }


    /**
     * The page's play request reaches the player as clickOkay, with the same url and position.
     */
    @JavascriptInterface
    fun clickPlay(url: String?, position: Int) {
        Log.d("TAG", "MyJSInterface clickPlay")
        listener.clickOkay(url, position)
    }

    @JavascriptInterface
    fun playTvPlayer() {
        Log.d("TAG", "MyJSInterface playTvPlayer")
        listener.startPlayer()
    }

    @JavascriptInterface
    fun pauseTvPlayer() {
        Log.d("TAG", "MyJSInterface pauseTvPlayer")
        listener.pausePlayer()
    }

    @JavascriptInterface
    fun stopPlayer(){
        Log.d("TAG", "MyJSInterface stopPlayer")
        listener.stopPlayer()
    }

    @JavascriptInterface
    fun pauseAndPlayTvPlayer() {
        Log.d("TAG", "MyJSInterface pauseAndPlayTvPlayer")
        listener.pausePlayPlayer()
    }

    @JavascriptInterface
    fun playUrlTvPlayer(Url: String?) {
        Log.d("TAG", "playUrlTvPlayer")
        listener.playUrl(Url)
    }

    @JavascriptInterface
    fun goLive() {
        Log.d("TAG", "goLive")
        listener.goToLive()
    }

    @JavascriptInterface
    fun showMenu() {
        Log.d("TAG", "showMenu")
        globalListener.showMenu()
    }

    @JavascriptInterface
    fun setPlace(place: String) {

        Log.d("TAG", "MyJSInterface setPlace = "+place)

        // Each known place posts to the main looper because this method runs on the bridge thread,
        // so CURRENT_PLACE is written only when the posted block runs. "epg" sets 3 and "tv" sets
        // 2, both shrinking the player; "player" sets 1 and enlarges it. Any other string does
        // nothing.
        if (place == "epg") {
            Handler(Looper.getMainLooper()).post {
                Constants.CURRENT_PLACE = 3
                listener.makePlayerSmall()
            }
        }

        if (place == "tv") {
            Handler(Looper.getMainLooper()).post {
                Constants.CURRENT_PLACE = 2
                listener.makePlayerSmall()
            }
        }


        if (place == "player") {
            Handler(Looper.getMainLooper()).post {
                Constants.CURRENT_PLACE = 1
                listener.makePlayerLarge()
            }

        }



    }
    

    /**
     * Returns "false" without calling handleKeyPress while INTERNET_AVAILABLE is false. Otherwise
     * it returns handleKeyPress's result, which may be null.
     */
    @JavascriptInterface
    fun pressKey(keyCode: Int): String? {
        Log.d("TAG", "MyJSInterface pressKey "+keyCode)
        return if (Constants.INTERNET_AVAILABLE) {
             handleKeyPress(keyCode, listener)
        } else {
              "false"
        }
    }

    /**
     * LANGUAGE is set before getAllTexts runs, so anything that reads it there gets the new value.
     */
    @JavascriptInterface
    fun putLanguage(language: String) {
        Log.d("TAG", "MyJSInterface putLanguage")
        Constants.LANGUAGE = language
        getAllTexts()

    }

    @JavascriptInterface
    fun rebootNOW() {
        Log.d("TAG", "MyJSInterface rebootNOW()")
        globalListener.restartApp()
    }

    @JavascriptInterface
    fun setVolume(volume: Int){
        Log.d("TAG", "MyJSInterface setVolume volume "+volume)
    }

}
