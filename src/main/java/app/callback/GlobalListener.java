package app.callback;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

public interface GlobalListener {
    void onBackPressed();
    void typeText(String text);
    void onHome();
    void onPlayerReady();
    void onPlaybackEnded();
    void runJavascript(String script);
    void onPlayPause();
    void onStop2();
    void goBackToTV();
    void onSettingsOpened();
    void onNextChannel();
    void showMenu();
    void onCommand();
    void select();
    void onInfo();
    void showFragment(Fragment fragment, String tag);
    void addFragment(Fragment fragment);
    void onRefresh();
    void dispatchKey(KeyEvent keyEvent);
    void onPause2();
    void playVideo(String videoUrl);
    void setBackgroundImage(Drawable drawable);
    void onResume2();
}
