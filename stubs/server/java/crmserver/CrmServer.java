// Stands in for the company's CRM backend (the app's ".../api/" server): a small in-memory HTTP server on 127.0.0.1.
package crmserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrmServer {
    /** An endpoint: returns a success reply or throws {@link Fail}. */
    public interface Handler {
        Reply handle(Req r);
    }

    public record Reply(int code, String msg, Object data) {}

    public static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final int NOT_LOGGED_IN = 10001;
    static final long CODE_SECONDS = 300;

    public final Db db = Db.seed();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();    // token -> user id
    private String current;                                        // token of the latest login: the phone's session
    private final Map<String, String[]> codes = new HashMap<>();   // mobile -> {code, expiry in Unix seconds}
    private final List<String> smsLog = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;

    private CrmServer(int port) throws IOException {
        UserApi.install(this);
        TaskApi.install(this);
        CallApi.install(this);
        SupportApi.install(this);
        MineApi.install(this);
        HomeApi.install(this);
        AdminApi.install(this);
        FinanceApi.install(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.createContext("/files/", ex -> SupportApi.serveFile(this, ex));
        http.start();
    }

    /** Starts a server with the seed data on 127.0.0.1 (port 0 = a free port). */
    public static CrmServer start(int port) {
        try {
            return new CrmServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The lines the server printed for each SMS or voice code it sent (it stands in for the SMS gateway's log). */
    public List<String> smsLog() {
        return List.copyOf(smsLog);
    }

    /** Registers an endpoint, path relative to /api/ (matched case-insensitively). */
    public void route(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(1, msg, data);
    }

    public static Fail fail(String msg) {
        return new Fail(0, msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("(.)/$", "$1");
            Req r = Req.read(ex, path.startsWith("/api/") ? path.substring(5) : path);
            Handler h = path.startsWith("/api/") ? routes.get(r.path.toLowerCase()) : null;
            if (h == null) throw fail("接口不存在: " + path);
            synchronized (this) {
                reply = h.handle(r);
            }
        } catch (Fail f) {
            reply = new Reply(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(0, "服务器错误: " + e, null);
        }
        JsonObject env = new JsonObject();
        env.addProperty("code", reply.code());
        env.addProperty("msg", reply.msg());
        env.add("data", gson.toJsonTree(reply.data()));
        byte[] out = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ----- sessions: the XX-token header when sent, else the latest login -----

    /** Opens a session for the user (ending any earlier one of that user) and makes it the current one. */
    String openSession(JsonObject user) {
        long id = Db.n(user, "id");
        sessions.values().removeIf(v -> v == id);
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        sessions.put(token.toString(), id);
        current = token.toString();
        return current;
    }

    /** The user of a live session, or null. */
    JsonObject sessionUser(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : db.find("users", "id", id);
    }

    void resumeSession(String token) {
        current = token;
    }

    String tokenOf(Req r) {
        return r.token != null && !r.token.isEmpty() ? r.token : current;
    }

    /** The logged-in user of this request; code 10001 when there is none. */
    public JsonObject user(Req r) {
        JsonObject u = sessionUser(tokenOf(r));
        if (u == null) throw new Fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        return u;
    }

    void endSession(String token) {
        sessions.remove(token);
        if (token.equals(current)) current = null;
    }

    // ----- SMS / voice codes -----

    /** Issues a new 6-digit code for the mobile, valid 5 minutes, and prints it to the server's log. */
    void sendCode(String mobile, String channel) {
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, new String[] {code, String.valueOf(Db.now() + CODE_SECONDS)});
        String line = channel + " to " + mobile + ": your code is " + code + " (valid 5 minutes)";
        System.out.println(line);
        smsLog.add(line);
    }

    /** Checks (and uses up) the code last sent to the mobile; refuses a missing, wrong or expired one. */
    public void checkCode(String mobile, String code) {
        String[] c = codes.get(mobile);
        if (code.isEmpty()) throw fail("请输入验证码");
        if (c == null || Long.parseLong(c[1]) < Db.now()) throw fail("验证码已失效，请重新获取");
        if (!c[0].equals(code)) throw fail("验证码错误");
        codes.remove(mobile);
    }

    public static void main(String[] args) {
        CrmServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CRM backend stand-in at http://127.0.0.1:" + s.port() + "/api/  (Ctrl+C stops it). Seed users:");
        for (JsonObject u : s.db.rows("users"))
            System.out.println("  " + Db.s(u, "mobile") + "  " + Db.s(u, "user_nickname") + "  user_type " + Db.s(u, "user_type")
                    + "  auth_status " + Db.s(u, "auth_status"));
    }
}
