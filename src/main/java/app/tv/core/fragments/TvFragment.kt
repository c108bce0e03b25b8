/*
 * Each PlayerListener override queues its view and player work on the UI thread through ui. The
 * mode flags in AppSettings (isRewinding, isForwarding, isPlayerLarge, seekTime, isLive) are
 * written at once on the calling thread, so key checks that read them see the new mode before the
 * queued work runs. currentChannel holds the last live URL for goToLive and playCurrentChannel.
 * onCreateView must run first, since it assigns the lateinit views these calls use.
 */
package app.tv.core.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import app.callback.GlobalListener
import app.callback.PlayerListener
import app.javascript.MyJSInterface
import app.keys.KeyDispatcher
import app.keys.WebViewConfigurator
import app.settings.AppSettings
import com.lormerio.androidtv.R
import com.lormerio.androidtv.rewind.stopFrameRewind
import com.lormerio.androidtv.rewind.takeSnapshot

/**
 * The TV screen: the portal page in a WebView over the live player. The page drives the player
 * through the MyJSInterface bridge, which calls the PlayerListener methods below.
 */
class TvFragment(private val listener: GlobalListener) : Fragment(), PlayerListener {
    /**
     * Assigned in onCreateView; reading any of these three before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView
    private lateinit var player: VideoView
    private lateinit var rewindImage: ImageView
    /**
     * Set only by playUrl. Archive and OK plays leave it unchanged, so it stays null until the
     * first live play.
     */
    private var currentChannel: String? = null

    /** Hands the remote's key codes to KeyDispatcher. */
    class PlayerCallbacks {
        /**
         * Returns the dispatcher's answer as text, "true" or "false" in KeyDispatcherTest, for the
         * page to read.
         */
        fun handleKeyPress(keyCode: Int, playerListener: PlayerListener): String =
            KeyDispatcher.handleKeyPress(keyCode, playerListener)
    }

    val playerCallbacks = PlayerCallbacks()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tv, container, false)
        player = view.findViewById(R.id.tv_player)
        rewindImage = view.findViewById(R.id.rewind_image)
        webView = view.findViewById(R.id.tv_web_view)
        webView.setBackgroundColor(Color.TRANSPARENT)
        // The loader is hidden once the stream is ready to play.
        player.setOnPreparedListener { listener.hideProgressBar() }
        // Passes this fragment as the PlayerListener, so the page's calls land in the overrides
        // below; the "tv" tag loads the portal page.
        WebViewConfigurator.configureWebView(webView, MyJSInterface(context, this, listener), "MyJSInterface", "tv")
        return view
    }

    // The page and the remote call in from their own threads: views and the player are touched on
    // the UI thread, in the order of the calls.
    private fun ui(work: () -> Unit) = requireActivity().runOnUiThread(work)

    /**
     * VideoView keeps a seekTo made before the new stream is prepared and applies it once
     * preparation finishes.
     */
    private fun play(url: String?, startMs: Int) = ui {
        rewindImage.visibility = View.INVISIBLE
        player.setVideoURI(Uri.parse(url))
        player.seekTo(startMs)
        player.start()
    }

    // Frame-by-frame rewind (rewinding) or forward: frames replace the paused picture.
    private fun startFrames(url: String?, timeStamp: Long, rewinding: Boolean) {
        // Read before the flags are overwritten, so switching from rewind straight to forward
        // still stops the earlier frame run.
        val running = AppSettings.isRewinding || AppSettings.isForwarding
        AppSettings.isRewinding = rewinding
        AppSettings.isForwarding = !rewinding
        ui {
            if (running) stopFrameRewind()
            player.pause()
            rewindImage.visibility = View.VISIBLE
            takeSnapshot(url, timeStamp, rewindImage, webView)
        }
    }

    /**
     * Example: a 1920×1080 parent gives a small player of 768×432 in the top-right corner. The
     * parent's size is read when the UI work runs, so a parent not yet laid out gives 0×0.
     */
    private fun setPlayerSize(large: Boolean) {
        AppSettings.isPlayerLarge = large
        ui {
            val parent = player.parent as View
            val params = FrameLayout.LayoutParams(
                if (large) ViewGroup.LayoutParams.MATCH_PARENT else parent.width * 2 / 5,
                if (large) ViewGroup.LayoutParams.MATCH_PARENT else parent.height * 2 / 5,
                Gravity.TOP or Gravity.END
            )
            player.layoutParams = params
        }
    }

    override fun playUrl(playURL: String?) {
        currentChannel = playURL
        play(playURL, 0)
    }

    // The position is the minute within the archived hour.
    override fun playRewindUrl(playURL: String, ts: Int, time: String?, isQuickRewinded: Boolean) =
        play(playURL, ts * 60000)

    override fun clickRewind(url: String?, timeStamp: Long) = startFrames(url, timeStamp, true)

    override fun clickForward(url: String?, timeStamp: Long) = startFrames(url, timeStamp, false)

    override fun stopRewind() {
        AppSettings.isRewinding = false
        AppSettings.isForwarding = false
        ui {
            stopFrameRewind()
            rewindImage.visibility = View.INVISIBLE
        }
    }

    override fun setRewindSpeed(speed: Int) {
        AppSettings.seekTime = speed
    }

    override fun setForwardSpeed(speed: Int) {
        AppSettings.seekTime = speed
    }

    /**
     * position is in seconds, so 90 starts at 90000 ms. Frame mode ends first, which hides the
     * snapshot and clears both flags.
     */
    override fun clickOkay(url: String?, position: Int) {
        if (AppSettings.isRewinding || AppSettings.isForwarding) stopRewind()
        play(url, position * 1000)
    }

    override fun startPlayer() = ui { player.start() }

    override fun pausePlayer() = ui { player.pause() }

    override fun stopPlayer() = ui { player.stopPlayback() }

    /**
     * Decides from isPlaying at the moment the queued work runs, not when the call arrives.
     */
    override fun pausePlayPlayer() = ui { if (player.isPlaying) player.pause() else player.start() }

    override fun makePlayerSmall() = setPlayerSize(false)

    override fun makePlayerLarge() = setPlayerSize(true)

    /**
     * Sets only the flags when no live URL has been played yet.
     */
    override fun goToLive() {
        if (AppSettings.isRewinding || AppSettings.isForwarding) stopRewind()
        AppSettings.isLive = true
        playCurrentChannel()
    }

    override fun webViewLoadUrl(command: String?) = ui { webView.loadUrl(command!!) }

    override fun enableWebView() = ui { webView.isEnabled = true }

    override fun disableWebView() = ui { webView.isEnabled = false }

    /**
     * Not wrapped in ui, so callers must already be on the UI thread; the same holds for
     * hideWebView.
     */
    fun showWebView() {
        webView.visibility = View.VISIBLE
        webView.requestFocus()
    }

    fun hideWebView() {
        webView.visibility = View.INVISIBLE
    }

    fun showInfoBar() = webViewLoadUrl("javascript:showInfoBar()")

    fun playCurrentChannel() {
        currentChannel?.let { play(it, 0) }
    }
}
