/*
 * Hosts a full-screen WebView page that replaces the shared main web view while it is open.
 * onCreate records the screen state, hides the main web view and sends the Back key either to the
 * menu or to the page's own goBack function. clickedBack undoes those steps. The other methods let
 * outside code drive the page by loading javascript: URLs on the main thread, for focus, locale
 * and search-field editing.
 */
package com.lormerio.androidtv.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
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

class AdjaraNetFragment (listener: GlobalListener): Fragment() {
    var globalListener: GlobalListener = listener
    lateinit var webView: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenState(ScreenDetector.ADJARANET)
        globalListener.hideWebView()
        // Registered with the fragment as owner, so the callback is active only while the fragment
        // is started and is removed when the fragment is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.d("TAG", " AdjaraNetFragment handleOnBackPressed")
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
        Log.d("TAG", "AdjaraNetFragment")
        val view: View = inflater.inflate(R.layout.fragment_layout, container, false)
        globalListener.hideLoadingLogo()
        val web: WebView = view.findViewById(R.id.webView)
        web.setBackgroundColor(Color.TRANSPARENT)
        web.bringToFront()
        // With an initial scale of 1, overview mode and a wide viewport make the page zoom out to
        // fit the screen width.
        web.settings.loadWithOverviewMode = true
        web.settings.useWideViewPort = true
        web.setInitialScale(1)
        // Assigned before the network check, so later loadUrl calls reach a WebView even when no
        // page was loaded.
        webView = web
        if (isNetworkAvailable(requireActivity())) {
            webView.initWebView(VideoInterface(globalListener), "VideoInterface", "adjara")
        }

        return view
    }

    /**
     * Reverses onCreate: the screen state returns to TV, this fragment is removed, live playback
     * resumes and the main web view is shown again.
     */
    fun clickedBack() {
        setScreenState(ScreenDetector.TV)
        globalListener.removeFragment(this)
        globalListener.goToLive()
        globalListener.showWebView()
    }

    fun webViewLoadUrl(command: String) {
        // WebView calls must run on the UI thread; requireActivity throws once the fragment is no
        // longer attached.
        requireActivity().runOnUiThread {
            webView.loadUrl(command)
        }
    }
    fun requestWebViewFocus() {
        requireActivity().runOnUiThread {
            webView.requestFocus()
            // Global flag set after the focus request; nothing in this class resets it.
            IS_FOCUS_REQUESTED = true
        }
    }
    fun changeLanguage() {
        requireActivity().runOnUiThread {
            Log.d("TAG", "AdjaraNetFragment changeLanguage")
            webView.loadUrl("javascript:setLocale('$LANGUAGE')")
        }
    }

    fun setIntoTextView(character: String) {
        // Posts to the main looper directly, so unlike the other methods this one does not need an
        // attached activity.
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
