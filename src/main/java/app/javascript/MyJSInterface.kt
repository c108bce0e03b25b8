/*
 * Exposes methods that a WebView page can call through @JavascriptInterface, and turns those calls
 * into actions on a PlayerListener, a GlobalListener and shared state in AppSettings and
 * AccountService. Playback calls set the live flag in AppSettings before they hand a URL to the
 * player. Archive calls first parse a start position out of a space-separated URL string.
 * setUserToken stores the token and builds the Bearer header, then starts the profile,
 * box-parameter and QR fetches in that order. Only setPlace posts its work to the main looper;
 * every other method calls the listeners on the thread the WebView uses for bridge calls.
 */
package app.javascript

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import app.auth.AccountService
import app.auth.LanguageHelper
import app.callback.GlobalListener
import app.callback.PlayerListener
import app.keys.KeyDispatcher
import app.settings.AppSettings

class MyJSInterface internal constructor(
    context: Context?,
    playerListener: PlayerListener,
    mListener: GlobalListener
) {
    /**
     * Both listeners are assigned in init from the constructor arguments, and nearly every bridge
     * method forwards to one of them.
     */
    var player: PlayerListener
    var listener: GlobalListener
    @JavascriptInterface
    fun setUserToken(userToken: String) {
        Log.d("TAG", "MyJSInterface setUserToken")
        AppSettings.userToken = userToken
        // The header is built from the token stored just above and is set before the fetches below
        // run.
        AccountService.AUTH = "Bearer " + AppSettings.userToken
        Log.d("TAG", "USER_TOKEN : + set")
        Log.d("TAG", "AUTH : + set")
        AccountService.fetchProfile()
        AccountService.fetchStbParams();
        // Unlike the two fetches above it, the QR fetch is given both listeners.
        AccountService.fetchQrTokenAndUrl(player, listener)
    }

    @JavascriptInterface
    fun playFromJS(playURL: String?) {
        Log.d("TAG", "MyJSInterface playFromJS playURL $playURL")
        // The current player is released first only while a frame rewind or forward runs.
        if (AppSettings.isRewinding || AppSettings.isForwarding) {
            player.stopRewind()
        }
        // Playback is marked live and loaded before the URL starts, and the progress bar is shown
        // right after.
        AppSettings.setLive(true)
        AppSettings.setLoaded(true)
        player.playUrl(playURL)
        listener.showProgressBar()
    }

    // url comes as "<streamUrl> <hh:mm>"; the minutes part is the start position
    @JavascriptInterface
    fun playArchiveUrl(url: String, time: String, liveUrl: String) {
        Log.d("TAG", "MyJSInterface playArchiveUrl =  $url")
        Log.d("TAG", "MyJSInterface playArchiveUrl = time $time")
        Log.d("TAG", "MyJSInterface liveUrl $liveUrl")
        val values = url.split(" ").toTypedArray()
        val urlToPlay = values[0]
        val positionDuration = values[1]
        val positionValue = positionDuration.split(":").toTypedArray()
        val startPosition = positionValue[1].toInt()
        // Archive playback clears the live flag and stores liveUrl in AppSettings before starting.
        AppSettings.setLive(false)
        AppSettings.setLiveUrl(liveUrl)
        // This first archive start passes true, while the hour-to-hour calls below pass false.
        player.playRewindUrl(urlToPlay, startPosition, time,true)
    }

    @JavascriptInterface
    fun setNextHourArchiveUrl(nextUrl: String, time: String?, startOfHourTime: String) {
        println("TAG setNextHourArchiveUrl = $startOfHourTime")
        println("TAG setNextHourArchiveUrl nextUrl  = $nextUrl")
        // The parsing is the same as in playArchiveUrl, so "<url> <hh:mm>" yields the URL and the
        // minutes as the start position.
        val values = nextUrl.split(" ").toTypedArray()
        val urlToPlay = values[0]
        val positionDuration = values[1]
        val positionValue = positionDuration.split(":").toTypedArray()
        val startPosition = positionValue[1].toInt()
        AppSettings.setLive(false)

        // The hour start is recorded in AppSettings before the next hour's stream starts.
        AppSettings.setStartOfHourTime(startOfHourTime)
        println("TAG startOfHourTime setNextHourArchiveUrl = $startOfHourTime")

        player.playRewindUrl(urlToPlay, startPosition, time,false)

    }

    @JavascriptInterface
    fun setPreviousHourArchiveUrl(nextUrl: String, time: String?, startOfHourTime: String) {
        println("TAG timeStamp setPreviousHourArchiveUrl")
        // The parsing is the same as in playArchiveUrl; this method differs from
        // setNextHourArchiveUrl only in its logging.
        val values = nextUrl.split(" ").toTypedArray()
        val urlToPlay = values[0]
        val positionDuration = values[1]
        val positionValue = positionDuration.split(":").toTypedArray()
        val startPosition = positionValue[1].toInt()
        AppSettings.setLive(false)
        AppSettings.setStartOfHourTime(startOfHourTime)
        println("TAG startOfHourTime setPreviousHourArchiveUrl = $startOfHourTime")
        player.playRewindUrl(urlToPlay, startPosition, time, false)
    }

    @JavascriptInterface
    fun clickRewind(url: String?, timeStamp: Long) {
        Log.d("TAG", "MyJSInterface clickRewind")
        Log.d("TAG", "MyJSInterface clickRewind timeStamp = $timeStamp")
        // The URL and timestamp pass to the player unchanged; clickForward below does the same in
        // the other direction.
        player.clickRewind(url,timeStamp)
    }

    @JavascriptInterface
    fun clickForward(url: String?, timeStamp: Long) {
        Log.d("TAG", "MyJSInterface clickForward")
        player.clickForward(url, timeStamp)
    }

    @JavascriptInterface
    fun setRewindSpeed(speed: Int) {
        Log.d("TAG", "MyJSInterface setRewindSpeed")
        player.setRewindSpeed(speed)
    }

    @JavascriptInterface
    fun setForwardSpeed(speed: Int) {
        Log.d("TAG", "MyJSInterface setForwardSpeed")
        player.setForwardSpeed(speed)
    }

    @JavascriptInterface
    fun clickPlay(url: String?, position: Int) {
        Log.d("TAG", "MyJSInterface clickPlay")
        // The page's play action is handled by the player's clickOkay, together with the given
        // position.
        player.clickOkay(url,position)
    }

    @JavascriptInterface
    fun playTvPlayer() {
        Log.d("TAG", "MyJSInterface playTvPlayer")
        player.startPlayer()
    }

    @JavascriptInterface
    fun pauseTvPlayer() {
        Log.d("TAG", "MyJSInterface pauseTvPlayer")
        player.pausePlayer()
    }

    @JavascriptInterface
    fun stopPlayer() {
        Log.d("TAG", "MyJSInterface stopPlayer")
        player.stopPlayer()
    }

    @JavascriptInterface
    fun pauseAndPlayTvPlayer() {
        Log.d("TAG", "MyJSInterface pauseAndPlayTvPlayer")
        player.pausePlayPlayer()
    }

    @JavascriptInterface
    fun playUrlTvPlayer(Url: String?) {
        Log.d("TAG", "playUrlTvPlayer")
        player.playUrl(Url)
    }

    @JavascriptInterface
    fun goLive() {
        Log.d("TAG", "goLive")
        player.goToLive()
    }

    @JavascriptInterface
    fun showMenu() {
        Log.d("TAG", "showMenu")
        listener.showMenu()
    }

    @JavascriptInterface
    fun setPlace(place: String) {
        Log.d("TAG", "MyJSInterface setPlace = $place")
        if (place == "epg") {
            // Each recognised place is posted to the main looper, since the player's views are
            // changed on the UI thread. The codes are 3 for epg, 2 for tv and 1 for player, and
            // any other string does nothing.
            Handler(Looper.getMainLooper()).post { AppSettings.setCurrentPlace(3)
                player.makePlayerSmall()
            }
        }
        if (place == "tv") {
            Handler(Looper.getMainLooper()).post { AppSettings.setCurrentPlace(2)
                player.makePlayerSmall()
            }
        }
        if (place == "player") {
            Handler(Looper.getMainLooper()).post { AppSettings.setCurrentPlace(1)
                player.makePlayerLarge()
            }
        }
    }

    @JavascriptInterface
    fun pressKey(keyCode: Int): String {
        Log.d("TAG", "MyJSInterface pressKey $keyCode")
        // The result goes back to the page as a string, and it is "false" when the internet flag is
        // off.
        if (AppSettings.isInternetAvailable) {
            // The dispatcher's string result is returned to the page as it is.
            return KeyDispatcher.handleKeyPress(keyCode,player)
        }
        return "false"
    }

    @JavascriptInterface
    fun putLanguage(language: String) {
        Log.d("TAG", "MyJSInterface putLanguage")
        AppSettings.language = language
        // The language is stored first so that applyTexts reads the new value.
        LanguageHelper.applyTexts()
    }

    @JavascriptInterface
    fun rebootNOW() {
        Log.d("TAG", "MyJSInterface rebootNOW()")
        listener.restartApp();
    }

    @JavascriptInterface
    fun setVolume(volume: Int) {
        Log.d("TAG", "MyJSInterface setVolume volume $volume")
    }

    init {
        this.player = playerListener
        // a context is required
        context!!
        this.listener = mListener
        Log.d("TAG", "MyJSInterface")
    }
}
