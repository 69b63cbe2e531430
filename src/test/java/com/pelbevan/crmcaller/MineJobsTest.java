package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.button;
import static com.pelbevan.crmcaller.ServerRule.click;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.pelbevan.crmcaller.mine.MyFragment;
import com.pelbevan.crmcaller.mine.addresslist.AddressListFragment;
import com.pelbevan.crmcaller.mine.crm.CompanyFileDetailFragment;
import com.pelbevan.crmcaller.mine.function.PunchInFragment;
import com.pelbevan.crmcaller.mine.marketing.CompanyDetailFragment;
import com.pelbevan.crmcaller.mine.whiteklist.WhitelistQueryFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;

import crmserver.Db;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab's jobs (J10, J19-J22, J28, J29, J32) through MyFragment's grid, from the app's start, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")   // a phone tall enough that the lists show all their rows without scrolling
public class MineJobsTest {
    private static final String STAFF = "13800000002";

    @Rule
    public final ServerRule server = new ServerRule();

    /** Logs in and opens the Mine tab; returns MyFragment's view once its grid is up. */
    private View mine(String mobile) {
        FragmentActivity main = (FragmentActivity) server.logIn(ServerRule.launch(), mobile);
        click(main, R.id.rl_tab4);
        View[] root = new View[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MyFragment && f.getView() != null) root[0] = f.getView();
            return root[0] != null && button(root[0], "公司文件") != null;
        }));
        return root[0];
    }

    private static void tap(View root, String text) {
        assertTrue(text, waitFor(() -> button(root, text) != null));
        View v = button(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a grid item and returns the page it opens. */
    private static Activity open(View mine, String item) {
        tap(mine, item);
        return next((Activity) mine.getContext());
    }

    private static View root(Activity page) {
        return page.getWindow().getDecorView();
    }

    private static Fragment fragment(Activity page) {
        return ((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0);
    }

    private static List<String> texts(Activity page) {
        List<String> all = new ArrayList<>();
        ServerRule.texts(root(page), all);
        return all;
    }

    /** Whether the page comes to show the text (in one of its views' texts); says what it shows when it doesn't. */
    private static boolean shows(Activity page, String text) {
        if (waitFor(() -> texts(page).stream().anyMatch(t -> t.contains(text)))) return true;
        throw new AssertionError("no \"" + text + "\" in " + texts(page));
    }

    private void call(long user, String mobile, int status, int seconds) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", user);
        c.addProperty("mobile", mobile);
        c.addProperty("call_type", "direct");
        c.addProperty("call_status", status);
        c.addProperty("missed_status", 0);
        c.addProperty("call_duration", seconds);
        c.addProperty("create_time", Db.now());
        server.server.db.insert("calls", c);
    }

    @Test
    public void j29_dashboardShowsMyFiguresAndTheRefreshButtonReloadsThem() {
        View mine = mine(STAFF);
        TextView calls = mine.findViewById(R.id.tv_call);
        assertTrue(waitFor(() -> "2/3".contentEquals(calls.getText())));   // today's seed calls: 2 of 3 connected
        assertEquals("李娜", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("4:40", ((TextView) mine.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("2:20", ((TextView) mine.findViewById(R.id.tv_avg_duration)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_invite_code).getVisibility());   // staff have no invite code
        assertEquals(R.drawable.ic_verified, shadowOf(((ImageView) mine.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());

        call(2, "13900110001", 2, 60);
        click((Activity) mine.getContext(), R.id.ib_refresh);
        assertTrue(waitFor(() -> "3/4".contentEquals(calls.getText())));
    }

    @Test
    public void gridRules_noAdminSectionForStaff_directoryOnlyWithIsDirectory_notDevelopedToasts() {
        View mine = mine("13800000003");   // staff, is_directory 0
        assertNull(button(mine, "号码加白提交"));
        assertNull(button(mine, "企业名录"));
        assertNull(button(mine, "我的线索"));
        assertNotNull(button(mine, "挂机短信"));
        tap(mine, "合同管理");
        assertEquals("内测中，即将开放", ShadowToast.getTextOfLatestToast());
        Activity main = (Activity) mine.getContext();
        assertNull(shadowOf(main).getNextStartedActivity());
        // "我的客户" is the home tab's customer list: the grid switches to that tab
        androidx.viewpager.widget.ViewPager tabs = main.findViewById(R.id.vp_container);
        assertEquals(4, tabs.getCurrentItem());
        tap(mine, "我的客户");
        assertTrue(waitFor(() -> tabs.getCurrentItem() == 0));
    }

    @Test
    public void j21_companyFilesAndOneFilesDetail() {
        Activity page = open(mine(STAFF), "公司文件");
        assertTrue(shows(page, "客户回访话术规范"));
        tap(root(page), "2026年销售激励政策");
        Activity detail = next(page);
        assertTrue(fragment(detail) instanceof CompanyFileDetailFragment);
        assertTrue(shows(detail, "额外提成2%"));
    }

    @Test
    public void j22_myCallsByDayAndByWeek() {
        call(2, "13900110001", 2, 100);
        Activity page = open(mine(STAFF), "通话统计");
        assertTrue(shows(page, "6:20"));   // today: 185 + 95 + 100 s connected
        tap(root(page), "近7天");
        assertTrue(shows(page, "总值--5"));   // 4 seed calls of the last 7 days and today's new one
    }

    @Test
    public void j20_handMyCustomersOverToAColleague() {
        Activity page = open(mine(STAFF), "一键交接");
        tap(root(page), "张伟");
        assertTrue(shows(page, "接手人：张伟"));
        click(page, R.id.sb_sure);
        assertTrue(waitFor(() -> "您已提交成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, server.server.db.where("customers", "user_id", 2).size());
        assertEquals(5, server.server.db.where("customers", "user_id", 3).size());
    }

    @Test
    public void j32_officeScreensOnTheirOwnData() {
        View mine = mine(STAFF);
        Activity punch = open(mine, "考勤打卡");
        assertTrue(fragment(punch) instanceof PunchInFragment);
        Activity log = open(mine, "工作日志");
        tap(root(log), "已提交");
        assertTrue(shows(log, "张三"));
        Activity contacts = open(mine, "通讯录");
        assertTrue(fragment(contacts) instanceof AddressListFragment);
        assertTrue(shows(contacts, "header 0"));
        ((View) button(root(contacts), "header 0").getParent()).findViewById(R.id.iv_arrow).performClick();   // a folded group opens
        assertTrue(shows(contacts, "czc 0"));
    }

    /** The list row that shows this text (the item view of its RecyclerView). */
    private static View row(View root, String text) {
        assertTrue(text, waitFor(() -> button(root, text) != null));
        View v = button(root, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The first item of a swipe menu under root (a row has a left and a right menu view; one holds the items). */
    private static View menuItem(View root) {
        if (root.getClass().getName().equals("com.yanzhenjie.recyclerview.SwipeMenuView") && ((ViewGroup) root).getChildCount() > 0)
            return ((ViewGroup) root).getChildAt(0);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = menuItem(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the button with this text on the dialog shown last. */
    private static void confirm(String text) {
        // the dialog may still be on its way (a list it shows after its request answers)
        waitFor(() -> button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The page that `page` opened for a result: when it finishes, its result goes back as the system hands it. */
    private static void returnResult(Activity from, Activity page) {
        assertTrue(waitFor(page::isFinishing));
        shadowOf(from).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    @Test
    public void j10_smsTemplates_listSearchAddEditPinDelete() {
        Activity page = open(mine(STAFF), "挂机短信");
        View list = root(page);
        assertTrue(shows(page, "报价跟进"));
        assertNull(button(list, "活动通知"));   // another user's template

        // add: the new page saves, and the list reloads when it comes back
        tap(list, "新建");
        Activity add = next(page);
        type(root(add), R.id.et_input_title, "节日问候");
        type(root(add), R.id.et_input_content, "节日快乐，感谢您一直以来的支持！");
        click(add, R.id.btn_save_model);
        returnResult(page, add);
        assertTrue(shows(page, "节日问候"));

        // edit
        tap(list, "报价跟进");
        Activity edit = next(page);
        assertEquals("报价跟进", ((TextView) edit.findViewById(R.id.et_input_title)).getText().toString());
        type(root(edit), R.id.et_input_content, "报价单已更新，请查收。");
        click(edit, R.id.btn_save_model);
        returnResult(page, edit);
        assertTrue(shows(page, "报价单已更新，请查收。"));

        // pin, then delete, from the row's swipe menu
        tap(row(list, "节日问候"), "置顶");
        assertTrue(waitFor(() -> Db.n(server.server.db.find("sms_templates", "title", "节日问候"), "is_top") == 1));
        // the app has the answer (the row moved up, its menu offers 取消置顶) before the next row's position is taken
        assertTrue(waitFor(() -> button(row(list, "节日问候"), "取消置顶") != null));
        tap(row(list, "报价跟进"), "删除");
        confirm("确定");
        assertTrue(waitFor(() -> server.server.db.find("sms_templates", "title", "报价跟进") == null));
        assertTrue(waitFor(() -> button(list, "报价跟进") == null));

        // search
        type(list, R.id.et_search, "节日");
        click(page, R.id.rb_search);
        assertTrue(waitFor(() -> button(list, "未接通问候") == null && button(list, "节日问候") != null));
    }

    @Test
    public void j19_leads_listSearchDetailDialDelete_andTheDirectoryUrl() {
        View mine = mine(STAFF);
        tap(mine, "企业名录");
        Intent[] web = new Intent[1];
        assertTrue(waitFor(() -> (web[0] = shadowOf((Activity) mine.getContext()).getNextStartedActivity()) != null));
        assertEquals("https://directory.example/company/1", web[0].getDataString());

        Activity page = open(mine, "我的线索");
        View list = root(page);
        assertTrue(shows(page, "共3条"));

        tap(list, "华宇电子有限公司");
        Activity detail = next(page);
        assertTrue(fragment(detail) instanceof CompanyDetailFragment);
        assertTrue(shows(detail, "500（人民币）万元"));
        assertTrue(shows(detail, "来源：企业官网"));

        // dial a contact: the call screen is asked for with the number
        row(list, "青禾农业科技").findViewById(R.id.id_dial).performClick();
        confirm("杜经理:13900160002");
        Intent[] asked = new Intent[1];
        assertTrue(waitFor(() -> (asked[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        Intent call = asked[0];
        assertEquals(CallerActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900160002", call.getStringExtra("k_phone_num"));

        // delete from the row's swipe menu
        menuItem(row(list, "远景物流集团")).performClick();
        confirm("确定");
        assertTrue(shows(page, "共2条"));
        assertNull(server.server.db.find("clews", "company_name", "远景物流集团"));

        // sort: by registered capital, largest first
        assertTrue(texts(page).indexOf("华宇电子有限公司") < texts(page).indexOf("青禾农业科技"));
        click(page, R.id.id_sort);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "注册资金-降序");
        assertTrue(waitFor(() -> texts(page).indexOf("青禾农业科技") >= 0
                && texts(page).indexOf("青禾农业科技") < texts(page).indexOf("华宇电子有限公司")));

        // search
        type(list, R.id.et_search, "青禾");
        click(page, R.id.rb_search);
        assertTrue(shows(page, "共1条"));
    }

    @Test
    public void j28_whitelistANumberAndQueryTheSubmissions() {
        View mine = mine("13800000001");   // the admin section is the company admin's (user_type 3)
        assertTrue(waitFor(() -> button(mine, "余额:12800.00") != null));
        assertEquals("邀请码:PB8K2Q", ((TextView) mine.findViewById(R.id.tv_invite_code)).getText().toString());
        Activity page = open(mine, "号码加白提交");
        View form = root(page);
        click(page, R.id.tv_type);
        confirm("运营商实名加白");
        type(form, R.id.ed_phone, "1390017");
        click(page, R.id.tv_confirm);
        assertEquals("手机号长度必须为11位数", ShadowToast.getTextOfLatestToast());

        type(form, R.id.ed_phone, "13900170001");
        type(form, R.id.ed_name, "孙丽");
        type(form, R.id.ed_number, "110101199001011234");
        click(page, R.id.tv_get_verify_code);
        assertTrue(waitFor(() -> server.lastCode("13900170001") != null));
        String code = server.lastCode("13900170001");
        type(form, R.id.ed_verify_code, code.equals("000000") ? "111111" : "000000");
        click(page, R.id.tv_confirm);
        Activity refused = next(page);
        assertTrue(shows(refused, "验证码错误"));
        assertTrue(shows(refused, "提交失败"));

        type(form, R.id.ed_verify_code, code);
        click(page, R.id.tv_confirm);
        Activity done = next(page);
        assertTrue(shows(done, "加白申请已提交"));
        assertTrue(shows(done, "提交成功"));

        Activity query = open(mine, "号码加白查询");
        assertTrue(fragment(query) instanceof WhitelistQueryFragment);
        assertTrue(shows(query, "13900170001  运营商实名加白"));
        assertTrue(shows(query, "13900150001  企业号码报备"));
    }
}
