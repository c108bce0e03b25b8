/*
 * Replays recorded frames from a timestamp. takeSnapshot starts a main-thread loop that, every 500
 * ms, shifts a seconds timestamp by AppSettings.seekTime and fills its date parts into the URL
 * template. It then loads that image into the ImageView with Picasso and, on success, tells the
 * WebView the new player time. The loop lives on the shared rewindHandler, which stopFrameRewind
 * clears.
 */
package com.lormerio.androidtv.rewind

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.widget.ImageView
import app.settings.AppSettings
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.Calendar

lateinit var rewindHandler: Handler

fun takeSnapshot(
    url: String?,
    timeStamp: Long,
    rewindFrameImage: ImageView,
    webView: WebView
) {
    println(" TAG picasso url is $url")
    println(" TAG picasso timeStamp is $timeStamp")
    var rewindedTimeStamp = timeStamp
    val calendar = Calendar.getInstance()
    // Each call ends the loop of the one before and replaces the handler, and stopFrameRewind
    // clears callbacks on the latest one.
    if (::rewindHandler.isInitialized) rewindHandler.removeCallbacksAndMessages(null)
    rewindHandler = Handler(Looper.getMainLooper())
    rewindHandler.postDelayed(object : Runnable {
        override fun run() {
            if (AppSettings.isRewinding) {
                // The timestamp is in seconds. A seekTime of 10000 moves it 10 s per 500 ms tick.
                // With neither flag set, the same frame is reloaded.
                rewindedTimeStamp -= (AppSettings.seekTime / 1000).toLong()
            } else if (AppSettings.isForwarding) {
                rewindedTimeStamp += (AppSettings.seekTime / 1000).toLong()
            }
            // Calendar takes milliseconds and uses the device's default time zone for the fields
            // read in replaceStringUrl.
            calendar.timeInMillis = rewindedTimeStamp * 1000
            Picasso.get()
                .load(replaceStringUrl(url, calendar))
                .noFade()
                .noPlaceholder()
                .resize(rewindFrameImage.width, rewindFrameImage.height)
                .into(rewindFrameImage, object : Callback {
                    override fun onSuccess() {
                        rewindFrameImage.imageAlpha = 255
                        // Reads rewindedTimeStamp when the load finishes, so if a later tick has
                        // already moved it, the newer value is sent.
                        webView.loadUrl("javascript:setPlayerTime($rewindedTimeStamp)")
                        println(" TAG onSuccess ")
                        println(" TAG onSuccess rewindedTimeStamp =$rewindedTimeStamp")
                    }

                    override fun onError(e: Exception) {
                        println(" TAG onError ")
                        // A failed load while forwarding sends the page to live; while rewinding
                        // or idle, a failure is only logged.
                        if (AppSettings.isForwarding)
                            webView.loadUrl("javascript:goToLive()")
                    }

                })
            // Reposts without waiting for Picasso, so a slow load can overlap the next tick.
            rewindHandler.postDelayed(this, 500)
        }

    }, 500)

}

private fun replaceStringUrl(urlS: String?, calendar: Calendar): String {
    var url = urlS!!
    // The inserted text is digits only, so later patterns cannot match it.
    url = url.replace("day".toRegex(), convertToString(calendar[Calendar.DAY_OF_MONTH]))
    url = url.replace("hour".toRegex(), convertToString(calendar[Calendar.HOUR_OF_DAY]))
    url = url.replace("year".toRegex(), convertToString(calendar[Calendar.YEAR]))
    // Calendar.MONTH counts from zero, so a value of 2 becomes "03".
    url = url.replace("month".toRegex(), convertToString(calendar[Calendar.MONTH] + 1))
    url = url.replace("minute".toRegex(), convertToString(calendar[Calendar.MINUTE]))
    url = url.replace("second".toRegex(), convertToString(calendar[Calendar.SECOND]))
    println(" TAG replaceStringUrl  $url")
    return url

}

/**
 * Pads single digits: 7 gives "07", while 12 stays "12".
 */
private fun convertToString(num: Int): String {
    return if (num < 10) {
        "0$num"
    } else {
        "$num".toString()
    }
}

/**
 * Needs takeSnapshot to have run first, as rewindHandler is lateinit until then.
 */
fun stopFrameRewind() {
    println(" TAG stopRewind ")
    rewindHandler.removeCallbacksAndMessages(null)
}
