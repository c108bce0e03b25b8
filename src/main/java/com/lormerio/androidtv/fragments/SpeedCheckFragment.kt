/*
 * Hosts the speed test page in a transparent, JavaScript-enabled WebView over the TV screen. The
 * screen state is set to SPEED_TEST when the fragment is created and reset to TV by clickedBack.
 * clickedBack also removes the fragment and restores the main web view through the GlobalListener.
 */
package com.lormerio.androidtv.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.lormerio.androidtv.R
import com.lormerio.androidtv.constants.Constants
import com.lormerio.androidtv.constants.ScreenDetector
import com.lormerio.androidtv.interfaces.GlobalListener
import com.lormerio.androidtv.utils.isNetworkAvailable
import com.lormerio.androidtv.utils.setScreenState

class SpeedCheckFragment(listener: GlobalListener) : Fragment() {
    /**
     * Kept from the constructor, both for hideLoadingLogo during view creation and for every call
     * in clickedBack.
     */
    var globalListener: GlobalListener = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenState(ScreenDetector.SPEED_TEST)
    }

    /**
     * It is only set inside onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_layout, container, false)
        globalListener.hideLoadingLogo()
        webView = view.findViewById(R.id.webView)
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.bringToFront()
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.setInitialScale(1)
        webView.keepScreenOn = true
        // Clears the memory and disk cache, so each newly created view fetches the speed test page
        // fresh.
        webView.clearCache(true)
        webView.settings.loadsImagesAutomatically = true
        webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.builtInZoomControls = true
        webView.settings.setSupportZoom(true)
        webView.settings.javaScriptEnabled = true


        // SPEEDTEST_URL is loaded only when isNetworkAvailable is true; otherwise the WebView
        // stays empty.
        if (isNetworkAvailable(requireActivity())) {
            webView.loadUrl(Constants.SPEEDTEST_URL)

        }

        return view
    }

    fun clickedBack() {
        setScreenState(ScreenDetector.TV)
        globalListener.removeFragment(this@SpeedCheckFragment)
        globalListener.showWebView()
        globalListener.showProgressBar()
        globalListener.webViewLoadUrl("javascript:goToLive()")
    }


}
