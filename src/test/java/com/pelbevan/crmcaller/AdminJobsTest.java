/*
 * Drives the admin's 管理 section of the Mine tab end to end under Robolectric. Each test logs in as
 * the admin, taps one item of that section and checks the opened page against rows seeded in, or
 * read back from, the ServerRule's database. The helpers poll with waitFor until a view has been
 * filled before reading it, so no assertion sees a page that is still loading. The statistics test
 * first empties the calls table and seeds its own calls, so its counts depend only on those calls.
 */
package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.Phone.back;
import static com.pelbevan.crmcaller.Phone.decor;
import static com.pelbevan.crmcaller.Phone.dialog;
import static com.pelbevan.crmcaller.Phone.page;
import static com.pelbevan.crmcaller.Phone.points;
import static com.pelbevan.crmcaller.Phone.popup;
import static com.pelbevan.crmcaller.Phone.row;
import static com.pelbevan.crmcaller.Phone.see;
import static com.pelbevan.crmcaller.Phone.shown;
import static com.pelbevan.crmcaller.Phone.shows;
import static com.pelbevan.crmcaller.Phone.tap;
import static com.pelbevan.crmcaller.Phone.text;
import static com.pelbevan.crmcaller.Phone.texts;
import static com.pelbevan.crmcaller.Phone.type;
import static com.pelbevan.crmcaller.Phone.view;
import static com.pelbevan.crmcaller.ServerRule.answered;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbevan.crmcaller.mine.admin.DayStatisticsDetailFragment;
import com.pelbevan.crmcaller.mine.admin.StatisticsFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees.ModifyEmployeesFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.ClientSubFragment;

import com.xuexiang.xutil.common.ClickUtils;

import crmserver.Db;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J23-J26: the company admin's "管理" section of the Mine tab, from the app's start, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    /**
     * Login mobile of the company admin; openFromMine always logs in with it.
     */
    private static final String ADMIN = "13800000001";

    /**
     * JUnit builds a new test object for each test method, so each test gets its own ServerRule
     * instance.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /** The fast-tap guard's memory is static: a tap of an earlier test, on that test's clock, is none of this one. */
    @Before
    public void forgetEarlierTaps() {
        // Without this reset, the first tap of a test on the view id last tapped in an earlier
        // test could be measured against that test's clock.
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastViewId", View.NO_ID);
    }

    /** Logs in as the admin and taps the Mine tab's item of the 管理 section; returns the page it opens. */
    private Activity openFromMine(String item) {
        // logIn starts from a fresh launch and returns the main activity once the admin is in.
        Activity main = server.logIn(ServerRule.launch(), ADMIN);
        // rl_tab4 is tapped by id to reach the Mine tab; the 管理 items are then found by their
        // text.
        tap(main, R.id.rl_tab4);
        tap(decor(main), item);
        // next(main) yields the activity that the tapped item started from main.
        return next(main);
    }

    /** The figure a statistics item of the shown page shows, once the app has set it. */
    private static String value(Activity page, int item) {
        // Each statistics item is a compound view; its figure sits in the child tv_value.
        TextView value = (TextView) view(view(decor(page), item), R.id.tv_value);
        // The boolean of waitFor is not asserted here: if the figure never appears, the caller's
        // assertEquals fails and shows what was read.
        waitFor(() -> value.isShown() && value.length() > 0);
        return text(value);
    }

    /** The tag a person sees picked in a row of tags of the customer's page. */
    private static String picked(View root, int tags) {
        ViewGroup row = (ViewGroup) view(view(root, tags), R.id.ftl_option);
        // A one-slot array, because the lambda below may only capture effectively final locals but
        // must hand the found tag back.
        View[] tag = new View[1];
        waitFor(() -> {
            // Scans every child; if several were selected, the last one found wins.
            for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i).isSelected()) tag[0] = row.getChildAt(i);
            return tag[0] != null;
        });
        return text(view(tag[0], R.id.tv_tag));
    }

    /** The ranking's names and figures, top first. */
    private static List<String> ranking(Activity page) {
        RecyclerView list = (RecyclerView) view(decor(page), R.id.recyclerView);
        // Exactly two rows are expected, one for each employee of the company.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        List<String> rows = texts(row(list, 0));
        // The result holds name, figure, name, figure in ranking order; addAll needs texts to
        // return a mutable list.
        rows.addAll(texts(row(list, 1)));
        return rows;
    }

    @Test
    public void j23_companyStatisticsCountTheCallsMade() {
        while (server.server.db.table("calls").size() > 0) server.server.db.table("calls").remove(0);
        // Call times are in seconds, so subtracting 86400 puts a call on the previous day.
        long now = Db.now();
        // Today user 2 makes a 125 s call with status 2 and a 0 s call with status 1; yesterday
        // user 3 makes a 61 s call.
        server.call(2, "13900110004", 2, 125, now - 60);
        server.call(2, "13900110004", 1, 0, now - 30);       // the second call to that number: a visit
        server.call(3, "13933334444", 2, 61, now - 86400);   // yesterday
        Activity page = openFromMine("统计");
        // Today: 2 calls, 1 valid, 125 s total shown as 2:05; the average is also 2:05, so it
        // divides by the one valid call, not by both (which would give 1:02).
        assertEquals("2", value(page, R.id.csi_total_call));
        assertEquals("1", value(page, R.id.csi_valid_call));
        assertEquals("2:05", value(page, R.id.csi_total_duration));
        assertEquals("2:05", value(page, R.id.csi_avg_duration));
        assertEquals("1", value(page, R.id.csi_today_callback));

        // The 昨日 filter leaves only the 61 s call: one call, 1:01.
        tap(decor(page), "昨日");
        assertEquals("1", value(page, R.id.csi_total_call));
        assertEquals("1:01", value(page, R.id.csi_total_duration));

        tap(decor(page), "近7天");
        for (String total : new String[] {"总值--3", "总值--2", "总值--5"}) shows(decor(page), total);   // calls, valid ones, minutes (3 + 2 started)
        // each chart plots its own figure by day: calls, valid ones, minutes (yesterday, today last)
        assertEquals(List.of(0, 0, 0, 0, 0, 1, 2), points(view(view(decor(page), R.id.chart_call_total_count), R.id.chart)));
        // The valid-count chart has one point on each of the two days, because each day holds one
        // status-2 call.
        assertEquals(List.of(0, 0, 0, 0, 0, 1, 1), points(view(view(decor(page), R.id.chart_call_valid_count), R.id.chart)));
        assertEquals(List.of(0, 0, 0, 0, 0, 2, 3), points(view(view(decor(page), R.id.chart_call_total_duration), R.id.chart)));

        // today's total opens the ranking of the employees; back, and the minutes open theirs
        tap(decor(page), "今日");
        assertEquals("2", value(page, R.id.csi_total_call));
        // The figure opens its ranking inside the same activity; page(page) then returns the
        // fragment now shown.
        tap(decor(page), R.id.csi_total_call);
        assertTrue(page(page) instanceof DayStatisticsDetailFragment);
        // User 2 made both of today's calls; the other employee's only call was yesterday, so 0.
        assertEquals(List.of("李娜", "2", "张伟", "0"), ranking(page));
        tap(decor(page), "返回");
        assertTrue(page(page) instanceof StatisticsFragment);
        assertEquals("2:05", value(page, R.id.csi_total_duration));
        tap(decor(page), R.id.csi_total_duration);
        assertTrue(page(page) instanceof DayStatisticsDetailFragment);
        shown(decor(page), "总通话时长(分钟)");
        // 125 s counts as 3 started minutes in the minute ranking.
        assertEquals(List.of("李娜", "3", "张伟", "0"), ranking(page));
    }

    @Test
    public void j24_taskStatisticsOfEachTask() {
        // The task page opens on its first tab, with one task's number and customer totals and a
        // pie chart.
        Activity page = openFromMine("任务统计");
        for (String seen : new String[] {"教育行业流量包", "号码数：6", "客户总数：0"}) shows(decor(page), seen);
        see(view(decor(page), R.id.pieView));
        see(view(decor(page), R.id.percent));
        tap(decor(page), "公司任务");
        for (String seen : new String[] {"老客户回访", "AI筛选意向客户", "号码数：5", "客户总数：2"}) shows(decor(page), seen);
        ViewGroup grades = (ViewGroup) view(decor(page), R.id.ll_con);
        // The grade bars are added as children only after the company task's data arrives, so the
        // check waits for the first one.
        assertTrue(waitFor(() -> grades.getChildCount() > 0));
        see(grades.getChildAt(0));   // the customers' grades as a bar chart
    }

    @Test
    public void j25_customersOfTheCompanyAndOfOneEmployee() {
        Activity page = openFromMine("客户管理");
        // The header of the customer page shows the company total, 5.
        shown(view(decor(page), R.id.rl_top_title), "5");   // the company's customers

        // all the company's customers, then filtered by a keyword
        tap(page, R.id.rl_top_title);
        Activity all = next(page);
        shown(decor(all), "全部客户(5)");
        row(decor(all), "赵先生");
        tap(decor(all), "筛选");
        type(popup(), R.id.et_input, "启明");
        tap(popup(), "确定");
        // Phone.find returns null once no view shows that text, meaning the keyword filter removed
        // the row.
        assertTrue(waitFor(() -> Phone.find(decor(all), "赵先生") == null));
        row(decor(all), "钱先生");
        tap(decor(all), "返回");
        back(all, page);
        answered();

        // one employee's customers, and a customer's page with the customer's name, stage and grade
        tap(row(decor(page), "李娜"));
        Activity mine = next(page);
        // The employee's own list holds 4 of the company's 5 customers.
        shown(decor(mine), "李娜的客户(4)");
        tap(view(row(decor(mine), "钱先生"), R.id.iv_edit));
        Activity edit = next(mine);
        // Lookups are scoped to the ClientSubFragment's view inside the edit activity.
        View customer = page(edit, ClientSubFragment.class).getView();
        shown(view(customer, R.id.si_name), "钱先生");
        // picked reads the selected tag of each tag row: the trace stage, then the customer level.
        assertEquals("有意向", picked(customer, R.id.fi_trace));
        assertEquals("B级", picked(customer, R.id.fi_custom_level));
    }

    @Test
    public void j26_addEditAndStopAnEmployee() {
        // Gives user 3 a nickname of spaces only, so the list must group that member without a
        // usable first letter.
        server.server.db.find("users", "id", 3).addProperty("user_nickname", "  ");   // a member named with spaces only
        Activity page = openFromMine("员工管理");
        shown(decor(page), "员工管理(2)");
        // The member with a blank name is listed under # and shown by mobile.
        shown(row(decor(page), "13800000003"), "#");   // listed under #
        tap(decor(page), "添加");
        Activity add = next(page);

        // the department tree opens by itself: open 销售部 and pick 销售一组
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && Phone.find(dialog(), "销售部") != null));
        // Tapping the row expands the department; the check box of the sub-group below is what
        // picks it.
        tap(row(dialog(), "销售部"));
        tap(view(row(dialog(), "销售一组"), R.id.cb_check));
        tap(dialog(), R.id.submit);
        assertEquals("销售一组", text(decor(add), R.id.tv_department));

        tap(add, R.id.submit);
        // Submitting without a name is refused before anything else is checked.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        String mobile = "13700000011";
        type(decor(add), R.id.et_name, "周敏");
        type(decor(add), R.id.et_phone, mobile);
        tap(add, R.id.btn_code);
        // lastCode stays null until the server has sent a code to that mobile.
        assertTrue(waitFor(() -> server.lastCode(mobile) != null));
        type(decor(add), R.id.et_code, server.lastCode(mobile));
        tap(add, R.id.submit);
        back(add, page);
        answered();
        JsonObject added = server.server.db.find("users", "mobile", mobile);
        // The new member is stored with role_id 2 and user_type 4.
        assertEquals(2, added.get("role_id").getAsInt());
        assertEquals(4, added.get("user_type").getAsInt());
        shown(decor(page), "员工管理(3)");

        // edit: a new name, a new mobile with its code (a wrong one first), and the account stopped
        tap(row(decor(page), "周敏"));
        Activity edit = next(page);
        assertTrue(page(edit) instanceof ModifyEmployeesFragment);
        // Waits until the form shows the stored name, so the edits below start from the loaded
        // data.
        assertTrue(waitFor(() -> "周敏".equals(((TextView) view(decor(edit), R.id.et_name)).getText().toString())));
        assertEquals("销售一组", text(decor(edit), R.id.tv_department));
        type(decor(edit), R.id.et_name, "周敏敏");
        tap(edit, R.id.sw_stop_account);
        String newMobile = "13700000012";
        // The same steps run twice: first with a wrong code, then with the right one.
        for (boolean right : new boolean[] {false, true}) {
            tap(edit, R.id.modify);
            assertTrue(waitFor(() -> view(dialog(), R.id.et_mobile) != null));
            View dialog = dialog();
            type(dialog, R.id.et_mobile, newMobile);
            // The SMS count is taken before the tap, so the wait below waits for a new message
            // rather than the one sent when the member was added.
            int sent = server.server.smsLog().size();
            tap(dialog, R.id.btn_code);
            assertTrue(waitFor(() -> server.server.smsLog().size() > sent));
            String code = server.lastCode(newMobile);
            // A wrong code is any code that differs from the one sent: 000000, or 111111 when the
            // real code happens to be 000000.
            type(dialog, R.id.et_code, right ? code : code.equals("000000") ? "111111" : "000000");
            tap(dialog, R.id.submit);
            // The dialog copies the new mobile into the form even before the code is checked; the
            // check happens on btn_submit.
            assertEquals(newMobile, text(decor(edit), R.id.tv_mobile));
            tap(edit, R.id.btn_submit);
            // The wrong pass must end with 验证码错误 and the right pass with 修改成功.
            assertTrue(waitFor(() -> (right ? "修改成功" : "验证码错误").equals(ShadowToast.getTextOfLatestToast())));
        }
        back(edit, page);
        answered();
        // The row is found again by id, because its mobile has changed.
        assertEquals(newMobile, server.server.db.find("users", "id", added.get("id").getAsLong()).get("mobile").getAsString());
        assertEquals(1, added.get("user_status").getAsInt());
        View stopped = row(decor(page), "周敏敏");
        // The row's texts are the failure message, so a mismatch shows what the row listed.
        assertTrue(texts(stopped).toString(), texts(stopped).stream().anyMatch(t -> t.contains(newMobile)));
    }
}
