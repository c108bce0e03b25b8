// Stand-in for ExoPlayer's Util (minified d.b.a.a.p1.g0): SDK level and user agent.
package d.b.a.a.p1;

import android.content.Context;
import android.os.Build;

public final class g0 {
    public static final int a = Build.VERSION.SDK_INT;

    private g0() {
    }

    /** Returns a user-agent string for the application. */
    public static String T(Context context, String applicationName) {
        return applicationName + "/1.7 (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
