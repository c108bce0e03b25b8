// Stand-in for ExoPlayer's TrackSelectionArray (minified d.b.a.a.m1.h_2): carries nothing.
package d.b.a.a.m1;

public class h_2 {
}
