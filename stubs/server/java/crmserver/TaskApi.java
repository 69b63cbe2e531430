// Part of the CRM backend stand-in: company and traffic tasks, their numbers, the not-connected breakdown and the open sea.
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static crmserver.CrmServer.fail;
import static crmserver.CrmServer.ok;
import static crmserver.Db.n;
import static crmserver.Db.s;

final class TaskApi {
    private TaskApi() {}

    static final int PAGE_SIZE = 10;
    /** missed_status 0..5, in the order of the app's tags_call_status. */
    static final String[] MISSED = {"忙线", "无法接通", "拒接", "停机", "空号", "关机"};

    static void install(CrmServer s) {
        s.route("home/task/task_index", r -> taskIndex(s, r));
        s.route("home/task/task_number_index", r -> {
            long status = r.num("call_status", 0);
            return ok("获取成功", page(r, numbers(s, r, n -> n(n, "call_status") == status), row -> withNames(s, row)));
        });
        s.route("home/task/unconnected_type_list", r -> ok("获取成功", byReason(numbers(s, r, n -> n(n, "call_status") == 1))));
        s.route("home/task/unconnected_list", r -> {
            long missed = r.num("missed_status", 0);
            return ok("获取成功", page(r, numbers(s, r, n -> n(n, "call_status") == 1 && n(n, "missed_status") == missed), row -> withNames(s, row)));
        });
        s.route("home/task/company_com_sea_index", r -> {
            long company = n(s.user(r), "company_id");
            return ok("获取成功", page(r, filter(s.db.rows("sea_numbers"), x -> n(x, "company_id") == company && n(x, "user_id") == 0), row -> withNames(s, row)));
        });
        s.route("home/task/receive_sea_number", r -> {
            claim(s, r, List.of(r.num("id", 0)));
            return ok("领取成功", null);
        });
        s.route("home/task/receiveSeaNumberAll", r -> {
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : r.arr("id")) ids.add(e.getAsLong());
            long max = n(s.user(r), "sea_receive");
            if (ids.isEmpty()) throw fail("暂无可领取的号码");
            if (ids.size() > max) throw fail("每次最多领取" + max + "个号码");
            claim(s, r, ids);
            return ok("成功领取" + ids.size() + "个号码", null);
        });
        s.route("home/task/com_sea_number_index", r -> {
            long status = r.num("call_status", 0);
            return ok("获取成功", page(r, mySea(s, r, x -> n(x, "call_status") == status), row -> withNames(s, row)));
        });
        s.route("home/task/sea_unconnected_type_list", r -> ok("获取成功", byReason(mySea(s, r, x -> n(x, "call_status") == 1))));
        s.route("home/task/sea_unconnected_list", r -> {
            long missed = r.num("missed_status", 0);
            return ok("获取成功", page(r, mySea(s, r, x -> n(x, "call_status") == 1 && n(x, "missed_status") == missed), row -> withNames(s, row)));
        });
        // also marked by CallApi: the call screen's "not connected, reason N" marks the number
    }

    /** Tasks of the user's company of one type (and resource type), with the user's own counts. */
    private static CrmServer.Reply taskIndex(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> tasks = filter(s.db.rows("tasks"), t -> n(t, "company_id") == n(u, "company_id")
                && n(t, "task_type") == r.num("task_type", 0) && n(t, "resource_type") == r.num("resource_type", 0));
        return ok("获取成功", page(r, tasks, t -> {
            JsonObject row = t.deepCopy();
            List<JsonObject> all = filter(s.db.rows("task_numbers"), x -> n(x, "task_id") == n(t, "id"));
            List<JsonObject> mine = filter(all, x -> isMine(u, x));
            row.addProperty("iphone_num", all.size());
            row.addProperty("total", mine.size());
            row.addProperty("no_call", filter(mine, x -> n(x, "call_status") == 0).size());
            return row;
        }));
    }

    /** Staff see the numbers handed to them; the company's admin sees all. */
    private static boolean isMine(JsonObject user, JsonObject number) {
        return n(user, "user_type") != 4 || n(number, "user_id") == n(user, "id");
    }

    /** The numbers of task r.id that the user works on and that match. */
    private static List<JsonObject> numbers(CrmServer s, Req r, Predicate<JsonObject> match) {
        JsonObject u = s.user(r);
        JsonObject task = s.db.find("tasks", "id", r.num("id", 0));
        if (task == null || n(task, "company_id") != n(u, "company_id")) throw fail("任务不存在");
        return filter(s.db.where("task_numbers", "task_id", n(task, "id")), x -> isMine(u, x) && match.test(x));
    }

    /** Open-sea numbers the user has claimed, that match. */
    private static List<JsonObject> mySea(CrmServer s, Req r, Predicate<JsonObject> match) {
        long me = n(s.user(r), "id");
        return filter(s.db.rows("sea_numbers"), x -> n(x, "user_id") == me && match.test(x));
    }

    /** Claims all the ids, or none: each must still be in the pool of the user's company. */
    private static void claim(CrmServer s, Req r, List<Long> ids) {
        JsonObject u = s.user(r);
        if (n(u, "user_type") != 4) throw fail("企业管理员无法领取号码");
        List<JsonObject> rows = new ArrayList<>();
        for (long id : ids) {
            JsonObject x = s.db.find("sea_numbers", "id", id);
            if (x == null || n(x, "company_id") != n(u, "company_id")) throw fail("号码不存在");
            if (n(x, "user_id") != 0 || rows.contains(x)) throw fail("号码已被领取，请刷新后重试");
            rows.add(x);
        }
        for (JsonObject x : rows) {
            x.addProperty("user_id", n(u, "id"));
            x.addProperty("receive_time", Db.now());
        }
    }

    /** {list:[{missed_status, missed_name, num}]}: the not-connected numbers counted by reason, reasons that have some. */
    private static JsonObject byReason(List<JsonObject> numbers) {
        Map<Long, Integer> count = new LinkedHashMap<>();
        for (int i = 0; i < MISSED.length; i++) count.put((long) i, 0);
        for (JsonObject x : numbers) count.merge(n(x, "missed_status"), 1, Integer::sum);
        JsonArray list = new JsonArray();
        count.forEach((status, num) -> {
            if (num == 0) return;
            JsonObject g = new JsonObject();
            g.addProperty("missed_status", status);
            g.addProperty("missed_name", status < MISSED.length ? MISSED[status.intValue()] : "其他");
            g.addProperty("num", num);
            list.add(g);
        });
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A copy of the row with the names of its stage and grade tags. */
    private static JsonObject withNames(CrmServer s, JsonObject row) {
        JsonObject out = row.deepCopy();
        out.addProperty("custom_status_name", s(s.db.find("tags", "id", n(row, "custom_status")), "tag_name"));
        out.addProperty("custom_grade_name", s(s.db.find("tags", "id", n(row, "custom_grade")), "tag_name"));
        return out;
    }

    /** {last_page, list}: page r.page (from 1) of the rows, PAGE_SIZE a page. */
    static JsonObject page(Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> shape) {
        long page = Math.max(1, r.num("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (int) ((page - 1) * PAGE_SIZE); i < rows.size() && i < page * PAGE_SIZE; i++) list.add(shape.apply(rows.get(i)));
        JsonObject data = new JsonObject();
        data.addProperty("last_page", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.add("list", list);
        return data;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) if (keep.test(x)) out.add(x);
        return out;
    }
}
