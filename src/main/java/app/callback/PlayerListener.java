/*
 * Player controls for URL playback, rewind and fast-forward with speeds and timestamps, pausing,
 * resizing and toggling the web view. It extends Serializable so implementations can be passed as
 * serialized objects; RemoteSocket hands it to KeyDispatcher.
 */
package app.callback;

import java.io.Serializable;

public interface PlayerListener extends Serializable {
    void pausePlayer();
    void playRewindUrl(String playURL, int ts, String time, boolean isQuickRewinded);
    void setForwardSpeed(int speed);
    void playUrl(String playURL);
    void clickForward(String url, long timeStamp);
    void webViewLoadUrl(String command);
    void stopPlayer();
    void goToLive();
    void enableWebView();
    void pausePlayPlayer();
    void startPlayer();
    void stopRewind();
    void clickRewind(String url, long timeStamp);
    void makePlayerSmall();
    void makePlayerLarge();
    void setRewindSpeed(int speed);
    void clickOkay(String url, int position);
    void disableWebView();
}
