// Stand-in for the provider's servers (not the real service): HTTPS for the three host names, the relay and a control port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Run as its own JVM: {@code java -cp <classes> standin.StandInServer <dir> [maxLifetimeSeconds]}.
 * dir holds server.p12 (PKCS12, password "changeit"). Listens on 127.0.0.1 only:
 * 443 (HTTPS for cfg.portal.example, portal.example, my.streaming-provider.example),
 * 7777 (relay) and 7778 (plain-HTTP control port for tests). Prints one line "READY" on stdout
 * once all three listen (or "FAILED reason" and exits 1); logs go to stderr. Exits when stdin
 * closes or after maxLifetimeSeconds (default 1800).
 */
public final class StandInServer {
    static final int HTTPS_PORT = 443;
    static final int RELAY_PORT = 7777;
    static final int CONTROL_PORT = 7778;

    static final String PORTAL = "https://portal.example";
    /** baseApi handed out by the config; Retrofit paths and "words?group=android" are appended to it. */
    static final String API_PATH = "/api/v1/";
    static final String RELAY_ADDRESS = "portal.example:" + RELAY_PORT;
    /** Frame image url handed to the page; the app replaces year, month, day, hour, minute, second. */
    static final String FRAMES_TEMPLATE = PORTAL + "/frames/year/month/day/hour/minute/second.png";
    static final String[] PAGES = {"web", "adjaranet", "geosaitebi", "speedtest", "messages", "check"};

    private final State state = new State();

    private StandInServer() {
    }

    static synchronized void log(String line) {
        System.err.println(LocalTime.now() + " " + line);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("FAILED usage: StandInServer <dir with server.p12> [maxLifetimeSeconds]");
            System.exit(2);
        }
        long lifetime = args.length > 1 ? Long.parseLong(args[1]) : 1800;
        StandInServer server = new StandInServer();
        try {
            server.listen(new File(args[0], "server.p12"));
        } catch (Exception e) {
            log("start failed: " + e);
            System.out.println("FAILED " + e);
            System.out.flush();
            System.exit(1);
        }
        Thread timer = new Thread(() -> {
            try {
                Thread.sleep(lifetime * 1000L);
            } catch (InterruptedException ignored) {
            }
            log("max lifetime reached, exiting");
            System.exit(0);
        }, "standin-lifetime");
        timer.setDaemon(true);
        timer.start();

        System.out.println("READY");
        System.out.flush();
        log("READY: https 127.0.0.1:" + HTTPS_PORT + ", relay " + RELAY_PORT + ", control " + CONTROL_PORT);

        // stdin: EOF (the parent JVM is gone) ends the server; "confirm <code|url>" and "reset" work too.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            log("stdin: " + server.control(line.trim()));
        }
        log("stdin closed, exiting");
        System.exit(0);
    }

    private void listen(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });

        Relay relay = new Relay(state, RELAY_PORT);
        HttpServer control = HttpServer.create(new InetSocketAddress(loopback, CONTROL_PORT), 0);
        control.createContext("/", this::handleControl);
        control.setExecutor(pool);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handleHttps);
        https.setExecutor(pool);

        relay.start();
        control.start();
        https.start();
    }

    // ---------------------------------------------------------------- control port (plain HTTP)

    /** "ping", "confirm <code|code url|token url>", "reset"; returns the answer text. */
    private String control(String command) {
        if (command.equals("ping")) return "standin";
        if (command.equals("reset")) {
            state.reset();
            return "reset";
        }
        if (command.startsWith("confirm ")) {
            State.Registration r = state.confirm(command.substring(8));
            return r == null ? "ERR no such code" : "confirmed " + r.code;
        }
        return "ERR unknown command";
    }

    private void handleControl(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            String answer;
            if (path.equals("/control/ping")) answer = control("ping");
            else if (path.equals("/control/reset")) answer = control("reset");
            else if (path.equals("/control/confirm")) answer = control("confirm " + q.getOrDefault("code", ""));
            else answer = "ERR unknown command";
            log("control " + path + " -> " + answer);
            send(ex, answer.startsWith("ERR") ? 404 : 200, "text/plain; charset=utf-8",
                    answer.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- HTTPS

    /** One request: method, path, host and the query merged with a form-urlencoded body. */
    private static final class Req {
        String method;
        String path;
        String host;
        String rawUri;
        Map<String, String> params = new LinkedHashMap<>();
        String authorization;
        String remoteIp;

        String p(String name) {
            return params.get(name);
        }

        /** The token of an "Authorization: Bearer <token>" header, or null. */
        String bearer() {
            if (authorization == null) return null;
            String a = authorization.trim();
            if (a.length() < 7 || !a.substring(0, 7).equalsIgnoreCase("Bearer ")) return null;
            String t = a.substring(7).trim();
            return t.isEmpty() ? null : t;
        }
    }

    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer json(int status, Object value) {
            return new Answer(status, "application/json; charset=utf-8",
                    Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Answer html(int status, String html) {
            return new Answer(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleHttps(HttpExchange ex) throws IOException {
        try (ex) {
            Req req = new Req();
            req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            req.path = ex.getRequestURI().getPath();
            req.rawUri = ex.getRequestURI().toString();
            String host = ex.getRequestHeaders().getFirst("Host");
            req.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            req.authorization = ex.getRequestHeaders().getFirst("Authorization");
            req.remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
            req.params.putAll(parseForm(ex.getRequestURI().getRawQuery()));
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && contentType != null && contentType.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
                req.params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            Answer a;
            try {
                a = route(req);
            } catch (RuntimeException e) {
                log("error: " + e);
                a = Answer.json(500, Json.obj("status", false, "message", "stand-in error: " + e));
            }
            log(req.method + " " + req.host + " " + req.rawUri + " " + req.params.keySet() + " -> " + a.status);
            send(ex, a.status, a.type, a.body);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean noBody = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, noBody ? -1 : body.length == 0 ? -1 : body.length);
        if (!noBody && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Parses "a=1&b=2&flag" (URL-encoded) into an ordered map; a key without '=' gets "". */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Answer error(int status, String message) {
        return Answer.json(status, Json.obj("status", false, "message", message));
    }

    private static Answer wrongMethod(Req req, String allowed) {
        return error(405, req.method + " not allowed here, use " + allowed);
    }

    private static Answer unauthenticated() {
        return error(401, "Unauthenticated.");
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private Answer route(Req req) {
        String path = req.path;
        switch (path) {
            case "/api/config":
                return req.method.equals("GET") ? config(req) : wrongMethod(req, "GET");
            case "/api/androidtv/generate/auth/page":
                return req.method.equals("POST") ? generate(req, "auth") : wrongMethod(req, "POST");
            case "/api/androidtv/generate/register/page":
                return req.method.equals("POST") ? generate(req, "register") : wrongMethod(req, "POST");
            case "/api/androidtv/device/status":
                return req.method.equals("POST") ? deviceStatus(req) : wrongMethod(req, "POST");
            case "/api/androidtv/get/account":
                return req.method.equals("GET") ? account(req) : wrongMethod(req, "GET");
            case "/api/androidtv/auth/logout":
                return req.method.equals("DELETE") ? logout(req) : wrongMethod(req, "DELETE");
            default:
                break;
        }
        if (path.startsWith(API_PATH)) {
            String sub = path.substring(API_PATH.length());
            switch (sub) {
                case "stb/params":
                    return req.method.equals("GET") ? stbParams(req) : wrongMethod(req, "GET");
                case "user/profile":
                    return req.method.equals("GET") ? profile(req) : wrongMethod(req, "GET");
                case "remote/qrcode":
                    return req.method.equals("GET") ? remoteQrCode(req) : wrongMethod(req, "GET");
                case "user/locale":
                    return req.method.equals("PUT") ? putLocale(req) : wrongMethod(req, "PUT");
                case "words":
                    return req.method.equals("GET") ? words(req) : wrongMethod(req, "GET");
                default:
                    return error(404, "no such API: " + sub);
            }
        }
        if (path.equals("/activate") || path.startsWith("/activate/")) {
            return req.method.equals("GET") ? activate(req) : wrongMethod(req, "GET");
        }
        if (path.startsWith("/pages/")) {
            return req.method.equals("GET") ? page(req, path.substring(7)) : wrongMethod(req, "GET");
        }
        if (path.startsWith("/frames/")) {
            if (!req.method.equals("GET") && !req.method.equals("HEAD")) return wrongMethod(req, "GET");
            return new Answer(200, "image/png", Png.frame(path));
        }
        return error(404, "not found: " + path);
    }

    // ---- cfg.portal.example

    private Answer config(Req req) {
        if (!"get_portal".equals(req.p("action"))) return error(400, "action must be get_portal");
        if (blank(req.p("mac"))) return error(400, "mac is required");
        Map<String, Object> cfg = Json.obj(
                "baseApi", PORTAL + API_PATH,
                "web", PORTAL + "/pages/web",
                "adjaranet", PORTAL + "/pages/adjaranet",
                "geosaitebi", PORTAL + "/pages/geosaitebi",
                "speedtest", PORTAL + "/pages/speedtest",
                "messages", PORTAL + "/pages/messages",
                "portalCheckUrl", PORTAL + "/pages/check",
                "brand", "streambox",
                "primaryColor", "#860000",
                // The newest version is the one the box runs: no update is offered.
                "apk_version", req.params.getOrDefault("apk_version", ""));
        return Answer.json(200, cfg);
    }

    // ---- sign-in / sign-up

    private Answer generate(Req req, String action) {
        String mac = req.p("mac");
        if (blank(mac)) return error(400, "mac is required");
        State.Registration r = state.newRegistration(mac, action);
        log("registration " + action + " for " + mac + " (" + req.p("brand") + " " + req.p("model")
                + ", Android " + req.p("version") + ", sdk " + req.p("sdk") + "): code " + r.code);
        Map<String, Object> data = Json.obj(
                "code", Json.obj("code", r.code, "url", PORTAL + "/activate/" + r.code),
                "token", Json.obj("url", PORTAL + "/activate?token=" + r.token, "token", r.token),
                "action", action);
        return Answer.json(200, Json.obj("status", true, "data", data));
    }

    private Answer deviceStatus(Req req) {
        State.Registration r = state.registration(req.p("token"));
        if (r == null) return error(404, "unknown registration token");
        if (!r.mac.equals(req.p("mac"))) return error(403, "this registration belongs to another box");
        if (!r.action.equals(req.p("action"))) return error(400, "action must be " + r.action);
        if (!r.confirmed) return error(403, "code " + r.code + " is not confirmed yet");
        String auth = state.authTokenFor(r, req.p("locale"));
        return Answer.json(200, Json.obj("status", true, "data", Json.obj("auth_token", auth)));
    }

    // ---- account (portal.example and my.streaming-provider.example)

    private Answer account(Req req) {
        String token = req.bearer();
        if (!state.isValid(token)) return unauthenticated();
        state.bindMac(req.p("mac"), token);
        return Answer.json(200, Json.obj("status", true, "data", Json.obj(
                "id", State.ACCOUNT_ID,
                "balance", State.BALANCE,
                "initials", State.INITIALS,
                "plans", State.PLAN)));
    }

    private Answer logout(Req req) {
        if (!state.logout(req.bearer())) return unauthenticated();
        return Answer.json(200, Json.obj("status", true, "message", "Logged out"));
    }

    // ---- baseApi

    private Answer stbParams(Req req) {
        if (blank(req.p("mac"))) return error(400, "mac is required");
        return Answer.json(200, Json.obj("status", true,
                "data", Json.obj("firmware", "standin-1.0", "ip", req.remoteIp)));
    }

    private Answer profile(Req req) {
        if (!state.isValid(req.bearer())) return unauthenticated();
        return Answer.json(200, Json.obj("status", true, "data", Json.obj(
                "__type", "user",
                "lastPlayedChannel", 1,
                "locale", state.locale(),
                "package", State.PLAN,
                "status", 1)));
    }

    private Answer remoteQrCode(Req req) {
        if (!state.isValid(req.bearer())) return unauthenticated();
        String value = Json.write(Json.obj("token", state.newRelayToken(), "url", RELAY_ADDRESS));
        return Answer.json(200, Json.obj("data", Json.obj("value", value)));
    }

    private Answer putLocale(Req req) {
        if (!state.isValid(req.bearer())) return unauthenticated();
        String locale = req.p("locale");
        if (!State.isLocale(locale)) return error(422, "locale must be en, ge or ru");
        state.setLocale(locale);
        return Answer.json(200, Json.obj("status", true, "data", Json.obj("locale", locale)));
    }

    private Answer words(Req req) {
        if (!"android".equals(req.p("group"))) return error(404, "no words for group " + req.p("group"));
        return Answer.json(200, Json.obj("status", true, "data", Words.all()));
    }

    // ---- pages

    private Answer activate(Req req) {
        State.Registration r = state.confirm(req.rawUri);
        if (r == null) {
            return Answer.html(404, html("Unknown code", "<p>This code is not known. Ask the TV for a new one.</p>", ""));
        }
        log("confirmed code " + r.code + " for " + r.mac);
        return Answer.html(200, html("Code confirmed",
                "<p>Code <b>" + r.code + "</b> is confirmed. The TV signs in within a few seconds.</p>", ""));
    }

    private static final String PAGE_SCRIPT =
            "function say(t){var e=document.getElementById('status');if(e)e.textContent=t;}\n"
            + "function setLocale(l){say('locale '+l);}\n"
            + "function handleKeyPress(k){say('key '+k);}\n"
            + "function goBack(){history.back();}\n"
            + "function setPlayerTime(t){say('time '+t);}\n"
            + "function goToLive(){say('live');}\n"
            + "function addToSearchField(t){say('search '+t);}\n"
            + "function removeFromSearchField(){say('search cleared');}\n";

    private Answer page(Req req, String name) {
        boolean known = false;
        for (String p : PAGES) known |= p.equals(name);
        if (!known) return Answer.html(404, html("Not found", "<p>No such page.</p>", ""));
        String mac = req.p("mac");
        String lang = req.p("lang");
        StringBuilder body = new StringBuilder();
        body.append("<p>Box: ").append(esc(mac == null ? "-" : mac)).append("</p>");
        if (lang != null) body.append("<p>Language: ").append(esc(lang)).append("</p>");
        body.append("<p id=\"status\"></p>");
        String script = PAGE_SCRIPT;
        if (name.equals("web")) {
            // The TV page hands the box its user token (the bearer token this box signed in with)
            // through whichever JavaScript bridge offers setUserToken, and names the frame image url.
            String token = state.tokenForMac(mac);
            body.append("<p>Signed in: ").append(token != null ? "yes" : "no").append("</p>");
            body.append("<p id=\"frames\">").append(esc(FRAMES_TEMPLATE)).append("</p>");
            script += "var userToken=" + (token == null ? "null" : "'" + token + "'") + ";\n"
                    + "var framesUrl='" + FRAMES_TEMPLATE + "';\n"
                    + "function bridge(){for(var k in window){try{var o=window[k];"
                    + "if(o&&typeof o.setUserToken==='function')return o;}catch(e){}}return null;}\n"
                    + "var b=bridge();if(b&&userToken)b.setUserToken(userToken);\n";
        }
        String title = Map.of("web", "TV", "adjaranet", "Adjaranet", "geosaitebi", "Georgian sites",
                "speedtest", "Speed test", "messages", "Messages", "check", "Portal check").get(name);
        return Answer.html(200, html(title, body.toString(), script));
    }

    private static String html(String title, String body, String script) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + " (stand-in)</title></head>\n<body><h1>" + esc(title) + "</h1>\n" + body
                + (script.isEmpty() ? "" : "\n<script>\n" + script + "</script>") + "\n</body></html>\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
