// Part of the CRM backend stand-in: login, registration, sessions, SMS/voice codes, user info and the app version check.
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

import static crmserver.CrmServer.fail;
import static crmserver.CrmServer.ok;
import static crmserver.Db.n;
import static crmserver.Db.s;

final class UserApi {
    private UserApi() {}

    static void install(CrmServer s) {
        s.route("user/public/login", r -> login(s, r));
        s.route("user/public/get_login_status", r -> loginStatus(s, r));
        s.route("user/public/register", r -> register(s, r));
        s.route("user/public/logout", r -> {
            s.user(r);
            s.endSession(s.tokenOf(r));
            return ok("退出成功", null);
        });
        s.route("home/public/sms", r -> {
            s.sendCode(r.str("mobile"), "SMS");
            return ok("验证码已发送", null);
        });
        s.route("home/public/sendVerify", r -> {
            s.sendCode(r.str("mobile"), "VOICE");
            return ok("语音验证码已发送，请注意接听", null);
        });
        s.route("home/user/get_user_info", r -> userInfo(s, r));
        s.route("home/public/getAppVersionUpdate", r -> appVersion(s, r));
    }

    private static CrmServer.Reply login(CrmServer s, Req r) {
        String mobile = r.str("mobile");
        if (mobile.isEmpty()) throw fail("请输入手机号");
        JsonObject u = s.db.find("users", "mobile", mobile);
        if (u == null) throw fail("该手机号未注册");
        s.checkCode(mobile, r.str("iphone_code"));
        if (n(u, "user_status") != 0) throw fail("账号已停用，请联系管理员");
        u.addProperty("last_login_time", Db.now());
        if (r.has("address")) u.addProperty("address", r.str("address"));
        if (r.has("addr_code")) u.addProperty("addr_code", r.str("addr_code"));
        return ok("登录成功", loginBean(s, u, s.openSession(u)));
    }

    private static CrmServer.Reply loginStatus(CrmServer s, Req r) {
        String token = r.has("token") ? r.str("token") : r.token;
        JsonObject u = s.sessionUser(token);
        if (u == null || (r.has("mobile") && !r.str("mobile").equals(s(u, "mobile")))) throw fail("登录已过期，请重新登录");
        if (n(u, "user_status") != 0) throw fail("账号已停用，请联系管理员");
        s.resumeSession(token);
        return ok("登录成功", loginBean(s, u, token));
    }

    private static CrmServer.Reply register(CrmServer s, Req r) {
        String mobile = r.str("mobile");
        for (String k : new String[] {"mobile", "company_name", "user_nickname", "iphone_code", "invite_code"})
            if (!r.has(k)) throw fail("请填写完整的注册信息");
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (s.db.find("users", "mobile", mobile) != null) throw fail("该手机号已注册，请直接登录");
        JsonObject inviter = s.db.find("users", "invite_code", r.str("invite_code").toUpperCase());
        if (inviter == null) throw fail("邀请码无效");
        s.checkCode(mobile, r.str("iphone_code"));
        JsonObject company = new JsonObject();
        company.addProperty("company_name", r.str("company_name"));
        company.addProperty("balance", "0.00");
        company.addProperty("package_id", 0);
        company.addProperty("package_end_time", 0);
        company.addProperty("create_time", Db.now());
        long companyId = s.db.insert("companies", company);
        JsonObject u = newUser(s, companyId, 0, mobile, r.str("user_nickname"), 3);
        u.addProperty("parent_id", n(inviter, "id"));
        u.addProperty("last_login_time", Db.now());
        return ok("注册成功", loginBean(s, u, s.openSession(u)));
    }

    /** Adds a user with the plain defaults (not verified, no call line yet); also for the employee forms. */
    static JsonObject newUser(CrmServer s, long companyId, long roleId, String mobile, String nickname, int userType) {
        JsonObject u = new JsonObject();
        u.addProperty("company_id", companyId);
        u.addProperty("role_id", roleId);
        u.addProperty("parent_id", 0);
        u.addProperty("mobile", mobile);
        u.addProperty("user_nickname", nickname);
        u.addProperty("avatar", "");
        u.addProperty("user_type", userType);
        u.addProperty("user_status", 0);
        u.addProperty("auth_status", 0);
        u.addProperty("truename", "");
        u.addProperty("idcard", "");
        u.addProperty("invite_code", userType == 4 ? "" : inviteCode(s));
        u.add("call_type", new JsonArray());
        u.addProperty("card_type", 0);
        u.addProperty("telUser", "");
        u.addProperty("telPwd", "");
        u.addProperty("sip_host", "");
        u.add("call_config", new JsonObject());
        u.addProperty("message_switch", 0);
        u.addProperty("is_directory", 0);
        u.addProperty("intellect", 0);
        u.addProperty("intellect_mode", 1);
        u.addProperty("sea_receive", 0);
        u.addProperty("create_time", Db.now());
        u.addProperty("last_login_time", 0);
        s.db.insert("users", u);
        return u;
    }

    private static String inviteCode(CrmServer s) {
        Random rnd = new Random();
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
            code = b.toString();
        } while (s.db.find("users", "invite_code", code) != null);
        return code;
    }

    /** LoginBean: {token, user}; user is the stored user plus its company's name. */
    private static JsonObject loginBean(CrmServer s, JsonObject u, String token) {
        JsonObject user = u.deepCopy();
        user.addProperty("company_name", s(s.db.find("companies", "id", s(u, "company_id")), "company_name"));
        JsonObject bean = new JsonObject();
        bean.addProperty("token", token);
        bean.add("user", user);
        return bean;
    }

    /** UserDetail inside data.data; call counts are today's (the company's for an admin). */
    private static CrmServer.Reply userInfo(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject d = new JsonObject();
        for (String k : new String[] {"id", "user_type", "auth_status", "mobile", "avatar", "user_nickname", "invite_code",
                "truename", "idcard", "sea_receive", "intellect", "intellect_mode"})
            d.add(k, u.get(k));
        JsonObject company = s.db.find("companies", "id", s(u, "company_id"));
        d.addProperty("company_balance", company == null ? "0.00" : s(company, "balance"));
        boolean admin = n(u, "user_type") == 3;
        List<JsonObject> calls = new java.util.ArrayList<>();
        for (JsonObject c : s.db.rows("calls")) {
            JsonObject caller = s.db.find("users", "id", s(c, "user_id"));
            if (admin ? s(caller, "company_id").equals(s(u, "company_id")) : s(c, "user_id").equals(s(u, "id"))) calls.add(c);
        }
        AdminApi.Figures f = AdminApi.figures(calls, Db.dayStart(0), Long.MAX_VALUE);
        d.addProperty("total_num", f.total);
        d.addProperty("valid_num", f.valid);
        d.addProperty("call_duration", duration(f.seconds));
        d.addProperty("avg_duration", duration(f.avg()));
        JsonObject wrap = new JsonObject();
        wrap.add("data", d);
        return ok("获取成功", wrap);
    }

    /** Seconds as "m:ss" (or "h:mm:ss"). */
    static String duration(long sec) {
        return sec >= 3600 ? String.format("%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)
                : String.format("%d:%02d", sec / 60, sec % 60);
    }

    private static CrmServer.Reply appVersion(CrmServer s, Req r) {
        String type = r.has("app_type") ? r.str("app_type") : "1";
        JsonObject newest = null;
        List<JsonObject> versions = s.db.where("app_versions", "app_type", type);
        for (JsonObject v : versions) if (newest == null || n(v, "apkVersionCode") > n(newest, "apkVersionCode")) newest = v;
        if (newest == null) throw fail("暂无版本信息");
        JsonObject out = newest.deepCopy();
        out.remove("app_type");
        return ok("获取成功", out);
    }
}
