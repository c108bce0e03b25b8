// Stand-in for the static helpers behind ExoPlayer's EventListener default methods (minified
// d.b.a.a.p0): each does nothing.
package d.b.a.a;

public final class p0 {
    private p0() {
    }

    public static void j(q0.a_2 listener, a1 timeline, int reason) {
    }

    public static void a(q0.a_2 listener, boolean isPlaying) {
    }

    public static void d(q0.a_2 listener, int reason) {
    }
}
