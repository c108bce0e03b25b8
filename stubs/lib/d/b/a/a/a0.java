// Stand-in for ExoPlayer's ExoPlaybackException (minified d.b.a.a.a0).
package d.b.a.a;

public class a0 extends Exception {
    private static final long serialVersionUID = 1L;

    public a0(String message) {
        super(message);
    }

    public a0(String message, Throwable cause) {
        super(message, cause);
    }
}
