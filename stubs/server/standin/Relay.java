// Stand-in for the provider's servers (not the real service): the remote-control relay (TCP, one JSON object a line).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A box (the TV app) sends {"token": T, "type": "server", "data": "box register"} and then only
 * reads. A phone sends {"token": T, "type": "keycode" | "text" | "command", "data": D} lines; each
 * goes on to the box registered under T as {"token": T, "type": ..., "data": "D"} (data always as
 * text), and the phone gets one answer line {"status": true|false, "message": ...}. Only tokens
 * handed out by remote/qrcode are accepted. Nothing else is ever written to a box.
 */
final class Relay {
    private final State state;
    private final ServerSocket serverSocket;
    private final Map<String, Conn> boxes = new ConcurrentHashMap<>();

    Relay(State state, int port) throws IOException {
        this.state = state;
        this.serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
    }

    void start() {
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread t = new Thread(() -> serve(socket), "relay-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    if (!serverSocket.isClosed()) StandInServer.log("relay accept failed: " + e);
                }
            }
        }, "relay-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Number of boxes registered now (for the control port's status). */
    int boxCount() {
        return boxes.size();
    }

    private static final class Conn {
        final Socket socket;
        final PrintWriter out;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        }

        synchronized boolean send(String line) {
            out.println(line);
            return !out.checkError();
        }
    }

    private void serve(Socket socket) {
        String boxToken = null;
        Conn conn = null;
        try (socket) {
            conn = new Conn(socket);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isBlank()) continue;
                Map<?, ?> msg;
                try {
                    Object parsed = Json.parse(line.trim());
                    if (!(parsed instanceof Map)) throw new IllegalArgumentException("not an object");
                    msg = (Map<?, ?>) parsed;
                } catch (IllegalArgumentException e) {
                    if (boxToken == null) conn.send(answer(false, "bad JSON: " + e.getMessage()));
                    continue;
                }
                String token = text(msg.get("token"));
                String type = text(msg.get("type"));
                String data = text(msg.get("data"));
                if (boxToken != null) {
                    StandInServer.log("relay: box " + boxToken + " sent " + line + " (ignored)");
                    continue;
                }
                if (token == null || type == null) {
                    conn.send(answer(false, "token and type are required"));
                    continue;
                }
                if (!state.isRelayToken(token)) {
                    StandInServer.log("relay: unknown token " + token + " (" + type + ")");
                    if ("server".equals(type)) return; // a box with a token we never issued: hang up
                    conn.send(answer(false, "unknown token"));
                    continue;
                }
                if ("server".equals(type)) {
                    if (!"box register".equals(data)) {
                        conn.send(answer(false, "expected data \"box register\""));
                        continue;
                    }
                    boxToken = token;
                    Conn old = boxes.put(token, conn);
                    if (old != null && old != conn) closeQuietly(old.socket);
                    StandInServer.log("relay: box registered for " + token);
                    continue;
                }
                if (!type.equals("keycode") && !type.equals("text") && !type.equals("command")) {
                    conn.send(answer(false, "type must be keycode, text, command or server"));
                    continue;
                }
                Conn box = boxes.get(token);
                String out = Json.write(Json.obj("token", token, "type", type, "data", data == null ? "" : data));
                if (box != null && box.send(out)) {
                    StandInServer.log("relay: " + out);
                    conn.send(answer(true, "relayed"));
                } else {
                    conn.send(answer(false, "no box registered for this token"));
                }
            }
        } catch (IOException e) {
            StandInServer.log("relay connection ended: " + e);
        } finally {
            if (boxToken != null) {
                final Conn mine = conn;
                boxes.computeIfPresent(boxToken, (k, v) -> v == mine ? null : v);
                StandInServer.log("relay: box left " + boxToken);
            }
        }
    }

    private static String text(Object o) {
        if (o == null) return null;
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    private static String answer(boolean ok, String message) {
        return Json.write(Json.obj("status", ok, "message", message));
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
