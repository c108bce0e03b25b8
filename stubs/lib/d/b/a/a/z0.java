// Stand-in for ExoPlayer's SimpleExoPlayer (minified d.b.a.a.z0): decodes nothing, but keeps
// its source, play-when-ready, position and state (1 idle, 2 buffering, 3 ready, 4 ended),
// tells its listeners of changes, and can be released.
package d.b.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import d.b.a.a.k1.t;

public class z0 implements s, q0 {
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 3;
    private static final int STATE_ENDED = 4;

    private final List<q0.a_2> listeners = new ArrayList<>();
    private t source;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long positionMs;
    private boolean released;

    z0() {
    }

    /** SimpleExoPlayer.Builder. */
    public static class b_2 {
        public b_2(Context context) {
        }

        /** Builds the player. */
        public z0 a() {
            return new z0();
        }
    }

    /** Sets play-when-ready. */
    @Override
    public void e(boolean playWhenReady) {
        checkNotReleased();
        update(playWhenReady, state);
    }

    /** Seeks to the position, clamped at 0. */
    @Override
    public void L(long positionMs) {
        checkNotReleased();
        this.positionMs = Math.max(0, positionMs);
    }

    /** Prepares the player with the source; it becomes ready. */
    public void u0(t mediaSource, boolean resetPosition, boolean resetState) {
        checkNotReleased();
        source = mediaSource;
        if (resetPosition) {
            positionMs = 0;
        }
        update(playWhenReady, STATE_READY);
    }

    /** Prepares the player with the source, resetting position and state. */
    public void t0(t mediaSource) {
        u0(mediaSource, true, true);
    }

    /** Retries: an idle player with a source is prepared again with it. */
    @Override
    public void M() {
        checkNotReleased();
        if (source != null && state == STATE_IDLE) {
            u0(source, false, false);
        }
    }

    /** Adds a listener. */
    @Override
    public void i(q0.a_2 listener) {
        checkNotReleased();
        listeners.add(listener);
    }

    /** Returns the current position in milliseconds. */
    @Override
    public long I() {
        checkNotReleased();
        return positionMs;
    }

    /** Returns the current window index (always 0). */
    @Override
    public int D() {
        checkNotReleased();
        return 0;
    }

    /** Returns the playback state. */
    @Override
    public int w() {
        checkNotReleased();
        return state;
    }

    /** Stops: the player becomes idle and keeps its position. */
    public void q() {
        checkNotReleased();
        update(playWhenReady, STATE_IDLE);
    }

    /** Releases the player; later calls throw IllegalStateException. Releasing twice is allowed. */
    public void v0() {
        listeners.clear();
        released = true;
    }

    /** For tests: the media reaches its end (state 4). */
    public void reachEnd() {
        checkNotReleased();
        update(playWhenReady, STATE_ENDED);
    }

    /** For tests: playback fails; the player becomes idle and listeners get the error. */
    public void fail(a0 error) {
        checkNotReleased();
        update(playWhenReady, STATE_IDLE);
        for (q0.a_2 listener : new ArrayList<>(listeners)) {
            if (released) {
                return;
            }
            listener.A(error);
        }
    }

    public t getSource() {
        return source;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isReleased() {
        return released;
    }

    private void update(boolean newPlayWhenReady, int newState) {
        if (newPlayWhenReady == playWhenReady && newState == state) {
            return;
        }
        playWhenReady = newPlayWhenReady;
        state = newState;
        for (q0.a_2 listener : new ArrayList<>(listeners)) {
            if (released) {
                return;
            }
            listener.f(newPlayWhenReady, newState);
        }
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Player is released");
        }
    }
}
