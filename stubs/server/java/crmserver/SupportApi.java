// Part of the CRM backend stand-in: face and company verification, uploaded files (served back under /files/),
// feedback, error logs, push-call requests from the web console and the app releases it offers.
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.UUID;

import static crmserver.CrmServer.fail;
import static crmserver.CrmServer.ok;
import static crmserver.Db.n;
import static crmserver.Db.s;

public final class SupportApi {
    /** Seconds a push-call request stays valid for the phone. */
    static final long PUSH_CALL_SECONDS = 60;

    private SupportApi() {}

    static void install(CrmServer s) {
        s.route("home/user/getFaceId", r -> faceId(s, r));
        s.route("home/user/setFaceStatus", r -> setFaceStatus(s, r));
        s.route("home/user/getFaceStatus", r -> ok("获取成功", faceStatus(s, s.user(r))));
        s.route("home/user/user_verification", r -> {
            JsonObject u = s.user(r);
            for (String part : new String[] {"business_license", "card_f", "card_b"})
                if (r.files.containsKey(part)) {
                    JsonObject url = new JsonObject();
                    url.addProperty("url", store(s, n(u, "id"), r.fileNames.get(part), r.files.get(part)));
                    return ok("上传成功", url);
                }
            throw fail("请上传证件照片");
        });
        s.route("home/user/user_verification_all", r -> verifyAll(s, r));
        s.route("home/public/upload", r -> {
            JsonObject u = s.user(r);
            if (!r.files.containsKey("image")) throw fail("请选择要上传的文件");
            JsonObject url = new JsonObject();
            url.addProperty("url", store(s, n(u, "id"), r.fileNames.get("image"), r.files.get("image")));
            return ok("上传成功", url);
        });
        s.route("home/task/addErrorLog", r -> {
            JsonObject u = s.user(r);
            if (!r.has("content")) throw fail("日志地址不能为空");
            JsonObject log = new JsonObject();
            log.addProperty("user_id", n(u, "id"));
            log.addProperty("content", r.str("content"));
            log.addProperty("network_speed", r.str("network_speed"));
            log.addProperty("create_time", Db.now());
            s.db.insert("error_logs", log);
            return ok("上传成功", null);
        });
        s.route("home/public/app_error_log", r -> {
            if (!r.has("content")) throw fail("日志内容不能为空");
            JsonObject log = new JsonObject();
            log.addProperty("mobile", r.str("mobile"));
            log.addProperty("content", r.str("content"));
            log.addProperty("create_time", Db.now());
            s.db.insert("app_error_logs", log);
            return ok("上传成功", null);
        });
        s.route("home/user/add_feedback", r -> {
            JsonObject u = s.user(r);
            if (!r.has("content")) throw fail("请输入您的反馈");
            JsonObject f = new JsonObject();
            f.addProperty("user_id", n(u, "id"));
            f.addProperty("content", r.str("content"));
            f.addProperty("create_time", Db.now());
            s.db.insert("feedback", f);
            return ok("提交成功", null);
        });
        s.route("home/task/getPushCallStatus", r -> {
            JsonObject call = pushCall(s, r);
            boolean valid = n(call, "iphone_status") == 0 && Db.now() - n(call, "create_time") <= PUSH_CALL_SECONDS;
            JsonObject state = new JsonObject();
            state.addProperty("is_overtime", valid ? 1 : 0);
            return ok("获取成功", state);
        });
        s.route("home/task/updateIphoneStatus", r -> {
            JsonObject call = pushCall(s, r);
            call.addProperty("iphone_status", r.num("iphone_status", 1));
            JsonObject state = new JsonObject();
            state.addProperty("is_overtime", 0);
            return ok("更新成功", state);
        });
    }

    // ----- face verification: each failure counts; every second one locks the next try for a while -----

    /** Lockout after the 2nd, 4th and 6th (and later) failure, in seconds. */
    static long lockSeconds(long failures) {
        return failures < 2 || failures % 2 != 0 ? 0 : failures == 2 ? 5 * 60 : failures == 4 ? 30 * 60 : 24 * 3600;
    }

    private static JsonObject faceStatus(CrmServer s, JsonObject u) {
        long failures = 0, last = 0;
        for (JsonObject o : s.db.where("face_orders", "user_id", s(u, "id")))
            if (n(o, "status") == 2) {
                failures++;
                last = Math.max(last, n(o, "update_time"));
            }
        JsonObject st = new JsonObject();
        st.addProperty("face_log_num", failures);
        st.addProperty("time", Math.max(0, last + lockSeconds(failures) - Db.now()));
        return st;
    }

    private static CrmServer.Reply faceId(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        // personal verification sends the name and ID number; the company one checks the face alone
        String name = r.str("name"), card = r.str("card").toUpperCase();
        if (r.has("name") || r.has("card")) {
            if (name.isEmpty()) throw fail("请输入您的姓名");
            if (!card.matches("\\d{17}[\\dX]")) throw fail("身份证号格式不正确");
        }
        long wait = n(faceStatus(s, u), "time");
        if (wait > 0) throw fail("人脸验证失败次数过多，请" + (wait + 59) / 60 + "分钟后再试");
        JsonObject order = new JsonObject();
        order.addProperty("user_id", n(u, "id"));
        order.addProperty("order_no", "FO" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        order.addProperty("name", name);
        order.addProperty("card", card);
        order.addProperty("status", 0);
        order.addProperty("create_time", Db.now());
        order.addProperty("update_time", Db.now());
        s.db.insert("face_orders", order);
        JsonObject bean = new JsonObject();
        bean.addProperty("faceId", UUID.randomUUID().toString().replace("-", ""));
        bean.addProperty("orderNo", s(order, "order_no"));
        bean.addProperty("appid", "IDA_CRM_STANDIN");
        bean.addProperty("nonce", UUID.randomUUID().toString().replace("-", ""));
        bean.addProperty("user_id", s(u, "id"));
        bean.addProperty("sign", Integer.toHexString((s(order, "order_no") + s(u, "id")).hashCode()));
        bean.addProperty("licence", "standin-licence");
        JsonArray list = new JsonArray();
        list.add(bean);
        return ok("获取成功", list);
    }

    private static CrmServer.Reply setFaceStatus(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject order = null;
        for (JsonObject o : s.db.where("face_orders", "user_id", s(u, "id")))
            if (s(o, "order_no").equals(r.str("order_no")) || (!r.has("order_no") && n(o, "status") == 0)) order = o;
        if (order == null) throw fail("验证订单不存在");
        if (n(order, "status") != 0) throw fail("该验证结果已上报");
        order.addProperty("status", r.num("status", 2) == 1 ? 1 : 2);
        order.addProperty("update_time", Db.now());
        if (n(order, "status") == 1 && s.db.find("verifications", "order_no", s(order, "order_no")) != null) verified(u, order);
        return ok("上报成功", null);
    }

    /** A passed face check verifies the user; a company also sends the addresses of its three uploaded document photos. */
    private static CrmServer.Reply verifyAll(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject record = new JsonObject();
        record.addProperty("user_id", n(u, "id"));
        if (r.has("business_license") || r.has("card_f") || r.has("card_b"))
            for (String k : new String[] {"business_license", "card_f", "card_b"}) {
                JsonObject file = fileOf(s, r.str(k));
                if (file == null || n(file, "user_id") != n(u, "id")) throw fail("请先上传营业执照和身份证正反面");
                record.addProperty(k, r.str(k));
            }
        // the face result and this request may arrive in either order: the later of the two verifies the user
        JsonObject last = null;
        for (JsonObject o : s.db.where("face_orders", "user_id", s(u, "id"))) last = o;
        if (last == null || n(last, "status") == 2) throw fail("人脸验证未通过");
        record.addProperty("order_no", s(last, "order_no"));
        record.addProperty("create_time", Db.now());
        s.db.insert("verifications", record);
        if (n(last, "status") == 1) verified(u, last);
        return ok(n(last, "status") == 1 ? "认证成功" : "认证信息已提交", new JsonObject());
    }

    private static void verified(JsonObject u, JsonObject faceOrder) {
        if (!s(faceOrder, "name").isEmpty()) {
            u.addProperty("truename", s(faceOrder, "name"));
            u.addProperty("idcard", s(faceOrder, "card"));
        }
        u.addProperty("auth_status", 1);
        u.addProperty("auth_time", Db.now());
    }

    // ----- push calls: a request made in the web console, sent to the phone by push (alias = user id) -----

    private static JsonObject pushCall(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject call = s.db.find("push_calls", "id", r.str("id"));
        if (call == null || n(call, "user_id") != n(u, "id")) throw fail("呼叫请求不存在");
        return call;
    }

    /** Records a console call request for the user and returns the push message's extra, as the push service carries it. */
    public static String requestPushCall(CrmServer s, long userId, String mobile, String type, String callType) {
        JsonObject call = new JsonObject();
        call.addProperty("user_id", userId);
        call.addProperty("mobile", mobile);
        call.addProperty("call_type", callType);
        call.addProperty("iphone_status", 0);
        call.addProperty("create_time", Db.now());
        long id = s.db.insert("push_calls", call);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("call_type", callType);
        data.addProperty("id", String.valueOf(id));
        JsonObject extra = new JsonObject();
        extra.addProperty("type", type);
        extra.add("data", data);
        return extra.toString();
    }

    // ----- releases and files -----

    /** Publishes a release (as the back office does): the apk is stored and offered by getAppVersionUpdate. */
    public static void publishVersion(CrmServer s, int code, String name, boolean forced, byte[] apk) {
        JsonObject v = new JsonObject();
        v.addProperty("app_type", 1);
        v.addProperty("apkVersionCode", code);
        v.addProperty("apkVersionName", name);
        v.addProperty("apkName", "crmcaller-" + name + ".apk");
        v.addProperty("apkUrl", store(s, 0, "crmcaller-" + name + ".apk", apk));
        v.addProperty("apkDescription", "新版本 " + name);
        v.addProperty("apkSize", apk.length / 1024 + "K");
        v.addProperty("apkTime", java.time.LocalDate.now().toString());
        v.addProperty("forcedUpgrade", forced);
        s.db.insert("app_versions", v);
    }

    /** Keeps an uploaded file and returns the address the stand-in serves it at. */
    static String store(CrmServer s, long userId, String name, byte[] bytes) {
        JsonObject f = new JsonObject();
        f.addProperty("user_id", userId);
        f.addProperty("name", name == null || name.isEmpty() ? "file" : name.replaceAll("[^\\w.\\-]", "_"));
        f.addProperty("size", bytes.length);
        f.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        f.addProperty("create_time", Db.now());
        long id = s.db.insert("files", f);
        return "http://127.0.0.1:" + s.port() + "/files/" + id + "/" + s(f, "name");
    }

    /** The stored file an address of {@link #store} names, or null. */
    public static JsonObject fileOf(CrmServer s, String url) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/files/(\\d+)/").matcher(url);
        return m.find() ? s.db.find("files", "id", m.group(1)) : null;
    }

    /** GET /files/{id}/{name}: the stored bytes. */
    static void serveFile(CrmServer s, HttpExchange ex) throws IOException {
        JsonObject f;
        synchronized (s) {
            f = fileOf(s, ex.getRequestURI().getPath());
        }
        byte[] out = f == null ? new byte[0] : Base64.getDecoder().decode(s(f, "data"));
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(f == null ? 404 : 200, f == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
