// Stand-in for the provider's servers (not the real service): the in-memory state of the one seeded account.
package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One seeded account. Bearer tokens: StandIn.SEED_TOKEN (valid from the start) and the tokens
 * handed out by device/status once a code is confirmed; each stays valid until logout (or reset).
 * All methods are synchronized: the HTTP threads, the relay and the control port share it.
 */
final class State {
    static final int ACCOUNT_ID = 100042;
    static final String INITIALS = "N. B.";
    static final double BALANCE = 12.5;
    static final String PLAN = "Basic TV";
    static final String DEFAULT_LOCALE = "ge";

    /** A sign-in or sign-up started by generate/auth|register/page. */
    static final class Registration {
        final String code;
        final String token;
        final String mac;
        final String action;
        boolean confirmed;
        String authToken;

        Registration(String code, String token, String mac, String action) {
            this.code = code;
            this.token = token;
            this.mac = mac;
            this.action = action;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Set<String> validTokens = new HashSet<>();
    private final Map<String, String> tokenByMac = new HashMap<>();
    private final Map<String, Registration> regByToken = new HashMap<>();
    private final Map<String, Registration> regByCode = new HashMap<>();
    private final Set<String> relayTokens = new HashSet<>();
    private String locale;

    State() {
        reset();
    }

    synchronized void reset() {
        validTokens.clear();
        validTokens.add(StandIn.SEED_TOKEN);
        tokenByMac.clear();
        regByToken.clear();
        regByCode.clear();
        relayTokens.clear();
        locale = DEFAULT_LOCALE;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    synchronized Registration newRegistration(String mac, String action) {
        String code;
        do {
            code = String.format("%06d", random.nextInt(1_000_000));
        } while (regByCode.containsKey(code));
        Registration r = new Registration(code, hex(16), mac, action);
        regByCode.put(r.code, r);
        regByToken.put(r.token, r);
        return r;
    }

    synchronized Registration registration(String token) {
        return token == null ? null : regByToken.get(token);
    }

    /**
     * The phone's part: confirms by a code, a code url (".../activate/123456") or a token url
     * ("...?token=..."). Returns the registration, or null when nothing matches.
     */
    synchronized Registration confirm(String codeOrUrl) {
        if (codeOrUrl == null) return null;
        String s = codeOrUrl.trim();
        Registration r = null;
        int t = s.indexOf("token=");
        if (t >= 0) {
            String token = s.substring(t + 6);
            int amp = token.indexOf('&');
            if (amp >= 0) token = token.substring(0, amp);
            r = regByToken.get(token);
        } else {
            int q = s.indexOf('?');
            if (q >= 0) s = s.substring(0, q);
            while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
            String code = s.substring(s.lastIndexOf('/') + 1);
            r = regByCode.get(code);
        }
        if (r != null) r.confirmed = true;
        return r;
    }

    /** Issues (once) the bearer token of a confirmed registration and takes the locale the box sent. */
    synchronized String authTokenFor(Registration r, String requestedLocale) {
        if (r.authToken == null || !validTokens.contains(r.authToken)) {
            r.authToken = hex(20);
            validTokens.add(r.authToken);
            if (isLocale(requestedLocale)) locale = requestedLocale;
        }
        tokenByMac.put(r.mac, r.authToken);
        return r.authToken;
    }

    synchronized boolean isValid(String token) {
        return token != null && validTokens.contains(token);
    }

    /** Ends a token; returns false if it was not valid. */
    synchronized boolean logout(String token) {
        if (token == null || !validTokens.remove(token)) return false;
        tokenByMac.values().removeIf(token::equals);
        return true;
    }

    synchronized void bindMac(String mac, String token) {
        if (mac != null && !mac.isEmpty() && isValid(token)) tokenByMac.put(mac, token);
    }

    /** The valid token last used or issued for this box, or null. */
    synchronized String tokenForMac(String mac) {
        String t = mac == null ? null : tokenByMac.get(mac);
        return isValid(t) ? t : null;
    }

    static boolean isLocale(String s) {
        return "en".equals(s) || "ge".equals(s) || "ru".equals(s);
    }

    synchronized String locale() {
        return locale;
    }

    synchronized void setLocale(String l) {
        locale = l;
    }

    synchronized String newRelayToken() {
        String t = hex(12);
        relayTokens.add(t);
        return t;
    }

    synchronized boolean isRelayToken(String t) {
        return t != null && relayTokens.contains(t);
    }
}
