// Stand-in for ExoPlayer's Player interface (minified d.b.a.a.q0) and its EventListener.
package d.b.a.a;

import d.b.a.a.k1.d0;
import d.b.a.a.m1.h_2;

public interface q0 {
    /** Adds a listener. */
    void i(a_2 listener);

    /** Sets play-when-ready. */
    void e(boolean playWhenReady);

    /** Returns the playback state. */
    int w();

    /** Returns the current position in milliseconds. */
    long I();

    /** Returns the current window index. */
    int D();

    /** Player.EventListener: every callback is a no-op unless overridden. */
    interface a_2 {
        /** Timeline changed, with manifest. */
        default void v(a1 timeline, Object manifest, int reason) {
        }

        /** Tracks changed. */
        default void q(d0 trackGroups, h_2 trackSelections) {
        }

        /** Loading changed. */
        default void i(boolean isLoading) {
        }

        /** Play-when-ready or playback state changed. */
        default void f(boolean playWhenReady, int playbackState) {
        }

        /** Repeat mode changed. */
        default void y(int repeatMode) {
        }

        /** Shuffle mode changed. */
        default void t(boolean shuffleModeEnabled) {
        }

        /** Playback failed. */
        default void A(a0 error) {
        }

        /** Position discontinuity. */
        default void k(int reason) {
        }

        /** Playback parameters changed. */
        default void x(n0 playbackParameters) {
        }

        /** Seek processed. */
        default void c() {
        }

        /** Timeline changed. */
        default void F(a1 timeline, int reason) {
        }

        /** Is-playing changed. */
        default void J(boolean isPlaying) {
        }

        /** Playback suppression reason changed. */
        default void e(int reason) {
        }
    }
}
