// Stand-in for ExoPlayer's Timeline (minified d.b.a.a.a1): carries nothing.
package d.b.a.a;

public class a1 {
}
