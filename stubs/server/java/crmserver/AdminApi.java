// Part of the CRM backend stand-in: the company admin's endpoints: call statistics, task statistics, employees and
// the department tree (the customer list and tags the admin's customer screens read are HomeApi's).
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static crmserver.CrmServer.fail;
import static crmserver.CrmServer.ok;
import static crmserver.Db.n;
import static crmserver.Db.s;

final class AdminApi {
    private static final int PAGE_SIZE = 20;

    private AdminApi() {}

    static void install(CrmServer s) {
        s.route("home/user/get_company_call", r -> {
            long from = Db.dayStart(-r.num("type", 0));
            return ok("获取成功", wrap("list", day(figures(companyCalls(s, admin(s, r), null), from, from + 86400))));
        });
        s.route("home/user/get_company_call_icon", r -> ok("获取成功", wrap("list", charts(companyCalls(s, admin(s, r), null), r.num("type", 0) == 1 ? 30 : 7))));
        s.route("home/user/get_census_info", r -> census(s, r));
        s.route("home/task/get_task_info", r -> taskInfo(s, r));
        s.route("home/user/personnelList", r -> personnelList(s, r));
        s.route("home/user/companyRbacIndex", r -> ok("获取成功", wrap("list", roleTree(s, n(s.user(r), "company_id"), 0, 1))));
        s.route("home/user/addPersonnelPost", r -> addPersonnel(s, r));
        s.route("home/user/getPersonnelInfo", r -> ok("获取成功", personnel(s, employee(s, admin(s, r), r.str("user_id")))));
        s.route("home/user/editPersonnelPost", r -> editPersonnel(s, r));
    }

    private static JsonObject wrap(String key, com.google.gson.JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject admin(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        if (n(u, "user_type") != 3) throw fail("无权限，仅企业管理员可操作");
        return u;
    }

    private static List<JsonObject> staff(CrmServer s, JsonObject admin) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : s.db.where("users", "company_id", s(admin, "company_id")))
            if (n(u, "user_type") == 4) list.add(u);
        return list;
    }

    /** The calls of the admin's company (of one employee when userId is not null), oldest first. */
    private static List<JsonObject> companyCalls(CrmServer s, JsonObject admin, String userId) {
        Set<String> ids = new HashSet<>();
        for (JsonObject u : staff(s, admin)) ids.add(s(u, "id"));
        List<JsonObject> calls = new ArrayList<>();
        for (JsonObject c : s.db.rows("calls"))
            if (userId == null ? ids.contains(s(c, "user_id")) : userId.equals(s(c, "user_id"))) calls.add(c);
        calls.sort(Comparator.comparingLong(c -> n(c, "create_time")));
        return calls;
    }

    /** Call figures in [from, to): total, connected (valid), connected seconds, and visits, that is calls to a
     *  mobile the same employee had called before. */
    static final class Figures {
        long total, valid, seconds, visits;

        long avg() {
            return valid == 0 ? 0 : seconds / valid;
        }
    }

    static Figures figures(List<JsonObject> calls, long from, long to) {
        Figures f = new Figures();
        Set<String> called = new HashSet<>();
        for (JsonObject c : calls) {
            long t = n(c, "create_time");
            boolean before = !called.add(s(c, "user_id") + "/" + s(c, "mobile"));
            if (t < from || t >= to) continue;
            f.total++;
            if (before) f.visits++;
            if (n(c, "call_status") == 2) {
                f.valid++;
                f.seconds += n(c, "call_duration");
            }
        }
        return f;
    }

    /** DayCallStatisticBean: one day's figures, all as text. */
    static JsonObject day(Figures f) {
        JsonObject day = new JsonObject();
        day.addProperty("total_num", String.valueOf(f.total));
        day.addProperty("valid_num", String.valueOf(f.valid));
        day.addProperty("call_duration", UserApi.duration(f.seconds));
        day.addProperty("avg_duration", UserApi.duration(f.avg()));
        day.addProperty("visit_num", String.valueOf(f.visits));
        return day;
    }

    /** WeekBean: per-day series of the last `days` days (today last) of these calls (oldest first); durations in whole minutes. */
    static JsonObject charts(List<JsonObject> calls, int days) {
        String[] keys = {"total_num", "valid_num", "call_duration", "visit_num", "avg_duration"};
        JsonArray[] series = new JsonArray[keys.length];
        long[] sums = new long[keys.length];
        long max = 0, min = Long.MAX_VALUE;
        for (int k = 0; k < keys.length; k++) series[k] = new JsonArray();
        for (int d = days - 1; d >= 0; d--) {
            long from = Db.dayStart(-d);
            Figures f = figures(calls, from, from + 86400);
            long[] v = {f.total, f.valid, minutes(f.seconds), f.visits, minutes(f.avg())};
            String label = LocalDate.now().minusDays(d).toString().substring(5);
            for (int k = 0; k < keys.length; k++) {
                JsonObject point = new JsonObject();
                point.addProperty("num", v[k]);
                point.addProperty("time", label);
                series[k].add(point);
                sums[k] += v[k];
            }
            max = Math.max(max, f.avg());
            min = Math.min(min, f.avg());
        }
        JsonObject week = new JsonObject();
        for (int k = 0; k < 4; k++) {
            JsonObject total = new JsonObject();
            total.addProperty("total", String.valueOf(sums[k]));
            total.addProperty("avg_num", String.format("%.1f", sums[k] / (double) days));
            total.add("w_list", series[k]);
            week.add(keys[k], total);
        }
        JsonObject avg = new JsonObject();
        avg.addProperty("max", UserApi.duration(max));
        avg.addProperty("min", UserApi.duration(min));
        avg.add("w_list", series[4]);
        week.add(keys[4], avg);
        return week;
    }

    private static long minutes(long seconds) {
        return (seconds + 59) / 60;
    }

    /** DayStatisticsList: the company's employees ranked by one figure of today or yesterday. */
    private static CrmServer.Reply census(CrmServer s, Req r) {
        JsonObject admin = admin(s, r);
        long from = Db.dayStart(-r.num("type", 0));
        int dataType = (int) r.num("data_type", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : staff(s, admin)) {
            Figures f = figures(companyCalls(s, admin, s(u, "id")), from, from + 86400);
            long[] v = {f.total, f.valid, minutes(f.seconds), minutes(f.avg()), f.visits};
            JsonObject row = new JsonObject();
            row.add("user_id", u.get("id"));
            row.addProperty("num", v[Math.max(0, Math.min(4, dataType))]);
            row.add("user_nickname", u.get("user_nickname"));
            row.add("avatar", u.get("avatar"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> -n(o, "num")));
        JsonArray page = new JsonArray();
        int first = (int) (r.num("page", 1) - 1) * PAGE_SIZE;
        for (int i = Math.max(0, first); i < Math.min(rows.size(), first + PAGE_SIZE); i++) page.add(rows.get(i));
        return ok("获取成功", wrap("list", page));
    }

    /** TaskList{list: TaskStatisticsItem}: the company's tasks of a type, and with an id that task's figures. */
    private static CrmServer.Reply taskInfo(CrmServer s, Req r) {
        JsonObject admin = admin(s, r);
        JsonObject item = new JsonObject();
        JsonArray titles = new JsonArray();
        for (JsonObject t : s.db.where("tasks", "company_id", s(admin, "company_id"))) {
            if (!s(t, "task_type").equals(String.valueOf(r.num("task_type", 0)))) continue;
            JsonObject title = new JsonObject();
            title.add("id", t.get("id"));
            title.add("task_name", t.get("task_name"));
            titles.add(title);
        }
        item.add("task_list", titles);
        if (r.has("id")) {
            JsonObject task = s.db.find("tasks", "id", r.str("id"));
            if (task == null || !s(task, "company_id").equals(s(admin, "company_id"))) throw fail("任务不存在");
            List<JsonObject> numbers = s.db.where("task_numbers", "task_id", s(task, "id"));
            int noCall = 0, connected = 0;
            for (JsonObject num : numbers) {
                if (n(num, "call_status") == 0) noCall++;
                if (n(num, "call_status") == 2) connected++;
            }
            int called = numbers.size() - noCall;
            item.addProperty("no_call_num", noCall);
            item.addProperty("call_num", called);
            item.addProperty("connect_num", connected);
            item.addProperty("connect_rate", called == 0 ? 0 : connected / (float) called);
            List<JsonObject> customers = s.db.where("customers", "task_id", s(task, "id"));
            item.addProperty("customer_num", String.valueOf(customers.size()));
            JsonArray grades = new JsonArray();
            for (JsonObject tag : s.db.where("tags", "company_id", s(admin, "company_id"))) {
                if (n(tag, "tag_type") != 1) continue;
                JsonObject g = new JsonObject();
                g.add("custom_grade", tag.get("id"));
                g.addProperty("num", customers.stream().filter(c -> s(c, "custom_grade").equals(s(tag, "id"))).count());
                g.add("grade_name", tag.get("tag_name"));
                grades.add(g);
            }
            item.add("list", grades);
            JsonObject info = task.deepCopy();
            info.addProperty("iphone_num", String.valueOf(numbers.size()));
            item.add("info", info);
        }
        return ok("获取成功", wrap("list", item));
    }

    // ----- employees -----

    private static int customerCount(CrmServer s, JsonObject u) {
        return s.db.where("customers", "user_id", s(u, "id")).size();
    }

    /** PersonnelListBean.ListBean of an employee. */
    private static JsonObject personnel(CrmServer s, JsonObject u) {
        JsonObject p = new JsonObject();
        for (String k : new String[] {"id", "mobile", "user_nickname", "role_id", "user_status"}) p.add(k, u.get(k));
        p.addProperty("role_name", s(s.db.find("roles", "id", s(u, "role_id")), "name"));
        p.addProperty("customer_number", customerCount(s, u));
        p.addProperty("job_status", n(u, "user_status") == 0 ? 1 : 0);
        return p;
    }

    /** PersonnelListBean: the company's employees (matching `keywords` in name or mobile); customer_num counts
     *  the customers of them all. */
    private static CrmServer.Reply personnelList(CrmServer s, Req r) {
        JsonObject admin = admin(s, r);
        JsonArray list = new JsonArray();
        int customers = 0;
        String kw = r.str("keywords");
        for (JsonObject u : staff(s, admin)) {
            customers += customerCount(s, u);
            if (s(u, "user_nickname").contains(kw) || s(u, "mobile").contains(kw)) list.add(personnel(s, u));
        }
        JsonObject bean = wrap("list", list);
        bean.addProperty("customer_num", customers);
        return ok("获取成功", bean);
    }

    /** The employee with this id, of the admin's company. */
    private static JsonObject employee(CrmServer s, JsonObject admin, String id) {
        JsonObject u = s.db.find("users", "id", id);
        if (u == null || n(u, "user_type") != 4 || !s(u, "company_id").equals(s(admin, "company_id"))) throw fail("员工不存在");
        return u;
    }

    /** The company's role with this id; refuses one of another company. */
    private static long role(CrmServer s, JsonObject admin, String id) {
        JsonObject role = s.db.find("roles", "id", id);
        if (role == null || !s(role, "company_id").equals(s(admin, "company_id"))) throw fail("请选择部门");
        return n(role, "id");
    }

    private static CrmServer.Reply addPersonnel(CrmServer s, Req r) {
        JsonObject admin = admin(s, r);
        for (String k : new String[] {"role_id", "mobile", "user_nickname", "code"})
            if (!r.has(k)) throw fail("请填写完整的员工信息");
        String mobile = r.str("mobile");
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (s.db.find("users", "mobile", mobile) != null) throw fail("该手机号已注册");
        long roleId = role(s, admin, r.str("role_id"));
        s.checkCode(mobile, r.str("code"));
        UserApi.newUser(s, n(admin, "company_id"), roleId, mobile, r.str("user_nickname"), 4);
        return ok("添加成功", null);
    }

    /** Renames, moves to another role, stops/restarts, and changes the mobile (with the code sent to the new one). */
    private static CrmServer.Reply editPersonnel(CrmServer s, Req r) {
        JsonObject admin = admin(s, r);
        JsonObject u = employee(s, admin, r.str("user_id"));
        if (!r.has("user_nickname")) throw fail("名字不能为空");
        String mobile = r.str("mobile");
        if (!mobile.equals(s(u, "mobile"))) {
            if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
            if (s.db.find("users", "mobile", mobile) != null) throw fail("该手机号已注册");
            s.checkCode(mobile, r.str("code"));
        }
        long roleId = r.has("role_id") ? role(s, admin, r.str("role_id")) : n(u, "role_id");
        u.addProperty("mobile", mobile);
        u.addProperty("user_nickname", r.str("user_nickname"));
        u.addProperty("role_id", roleId);
        u.addProperty("user_status", r.num("user_status", n(u, "user_status")) == 1 ? 1 : 0);
        return ok("修改成功", personnel(s, u));
    }

    /** The company's roles under parentId as {"<id>": {id, name, _level, children: {...}}}. */
    private static JsonObject roleTree(CrmServer s, long companyId, long parentId, int level) {
        JsonObject tree = new JsonObject();
        for (JsonObject role : s.db.where("roles", "company_id", companyId)) {
            if (n(role, "parent_id") != parentId) continue;
            JsonObject node = new JsonObject();
            node.add("id", role.get("id"));
            node.add("name", role.get("name"));
            node.addProperty("_level", level);
            node.add("children", roleTree(s, companyId, n(role, "id"), level + 1));
            tree.add(s(role, "id"), node);
        }
        return tree;
    }
}
