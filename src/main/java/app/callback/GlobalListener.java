/*
 * Callbacks that the UI host implements so that background code can drive the screen: web view and
 * page script, playback, fragments, menus, progress and loading indicators, text input and key
 * dispatch. In this document RemoteSocket and VideoInterface call it.
 */
package app.callback;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

public interface GlobalListener {
    void onBackPressed();
    void typeText(String text);
    void showWebView();
    void closeScreens();
    void hideLoadingLogo();
    void runJavascript(String script);
    void stopPlayer();
    void goToLive();
    void openGoBackDialog();
    void showProgressBar();
    void hideProgressBar();
    void showMenu();
    void removeText();
    void select();
    void restartApp();
    void showFragment(Fragment fragment, String tag);
    void removeFragment(Fragment fragment);
    void changeAppsLanguage();
    void dispatchKey(KeyEvent keyEvent);
    void hideWebView();
    void playVideo(String videoUrl);
    void showLoadingLogo(Drawable logo);
    void playCurrentChannel();
}
