// Stand-in for ExoPlayer's HLS/progressive media source (minified d.b.a.a.k1.q): keeps its Uri.
package d.b.a.a.k1;

import android.net.Uri;
import android.os.Handler;

import d.b.a.a.o1.o;

public class q implements t {
    private final Uri uri;
    private final o dataSourceFactory;

    q(Uri uri, o dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    public o getDataSourceFactory() {
        return dataSourceFactory;
    }

    /** The source's factory. */
    public static class b_2 {
        private final o dataSourceFactory;

        public b_2(o dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** Creates a source for the Uri; the handler and listener are not used. */
        public q b(Uri uri, Handler handler, Object listener) {
            return new q(uri, dataSourceFactory);
        }
    }
}
