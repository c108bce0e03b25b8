/*
 * Shows a notification page in a JavaScript-enabled WebView. onCreate only sets the key detector
 * to NOTIFICATION_SCREEN. onCreateView configures the WebView, clears its cache and, when the
 * network is available, loads the URL taken from AppSettings. Unlike the other web fragments, it
 * registers no back callback and attaches no JavaScript bridge; within this class the way out is
 * openLiveTv, which removes the fragment and runs goToLive() in the listener's web view.
 */
package app.webfragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lormerio.androidtv.R;

import app.callback.GlobalListener;
import app.keys.NetworkChecker;
import app.keys.ServiceUtils;
import app.settings.AppSettings;
import app.settings.ScreenType;

public final class NotificationFragment extends Fragment {
    public GlobalListener listener;
    public WebView webView;

    public NotificationFragment(GlobalListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceUtils.setDetector(ScreenType.NOTIFICATION_SCREEN);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout, container, false);
        listener.hideLoadingLogo();
        View webView = view.findViewById(R.id.webView);
        WebView createdWebView = (WebView)webView;
        createdWebView.setBackgroundColor(Color.TRANSPARENT);
        createdWebView.bringToFront();
        createdWebView.getSettings().setLoadWithOverviewMode(true);
        createdWebView.getSettings().setUseWideViewPort(true);
        createdWebView.setInitialScale(1);
        // Keeps the display on for as long as this view is shown.
        createdWebView.setKeepScreenOn(true);
        // clearCache(true) also deletes disk files, and the WebView cache is shared across the
        // app, so every WebView loses its cached content each time this view is created.
        createdWebView.clearCache(true);
        createdWebView.getSettings().setLoadsImagesAutomatically(true);
        createdWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = createdWebView.getSettings();

        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);

        this.webView = (WebView)webView;

        FragmentActivity context = requireActivity();
        // Offline, the WebView stays blank and no later load is attempted here.
        if (NetworkChecker.isNetworkAvailable(context)) {
            WebView targetWebView = this.webView;

            targetWebView.loadUrl(AppSettings.accessor.getNotificationUrl());
        }

        return view;
    }

    /**
     * The detector switches to TV first. Then the listener removes this fragment, shows its own
     * web view with a progress bar and runs goToLive() there, not in this fragment's WebView.
     */
    public final void openLiveTv() {
        ServiceUtils.setDetector(ScreenType.TV);
        listener.removeFragment(this);
        listener.showWebView();
        listener.showProgressBar();
        listener.runJavascript("javascript:goToLive()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onReleaseResources does nothing; it runs after the superclass teardown.
        onReleaseResources();
    }

    public void onReleaseResources() {

    }
}
