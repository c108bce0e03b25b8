// Stand-in for the provider's servers (not the real service): the launcher and helpers tests use.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Starts the stand-in servers (StandInServer) as a separate JVM, never inside the test JVM
 * (Robolectric puts Conscrypt first there, which breaks a JDK HTTPS server), and plays the
 * phone's part. Public API:
 * <ul>
 * <li>{@link #start(File)}: start once per JVM (no-op while a stand-in answers on the control port).</li>
 * <li>{@link #SEED_TOKEN}: a bearer token valid from the start (until logged out or reset).</li>
 * <li>{@link #confirmCode(String)}: confirm a sign-in / sign-up code (the code, its url or the QR token url).</li>
 * <li>{@link #phoneSend(String, String, String)}: send one keycode / text / command line to the relay as a phone.</li>
 * <li>{@link #reset()}: forget issued tokens, registrations, relay tokens; locale back to "ge"; seed valid again.</li>
 * </ul>
 * The helpers talk to the server over plain HTTP on 127.0.0.1:7778 and plain TCP on 127.0.0.1:7777,
 * so no TLS runs in the test JVM.
 */
public final class StandIn {
    /** Bearer token of the seeded account that is valid from the start. */
    public static final String SEED_TOKEN = "standin-seed-0123456789abcdef";
    /** Where the relay listens (the config hands it out as "portal.example:7777"). */
    public static final int RELAY_PORT = StandInServer.RELAY_PORT;
    public static final int CONTROL_PORT = StandInServer.CONTROL_PORT;
    private static final long START_TIMEOUT_SECONDS = 30;

    private static Process process;
    /** Kept so the child's stdin stays open (it exits when this closes). */
    private static OutputStream processStdin;

    private StandIn() {
    }

    /**
     * Starts StandInServer with {@code dir} (holding server.p12) unless a stand-in already answers
     * on the control port; waits for its "READY" line (at most 30 s, else throws
     * IllegalStateException). The server's log goes to dir/server.log; a shutdown hook stops it.
     */
    public static synchronized void start(File dir) {
        if (isRunning()) return;
        File keystore = new File(dir, "server.p12");
        if (!keystore.isFile()) {
            throw new IllegalStateException("stand-in: no " + keystore.getAbsolutePath() + " (made by keytool at build time)");
        }
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        cmd.add(classPath());
        cmd.add(StandInServer.class.getName());
        cmd.add(dir.getAbsolutePath());
        ProcessBuilder pb = new ProcessBuilder(cmd)
                .redirectError(ProcessBuilder.Redirect.appendTo(new File(dir, "server.log")));
        final Process p;
        try {
            p = pb.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in: cannot start " + cmd, e);
        }
        CompletableFuture<String> first = new CompletableFuture<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = out.readLine()) != null) {
                    if (!first.isDone() && (line.equals("READY") || line.startsWith("FAILED"))) first.complete(line);
                }
            } catch (IOException ignored) {
            }
            first.complete("FAILED exited with " + (p.isAlive() ? "?" : String.valueOf(p.exitValue())));
        }, "standin-stdout");
        reader.setDaemon(true);
        reader.start();
        String line;
        try {
            line = first.get(START_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            line = "FAILED no READY within " + START_TIMEOUT_SECONDS + " s";
        } catch (Exception e) {
            line = "FAILED " + e;
        }
        if (!line.equals("READY")) {
            p.destroyForcibly();
            throw new IllegalStateException("stand-in: " + line + " (see " + new File(dir, "server.log") + ")");
        }
        process = p;
        processStdin = p.getOutputStream();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            p.destroy();
            try {
                if (!p.waitFor(5, TimeUnit.SECONDS)) p.destroyForcibly();
            } catch (InterruptedException ignored) {
            }
        }, "standin-stop"));
    }

    /** True when a stand-in answers on 127.0.0.1:7778. */
    public static boolean isRunning() {
        try {
            return "standin".equals(control("ping"));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The phone's part of signing in: confirms the code given as the code ("123456"), the code url
     * shown on the TV (".../activate/123456") or the QR token url (".../activate?token=...").
     * Returns false when the stand-in knows no such code.
     */
    public static boolean confirmCode(String codeOrUrl) {
        try {
            return control("confirm?code=" + URLEncoder.encode(codeOrUrl, StandardCharsets.UTF_8)).startsWith("confirmed");
        } catch (IOException e) {
            throw new IllegalStateException("stand-in not reachable", e);
        }
    }

    /** Back to the start state (only the seed token valid, locale "ge", no codes, no relay tokens). */
    public static void reset() {
        try {
            control("reset");
        } catch (IOException e) {
            throw new IllegalStateException("stand-in not reachable", e);
        }
    }

    /**
     * Connects to the relay as a phone and sends one line {"token", "type", "data"}; type is
     * "keycode" (data a key number such as "13"), "text" or "command". Returns true when the relay
     * passed it on to the box registered under that token (the box gets it asynchronously).
     */
    public static boolean phoneSend(String token, String type, String data) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", RELAY_PORT), 5000);
            socket.setSoTimeout(5000);
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            out.println(Json.write(Json.obj("token", token, "type", type, "data", data)));
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String answer = in.readLine();
            return answer != null && answer.replace(" ", "").contains("\"status\":true");
        } catch (IOException e) {
            throw new IllegalStateException("stand-in relay not reachable", e);
        }
    }

    private static String control(String command) throws IOException {
        URL url = new URL("http://127.0.0.1:" + CONTROL_PORT + "/control/" + command);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        c.setConnectTimeout(2000);
        c.setReadTimeout(5000);
        try {
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            return status < 400 ? body : "ERR " + body;
        } finally {
            c.disconnect();
        }
    }

    /** The folder or jar this package was loaded from, then the JVM's own class path. */
    private static String classPath() {
        String own = null;
        URL res = StandIn.class.getResource("StandInServer.class");
        if (res != null) {
            String s = res.toString();
            if (s.startsWith("file:")) {
                own = URLDecoder.decode(s.substring(5, s.length() - "standin/StandInServer.class".length()), StandardCharsets.UTF_8);
            } else if (s.startsWith("jar:file:") && s.contains("!/")) {
                own = URLDecoder.decode(s.substring(9, s.indexOf("!/")), StandardCharsets.UTF_8);
            }
        }
        String jvm = System.getProperty("java.class.path", "");
        return own == null ? jvm : jvm.isEmpty() ? own : own + File.pathSeparator + jvm;
    }
}
