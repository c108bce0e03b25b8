package app.callback;

import java.io.Serializable;

public interface PlayerListener extends Serializable {
    void onPlayerStart();
    void setStreamSource(String source, int index, String label, boolean enabled);
    void seekTo(int iSeekValue);
    void setSubtitle(String subtitleText);
    void updateProgress(String key, long value);
    void setTitle(String title);
    void pausePlayback();
    void resumePlayback();
    void onPlayerError();
    void nextTrack();
    void previousTrack();
    void releasePlayer();
    void saveResumePosition(String key, long value);
    void onPlaybackComplete();
    void toggleFullscreen();
    void setVolume(int volume);
    void selectOption(String option, int index);
    void stopPlayback();
}
