// Stand-in for ExoPlayer's ExoPlayer interface (minified d.b.a.a.s): seek and retry.
package d.b.a.a;

public interface s {
    /** Seeks to the given position in milliseconds. */
    void L(long positionMs);

    /** Retries after an error by preparing the current source again. */
    void M();
}
