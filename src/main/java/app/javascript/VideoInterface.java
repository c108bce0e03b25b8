/*
 * Exposes methods that a WebView page's script can call, each forwarded to the GlobalListener
 * given at construction. startVideo moves to the main thread before starting playback. goBackToTV
 * and showMenu call the listener directly on the calling thread, and showMenu checks a shared
 * focus flag in AppSettings first.
 */
package app.javascript;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.settings.AppSettings;

public final class VideoInterface {
    @org.jetbrains.annotations.NotNull()
    public app.callback.GlobalListener listener;
    
    public VideoInterface(@org.jetbrains.annotations.NotNull()
    app.callback.GlobalListener listener) {
        super();
        this.listener = listener;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final app.callback.GlobalListener getListener() {
        return listener;
    }
    
    @android.webkit.JavascriptInterface()
    public final void startVideo(@org.jetbrains.annotations.NotNull()
    java.lang.String videoURL) {
        // The page calls in on a background thread; playback starts on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                VideoInterface.this.getListener().playVideo(videoURL);
            }
        });
    }
    
    @android.webkit.JavascriptInterface()
    public final void goBackToTV() {
        listener.openGoBackDialog();
    }
    
    @android.webkit.JavascriptInterface()
    public final void showMenu() {
        AppSettings.AppSettingsAccessor settings = AppSettings.Companion;
        // While the flag is set, one request is swallowed and the flag cleared.
        if (!settings.isFocusRequested()) {
            listener.showMenu();
        } else {
            settings.setFocusRequested(false);
        }
    }
    
    /**
     * The key code is only logged; the page always gets the string "true" back, whatever key is
     * passed.
     */
    @android.webkit.JavascriptInterface()
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String handleKeyPress(int keyCode) {
        Log.i("TAG", "VideoInterface KEYCODE  =  " + keyCode);
        return "true";
    }
}
