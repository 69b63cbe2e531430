// Part of the CRM backend stand-in: the "Mine" tab's endpoints: hang-up SMS templates, number whitelisting,
// the enterprise directory and leads, company files, my call statistics and the hand-over to a colleague.
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static crmserver.CrmServer.fail;
import static crmserver.CrmServer.ok;
import static crmserver.Db.n;
import static crmserver.Db.s;

final class MineApi {
    private MineApi() {}

    static final int PER_PAGE = 10;

    static void install(CrmServer s) {
        s.route("home/sms/sms_index", r -> smsIndex(s, r));
        s.route("home/sms/smsAddPost", r -> smsSave(s, r, null));
        s.route("home/sms/editPost", r -> smsSave(s, r, mySms(s, r)));
        s.route("home/sms/del", r -> {
            s.db.table("sms_templates").remove(mySms(s, r));
            return ok("删除成功", null);
        });
        s.route("home/sms/updateStatus", r -> {
            JsonObject t = mySms(s, r);
            t.addProperty("is_top", r.num("is_top", 0) == 1 ? 1 : 0);
            t.addProperty("update_time", Db.now());
            return ok(n(t, "is_top") == 1 ? "置顶成功" : "已取消置顶", null);
        });
        s.route("home/white/getYkhCompanyWhiteType", r -> {
            s.user(r);
            return ok("获取成功", list(new ArrayList<>(s.db.rows("white_types"))));
        });
        s.route("home/white/ykhCallerWhiteCode", r -> whiteCode(s, r));
        s.route("home/white/yKhCallerWhiteAuth", r -> whiteAuth(s, r));
        s.route("home/white/yKhGetMobileWhiteList", r -> {
            JsonObject u = s.user(r);
            List<JsonObject> rows = s.db.where("white_list", "company_id", s(u, "company_id"));
            rows.sort(Comparator.comparingLong((JsonObject w) -> n(w, "create_time")).reversed());
            return ok("获取成功", list(rows));
        });
        s.route("home/user/compandyDirectory", r -> {
            JsonObject u = s.user(r);
            if (n(u, "is_directory") != 1) throw fail("未开通企业名录");
            JsonObject out = new JsonObject();
            out.addProperty("url", s(s.db.find("companies", "id", s(u, "company_id")), "directory_url"));
            return ok("获取成功", out);
        });
        s.route("home/Directory/directoryList", r -> clewList(s, r));
        s.route("home/Directory/directoryInfo", r -> {
            JsonArray a = new JsonArray();
            a.add(clew(myClew(s, r)));
            return ok("获取成功", a);
        });
        s.route("home/Directory/directoryDel", r -> {
            s.db.table("clews").remove(myClew(s, r));
            return ok("删除成功", null);
        });
        s.route("home/user/get_company_file", r -> companyFiles(s, r));
        s.route("home/user/get_user_call", r -> userCall(s, r));
        s.route("home/user/get_user_call_icon", r -> userCallIcon(s, r));
        s.route("home/user/get_company_user", r -> {
            JsonObject u = s.user(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.db.where("users", "company_id", s(u, "company_id"))) {
                if (n(c, "id") == n(u, "id") || n(c, "user_status") != 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", s(c, "id"));
                o.addProperty("user_nickname", s(c, "user_nickname"));
                o.addProperty("mobile", s(c, "mobile"));
                out.add(o);
            }
            return ok("获取成功", list(out));
        });
        s.route("home/user/handover_work", r -> handover(s, r));
    }

    /** {list: rows} */
    private static JsonObject list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        JsonObject o = new JsonObject();
        o.add("list", a);
        return o;
    }

    private static JsonObject own(CrmServer s, Req r, String table, String missing) {
        JsonObject u = s.user(r);
        JsonObject row = s.db.find(table, "id", r.str("id"));
        if (row == null || n(row, "user_id") != n(u, "id")) throw fail(missing);
        return row;
    }

    // ----- hang-up SMS templates -----

    private static JsonObject mySms(CrmServer s, Req r) {
        return own(s, r, "sms_templates", "短信模板不存在");
    }

    /** SmsMsg: the user's templates matching keywords, pinned first, then the latest changed; a ThinkPHP paginator in "list". */
    private static CrmServer.Reply smsIndex(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        String kw = r.str("keywords");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : s.db.where("sms_templates", "user_id", s(u, "id")))
            if (s(t, "title").contains(kw) || s(t, "content").contains(kw)) rows.add(t);
        rows.sort(Comparator.comparingLong((JsonObject t) -> n(t, "is_top")).thenComparingLong(t -> n(t, "update_time")).reversed());
        long page = Math.max(1, r.num("page", 1));
        int last = Math.max(1, (rows.size() + PER_PAGE - 1) / PER_PAGE);
        JsonArray data = new JsonArray();
        for (int i = (int) (page - 1) * PER_PAGE; i < Math.min(rows.size(), page * PER_PAGE); i++) data.add(rows.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("current_page", String.valueOf(page));
        p.addProperty("last_page", last);
        p.addProperty("total", rows.size());
        p.addProperty("per_page", PER_PAGE);
        p.add("data", data);
        JsonObject out = new JsonObject();
        out.addProperty("last_page", last);
        out.add("list", p);
        return ok("获取成功", out);
    }

    private static CrmServer.Reply smsSave(CrmServer s, Req r, JsonObject t) {
        JsonObject u = s.user(r);
        if (!r.has("title") || !r.has("content")) throw fail("请填写标题和内容");
        if (r.str("content").length() > 300) throw fail("短信内容不能超过300字");
        boolean add = t == null;
        if (add) {
            t = new JsonObject();
            t.addProperty("company_id", n(u, "company_id"));
            t.addProperty("user_id", n(u, "id"));
            t.addProperty("is_top", 0);
            t.addProperty("sort", 0);
            t.addProperty("create_time", Db.now());
        }
        t.addProperty("title", r.str("title"));
        t.addProperty("content", r.str("content"));
        t.addProperty("update_time", Db.now());
        if (add) s.db.insert("sms_templates", t);
        return ok(add ? "添加成功" : "修改成功", null);
    }

    // ----- whitelisting -----

    private static JsonObject whiteType(CrmServer s, Req r) {
        JsonObject type = s.db.find("white_types", "id", r.str("id"));
        if (type == null) throw fail("请选择加白类型");
        if (!r.str("mobile").matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (n(type, "is_identity") == 1 && (!r.has("name") || !r.str("id_card").matches("\\d{17}[\\dXx]")))
            throw fail("请填写正确的身份证姓名和号码");
        return type;
    }

    /** Sends the number's owner the code that proves the number is theirs (through the stand-in's SMS log). */
    private static CrmServer.Reply whiteCode(CrmServer s, Req r) {
        s.user(r);
        if (n(whiteType(s, r), "is_interface") != 1) throw fail("该加白类型无需验证码");
        s.sendCode(r.str("mobile"), "SMS");
        return ok("验证码已发送", null);
    }

    private static CrmServer.Reply whiteAuth(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject type = whiteType(s, r);
        for (JsonObject w : s.db.where("white_list", "mobile", r.str("mobile")))
            if (n(w, "company_id") == n(u, "company_id") && n(w, "type_id") == n(type, "id")) throw fail("该号码已提交过加白");
        if (n(type, "is_interface") == 1) s.checkCode(r.str("mobile"), r.str("code"));
        JsonObject w = new JsonObject();
        w.addProperty("company_id", n(u, "company_id"));
        w.addProperty("user_id", n(u, "id"));
        w.addProperty("type_id", n(type, "id"));
        w.addProperty("type_name", s(type, "name"));
        w.addProperty("mobile", r.str("mobile"));
        w.addProperty("name", r.str("name"));
        w.addProperty("id_card", r.str("id_card"));
        w.addProperty("create_time", Db.now());
        s.db.insert("white_list", w);
        return ok("加白申请已提交", null);
    }

    // ----- enterprise directory: my leads -----

    private static JsonObject myClew(CrmServer s, Req r) {
        return own(s, r, "clews", "线索不存在");
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** ClewData.ListBean: the stored lead, its add time as text. */
    private static JsonObject clew(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("user_id");
        o.addProperty("create_time", TIME.format(Instant.ofEpochSecond(n(c, "create_time")).atZone(ZoneId.systemDefault())));
        return o;
    }

    /** ClewData: my leads matching keywords (company, contact or a contact's number), added today / yesterday / in 7 days, sorted. */
    private static CrmServer.Reply clewList(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        String kw = r.str("keywords");
        long type = r.num("time_type", -1);
        long from = type == 0 ? Db.dayStart(0) : type == 1 ? Db.dayStart(-1) : type == 2 ? Db.dayStart(-6) : 0;
        long to = type == 1 ? Db.dayStart(0) : Long.MAX_VALUE;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.db.where("clews", "user_id", s(u, "id"))) {
            if (n(c, "create_time") < from || n(c, "create_time") >= to) continue;
            if (kw.isEmpty() || s(c, "company_name").contains(kw) || s(c, "contact").contains(kw) || s(c, "list").contains(kw)) rows.add(c);
        }
        String field = r.str("order_type");
        if (field.matches("registe_capital|registe_date|create_time")) {
            Comparator<JsonObject> by = field.equals("registe_capital")
                    ? Comparator.comparingDouble(c -> Double.parseDouble("0" + s(c, field))) : Comparator.comparing(c -> s(c, field));
            if (field.equals("create_time")) by = Comparator.comparingLong(c -> n(c, field));
            rows.sort("desc".equals(r.str("order_way")) ? by.reversed() : by);
        }
        long page = Math.max(1, r.num("page", 1));
        JsonArray a = new JsonArray();
        for (int i = (int) (page - 1) * PER_PAGE; i < Math.min(rows.size(), page * PER_PAGE); i++) a.add(clew(rows.get(i)));
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        out.add("list", a);
        return ok("获取成功", out);
    }

    // ----- company files -----

    private static CrmServer.Reply companyFiles(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.db.where("company_files", "company_id", s(u, "company_id"))) {
            if (!s(f, "name").contains(r.str("keywords"))) continue;
            JsonObject o = f.deepCopy();
            o.addProperty("user_nickname", s(s.db.find("users", "id", s(f, "user_id")), "user_nickname"));
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject f) -> n(f, "create_time")).reversed());
        return ok("获取成功", list(out));
    }

    // ----- my call statistics, from the stored calls -----

    /** The user's calls, oldest first (the figures and charts are the admin's, for one employee). */
    private static List<JsonObject> myCalls(CrmServer s, JsonObject u) {
        List<JsonObject> calls = s.db.where("calls", "user_id", s(u, "id"));
        calls.sort(Comparator.comparingLong(c -> n(c, "create_time")));
        return calls;
    }

    /** DayCallStatisticBean: today's ("0") or yesterday's ("1") figures, all as text. */
    private static CrmServer.Reply userCall(CrmServer s, Req r) {
        int back = r.num("type", 0) == 1 ? 1 : 0;
        JsonObject out = new JsonObject();
        out.add("list", AdminApi.day(AdminApi.figures(myCalls(s, s.user(r)), Db.dayStart(-back), Db.dayStart(1 - back))));
        return ok("获取成功", out);
    }

    /** WeekCallStatisticBean: per day of the last 7 (type 0) or 30 (type 1) days, oldest first. */
    private static CrmServer.Reply userCallIcon(CrmServer s, Req r) {
        JsonObject out = new JsonObject();
        out.add("list", AdminApi.charts(myCalls(s, s.user(r)), r.num("type", 0) == 1 ? 30 : 7));
        return ok("获取成功", out);
    }

    // ----- hand-over -----

    /** Moves my customers, and the reminders on them, to a colleague of the same company. */
    private static CrmServer.Reply handover(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject to = s.db.find("users", "id", r.str("handover_id"));
        if (to == null || n(to, "company_id") != n(u, "company_id") || n(to, "id") == n(u, "id") || n(to, "user_status") != 0)
            throw fail("请选择接手人");
        List<JsonObject> customers = s.db.where("customers", "user_id", s(u, "id"));
        if (customers.isEmpty()) throw fail("您名下没有可交接的客户");
        for (JsonObject c : customers) {
            c.addProperty("user_id", n(to, "id"));
            c.addProperty("update_time", Db.now());
            for (JsonObject rem : s.db.where("reminders", "call_log_id", s(c, "id"))) rem.addProperty("user_id", n(to, "id"));
        }
        return ok("交接成功", null);
    }
}
