// Part of the back-end stand-in (see BackendServer): the user server. Accounts, sessions and captchas are
// kept in memory; the captcha it "mails" is printed with BackendServer.log.
package backend;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

final class LoginRoutes {
    /** Seconds after a binding change before the email binding may change again. */
    public static long coolDownSeconds = 3 * 24 * 3600;
    private static final Map<String, String> APP_KEYS = Map.of("20001", "q1testappkey0001");
    private static final int GUEST = 0, EMAIL = 9999;

    private static final class Account {
        long id;
        String email = "";
        long emailChangedAt;
        boolean guest;
        final Map<Integer, String> links = new TreeMap<>();
    }

    private static final class Captcha {
        String code;
        int type;
        long expires;
    }

    private static final Map<Long, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Long> byDevice = new LinkedHashMap<>(), byLink = new LinkedHashMap<>(), byEmail = new LinkedHashMap<>();
    private static final Map<String, long[]> sessions = new LinkedHashMap<>(); // session -> {userId, loginType}
    private static final Map<String, Captcha> captchas = new LinkedHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long nextId = 100001;

    private LoginRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/user/guest/login", r -> handle(r, () -> {
            String device = need(r, "deviceId");
            Long id = byDevice.get(device);
            Account a = id == null ? newAccount() : accounts.get(id);
            a.guest = true;
            byDevice.put(device, a.id);
            return login(a, GUEST);
        }));
        server.route("/user/email/login", r -> handle(r, () -> {
            String email = need(r, "email");
            useCaptcha(email, r.param("captcha"));
            Long id = byEmail.get(email);
            Account a = id == null ? newAccount() : accounts.get(id);
            if (id == null) setEmail(a, email);
            return login(a, EMAIL);
        }));
        server.route("/user/third/login", r -> handle(r, () -> {
            int platform = Integer.parseInt(need(r, "platform"));
            need(r, "token");
            String key = platform + ":" + need(r, "userId");
            Long id = byLink.get(key);
            Account a = id == null ? newAccount() : accounts.get(id);
            if (id == null) link(a, platform, key);
            return login(a, platform);
        }));
        server.route("/user/third/bind", r -> handle(r, () -> {
            long[] s = session(r);
            int platform = Integer.parseInt(need(r, "platform"));
            need(r, "token");
            String key = platform + ":" + need(r, "userId");
            Account a = accounts.get(s[0]);
            if (byLink.containsKey(key) || a.links.containsKey(platform)) throw new Fail("100301403", "account already bound");
            link(a, platform, key);
            return user(a, r.param("session"), (int) s[1]);
        }));
        server.route("/user/email/send", r -> handle(r, () -> {
            String email = need(r, "email");
            if (!email.contains("@")) throw new Fail("100201462", "not an email address");
            Captcha c = new Captcha();
            c.code = String.format("%06d", RANDOM.nextInt(1000000));
            c.type = Integer.parseInt(r.form().getOrDefault("type", "0"));
            c.expires = System.currentTimeMillis() + 10 * 60_000;
            captchas.put(email, c);
            BackendServer.log("mail to " + email + ": your verification code is " + c.code + " (type " + c.type + ")");
            return ok(null);
        }));
        server.route("/user/email/check", r -> handle(r, () -> {
            useCaptcha(need(r, "email"), r.param("captcha"));
            return ok(null);
        }));
        server.route("/user/email/query", r -> handle(r, () -> {
            Long id = byEmail.get(need(r, "email"));
            if (id == null) throw new Fail("100201469", "email not bound");
            Map<String, Object> out = ok(null);
            long left = accounts.get(id).emailChangedAt / 1000 + coolDownSeconds - System.currentTimeMillis() / 1000;
            out.put("result", Math.max(0, left));
            return out;
        }));
        server.route("/user/email/bind", r -> handle(r, () -> {
            long[] s = session(r);
            String email = need(r, "email");
            Account a = accounts.get(s[0]);
            boolean change = "3".equals(r.param("type"));
            if (byEmail.containsKey(email) || (!change && !a.email.isEmpty())) throw new Fail("100301403", "account already bound");
            useCaptcha(email, r.param("captcha"));
            byEmail.remove(a.email);
            setEmail(a, email);
            return user(a, r.param("session"), (int) s[1]);
        }));
        server.route("/user/session/refresh", r -> handle(r, () -> {
            long[] s = session(r);
            sessions.remove(r.param("session"));
            return login(accounts.get(s[0]), (int) s[1]);
        }));
        server.route("/user/auto/login", r -> handle(r, () -> {
            long[] s = session(r);
            return user(accounts.get(s[0]), r.param("session"), (int) s[1]);
        }));
        server.route("/user/logout", r -> handle(r, () -> {
            session(r);
            sessions.remove(r.param("session"));
            return ok(null);
        }));
    }

    private static final class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Body {
        Map<String, Object> get() throws Fail;
    }

    /** Checks the sign, runs the body under the state lock and answers {code, message, ...} as JSON. */
    private static String handle(BackendServer.Request r, Body body) {
        Map<String, Object> out;
        synchronized (LoginRoutes.class) {
            try {
                checkSign(r.form());
                out = body.get();
            } catch (Fail f) {
                out = new LinkedHashMap<>();
                out.put("code", f.code);
                out.put("message", f.getMessage());
            }
        }
        BackendServer.log(r.path + " -> " + out.get("code") + " " + out.get("message"));
        return new Gson().toJson(out);
    }

    private static void checkSign(Map<String, String> form) throws Fail {
        String key = APP_KEYS.get(form.get("appid"));
        StringBuilder sb = new StringBuilder();
        for (String k : new TreeSet<>(form.keySet())) {
            if (k.equals("sign")) continue;
            sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(form.get(k));
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((sb + String.valueOf(key)).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            if (key == null || !hex.toString().equals(form.get("sign"))) throw new Fail("100001401", "bad app id or sign");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(BackendServer.Request r, String name) throws Fail {
        String v = r.param(name);
        if (v == null || v.isEmpty()) throw new Fail("100001400", "missing " + name);
        return v;
    }

    private static long[] session(BackendServer.Request r) throws Fail {
        long[] s = sessions.get(r.param("session"));
        if (s == null) throw new Fail("100101401", "session invalid or expired");
        return s;
    }

    /** Checks the typed captcha against the one mailed to email; a right one is used up. */
    private static void useCaptcha(String email, String typed) throws Fail {
        Captcha c = captchas.get(email);
        if (c == null || c.expires < System.currentTimeMillis()) throw new Fail("100201461", "no valid captcha for this email");
        if (typed == null || !typed.trim().equals(c.code)) throw new Fail("100201460", "wrong captcha");
        captchas.remove(email);
    }

    private static Account newAccount() {
        Account a = new Account();
        a.id = nextId++;
        accounts.put(a.id, a);
        return a;
    }

    private static void link(Account a, int platform, String key) {
        a.links.put(platform, key);
        byLink.put(key, a.id);
    }

    private static void setEmail(Account a, String email) {
        a.email = email;
        a.emailChangedAt = System.currentTimeMillis();
        byEmail.put(email, a.id);
    }

    private static Map<String, Object> login(Account a, int loginType) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, new long[]{a.id, loginType});
        return user(a, session, loginType);
    }

    private static Map<String, Object> user(Account a, String session, int loginType) {
        TreeSet<Integer> types = new TreeSet<>(a.links.keySet());
        if (a.guest) types.add(GUEST);
        if (!a.email.isEmpty()) types.add(EMAIL);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", String.valueOf(a.id));
        data.put("session", session);
        data.put("openInfo", "{\"usertypelist\":\"" + types.toString().replaceAll("[\\[\\] ]", "") + "\"}");
        data.put("isBindEmail", a.email.isEmpty() ? "0" : "1");
        data.put("email", a.email);
        data.put("extra", "");
        data.put("isTrial", a.guest && a.links.isEmpty() && a.email.isEmpty());
        data.put("loginType", loginType);
        return ok(data);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", "0");
        out.put("message", "ok");
        if (data != null) out.put("data", data);
        return out;
    }
}
