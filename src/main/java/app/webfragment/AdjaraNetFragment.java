/*
 * Hosts a full-screen WebView page that native code drives by loading javascript: URLs. onCreate
 * sets the key detector to ADJARANET, hides the listener's own web view and registers a back
 * callback tied to this fragment's lifecycle. onCreateView sizes the WebView and, only when the
 * network is up, passes it to WebViewConfigurator with a VideoInterface bridge. The helper methods
 * post their work to the main thread, and all of them dereference webView, which is set only in
 * onCreateView. openTv reverses onCreate by switching back to TV and showing the listener's web
 * view again.
 */
package app.webfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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

public final class AdjaraNetFragment extends Fragment {
    public GlobalListener listener;
    /**
     * Null until onCreateView runs; the back callback and every helper read it through
     * getWebView().
     */
    public WebView webView;

    public AdjaraNetFragment(GlobalListener listener) {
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
        ServiceUtils.setDetector(ScreenType.ADJARANET);
        listener.hideWebView();
        // This callback is created enabled. While isMenuVisible() is true, back goes to the
        // listener instead of the page.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.d("TAG", " AdjaraNetFragment handleOnBackPressed");
                if (AppSettings.accessor.isMenuVisible()) {
                    AdjaraNetFragment.this.getListener().onBackPressed();
                } else {
                    // A javascript: URL passed to loadUrl runs goBack() inside the page that is
                    // currently loaded, without navigating away from it.
                    AdjaraNetFragment.this.getWebView().loadUrl("javascript:goBack()");
                }
            }
        };
        ComponentActivity activity = requireActivity();
        // Passing this as the LifecycleOwner makes the dispatcher use the callback only while the
        // fragment is started and remove it when the fragment is destroyed.
        activity.getOnBackPressedDispatcher().addCallback(this, callback);
    }



    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        Log.d("TAG", "AdjaraNetFragment");
        View view = inflater.inflate(R.layout.fragment_layout, container, false);
        listener.hideLoadingLogo();
        View webView = view.findViewById(R.id.webView);
        WebView createdWebView = (WebView) webView;
        createdWebView.setBackgroundColor(Color.TRANSPARENT);
        createdWebView.bringToFront();
        createdWebView.getSettings().setLoadWithOverviewMode(true);
        createdWebView.getSettings().setUseWideViewPort(true);
        // setInitialScale takes a percentage, so 1 asks for the smallest scale; with overview mode
        // and wide viewport set, the page starts zoomed out to fit the view.
        createdWebView.setInitialScale(1);

        this.webView = (WebView) webView;

        FragmentActivity context = requireActivity();
        // Offline, nothing is loaded and no bridge is attached, so the helpers below call into an
        // empty page.
        if (NetworkChecker.isNetworkAvailable(context)) {
            WebView targetWebView = this.webView;
            WebViewConfigurator.configureWebView(targetWebView, new VideoInterface(this.listener), "VideoInterface", "adjara");
        }

        return view;
    }


    /**
     * Sets the detector to TV before the listener removes this fragment, then shows the listener's
     * web view, which onCreate hid.
     */
    public final void openTv() {
        ServiceUtils.setDetector(ScreenType.TV);
        this.listener.removeFragment(this);
        this.listener.goToLive();
        this.listener.showWebView();
    }

    /**
     * command is loaded exactly as given, so callers pass a full javascript: URL to run script.
     * requireActivity() throws IllegalStateException when the fragment is detached, before
     * anything is posted.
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
                // The flag is set whether or not requestFocus() actually moved focus.
                AppSettings.accessor.setFocusRequested(true);
            }
        });
    }

    public final void sendLocale() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG", "AdjaraNetFragment changeLanguage");
                // The language is placed between single quotes as it is; for "en" the page
                // receives javascript:setLocale('en').
                getWebView().loadUrl("javascript:setLocale('" + AppSettings.accessor.getLanguage() + "')");
            }
        });
    }

    /**
     * Backslashes are doubled before quotes are escaped. In the other order the backslash added
     * for ' would itself be doubled. Example: a'b\ becomes a\'b\\. The task is posted straight to
     * the main looper rather than through requireActivity().
     */
    public final void addSearchCharacter(final String character) {
        // Escape the character so it stays inside the JavaScript string literal
        final String escaped = character.replace("\\", "\\\\").replace("'", "\\'");
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public final void run() {
                // Example: the character x loads javascript:addToSearchField('x').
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
        // onReleaseResources does no work; it runs after the superclass teardown.
        onReleaseResources();
    }

    public void onReleaseResources() {
    }
}
