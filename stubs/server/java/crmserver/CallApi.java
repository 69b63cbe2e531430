// Part of the CRM backend stand-in: the calling endpoints (pre-dial check, direct / card / callback dial, call outcomes,
// call status polling) and the call-recording upload.
package crmserver;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

import static crmserver.CrmServer.fail;
import static crmserver.CrmServer.ok;
import static crmserver.Db.n;
import static crmserver.Db.s;

final class CallApi {
    private CallApi() {}

    static void install(CrmServer s) {
        s.route("home/task/query_mobile_task_status", r -> queryMobile(s, r));
        s.route("home/task/direct_dial", r -> dial(s, r, "1", "direct"));
        s.route("home/task/new_card_call", r -> dial(s, r, "2", "card"));
        s.route("home/task/request_call", r -> requestCall(s, r));
        s.route("home/task/update_number_status", r -> numberStatus(s, r));
        s.route("home/task/setCallLog", r -> setCallLog(s, r));
        s.route("home/task/getMobileStatus", r -> mobileStatus(s, r));
        s.route("home/task/getCardMobileStatus", r -> mobileStatus(s, r));
        s.route("data/uploadAppAudio", r -> uploadAudio(s, r));
    }

    /** What the company knows of a number, seen by this user: its record and number_type
     *  (0 own customer, 1 company task, 2 traffic task, 3 colleague's customer, 4 open sea); null when unknown. */
    static JsonObject lookUp(CrmServer s, JsonObject u, String mobile) {
        for (JsonObject c : s.db.where("customers", "mobile", mobile))
            if (s(c, "user_id").equals(s(u, "id"))) return c;
        for (JsonObject t : s.db.where("task_numbers", "mobile", mobile)) {
            if (!s(t, "user_id").equals(s(u, "id"))) continue;
            JsonObject row = t.deepCopy();
            row.addProperty("number_type", n(s.db.find("tasks", "id", s(t, "task_id")), "task_type") == 1 ? 2 : 1);
            row.addProperty("number_id", n(t, "id"));
            return row;
        }
        for (JsonObject o : s.db.where("sea_numbers", "mobile", mobile)) {
            if (!s(o, "company_id").equals(s(u, "company_id"))) continue;
            JsonObject row = o.deepCopy();
            row.addProperty("number_type", 4);
            row.addProperty("task_id", 0);
            row.addProperty("company_sea_id", n(o, "id"));
            return row;
        }
        for (JsonObject c : s.db.where("customers", "mobile", mobile)) {
            JsonObject owner = s.db.find("users", "id", s(c, "user_id"));
            if (!s(owner, "company_id").equals(s(u, "company_id"))) continue;
            JsonObject row = c.deepCopy();
            row.addProperty("number_type", 3);
            return row;
        }
        return null;
    }

    private static String mobile(Req r, String key) {
        String m = r.str(key).replace("\"", "");
        if (!m.matches("\\d{5,13}")) throw fail("号码格式不正确");
        return m;
    }

    private static void canCall(JsonObject u, String type) {
        if (n(u, "user_type") == 3) throw fail("企业管理员无使用权限");
        if (n(u, "auth_status") != 1) throw fail("当前账号未验证，不能拨打电话");
        if (type != null && !u.getAsJsonArray("call_type").toString().contains("\"" + type + "\""))
            throw fail("该账户未开通此拨号方式");
    }

    /** #18: a number in another employee's task can't be called; else the number's task type. */
    private static CrmServer.Reply queryMobile(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        String mobile = mobile(r, "mobile");
        canCall(u, null);
        for (JsonObject t : s.db.where("task_numbers", "mobile", mobile))
            if (!s(t, "user_id").equals(s(u, "id"))) throw fail("该号码已分配给其他员工，不能拨打");
        JsonObject known = lookUp(s, u, mobile);
        JsonObject bean = new JsonObject();
        bean.addProperty("task_type", known == null ? 0 : n(known, "number_type"));
        return ok("查询成功", bean);
    }

    /** Stores a new call of this user (or takes over the call a callback attempt left, call_id) and describes it. */
    private static JsonObject newCall(CrmServer s, JsonObject u, String mobile, String callType, String callId) {
        JsonObject call = callId.isEmpty() ? null : s.db.find("calls", "id", callId);
        if (call == null || !s(call, "user_id").equals(s(u, "id"))) {
            call = new JsonObject();
            call.addProperty("user_id", n(u, "id"));
            call.addProperty("mobile", mobile);
            call.addProperty("call_status", 0);
            call.addProperty("missed_status", 0);
            call.addProperty("call_duration", 0);
            call.addProperty("create_time", Db.now());
            s.db.insert("calls", call);
        }
        call.addProperty("call_type", callType);
        JsonObject known = lookUp(s, u, mobile);
        call.addProperty("number_type", known == null ? 0 : n(known, "number_type"));
        call.addProperty("task_id", known == null ? 0 : n(known, "task_id"));
        JsonObject bean = new JsonObject();
        bean.addProperty("call_id", s(call, "id"));
        bean.addProperty("task_id", n(call, "task_id"));
        bean.addProperty("number_type", n(call, "number_type"));
        bean.addProperty("company_name", s(known, "company_name"));
        bean.addProperty("custom_name", s(known, "custom_name"));
        bean.addProperty("show_status", n(known, "show_status"));
        bean.addProperty("mobile", mobile);
        return bean;
    }

    /** #19 direct_dial (SIP line) and #20 new_card_call (the phone's SIM card; is_transfer when the user's card
     *  dials through call forwarding set up by the server, card_type 2). No X-number service: tel_x stays empty. */
    private static CrmServer.Reply dial(CrmServer s, Req r, String type, String callType) {
        JsonObject u = s.user(r);
        String mobile = mobile(r, "mobile");
        canCall(u, type);
        if (type.equals("1") && !r.str("extension_number").equals(s(u, "telUser"))) throw fail("坐席号码不正确");
        JsonObject bean = newCall(s, u, mobile, callType, r.str("call_id"));
        bean.addProperty("tel_x", "");
        bean.addProperty("xmobile", "");
        bean.addProperty("is_transfer", n(u, "card_type") == 2 ? 1 : 0);
        return ok("呼叫成功", bean);
    }

    /** #21: the platform calls the user back from the company's line (bindNbr), then bridges the callee. */
    private static CrmServer.Reply requestCall(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        String mobile = mobile(r, "callee");
        canCall(u, "0");
        JsonObject company = s.db.find("companies", "id", s(u, "company_id"));
        JsonObject bean = newCall(s, u, mobile, "callback", "");
        bean.addProperty("show_status", s(bean, "show_status"));
        bean.addProperty("bindNbr", s(company, "callback_number"));
        bean.addProperty("name", s(company, "company_name") + "回拨");
        bean.addProperty("time", 3);
        // the company's callback line is busy with as many calls as it has lines: 1002, the app may switch modes
        long busy = s.db.rows("calls").stream().filter(c -> "callback".equals(s(c, "call_type")) && n(c, "call_status") == 0
                && s(s.db.find("users", "id", s(c, "user_id")), "company_id").equals(s(u, "company_id"))).count();
        bean.addProperty("code", busy > n(company, "callback_lines") ? 1002 : 1001);
        return ok("回拨请求成功，请留意来电", bean);
    }

    /** The latest call of this user to the number, or null. */
    private static JsonObject lastCall(CrmServer s, JsonObject u, String mobile) {
        List<JsonObject> calls = s.db.where("calls", "mobile", mobile);
        for (int i = calls.size() - 1; i >= 0; i--) if (s(calls.get(i), "user_id").equals(s(u, "id"))) return calls.get(i);
        return null;
    }

    /** #22: the user marks the number "not connected" with a reason; the call and the number's records keep it. */
    private static CrmServer.Reply numberStatus(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        String mobile = mobile(r, "mobile");
        long missed = r.num("missed_status", 0);
        if (missed < 0 || missed > 5) throw fail("未接通原因不正确");
        JsonObject call = lastCall(s, u, mobile);
        if (call != null) {
            call.addProperty("call_status", 1);
            call.addProperty("missed_status", missed);
        }
        for (String table : new String[] {"task_numbers", "sea_numbers", "customers"})
            for (JsonObject row : s.db.where(table, "mobile", mobile)) {
                if (!s(row, "user_id").equals(s(u, "id")) && !(table.equals("sea_numbers") && s(row, "company_id").equals(s(u, "company_id"))))
                    continue;
                row.addProperty("call_status", r.num("call_status", 1));
                row.addProperty("missed_status", missed);
            }
        return ok("更新成功", null);
    }

    /** #23: the result of the latest forwarded card call, read from the phone's call log. */
    private static CrmServer.Reply setCallLog(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        JsonObject call = null;
        for (JsonObject c : s.db.where("calls", "user_id", s(u, "id"))) if ("card".equals(s(c, "call_type"))) call = c;
        if (call == null) throw fail("没有可更新的通话记录");
        call.addProperty("call_status", r.num("call_status", 1));
        call.addProperty("call_duration", r.num("call_duration", 0));
        if (r.num("call_starttime", 0) > 0) call.addProperty("create_time", r.num("call_starttime", 0));
        return ok("更新成功", null);
    }

    /** #24/#25: the latest call's status (0 while no outcome is known yet), nested in data.data. */
    private static CrmServer.Reply mobileStatus(CrmServer s, Req r) {
        JsonObject u = s.user(r);
        String mobile = mobile(r, "mobile");
        JsonObject call = lastCall(s, u, mobile);
        JsonObject status = new JsonObject();
        status.addProperty("mobile", mobile);
        status.addProperty("call_status", n(call, "call_status"));
        JsonObject wrap = new JsonObject();
        wrap.add("data", status);
        return ok("获取成功", wrap);
    }

    /** The recording of a card call (multipart part "audio", call_id, mobile of the user): stored with its call. */
    private static CrmServer.Reply uploadAudio(CrmServer s, Req r) {
        byte[] audio = r.files.get("audio");
        if (audio == null || audio.length == 0) throw fail("请上传录音文件");
        JsonObject u = r.has("mobile") ? s.db.find("users", "mobile", r.str("mobile")) : s.user(r);
        if (u == null) throw fail("用户不存在");
        JsonObject rec = new JsonObject();
        rec.addProperty("user_id", n(u, "id"));
        rec.addProperty("call_id", r.num("call_id", 0));
        rec.addProperty("file_name", r.fileNames.get("audio"));
        rec.addProperty("size", audio.length);
        rec.addProperty("content", Base64.getEncoder().encodeToString(audio));
        rec.addProperty("create_time", Db.now());
        long id = s.db.insert("recordings", rec);
        JsonObject call = s.db.find("calls", "id", r.num("call_id", 0));
        if (call != null) call.addProperty("recording_id", id);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id);
        return ok("上传成功", bean);
    }
}
