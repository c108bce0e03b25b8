// Stand-in for ExoPlayer's MediaSource interface (minified d.b.a.a.k1.t).
package d.b.a.a.k1;

public interface t {
}
