// Stand-in for ExoPlayer's TrackGroupArray (minified d.b.a.a.k1.d0): carries nothing.
package d.b.a.a.k1;

public class d0 {
}
