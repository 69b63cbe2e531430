package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.button;
import static com.pelbevan.crmcaller.ServerRule.click;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.type;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.admin.DayStatisticsDetailFragment;
import com.pelbevan.crmcaller.mine.admin.bean.TaskList;
import com.pelbevan.crmcaller.mine.admin.bean.TaskStatisticsItem;
import com.pelbevan.crmcaller.utils.CacheUtils;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees.ModifyEmployeesFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;

import com.xuexiang.xutil.common.ClickUtils;

import crmserver.Db;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J23-J26: the company admin's "管理" section of the Mine tab, from the app's start, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    private static final String ADMIN = "13800000001";

    @Rule
    public final ServerRule server = new ServerRule();

    /** The fast-tap guard's memory is static: a tap of an earlier test, on that test's clock, is none of this one. */
    @Before
    public void forgetEarlierTaps() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastViewId", View.NO_ID);
    }

    /** Logs in as the admin and taps the Mine tab's grid item; returns the page it opens. */
    private Activity openFromMine(String item) {
        Activity main = server.logIn(ServerRule.launch(), ADMIN);
        click(main, R.id.rl_tab4);
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> button(root, item) != null));
        row(root, item).performClick();
        return next(main);
    }

    /** The page shown on top of the activity, or the shown child page of it. */
    private static Fragment top(Activity page) {
        return ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps a tab of the page's tab control and returns the child page it shows. */
    private static Fragment tab(Fragment f, String title) {
        if (title != null) button(f.getView(), title).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment c : f.getChildFragmentManager().getFragments()) if (!c.isHidden()) shown = c;
        return shown;
    }

    /** The view a tap on this text reaches: the text's nearest ancestor that listens for taps. */
    private static View row(View root, String text) {
        View v = button(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String value(Fragment f, int id) {
        return text(f.getView().findViewById(id), R.id.tv_value);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        ServerRule.texts(v, out);
        return out;
    }

    /** Waits until the screen shows all these texts. */
    private static void see(View root, String... wanted) {
        waitFor(() -> texts(root).containsAll(List.of(wanted)));
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of(wanted)));
    }

    /** The texts of every row of a list. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) ServerRule.texts(list.getAdapter().getView(i, null, list), out);
        return out;
    }

    /** Taps the row of a list that shows this text (or, with an id, that view of the row), a second after the last
     *  tap as a person does. */
    private static void tapRow(ListView list, String text, int... id) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (button(row, text) == null) continue;
            (id.length > 0 ? row.findViewById(id[0]) : row(row, text)).performClick();
            return;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A call the test makes, stored as the call endpoints store one. */
    private void call(int userId, String mobile, int status, int seconds, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", userId);
        c.addProperty("mobile", mobile);
        c.addProperty("call_type", "direct");
        c.addProperty("call_status", status);
        c.addProperty("missed_status", 0);
        c.addProperty("call_duration", seconds);
        c.addProperty("create_time", time);
        server.server.db.insert("calls", c);
    }

    @Test
    public void j23_companyStatisticsCountTheCallsMade() {
        while (server.server.db.table("calls").size() > 0) server.server.db.table("calls").remove(0);
        long now = Db.now();
        call(2, "13900110004", 2, 125, now - 60);
        call(2, "13900110004", 1, 0, now - 30);       // the second call to that number: a visit
        call(3, "13933334444", 2, 61, now - 86400);   // yesterday
        Activity page = openFromMine("统计");
        Fragment stats = top(page);
        Fragment today = tab(stats, null);
        assertTrue(waitFor(() -> "2".equals(value(today, R.id.csi_total_call))));
        assertEquals("1", value(today, R.id.csi_valid_call));
        assertEquals("2:05", value(today, R.id.csi_total_duration));
        assertEquals("2:05", value(today, R.id.csi_avg_duration));
        assertEquals("1", value(today, R.id.csi_today_callback));

        Fragment yesterday = tab(stats, "昨日");
        assertTrue(waitFor(() -> "1".equals(value(yesterday, R.id.csi_total_call))));
        assertEquals("1:01", value(yesterday, R.id.csi_total_duration));

        Fragment week = tab(stats, "近7天");
        see(week.getView(), "总值--3", "总值--2", "总值--5");   // calls, valid calls, minutes (3 + 2 started ones)

        // today's total opens the ranking of the employees
        Fragment again = tab(stats, "今日");
        assertTrue(waitFor(() -> "2".equals(value(again, R.id.csi_total_call))));
        again.getView().findViewById(R.id.csi_total_call).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(top(page) instanceof DayStatisticsDetailFragment);
        View detail = top(page).getView();
        see(detail, "李娜", "张伟", "0");
        List<String> rank = texts(detail);
        assertTrue(rank.toString(), rank.indexOf("李娜") < rank.indexOf("张伟"));
    }

    @Test
    public void j24_taskStatisticsOfEachTask() {
        Activity page = openFromMine("任务统计");
        Fragment stats = top(page);
        View traffic = tab(stats, null).getView();
        see(traffic, "号码数：6", "教育行业流量包", "客户总数：0");
        View company = tab(stats, "公司任务").getView();
        see(company, "号码数：5", "老客户回访", "AI筛选意向客户", "客户总数：2");
    }

    private static TaskStatisticsItem taskInfo(int id) {
        return RxHttpUtils.postJson("home/task/get_task_info").add("id", id).add("task_type", 0)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<TaskList>>() {
                })).blockingFirst().getData().getList();
    }

    @Test
    public void taskFiguresFollowTheNumbersCalledAndTheCustomersGraded() {
        assertEquals(1, logIn(ADMIN).getCode());
        TaskStatisticsItem before = taskInfo(1);
        assertEquals(3, before.getNo_call_num());
        assertEquals(2, before.getCall_num());
        assertEquals(0.5f, before.getConnect_rate(), 1e-6);
        // a call connects an uncalled number of the task, and its customer is graded A
        JsonObject number = server.server.db.find("task_numbers", "id", 1);
        number.addProperty("call_status", 2);
        JsonObject customer = server.server.db.find("customers", "id", 1);
        customer.addProperty("custom_grade", 4);
        TaskStatisticsItem after = taskInfo(1);
        assertEquals(2, after.getNo_call_num());
        assertEquals(2, after.getConnect_num());
        assertEquals(2 / 3f, after.getConnect_rate(), 1e-6);
        assertEquals("5", after.getInfo().getIphone_num());
        assertEquals("A级", after.getList().get(0).getGrade_name());
        assertEquals(2, after.getList().get(0).getNum());
        assertEquals(0, after.getList().get(2).getNum());
    }

    @Test
    public void j25_customersOfTheCompanyAndOfOneEmployee() {
        Activity page = openFromMine("客户管理");
        assertTrue(waitFor(() -> "5".equals(text(page.getWindow().getDecorView(), R.id.tv_total))));

        // all the company's customers, then filtered by a keyword
        click(page, R.id.rl_top_title);
        Activity all = next(page);
        View allRoot = all.getWindow().getDecorView();
        see(allRoot, "全部客户(5)");
        click(all, R.id.ll_filter);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) filter.findViewById(R.id.et_input)).setText("启明");
        filter.findViewById(R.id.sb_ok).performClick();
        ListView allList = all.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> allList.getAdapter().getCount() == 1 + 1));   // and the footer

        // one employee's customers, and a customer's page
        tapRow(page.findViewById(R.id.lv_list), "李娜");
        Activity mine = next(page);
        see(mine.getWindow().getDecorView(), "李娜的客户(4)");
        ListView list = mine.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 5));
        tapRow(list, "钱先生", R.id.iv_edit);
        // the customer's page is asked for (building it is the customer pages' own test's)
        android.content.Intent[] asked = new android.content.Intent[1];
        assertTrue(waitFor(() -> (asked[0] = shadowOf(mine).getNextStartedActivity()) != null));
        assertEquals(EditClientSubFragment.class.getName(), String.valueOf(asked[0].getSerializableExtra("xpage_page_class")));
        assertEquals("13911112222", asked[0].getBundleExtra("xpage_page_bundle").getString("k_customer_mobile"));
    }

    /** The system brings the page back to the front when the page opened over it closes. */
    private static void backTo(Activity page) {
        ReflectionHelpers.callInstanceMethod(Activity.class, page, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, page, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
    }

    private static Dialog dialogWith(int id) {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null));
        return ShadowDialog.getLatestDialog();
    }


    /** The login request a phone makes with the SMS code the server sent. */
    private BaseResponseBean<Object> logIn(String mobile) {
        RxHttpUtils.postJson("home/public/sms").add("mobile", mobile)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<Object>>() {
                })).blockingFirst();
        return RxHttpUtils.postJson("user/public/login").add("mobile", mobile).add("iphone_code", server.lastCode(mobile))
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<Object>>() {
                })).blockingFirst();
    }

    @Test
    public void j26_addEditAndStopAnEmployee() {
        Activity page = openFromMine("员工管理");
        View root = page.getWindow().getDecorView();
        see(root, "员工管理(2)");
        button(root, "添加").performClick();
        Activity add = next(page);

        // the department tree opens by itself: open 销售部 and pick 销售一组
        Dialog tree = dialogWith(R.id.rv_department);
        row(tree.getWindow().getDecorView(), "销售部").performClick();
        assertTrue(waitFor(() -> button(tree.getWindow().getDecorView(), "销售一组") != null));
        row(tree.getWindow().getDecorView(), "销售一组").findViewById(R.id.cb_check).performClick();
        click(tree, R.id.submit);
        assertEquals("销售一组", text(add.getWindow().getDecorView(), R.id.tv_department));

        click(add, R.id.submit);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        String mobile = "13700000011";
        type(add, R.id.et_name, "周敏");
        type(add, R.id.et_phone, mobile);
        click(add, R.id.btn_code);
        assertTrue(waitFor(() -> server.lastCode(mobile) != null));
        type(add, R.id.et_code, server.lastCode(mobile));
        click(add, R.id.submit);
        assertTrue(waitFor(add::isFinishing));
        JsonObject added = server.server.db.find("users", "mobile", mobile);
        assertEquals(2, added.get("role_id").getAsInt());
        assertEquals(4, added.get("user_type").getAsInt());
        assertEquals(1, logIn(mobile).getCode());
        RxHttpUtils.postJson("user/public/get_login_status").add("token", CacheUtils.getToken()).add("mobile", ADMIN)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<Object>>() {
                })).blockingFirst();   // the admin's phone goes on with its own session
        backTo(page);
        see(root, "员工管理(3)");

        // edit: a new name, a new mobile with its code (a wrong one first), and the account stopped
        tapRow(page.findViewById(R.id.lv_list), "周敏");
        Activity edit = next(page);
        assertTrue(top(edit) instanceof ModifyEmployeesFragment);
        assertTrue(waitFor(() -> "周敏".equals(text(edit.getWindow().getDecorView(), R.id.et_name))));
        assertEquals("销售一组", text(edit.getWindow().getDecorView(), R.id.tv_department));
        type(edit, R.id.et_name, "周敏敏");
        click(edit, R.id.sw_stop_account);
        String newMobile = "13700000012";
        for (boolean right : new boolean[] {false, true}) {
            click(edit, R.id.modify);
            Dialog dialog = dialogWith(R.id.et_mobile);
            ((TextView) dialog.findViewById(R.id.et_mobile)).setText(newMobile);
            int sent = server.server.smsLog().size();
            click(dialog, R.id.btn_code);
            assertTrue(waitFor(() -> server.server.smsLog().size() > sent));
            String code = server.lastCode(newMobile);
            ((TextView) dialog.findViewById(R.id.et_code)).setText(right ? code : code.equals("000000") ? "111111" : "000000");
            click(dialog, R.id.submit);
            assertEquals(newMobile, text(edit.getWindow().getDecorView(), R.id.tv_mobile));
            click(edit, R.id.btn_submit);
            assertTrue(waitFor(() -> (right ? "修改成功" : "验证码错误").equals(ShadowToast.getTextOfLatestToast())));
        }
        assertTrue(waitFor(edit::isFinishing));
        assertEquals(newMobile, server.server.db.find("users", "id", added.get("id").getAsLong()).get("mobile").getAsString());
        assertEquals(1, added.get("user_status").getAsInt());
        backTo(page);
        ListView list = page.findViewById(R.id.lv_list);
        waitFor(() -> rows(list).containsAll(List.of("周敏敏", newMobile)));
        assertTrue(rows(list).toString(), rows(list).containsAll(List.of("周敏敏", newMobile)));

        assertEquals("账号已停用，请联系管理员", logIn(newMobile).getMsg());
    }

    @Test
    public void theCompanysFiguresAndEmployeesAreTheAdminsOnly() {
        assertEquals(1, logIn("13800000002").getCode());
        BaseResponseBean<Object> list = RxHttpUtils.postJson("home/user/personnelList")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<Object>>() {
                })).blockingFirst();
        assertEquals(0, list.getCode());
        assertEquals("无权限，仅企业管理员可操作", list.getMsg());
    }
}
