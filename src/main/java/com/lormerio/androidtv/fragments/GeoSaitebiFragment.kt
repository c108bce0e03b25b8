/*
 * Shows a web page in a full-screen WebView in place of the shared main web view. Creating the
 * fragment sets the screen state and hides the main web view. The Back key then either closes a
 * visible menu or calls goBack() in the page, and clickedBack returns to live TV. The other
 * methods run javascript: URLs on the main thread, so outside callers can focus the page, change
 * its locale and edit its search field.
 */
package com.lormerio.androidtv.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.lormerio.androidtv.R
import com.lormerio.androidtv.constants.Constants.Companion.IS_FOCUS_REQUESTED
import com.lormerio.androidtv.constants.Constants.Companion.LANGUAGE
import com.lormerio.androidtv.constants.Constants.Companion.MENU_VISIBLE
import com.lormerio.androidtv.constants.ScreenDetector
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.jsInterfaces.VideoInterface
import com.lormerio.androidtv.utils.initWebView
import com.lormerio.androidtv.utils.isNetworkAvailable
import com.lormerio.androidtv.utils.setScreenState
import org.json.JSONObject

class GeoSaitebiFragment (listener: GlobalListener): Fragment() {
    lateinit var webView: WebView
    var globalListener: GlobalListener = listener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenState(ScreenDetector.GEO_SAITEBI_SCREEN)

        globalListener.hideWebView()
        // Tied to this fragment's lifecycle, so Back is intercepted only while the fragment is
        // started.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (MENU_VISIBLE){
                    globalListener.hideMenu()
                }else{
                    webView.loadUrl("javascript:goBack()")
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_layout, container, false)
        globalListener.hideLoadingLogo()
        val web: WebView = view.findViewById(R.id.webView)
        web.setBackgroundColor(Color.TRANSPARENT)
        web.bringToFront()
        web.settings.loadWithOverviewMode = true
        web.settings.useWideViewPort = true
        // Scale 1 together with overview mode and a wide viewport fits the page's width to the
        // screen.
        web.setInitialScale(1)
        webView = web
        // Without a network the WebView stays empty, but webView is already set, so later calls do
        // not throw.
        if (isNetworkAvailable(requireActivity())) {
            webView.initWebView(VideoInterface(globalListener), "VideoInterface", "geoSait")
        }
        return view
    }

    /**
     * Undoes onCreate: the state goes back to TV, the fragment is removed, live playback resumes
     * and the main web view is shown.
     */
    fun clickedBack() {
        setScreenState(ScreenDetector.TV)
        globalListener.removeFragment(this)
        globalListener.goToLive()
        globalListener.showWebView()
    }

    fun webViewLoadUrl(command: String) {
        // requireActivity throws IllegalStateException once the fragment is detached; the block
        // runs on the UI thread, as WebView requires.
        requireActivity().runOnUiThread {
            webView.loadUrl(command)
        }
    }

    fun requestWebViewFocus() {
        requireActivity().runOnUiThread {
            webView.requestFocus()
            IS_FOCUS_REQUESTED = true
        }
    }

    fun changeLanguage() {
        requireActivity().runOnUiThread {
            // LANGUAGE is read when the block runs on the UI thread, not at the moment
            // changeLanguage is called.
            webView.loadUrl("javascript:setLocale('$LANGUAGE')")
        }
    }

    fun setIntoTextView(character: String) {
        // Uses the main looper rather than the activity, so it still works while the fragment is
        // detached.
        Handler(Looper.getMainLooper()).post {
            // pass the text as an escaped JS string literal
            webView.loadUrl("javascript:addToSearchField(${JSONObject.quote(character)})")
        }
    }

    fun removeFromTextView() {
        requireActivity().runOnUiThread {
            webView.loadUrl("javascript:removeFromSearchField()")
        }
    }
}
