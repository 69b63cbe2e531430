// Part of the CRM backend stand-in: the home tab's data: call log, my customers, tags, industries, customer edits,
// follow-up log and reminders (api-catalog section 5, get_call_info, get_company_tag, get_industry).
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static crmserver.CrmServer.fail;
import static crmserver.CrmServer.ok;
import static crmserver.Db.n;
import static crmserver.Db.s;

final class HomeApi {
    /** Rows per page of the call log and the reminder list. */
    static final int PAGE_SIZE = 10;
    /** The customer fields an add or an edit stores as sent. */
    private static final String[] TEXT_FIELDS = {"company_name", "custom_name", "trade", "custom_addr", "street", "abbreviation", "remarks"};

    private HomeApi() {}

    static void install(CrmServer s) {
        s.route("home/task/get_call_log_index", r -> callLog(s, r));
        s.route("home/task/get_custom_list", r -> customList(s, r));
        s.route("home/task/get_company_tag", r -> {
            JsonObject u = s.user(r);
            JsonArray list = new JsonArray();
            for (JsonObject t : s.db.where("tags", "company_id", s(u, "company_id")))
                if (!r.has("tag_type") || s(t, "tag_type").equals(r.str("tag_type"))) list.add(t);
            return ok("获取成功", wrap(list));
        });
        s.route("home/task/get_industry", r -> {
            s.user(r);
            return ok("获取成功", wrap(s.db.table("industries")));
        });
        s.route("home/task/get_call_info", r -> ok("获取成功", wrapData(callInfo(s, s.user(r), r.str("mobile")))));
        s.route("home/task/add_sea_number", r -> addCustomer(s, r));
        s.route("home/task/update_encryption_call_log", r -> updateCustomer(s, r));
        s.route("home/task/addGjLog", r -> addFollowUp(s, r));
        s.route("home/task/get_connect_log", r -> connectLog(s, r));
        s.route("home/task/get_call_remind_s", r -> {
            JsonObject c = customerByMobile(s, s.user(r), r.str("mobile"));
            JsonObject remind = c == null ? null : reminderOf(s, c);
            return ok("获取成功", wrapData(remindBean(s, remind == null ? new JsonObject() : remind, c)));
        });
        s.route("home/task/get_remind_index", r -> remindIndex(s, r));
        s.route("home/task/get_remind", r -> {
            JsonObject remind = myReminder(s, r);
            return ok("获取成功", wrapData(remindBean(s, remind, s.db.find("customers", "id", s(remind, "call_log_id")))));
        });
        s.route("home/task/add_remind", r -> {
            JsonObject u = s.user(r);
            JsonObject c = s.db.find("customers", "id", r.str("call_log_id"));
            if (c == null || !s(c, "user_id").equals(s(u, "id"))) throw fail("请选择客户");
            JsonObject remind = new JsonObject();
            remind.addProperty("user_id", n(u, "id"));
            remind.addProperty("call_log_id", n(c, "id"));
            setReminder(remind, r);
            remind.addProperty("create_time", Db.now());
            s.db.insert("reminders", remind);
            return ok("添加成功", null);
        });
        s.route("home/task/edit_remind", r -> {
            setReminder(myReminder(s, r), r);
            return ok("修改成功", null);
        });
        s.route("home/task/del_remind", r -> {
            s.db.table("reminders").remove(myReminder(s, r));
            return ok("删除成功", null);
        });
    }

    // ----- call log -----

    /** The user's calls, newest first, each with what is known of the number; keywords narrow to numbers holding them. */
    private static CrmServer.Reply callLog(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> calls = s.db.where("calls", "user_id", s(u, "id"));
        calls.removeIf(c -> !s(c, "mobile").contains(r.str("keywords")));
        calls.sort(Comparator.comparingLong((JsonObject c) -> n(c, "create_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject c : page(calls, r)) {
            JsonObject row = number(s, u, s(c, "mobile"));
            for (String k : new String[] {"id", "mobile", "call_status", "missed_status", "call_duration", "create_time"}) row.add(k, c.get(k));
            list.add(row);
        }
        return ok("获取成功", paged(list, calls.size()));
    }

    // ----- customers -----

    private static CrmServer.Reply customList(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        Predicate<JsonObject> whose;
        if (r.has("id")) {
            JsonObject staff = s.db.find("users", "id", r.str("id"));
            if (staff == null || !s(staff, "company_id").equals(s(u, "company_id"))) throw fail("员工不存在");
            whose = c -> s(c, "user_id").equals(r.str("id"));
        } else if (n(u, "user_type") == 3) {
            whose = c -> s(s.db.find("users", "id", s(c, "user_id")), "company_id").equals(s(u, "company_id"));
        } else {
            whose = c -> s(c, "user_id").equals(s(u, "id"));
        }
        long from = r.has("start_time") ? day(r.str("start_time")) : 0;
        long to = r.has("end_time") ? day(r.str("end_time")) + 86400 : Long.MAX_VALUE;
        String kw = r.str("keywords");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : s.db.rows("customers")) {
            if (!whose.test(c) || n(c, "create_time") < from || n(c, "create_time") >= to) continue;
            if (r.has("custom_status") && !s(c, "custom_status").equals(r.str("custom_status"))) continue;
            if (r.has("custom_grade") && !s(c, "custom_grade").equals(r.str("custom_grade"))) continue;
            if (!kw.isEmpty() && !(s(c, "custom_name") + s(c, "mobile") + s(c, "company_name")).contains(kw)) continue;
            found.add(c);
        }
        if (r.has("order")) found.sort(Comparator.comparingLong((JsonObject c) -> n(c, "0".equals(r.str("order")) ? "update_time" : "create_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject c : found) list.add(withTagNames(s, c.deepCopy()));
        return ok("获取成功", wrap(list));
    }

    /** A yyyy-MM-dd (or yyyy-M-d) date's first second. */
    private static long day(String date) {
        String[] p = date.trim().split("-");
        if (p.length != 3) throw fail("日期格式不正确");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static JsonObject withTagNames(CrmServer s, JsonObject row) {
        row.addProperty("custom_status_name", s(s.db.find("tags", "id", s(row, "custom_status")), "tag_name"));
        row.addProperty("custom_grade_name", s(s.db.find("tags", "id", s(row, "custom_grade")), "tag_name"));
        return row;
    }

    /** The user's customer with this number (a company admin's: any of the company's), or null. */
    private static JsonObject customerByMobile(CrmServer s, JsonObject u, String mobile) {
        for (JsonObject c : s.db.where("customers", "mobile", mobile.replace("\"", ""))) {
            if (s(c, "user_id").equals(s(u, "id"))) return c;
            if (n(u, "user_type") == 3 && s(s.db.find("users", "id", s(c, "user_id")), "company_id").equals(s(u, "company_id"))) return c;
        }
        return null;
    }

    /** What is known of a number for this user: the customer, else the task or open-sea number it came from (id 0). */
    private static JsonObject number(CrmServer s, JsonObject u, String mobile) {
        JsonObject c = customerByMobile(s, u, mobile);
        if (c != null) return withTagNames(s, c.deepCopy());
        JsonObject row = new JsonObject();
        row.addProperty("id", 0);
        row.addProperty("mobile", mobile);
        row.addProperty("province", "");
        row.addProperty("city", "");
        row.addProperty("task_id", 0);
        for (JsonObject t : s.db.where("task_numbers", "mobile", mobile)) {
            if (!s(t, "user_id").equals(s(u, "id"))) continue;
            copy(t, row, "custom_name", "company_name", "sex", "show_status", "task_id");
            row.addProperty("number_id", n(t, "id"));
            row.addProperty("number_type", n(s.db.find("tasks", "id", s(t, "task_id")), "task_type") == 1 ? 2 : 1);
            return withTagNames(s, row);
        }
        for (JsonObject t : s.db.where("sea_numbers", "mobile", mobile)) {
            if (!s(t, "company_id").equals(s(u, "company_id"))) continue;
            copy(t, row, "custom_name", "company_name", "sex", "show_status");
            row.addProperty("company_sea_id", n(t, "id"));
            row.addProperty("number_type", 4);
            return withTagNames(s, row);
        }
        row.addProperty("number_type", 0);
        return withTagNames(s, row);
    }

    /** CallInfoBean: the number as known to the user; type 1 = already a customer, 0 = not yet. */
    private static JsonObject callInfo(CrmServer s, JsonObject u, String mobile) {
        if (mobile.isEmpty()) throw fail("手机号不能为空");
        JsonObject info = number(s, u, mobile.replace("\"", ""));
        info.addProperty("type", n(info, "id") > 0 ? 1 : 0);
        if (n(info, "id") > 0) info.addProperty("call_log_id", n(info, "id"));
        return info;
    }

    private static CrmServer.Reply addCustomer(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        if (r.str("mobile").isEmpty()) throw fail("请输入客户电话");
        if (customerByMobile(s, u, r.str("mobile")) != null) throw fail("该客户已存在");
        newCustomer(s, u, r);
        return ok("添加成功", null);
    }

    /** Stores the number (what is known of it, then the form's fields) as the user's own customer. */
    private static JsonObject newCustomer(CrmServer s, JsonObject u, Req r) {
        if (!r.str("mobile").matches("\\d{7,12}")) throw fail("电话号码格式不正确");
        JsonObject c = number(s, u, r.str("mobile"));
        c.remove("id");
        c.remove("custom_status_name");
        c.remove("custom_grade_name");
        c.addProperty("user_id", n(u, "id"));
        for (String k : new String[] {"task_id", "number_id", "company_sea_id", "show_status", "sex", "custom_status", "custom_grade",
                "call_status", "missed_status", "call_duration"}) if (!c.has(k)) c.addProperty(k, 0);
        for (String k : new String[] {"company_name", "custom_name", "trade", "custom_addr", "street", "abbreviation", "remarks",
                "province", "city"}) if (!c.has(k)) c.addProperty(k, "");
        c.addProperty("create_time", Db.now());
        s.db.insert("customers", c);
        store(s, u, c, r);
        return c;
    }

    private static CrmServer.Reply updateCustomer(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject c = s.db.find("customers", "id", r.num("id", 0));
        if (c != null && !s(c, "user_id").equals(s(u, "id"))) throw fail("无权编辑该客户");
        if (c == null) c = customerByMobile(s, u, r.str("mobile"));
        // not a customer yet (a task or open-sea number after a call): it becomes one (a masked number can't be stored)
        if (c == null) c = newCustomer(s, u, r);
        else store(s, u, c, r);
        return ok("保存成功", idBean(c));
    }

    private static JsonObject idBean(JsonObject c) {
        JsonObject id = new JsonObject();
        id.addProperty("id", n(c, "id"));
        return id;
    }

    /** Stores the customer fields the form sent (tag ids as numbers, 0 = none), the call's outcome and the reminder. */
    private static void store(CrmServer s, JsonObject u, JsonObject c, Req r) {
        for (String k : TEXT_FIELDS) if (r.params.containsKey(k)) c.addProperty(k, r.str(k));
        for (String k : new String[] {"sex", "custom_status", "custom_grade"}) if (r.params.containsKey(k)) c.addProperty(k, r.num(k, 0));
        if (r.has("call_status")) {
            c.addProperty("call_status", r.num("call_status", 0));
            c.addProperty("missed_status", r.num("missed_status", 0));
        }
        c.addProperty("update_time", Db.now());
        if (r.has("remind_time") || r.has("content")) saveReminder(s, u, c, r);
    }

    // ----- follow-up log -----

    private static CrmServer.Reply addFollowUp(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject c = customerByMobile(s, u, r.str("mobile"));
        if (c == null) throw fail("客户不存在");
        if (!r.has("remarks")) throw fail("请填写跟进内容");
        JsonObject log = new JsonObject();
        log.addProperty("user_id", n(u, "id"));
        log.addProperty("customer_id", n(c, "id"));
        log.addProperty("custom_status", r.num("custom_status", 0));
        log.addProperty("custom_grade", r.num("custom_grade", 0));
        log.addProperty("remarks", r.str("remarks"));
        log.addProperty("remind_status", reminderOf(s, c) != null ? 1 : 0);
        log.addProperty("create_time", Db.now());
        s.db.insert("connect_logs", log);
        if (r.num("custom_status", 0) > 0) c.addProperty("custom_status", r.num("custom_status", 0));
        if (r.num("custom_grade", 0) > 0) c.addProperty("custom_grade", r.num("custom_grade", 0));
        c.addProperty("update_time", Db.now());
        return ok("添加成功", null);
    }

    private static CrmServer.Reply connectLog(CrmServer s, Req r) {
        JsonObject c = customerByMobile(s, s.user(r), r.str("mobile"));
        List<JsonObject> logs = c == null ? new ArrayList<>() : s.db.where("connect_logs", "customer_id", s(c, "id"));
        logs.sort(Comparator.comparingLong((JsonObject l) -> n(l, "create_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject l : logs) {
            JsonObject row = withTagNames(s, l.deepCopy());
            JsonObject author = s.db.find("users", "id", s(l, "user_id"));
            row.addProperty("user_nickname", s(author, "user_nickname"));
            row.addProperty("avatar", s(author, "avatar"));
            list.add(row);
        }
        return ok("获取成功", wrap(list));
    }

    // ----- reminders (call_log_id = the customer's id) -----

    private static JsonObject reminderOf(CrmServer s, JsonObject customer) {
        JsonObject found = null;
        for (JsonObject m : s.db.where("reminders", "call_log_id", s(customer, "id")))
            if (s(m, "user_id").equals(s(customer, "user_id")) && (found == null || n(m, "id") > n(found, "id"))) found = m;
        return found;
    }

    /** The customer's reminder from a customer form: updated, or added when it has none. */
    private static void saveReminder(CrmServer s, JsonObject u, JsonObject c, Req r) {
        JsonObject remind = reminderOf(s, c);
        if (remind == null) {
            remind = new JsonObject();
            remind.addProperty("user_id", n(u, "id"));
            remind.addProperty("call_log_id", n(c, "id"));
            remind.addProperty("create_time", Db.now());
            s.db.insert("reminders", remind);
        }
        remind.addProperty("remind_time", r.num("remind_time", 0));
        remind.addProperty("star_grade", r.num("star_grade", 0));
        remind.addProperty("content", r.str("content"));
    }

    private static void setReminder(JsonObject remind, Req r) {
        long time = r.num("remind_time", 0);
        if (time <= Db.now()) throw fail("提醒时间不能小于当前时间");
        if (r.num("star_grade", 0) < 1 || r.num("star_grade", 0) > 5) throw fail("请选择星级");
        if (!r.has("content")) throw fail("请填写提醒内容");
        remind.addProperty("remind_time", time);
        remind.addProperty("star_grade", r.num("star_grade", 0));
        remind.addProperty("content", r.str("content"));
    }

    private static JsonObject myReminder(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject remind = s.db.find("reminders", "id", r.str("id"));
        if (remind == null || !s(remind, "user_id").equals(s(u, "id"))) throw fail("提醒不存在");
        return remind;
    }

    /** RemindBean: the reminder with its customer's number, name, tags and number masking. */
    private static JsonObject remindBean(CrmServer s, JsonObject remind, JsonObject customer) {
        JsonObject bean = withTagNames(s, customer == null ? new JsonObject() : customer.deepCopy());
        copy(remind, bean, "id", "call_log_id", "remind_time", "star_grade", "content");
        for (String k : new String[] {"remind_time", "star_grade"}) if (!bean.has(k)) bean.addProperty(k, 0);
        if (!bean.has("content")) bean.addProperty("content", "");
        return bean;
    }

    /** The user's reminders by time; show_status 1 = before today, 2 = today, 3 = later (TipBean). */
    private static CrmServer.Reply remindIndex(CrmServer s, Req r) {
        List<JsonObject> reminds = s.db.where("reminders", "user_id", s(s.user(r), "id"));
        reminds.sort(Comparator.comparingLong(m -> n(m, "remind_time")));
        long today = Db.dayStart(0);
        JsonArray list = new JsonArray();
        for (JsonObject m : page(reminds, r)) {
            JsonObject bean = remindBean(s, m, s.db.find("customers", "id", s(m, "call_log_id")));
            long t = n(m, "remind_time");
            bean.addProperty("show_status", t < today ? 1 : t < today + 86400 ? 2 : 3);
            list.add(bean);
        }
        return ok("获取成功", paged(list, reminds.size()));
    }

    // ----- shapes -----

    private static List<JsonObject> page(List<JsonObject> rows, Req r) {
        int from = (int) Math.max(0, (r.num("page", 1) - 1) * PAGE_SIZE);
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    private static JsonObject paged(JsonArray list, int total) {
        JsonObject out = wrap(list);
        out.addProperty("last_page", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
        return out;
    }

    private static JsonObject wrap(JsonArray list) {
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private static JsonObject wrapData(JsonObject data) {
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k));
    }
}
