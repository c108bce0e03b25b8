// Stand-in for ExoPlayer's DefaultDataSourceFactory (minified d.b.a.a.o1.o): keeps the user
// agent.
package d.b.a.a.o1;

public class o {
    private final String userAgent;

    public o(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
