// Stand-in for ExoPlayer's PlaybackParameters (minified d.b.a.a.n0): carries nothing.
package d.b.a.a;

public class n0 {
}
