// Part of the CRM backend stand-in: finance (company balance, packages bought for employees and their validity, renewals,
// recharge requests). It also stands in for the payment review: a recharge request stays unpaid (status 0) and does not
// raise the balance; only markPaid, called by a test itself, credits it.
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import static crmserver.CrmServer.fail;
import static crmserver.CrmServer.ok;
import static crmserver.Db.n;
import static crmserver.Db.s;

public final class FinanceApi {
    private static final int PAGE_SIZE = 10;

    private FinanceApi() {}

    static void install(CrmServer s) {
        s.route("home/Finance/finance_index_s", r -> financeIndex(s, s.user(r)));
        s.route("home/Finance/packageList", r -> packages(s, r));
        s.route("home/Finance/package_list", r -> packages(s, r));
        s.route("home/Finance/buyPackage", r -> buy(s, r));
        s.route("home/Finance/renewPackagePost", r -> renewAll(s, r));
        s.route("home/Finance/chooseRenewPackagePost", r -> renewChosen(s, r));
        s.route("home/Finance/renew_package", r -> renewInfo(s, r));
        s.route("home/Finance/get_sy_package_list", r -> packagesInUse(s, r));
        s.route("home/Finance/get_package_list_info", r -> packageOrders(s, r));
        s.route("home/Finance/get_role_list", r -> roles(s, r));
        s.route("home/Finance/get_role_user", r -> roleUsers(s, r));
        s.route("home/Finance/recharge_log", r -> rechargeLog(s, r));
        s.route("home/Finance/getPayway", r -> {
            s.user(r);
            return ok("获取成功", s.db.rows("pay_ways").get(0));
        });
        s.route("home/Finance/recharge", r -> recharge(s, r));
    }

    /** The payment review's answer, given by a test: the request is paid and its amount received joins the balance. */
    public static void markPaid(CrmServer s, long rechargeId) {
        synchronized (s) {
            JsonObject rc = s.db.find("recharges", "id", rechargeId);
            if (n(rc, "status") == 1) return;
            rc.addProperty("status", 1);
            JsonObject company = s.db.find("companies", "id", s(rc, "company_id"));
            company.addProperty("balance", money(new BigDecimal(s(company, "balance")).add(new BigDecimal(s(rc, "amount_received")))));
        }
    }

    private static CrmServer.Reply financeIndex(CrmServer s, JsonObject u) {
        JsonObject company = company(s, u);
        JsonObject d = new JsonObject();
        d.addProperty("company_balance", s(company, "balance"));
        d.add("package_info", packageInfo(s, company));
        return ok("获取成功", d);
    }

    /** The company's current package (the last one bought or renewed) and the latest validity of it; null when none. */
    private static JsonObject packageInfo(CrmServer s, JsonObject company) {
        JsonObject p = s.db.find("packages", "id", n(company, "package_id"));
        if (p == null) return null;
        JsonObject info = new JsonObject();
        info.addProperty("package_id", n(p, "id"));
        info.addProperty("package_name", s(p, "package_name"));
        info.addProperty("money", s(p, "money"));
        info.addProperty("content", s(p, "content"));
        info.addProperty("valid_time", date(n(company, "package_end_time")));
        return info;
    }

    private static CrmServer.Reply packages(CrmServer s, Req r) {
        s.user(r);
        JsonArray list = new JsonArray();
        for (JsonObject p : s.db.rows("packages")) {
            JsonObject b = p.deepCopy();
            b.addProperty("selected", false);
            list.add(b);
        }
        return ok("获取成功", listOf(list));
    }

    /** package price x employees x months from the balance; each employee's validity runs on by the months. */
    private static CrmServer.Reply buy(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject p = s.db.find("packages", "id", r.num("package_id", 0));
        if (p == null) throw fail("请选择套餐");
        long months = r.num("month_num", 0);
        if (months < 1) throw fail("请填写套餐时长");
        return charge(s, u, p, employees(s, u, r.arr("user_arr")), months, "购买成功");
    }

    /** Every employee with a package renews it for one more month, each at the price of their own package. */
    private static CrmServer.Reply renewAll(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> users = new ArrayList<>();
        BigDecimal cost = BigDecimal.ZERO;
        for (JsonObject e : s.db.where("users", "company_id", s(u, "company_id"))) {
            JsonObject held = s.db.find("user_packages", "user_id", s(e, "id"));
            if (held == null) continue;
            users.add(e);
            cost = cost.add(new BigDecimal(s(s.db.find("packages", "id", s(held, "package_id")), "money")));
        }
        if (users.isEmpty()) throw fail("您还没购买套餐");
        JsonObject company = pay(s, u, cost);
        for (JsonObject e : users) {
            JsonObject held = s.db.find("user_packages", "user_id", s(e, "id"));
            extend(s, company, e, s.db.find("packages", "id", s(held, "package_id")), 1);
        }
        return balance(company, "续费成功");
    }

    /** The chosen employees take the package for the next month, priced as a purchase of one month. */
    private static CrmServer.Reply renewChosen(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject p = s.db.find("packages", "id", r.num("package_id", 0));
        if (p == null) throw fail("请先选择套餐");
        return charge(s, u, p, employees(s, u, r.arr("user_arr")), 1, "续费成功");
    }

    private static CrmServer.Reply charge(CrmServer s, JsonObject u, JsonObject p, List<JsonObject> users, long months, String msg) {
        BigDecimal cost = new BigDecimal(s(p, "money")).multiply(BigDecimal.valueOf(users.size() * months));
        JsonObject company = pay(s, u, cost);
        for (JsonObject e : users) extend(s, company, e, p, months);
        return balance(company, msg);
    }

    /** The company of the user, its balance lowered by the cost; refused when the balance is short. */
    private static JsonObject pay(CrmServer s, JsonObject u, BigDecimal cost) {
        JsonObject company = company(s, u);
        BigDecimal left = new BigDecimal(s(company, "balance")).subtract(cost);
        if (left.signum() < 0) throw fail("账户余额不足，本次需支付" + money(cost) + "元，请先充值");
        company.addProperty("balance", money(left));
        return company;
    }

    /** The employee's package validity runs on by the months (from now when it lapsed or was another package). */
    private static void extend(CrmServer s, JsonObject company, JsonObject e, JsonObject p, long months) {
        JsonObject held = s.db.find("user_packages", "user_id", s(e, "id"));
        if (held == null) {
            held = new JsonObject();
            held.addProperty("user_id", n(e, "id"));
            s.db.insert("user_packages", held);
        }
        boolean same = n(held, "package_id") == n(p, "id");
        long from = same ? Math.max(Db.now(), n(held, "end_time")) : Db.now();
        long end = Instant.ofEpochSecond(from).atZone(ZoneId.systemDefault()).plusMonths(months).toEpochSecond();
        held.addProperty("package_id", n(p, "id"));
        held.addProperty("end_time", end);
        JsonObject order = new JsonObject();
        order.addProperty("company_id", n(company, "id"));
        order.addProperty("package_id", n(p, "id"));
        order.addProperty("user_id", n(e, "id"));
        order.addProperty("month_num", months);
        order.addProperty("money", money(new BigDecimal(s(p, "money")).multiply(BigDecimal.valueOf(months))));
        order.addProperty("create_time", Db.now());
        s.db.insert("package_orders", order);
        if (n(company, "package_id") != n(p, "id")) company.addProperty("package_end_time", 0);
        company.addProperty("package_id", n(p, "id"));
        company.addProperty("package_end_time", Math.max(end, n(company, "package_end_time")));
    }

    private static CrmServer.Reply renewInfo(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject company = company(s, u);
        JsonObject d = new JsonObject();
        d.add("package_info", packageInfo(s, company));
        JsonArray users = new JsonArray();
        for (JsonObject held : s.db.where("user_packages", "package_id", s(company, "package_id"))) {
            JsonObject e = s.db.find("users", "id", s(held, "user_id"));
            if (s(e, "company_id").equals(s(u, "company_id"))) users.add(person(e));
        }
        d.add("user_list", users);
        return ok("获取成功", d);
    }

    /** The packages the company's employees hold now, with how many hold each. */
    private static CrmServer.Reply packagesInUse(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonArray list = new JsonArray();
        for (JsonObject p : s.db.rows("packages")) {
            long holders = 0;
            for (JsonObject held : s.db.where("user_packages", "package_id", s(p, "id")))
                if (n(held, "end_time") > Db.now() && s(s.db.find("users", "id", s(held, "user_id")), "company_id").equals(s(u, "company_id")))
                    holders++;
            if (holders > 0) list.add(group(n(p, "id"), s(p, "package_name"), holders));
        }
        return ok("获取成功", listOf(list));
    }

    /** The company's purchases of one package, newest first. */
    private static CrmServer.Reply packageOrders(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonArray list = new JsonArray();
        for (JsonObject o : newestFirst(s.db.where("package_orders", "package_id", r.str("id")))) {
            if (!s(o, "company_id").equals(s(u, "company_id"))) continue;
            JsonObject e = s.db.find("users", "id", s(o, "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_nickname", s(e, "user_nickname"));
            row.addProperty("mobile", s(e, "mobile"));
            row.addProperty("month_num", n(o, "month_num"));
            row.addProperty("create_time", n(o, "create_time"));
            list.add(row);
        }
        return ok("获取成功", listOf(list));
    }

    private static CrmServer.Reply roles(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonArray list = new JsonArray();
        for (JsonObject role : s.db.where("roles", "company_id", s(u, "company_id")))
            list.add(group(n(role, "id"), s(role, "name"), s.db.where("users", "role_id", s(role, "id")).size()));
        return ok("获取成功", listOf(list));
    }

    private static CrmServer.Reply roleUsers(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonArray list = new JsonArray();
        for (JsonObject e : s.db.where("users", "role_id", r.str("id")))
            if (s(e, "company_id").equals(s(u, "company_id"))) list.add(person(e));
        return ok("获取成功", listOf(list));
    }

    private static CrmServer.Reply rechargeLog(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> all = newestFirst(s.db.where("recharges", "company_id", s(u, "company_id")));
        int page = (int) Math.max(1, r.num("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            JsonObject row = all.get(i).deepCopy();
            row.remove("voucher");
            list.add(row);
        }
        JsonObject d = listOf(list);
        d.addProperty("last_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return ok("获取成功", d);
    }

    /** A recharge request waits for the payment review (status 0); the balance stays as it is until then. */
    private static CrmServer.Reply recharge(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.str("money"));
        } catch (NumberFormatException e) {
            throw fail("充值金额不正确");
        }
        if (amount.signum() <= 0) throw fail("充值金额不正确");
        if (!r.has("pay_type")) throw fail("转账方式不能为空");
        if (!r.has("voucher")) throw fail("转账凭证未上传成功");
        JsonObject rc = new JsonObject();
        rc.addProperty("company_id", n(u, "company_id"));
        rc.addProperty("user_id", n(u, "id"));
        rc.addProperty("money", money(amount));
        rc.addProperty("amount_received", r.has("amount_received") ? money(new BigDecimal(r.str("amount_received"))) : money(amount));
        rc.addProperty("pay_type", r.str("pay_type"));
        rc.addProperty("voucher", r.str("voucher"));
        rc.addProperty("status", 0);
        rc.addProperty("create_time", Db.now());
        s.db.insert("recharges", rc);
        return ok("提交成功，请等待审核", null);
    }

    private static JsonObject company(CrmServer s, JsonObject u) {
        return s.db.find("companies", "id", s(u, "company_id"));
    }

    /** The employees of the user's company among the ids sent; refused when none is. */
    private static List<JsonObject> employees(CrmServer s, JsonObject u, JsonArray ids) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject e = s.db.find("users", "id", (long) id.getAsDouble());
            if (e != null && s(e, "company_id").equals(s(u, "company_id")) && !users.contains(e)) users.add(e);
        }
        if (users.isEmpty()) throw fail("请选择员工");
        return users;
    }

    private static CrmServer.Reply balance(JsonObject company, String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("balance", s(company, "balance"));
        return ok(msg, d);
    }

    private static JsonObject person(JsonObject e) {
        JsonObject p = new JsonObject();
        for (String k : new String[] {"id", "user_nickname", "avatar", "mobile"}) p.add(k, e.get(k));
        return p;
    }

    private static JsonObject group(long id, String name, long count) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", name);
        g.addProperty("role_num", String.valueOf(count));
        return g;
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> Long.compare(n(b, "create_time") * 100000 + n(b, "id"), n(a, "create_time") * 100000 + n(a, "id")));
        return rows;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static String date(long seconds) {
        return seconds <= 0 ? "" : ZonedDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault()).toLocalDate().toString();
    }
}
