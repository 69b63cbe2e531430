package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.Phone.back;
import static com.pelbevan.crmcaller.Phone.decor;
import static com.pelbevan.crmcaller.Phone.find;
import static com.pelbevan.crmcaller.Phone.page;
import static com.pelbevan.crmcaller.Phone.points;
import static com.pelbevan.crmcaller.Phone.popup;
import static com.pelbevan.crmcaller.Phone.row;
import static com.pelbevan.crmcaller.Phone.see;
import static com.pelbevan.crmcaller.Phone.shown;
import static com.pelbevan.crmcaller.Phone.shows;
import static com.pelbevan.crmcaller.Phone.swipe;
import static com.pelbevan.crmcaller.Phone.tap;
import static com.pelbevan.crmcaller.Phone.text;
import static com.pelbevan.crmcaller.Phone.texts;
import static com.pelbevan.crmcaller.Phone.type;
import static com.pelbevan.crmcaller.Phone.view;
import static com.pelbevan.crmcaller.Phone.visible;
import static com.pelbevan.crmcaller.Phone.window;
import static com.pelbevan.crmcaller.ServerRule.answered;
import static com.pelbevan.crmcaller.ServerRule.asked;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.pelbevan.crmcaller.mine.MyFragment;
import com.pelbevan.crmcaller.mine.crm.CompanyFileDetailFragment;
import com.pelbevan.crmcaller.mine.marketing.CompanyDetailFragment;
import com.pelbevan.crmcaller.mine.whiteklist.WhitelistQueryFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;

import crmserver.Db;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab's jobs (J10, J19-J22, J28, J29) through MyFragment's grid, from the app's start, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Staff user 2, shown as 李娜.
     */
    private static final String STAFF = "13800000002";

    @Rule
    public final ServerRule server = new ServerRule();

    /** Logs in and opens the Mine tab; returns MyFragment's view once its grid is up. */
    private View mine(String mobile) {
        Activity main = server.logIn(ServerRule.launch(), mobile);
        tap(main, R.id.rl_tab4);
        View mine = page(main, MyFragment.class).getView();
        // The 公司文件 item marks the grid as loaded.
        shown(mine, "公司文件");
        return mine;
    }

    /** Taps a grid item and returns the page it opens. */
    private static Activity open(View mine, String item) {
        tap(mine, item);
        // Grid pages start from the main activity that hosts MyFragment.
        return next((Activity) mine.getContext());
    }

    @Test
    public void j29_dashboardShowsMyFiguresAndTheRefreshButtonReloadsThem() {
        View mine = mine(STAFF);
        assertTrue(waitFor(() -> "2/3".equals(text(mine, R.id.tv_call))));   // today's seed calls: 2 of 3 connected
        assertEquals("李娜", text(mine, R.id.tv_username));
        // 4:40 is 280 s over the two connected calls, so the average is 2:20.
        assertEquals("4:40", text(mine, R.id.tv_duration));
        assertEquals("2:20", text(mine, R.id.tv_avg_duration));
        assertFalse(visible(view(mine, R.id.tv_invite_code)));   // staff have no invite code
        ImageView status = (ImageView) see(view(mine, R.id.iv_status));
        assertEquals(R.drawable.ic_verified, shadowOf(status.getDrawable()).getCreatedFromResId());

        // A new connected call is added after the first load. Only the refresh button brings it
        // in, giving 3/4.
        server.call(2, "13900110001", 2, 60, Db.now());
        tap(mine, R.id.ib_refresh);
        assertTrue(waitFor(() -> "3/4".equals(text(mine, R.id.tv_call))));
    }

    @Test
    public void gridRules_noAdminSectionForStaff_directoryOnlyWithIsDirectory_noOfficeItems_notDevelopedToasts() {
        View mine = mine("13800000003");   // staff, is_directory 0
        shown(mine, "挂机短信");
        assertNull(find(mine, "号码加白提交"));
        assertNull(find(mine, "企业名录"));
        assertNull(find(mine, "我的线索"));
        assertNull(find(mine, "考勤打卡"));   // the OA pages are not offered
        tap(mine, "合同管理");
        assertEquals("内测中，即将开放", ShadowToast.getTextOfLatestToast());
        Activity main = (Activity) mine.getContext();
        // A grid item still in test only toasts and starts no page.
        assertNull(shadowOf(main).getNextStartedActivity());
        // "我的客户" is the home tab's customer list: the grid switches to that tab
        ViewPager tabs = main.findViewById(R.id.vp_container);
        tap(mine, "我的客户");
        assertTrue(waitFor(() -> tabs.getCurrentItem() == 0));
    }

    @Test
    public void j21_companyFilesAndOneFilesDetail() {
        Activity page = open(mine(STAFF), "公司文件");
        shows(decor(page), "客户回访话术规范");
        tap(row(decor(page), "2026年销售激励政策"));
        Activity detail = next(page);
        page(detail, CompanyFileDetailFragment.class);
        shows(decor(detail), "额外提成2%");
    }

    @Test
    public void j22_myCallsByDayAndByWeek() {
        server.call(2, "13900110001", 2, 100, Db.now());
        Activity page = open(mine(STAFF), "通话统计");
        shows(decor(page), "6:20");   // today: 185 + 95 + 100 s connected
        tap(decor(page), "近7天");
        shows(decor(page), "总通话数(个)");
        shows(decor(page), "总值--5");   // 4 seed calls of the last 7 days and today's new one
        see(view(decor(page), R.id.chart));
        for (int figure : new int[] {R.id.chart_call_total_count, R.id.chart_call_valid_count, R.id.chart_call_total_duration}) {
            View item = view(decor(page), figure);   // each chart adds up to its own total
            // Each chart's points must add up to the total shown above it.
            int sum = points(view(item, R.id.chart)).stream().mapToInt(Integer::intValue).sum();
            assertEquals(text(item, R.id.tv_total_value), "总值--" + sum);
        }
    }

    @Test
    public void j20_handMyCustomersOverToAColleague() {
        Activity page = open(mine(STAFF), "一键交接");
        tap(row(decor(page), "张伟"));
        shows(decor(page), "接手人：张伟");
        tap(decor(page), "确认交接");
        assertTrue(waitFor(() -> "您已提交成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, server.server.db.where("customers", "user_id", 2).size());
        // All five stored customers now belong to user 3.
        assertEquals(5, server.server.db.where("customers", "user_id", 3).size());
    }

    @Test
    public void j10_smsTemplates_listSearchAddEditPinDelete() {
        Activity page = open(mine(STAFF), "挂机短信");
        View list = decor(page);
        shows(list, "报价跟进");
        assertNull(find(list, "活动通知"));   // another user's template

        // add: the new page saves, and the list reloads when it comes back
        tap(list, "新建");
        Activity add = next(page);
        type(add, R.id.et_input_title, "节日问候");
        type(add, R.id.et_input_content, "节日快乐，感谢您一直以来的支持！");
        tap(decor(add), "保存模板");
        back(add, page);
        shows(list, "节日问候");

        // edit
        tap(list, "报价跟进");
        Activity edit = next(page);
        assertEquals("报价跟进", text(decor(edit), R.id.et_input_title));
        type(edit, R.id.et_input_content, "报价单已更新，请查收。");
        tap(decor(edit), "保存模板");
        back(edit, page);
        shows(list, "报价单已更新，请查收。");

        // pin, then delete, from the row's swipe menu
        swipe(row(list, "节日问候"));
        tap(row(list, "节日问候"), "置顶");
        assertTrue(waitFor(() -> Db.n(server.server.db.find("sms_templates", "title", "节日问候"), "is_top") == 1));
        answered();   // the list reloads with the answer; a menu opened before that closes with it
        swipe(row(list, "节日问候"));   // the row moved up; its menu now offers 取消置顶
        shown(row(list, "节日问候"), "取消置顶");
        swipe(row(list, "报价跟进"));   // the list takes this first swipe to close the open menu
        swipe(row(list, "报价跟进"));
        tap(row(list, "报价跟进"), "删除");
        // The delete asks for confirmation in its own window.
        tap(window("确定"), "确定");
        assertTrue(waitFor(() -> server.server.db.find("sms_templates", "title", "报价跟进") == null));
        assertTrue(waitFor(() -> !texts(list).contains("报价跟进")));

        // search
        type(list, R.id.et_search, "节日");
        tap(list, "搜索");
        assertTrue(waitFor(() -> !texts(list).contains("未接通问候") && texts(list).contains("节日问候")));
    }

    @Test
    public void j19_leads_listSearchDetailDialDelete_andTheDirectoryUrl() {
        View mine = mine(STAFF);
        tap(mine, "企业名录");
        Intent[] web = new Intent[1];
        // The array lets the lambda hand out the browser intent once it has been started.
        assertTrue(waitFor(() -> (web[0] = shadowOf((Activity) mine.getContext()).getNextStartedActivity()) != null));
        assertEquals("https://directory.example/company/1", web[0].getDataString());

        Activity page = open(mine, "我的线索");
        View list = decor(page);
        shows(list, "共3条");

        // a lead's details; tapping a contact asks for the call screen with its number (the user is verified)
        tap(list, "华宇电子有限公司");
        Activity detail = next(page);
        page(detail, CompanyDetailFragment.class);
        shows(decor(detail), "500（人民币）万元");
        shows(decor(detail), "来源：企业官网");
        tap(decor(detail), "13900160001");
        assertEquals("13900160001", asked(detail, CallerActivity.class).getStringExtra("k_phone_num"));
        tap(decor(detail), "返回");
        back(detail, page);

        // dial a contact from the list: the call screen is asked for with the number
        tap(row(list, "青禾农业科技"), "拨打");
        tap(window("杜经理:13900160002"), "杜经理:13900160002");
        assertEquals("13900160002", asked(page, CallerActivity.class).getStringExtra("k_phone_num"));

        // delete from the row's swipe menu
        swipe(row(list, "远景物流集团"));
        tap(row(list, "远景物流集团"), R.id.swipe_right);
        tap(window("确定"), "确定");
        shows(list, "共2条");
        assertNull(server.server.db.find("clews", "company_name", "远景物流集团"));

        // sort: by registered capital, largest first
        assertTrue(texts(list).indexOf("华宇电子有限公司") < texts(list).indexOf("青禾农业科技"));
        tap(list, "排序");
        tap(popup(), "注册资金-降序");
        assertTrue(waitFor(() -> texts(list).indexOf("青禾农业科技") >= 0
                && texts(list).indexOf("青禾农业科技") < texts(list).indexOf("华宇电子有限公司")));

        // search
        type(list, R.id.et_search, "青禾");
        tap(list, "搜索");
        shows(list, "共1条");
    }

    @Test
    public void j28_whitelistANumberAndQueryTheSubmissions() {
        View mine = mine("13800000001");   // the admin section is the company admin's (user_type 3)
        shown(mine, "余额:12800.00");
        assertEquals("邀请码:PB8K2Q", text(mine, R.id.tv_invite_code));
        Activity page = open(mine, "号码加白提交");
        shown(decor(page), "号码加白提交");   // the form's title
        tap(page, R.id.tv_type);
        tap(window("运营商实名加白"), "运营商实名加白");
        type(page, R.id.ed_phone, "1390017");
        tap(decor(page), "提交");
        // A 7-digit number is refused on length alone, before any request.
        assertEquals("手机号长度必须为11位数", ShadowToast.getTextOfLatestToast());

        type(page, R.id.ed_phone, "13900170001");
        type(page, R.id.ed_name, "孙丽");
        type(page, R.id.ed_number, "110101199001011234");
        tap(decor(page), "获取验证码");
        // The form needs the code the server issued for this number.
        assertTrue(waitFor(() -> server.lastCode("13900170001") != null));
        String code = server.lastCode("13900170001");
        // Types a code that never matches the issued one: "111111" if it was "000000", otherwise
        // "000000".
        type(page, R.id.ed_verify_code, code.equals("000000") ? "111111" : "000000");
        tap(decor(page), "提交");
        Activity refused = next(page);
        shows(decor(refused), "验证码错误");
        shows(decor(refused), "提交失败");
        tap(decor(refused), "返回修改");
        back(refused, page);

        type(page, R.id.ed_verify_code, code);
        tap(decor(page), "提交");
        Activity done = next(page);
        shows(decor(done), "加白申请已提交");
        shows(decor(done), "提交成功");
        tap(decor(done), "完成");
        back(done, page);
        page.onBackPressed();   // the system's back key: the form's title bar offers none
        back(page, (Activity) mine.getContext());

        Activity query = open(mine, "号码加白查询");
        page(query, WhitelistQueryFragment.class);
        // The query row joins the number and the type with two spaces.
        shows(decor(query), "13900170001  运营商实名加白");
        shows(decor(query), "13900150001  企业号码报备");
    }
}
