/*
 * Sets up a WebView for a remote web portal and then loads one of several start pages.
 * configureWebView applies cache, layer, zoom and storage settings. It exposes a host object to
 * page script as a named bridge, logs console output, and keeps navigations to other hosts out of
 * the view. Last, it loads a URL chosen by the tag and built from AppSettings values. The bridge
 * and JavaScript are set up before loadUrl, so the first page already sees them.
 */
package app.keys

import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.settings.AppSettings

object WebViewConfigurator {

@JvmStatic
fun configureWebView(webView: WebView,any:Any,name:String,tag:String)
{
    val webSettings = webView.settings

    // Caching is turned off here and the existing cache is also wiped below, so every load fetches
    // the portal pages fresh.
    webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
    // From API 19 up the view draws with a hardware layer; older releases get a software layer.
    if(Build.VERSION.SDK_INT>=19)
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null)
    else
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null)
    // Page script reaches the any object under the JavaScript name passed in as name.
    webView.addJavascriptInterface(any, name)
    webView.clearCache(true)
    webView.keepScreenOn = true
    webView.requestFocus()
    webView.settings.loadsImagesAutomatically = true
    webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

    webSettings.domStorageEnabled = true
    webSettings.loadWithOverviewMode = true
    webSettings.useWideViewPort = true
    webSettings.builtInZoomControls = true
    webSettings.setSupportZoom(true)
    webSettings.javaScriptEnabled = true


    webView.webChromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(
            consoleMessage: ConsoleMessage
        ): Boolean {
            Log.d(
                "TAG", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId()
            )
            return super.onConsoleMessage(consoleMessage)
        }
    }

    webView.webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            Log.d("TAG", "url = $url")
            // A page on another host is not opened in this view, so its script never reaches the
            // bridge.
            return Uri.parse(url).host != view?.url?.let { Uri.parse(it).host } ||
                    super.shouldOverrideUrlLoading(view, url)
        }
    }

    // Only the three tags below load anything; any other tag leaves the view configured but blank.
    when(tag)
    {
        "tv" ->
        {
            webView.loadUrl("${AppSettings.portalUrl}?mac=${AppSettings.macAddress}&secret=SECRET_PLACEHOLDER" +
                    "&baseApiUrl=${AppSettings.baseApi}")
        }
        "adjara" ->
        {
            webView.loadUrl("${AppSettings.adjaranetUrl}?mac=${AppSettings.macAddress}&lang=" +
                    "${AppSettings.language}&secret=SECRET_PLACEHOLDER&apk_version=" +
                    "${AppSettings.apkVersion}")

        }
        "geoSait" ->
        {
            webView.loadUrl("${AppSettings.geoSaitebiUrl}?mac=${AppSettings.macAddress}&lang=" +
                    "${AppSettings.language}&secret=SECRET_PLACEHOLDER&apk_version=" +
                    "${AppSettings.apkVersion}")

        }
    }
}
}
