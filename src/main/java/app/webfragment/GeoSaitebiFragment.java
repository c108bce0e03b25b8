/*
 * Shows a web page in a WebView and drives it with JavaScript calls for back navigation, locale,
 * focus and the search field. onCreate sets the key detector to GEO_SAITEBI_SCREEN, hides the
 * listener's web view and registers a back callback bound to this fragment's lifecycle.
 * onCreateView prepares the WebView, and it attaches a VideoInterface bridge through
 * WebViewConfigurator only when the network is available. Each helper posts its work to the main
 * thread. openTv undoes the setup: it restores the TV detector, removes the fragment and shows the
 * listener's web view.
 */
package app.webfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lormerio.androidtv.R;

import app.callback.GlobalListener;
import app.javascript.VideoInterface;
import app.keys.NetworkChecker;
import app.keys.ServiceUtils;
import app.keys.WebViewConfigurator;
import app.settings.AppSettings;
import app.settings.ScreenType;

/**
 * Back presses go to the page's goBack() except while the menu shows. The WebView field stays null
 * until the view is created, and every helper below dereferences it.
 */
public final class GeoSaitebiFragment extends Fragment {
    public GlobalListener listener;
    public WebView webView;

    public GeoSaitebiFragment(GlobalListener listener) {
        super();
        this.listener = listener;
    }

    public final GlobalListener getListener() {
        return this.listener;
    }

    public final WebView getWebView() {
        return this.webView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceUtils.setDetector(ScreenType.GEO_SAITEBI_SCREEN);
        listener.hideWebView();
        // While isMenuVisible() is true, back goes to the listener. Otherwise the page's goBack()
        // handles it.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (AppSettings.accessor.isMenuVisible()) {
                    getListener().onBackPressed();
                } else {
                    getWebView().loadUrl("javascript:goBack()");
                }
            }
        };
        ComponentActivity activity = requireActivity();
        // With this fragment as LifecycleOwner, the callback is active only while the fragment is
        // started and is removed once it is destroyed.
        activity.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout, container, false);
        listener.hideLoadingLogo();
        View webView = view.findViewById(R.id.webView);
        WebView createdWebView = (WebView)webView;
        createdWebView.setBackgroundColor(Color.TRANSPARENT);
        createdWebView.bringToFront();
        createdWebView.getSettings().setLoadWithOverviewMode(true);
        createdWebView.getSettings().setUseWideViewPort(true);
        // The scale is a percentage, so 1 requests the minimum; together with overview mode and
        // wide viewport, the page opens zoomed out to fit the view.
        createdWebView.setInitialScale(1);

        this.webView = (WebView)webView;

        FragmentActivity context = requireActivity();
        // When no network is found, the WebView keeps no page and no bridge, and nothing in this
        // class retries.
        if (NetworkChecker.isNetworkAvailable(context)) {
            WebView targetWebView = this.webView;

            WebViewConfigurator.configureWebView(targetWebView, new VideoInterface(this.listener), "VideoInterface", "geoSait");
        }

        return view;
    }

    /**
     * The detector is switched to TV first, then the listener removes this fragment, returns to
     * live and shows its own web view again.
     */
    public final void openTv() {
        ServiceUtils.setDetector(ScreenType.TV);
        listener.removeFragment(this);
        listener.goToLive();
        listener.showWebView();
    }

    /**
     * Loads command unchanged on the UI thread, so script must come as a full javascript: URL;
     * requireActivity() throws IllegalStateException if the fragment is detached.
     */
    public final void evaluateScript(final String command) {
        requireActivity().runOnUiThread(new Runnable() {
            public final void run() {
                getWebView().loadUrl(command);
            }
        });
    }

    public final void focusWebView() {
        requireActivity().runOnUiThread(new Runnable() {
            public final void run() {
                getWebView().requestFocus();
                // The flag is raised even when requestFocus() returns false.
                AppSettings.accessor.setFocusRequested(true);
            }
        });
    }

    public final void sendLocale() {
        requireActivity().runOnUiThread(new Runnable() {
            public final void run() {
                // The stored language goes into the quotes as it is, for example
                // javascript:setLocale('ka') for "ka".
                getWebView().loadUrl("javascript:setLocale('" + AppSettings.accessor.getLanguage() + "')");
            }
        });
    }

    /**
     * Backslashes must be doubled before quotes are escaped, or the backslash added for ' is
     * doubled too. Example: a'b\ becomes a\'b\\. The posted task uses the main looper directly
     * instead of requireActivity().
     */
    public final void addSearchCharacter(final String character) {
        // Escape the character so it stays inside the JavaScript string literal
        final String escaped = character.replace("\\", "\\\\").replace("'", "\\'");
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public final void run() {
                // Example: the character 5 loads javascript:addToSearchField('5').
                getWebView().loadUrl("javascript:addToSearchField('" + escaped + "')");
            }
        });
    }

    public final void removeSearchCharacter() {
        requireActivity().runOnUiThread(new Runnable() {
            public final void run() {
                getWebView().loadUrl("javascript:removeFromSearchField()");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onReleaseResources is an empty hook that runs after the superclass's onDestroy.
        onReleaseResources();
    }

    public void onReleaseResources() {
    }
}
