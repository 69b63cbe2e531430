/*
 * Drives the app's task tabs in a Robolectric MainActivity against the local server that
 * ServerRule runs, and checks both what the lists show and what the server's database holds
 * afterwards. Each test logs in first: staff() for the staff user, or logIn for the admin. Logging
 * in accepts the service rules and cancels the permission prompts. The test then taps tabs, rows
 * and dialogs, and waits for the asynchronous lists through waitFor, shows and gone. Tests that
 * need other data write into server.server.db, either before logging in or once a list is on
 * screen, so that the app's copy is stale. A number is never dialled: the test reads the number
 * from the k_phone_num extra of the Intent asked for CallerActivity.
 */
package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.Phone.decor;
import static com.pelbevan.crmcaller.Phone.dialog;
import static com.pelbevan.crmcaller.Phone.find;
import static com.pelbevan.crmcaller.Phone.page;
import static com.pelbevan.crmcaller.Phone.popup;
import static com.pelbevan.crmcaller.Phone.row;
import static com.pelbevan.crmcaller.Phone.shows;
import static com.pelbevan.crmcaller.Phone.tap;
import static com.pelbevan.crmcaller.Phone.text;
import static com.pelbevan.crmcaller.Phone.view;
import static com.pelbevan.crmcaller.ServerRule.asked;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.task.CompanyTaskDetailTab1;
import com.pelbevan.crmcaller.task.CompanyTaskFragment;
import com.pelbevan.crmcaller.task.MissCallCon;
import com.pelbevan.crmcaller.task.NewCompanyTaskDetailFragment;
import com.pelbevan.crmcaller.task.TrafficTask;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.OpenSeaFragmentTab1;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.OpenSeaFragmentTab2;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.OpenSeaFragmentTab3;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.base.OpenSeaFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import crmserver.Db;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J12-J14: traffic tasks, company tasks and the open sea through MainActivity's tabs 1-3, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    /**
     * The staff user's login mobile. listsPageToTheLastPage hands its rows to this user as user_id
     * 2.
     */
    private static final String STAFF = "13800000002";

    /**
     * Tests reach the server and its database through this field: server.logIn to log in, and
     * server.server.db to read or change rows.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /** Logs the staff user in; MainActivity's "Me" tab caches the user's details that dialling checks. */
    private Activity staff() {
        Activity main = logIn(STAFF);
        // Nothing continues until the cached user detail exists, so no test taps a number before
        // dialling can check it. assertTrue turns a false from waitFor into a failure.
        assertTrue(waitFor(() -> SpCacheUtils.getUserDetailCache() != null));
        return main;
    }

    /** Logs in and accepts the service rules that MainActivity asks a new user to accept first. */
    private Activity logIn(String mobile) {
        Activity main = server.logIn(ServerRule.launch(), mobile);
        // The rules dialog need not be on top as soon as logIn returns, so the test waits for its
        // agree text before tapping it.
        assertTrue(waitFor(() -> find(Phone.top(), "我已阅读并同意") != null));
        tap(Phone.top(), "我已阅读并同意");
        tap(Phone.top(), "继续");
        while (Phone.top() != decor(main)) tap(Phone.top(), "取消");   // the permissions not granted: settings later
        return main;
    }

    private static boolean gone(View root, String text) {
        // True once find gives null, so callers can assert that a row left the list after an
        // asynchronous reload.
        return waitFor(() -> find(root, text) == null);
    }

    /** The list's pull-down (refresh) or pull-up (more) gesture: its refresh layout runs what the gesture starts. */
    private static SmartRefreshLayout puller(View root) {
        // Every list page used here has a refresh layout with the id srl_common, so the same
        // lookup serves the pool, the uncalled list and the missed-call lists.
        return (SmartRefreshLayout) view(root, R.id.srl_common);
    }

    @Test
    public void j12_trafficTaskNumbersNotConnectedByReasonAndDial() {
        Activity main = staff();
        tap(main, R.id.rl_tab1);
        View tasks = page(main, TrafficTask.class).getView();
        assertTrue(shows(tasks, "未拨打 2 / 共 5"));        // the staff's share of task 3
        tap(tasks, "教育行业流量包");

        // Only the numbers handed to this staff user are listed.
        assertTrue(shows(tasks, "冯先生"));
        assertTrue(shows(tasks, "何女士"));
        assertNull(find(tasks, "邓女士"));                  // another staff member's number
        // Tapping "not connected" (未接通) switches to the MissCallCon page, which groups the numbers
        // by missed reason.
        tap(tasks, "未接通");
        View missed = page(main, MissCallCon.class).getView();
        assertTrue(shows(missed, "1个"));                   // 空号
        // Choosing the "unreachable" (无法接通) reason lists its numbers, and the header shows the
        // count of 2.
        tap(missed, "无法接通");
        assertTrue(shows(missed, "无法接通(2)"));
        assertTrue(shows(missed, "许先生"));
        tap(missed, "韩女士");
        // Tapping a number row asks for CallerActivity, and the test checks which number it was
        // given.
        assertEquals("13900130004", asked(main, CallerActivity.class).getStringExtra("k_phone_num"));
        tap(missed, "无法接通(2)");                          // the header goes back to the reasons
        assertTrue(shows(missed, "1个"));
    }

    @Test
    public void j13_companyTaskByResourceTypeDialThenTheResultMarksTheNumber() {
        Activity main = staff();
        tap(main, R.id.rl_tab2);
        View tasks = page(main, CompanyTaskFragment.class).getView();
        // The normal-resource filter is the default, so only the non-AI task is listed.
        assertTrue(shows(tasks, "老客户回访"));
        assertNull(find(tasks, "AI筛选意向客户"));
        // The filter button shows the current resource type's string. After the switch it shows
        // text_ai, which is why the tap at 122 uses that string.
        tap(tasks, main.getString(R.string.text_normal_resource));
        tap(popup(), "AI资源");
        assertTrue(shows(tasks, "AI筛选意向客户"));
        // The list reloads on the switch, so the normal-resource task has to disappear.
        assertTrue(gone(tasks, "老客户回访"));
        tap(tasks, main.getString(R.string.text_ai));
        // Switching back to normal resources brings back 老客户回访, so it can be tapped.
        tap(popup(), "常规资源");
        tap(tasks, "老客户回访");

        Activity detail = next(main);
        View uncalled = page(detail, CompanyTaskDetailTab1.class).getView();
        assertTrue(shows(uncalled, "刘女士"));
        tap(uncalled, "陈先生");
        assertEquals("13900110001", asked(detail, CallerActivity.class).getStringExtra("k_phone_num"));

        // the call screen reports "not connected: powered off" as it does, then the user pulls to refresh
        BaseResponseBean<?>[] result = new BaseResponseBean<?>[1];
        // Sends the same request the call screen sends. missed_status 5 is the reason the missed
        // list later files under "powered off" (关机).
        RxHttpUtils.postJson("home/task/update_number_status").add("mobile", "13900110001").add("call_status", 1).add("missed_status", 5)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<Object>>() {})).subscribe(r -> result[0] = r);
        // Code 1 counts as success here. The refresh must not start before the server has stored
        // the status.
        assertTrue(waitFor(() -> result[0] != null && result[0].getCode() == 1));
        // Without this refresh the uncalled list would keep showing 陈先生 from its earlier load.
        puller(uncalled).autoRefresh();
        assertTrue(gone(uncalled, "陈先生"));
        tap(page(detail, NewCompanyTaskDetailFragment.class).getView(), "未接通");
        View missed = page(detail, MissCallCon.class).getView();
        // The missed page is refreshed as well, so its reason counts include the status just
        // posted.
        puller(missed).autoRefresh();
        tap(missed, "关机");
        assertTrue(shows(missed, "关机(1)"));
        assertTrue(shows(missed, "陈先生"));
    }

    @Test
    public void j14_openSeaClaimOneAndFirstNThenMineAndNotConnected() {
        Activity main = staff();
        tap(main, R.id.rl_tab3);
        View pool = page(main, OpenSeaFragmentTab1.class).getView();
        // row finds the row showing 林先生, and its own claim button (rb_get_task) claims just that
        // number.
        tap(view(row(pool, "林先生"), R.id.rb_get_task));
        assertTrue(gone(pool, "林先生"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        ServerRule.answered();   // the claimed list's refresh is back before the next claim (else its late answer may overwrite the next one's)

        // "claim the first N": N is the user's sea_receive (3)
        tap(pool, R.id.ib_pick);
        // The confirm dialog names N, which is 3 for this user.
        assertTrue(text(dialog(), R.id.tv_company_com_content).contains("3"));
        tap(dialog(), R.id.btn_company_com_confirm);
        assertTrue(gone(pool, "罗女士"));                 // the claim empties the list first, then the pool comes back
        // 唐先生 remains in the pool, while 罗女士 and 宋女士 are among the numbers just claimed.
        assertTrue(shows(pool, "唐先生"));
        assertNull(find(pool, "罗女士"));
        assertNull(find(pool, "宋女士"));

        View sea = page(main, OpenSeaFragment.class).getView();
        tap(sea, "已领取");
        View mine = page(main, OpenSeaFragmentTab2.class).getView();
        assertTrue(shows(mine, "林先生"));
        assertTrue(shows(mine, "罗女士"));
        assertTrue(shows(mine, "宋女士"));
        assertNull(find(mine, "梁先生"));                   // claimed, but not connected: tab 3

        tap(sea, "未接通");
        View notConnected = page(main, OpenSeaFragmentTab3.class).getView();
        // The reason headers carry their counts in full-width brackets, as the app prints them.
        tap(notConnected, "拒接（1）");
        assertTrue(shows(notConnected, "梁先生"));
        assertTrue(shows(notConnected, "忙线（1）"));
    }

    @Test
    public void listsPageToTheLastPage() {
        // Adds 21 unclaimed numbers (user_id 0) to the pool. For i = 7, for example, the mobile is
        // "13700000007".
        for (int i = 1; i <= 21; i++) {
            JsonObject x = new JsonObject();
            x.addProperty("company_id", 1);
            x.addProperty("user_id", 0);
            x.addProperty("mobile", String.format("1370000%04d", i));
            x.addProperty("custom_name", "客户" + i);
            x.addProperty("company_name", "");
            server.server.db.insert("sea_numbers", x);
            JsonObject mine = x.deepCopy();                      // and 11 of them in task 1, handed to the staff user
            mine.addProperty("user_id", 2);
            mine.addProperty("task_id", 1);
            // Only numbers 1 to 11 also become task 1 numbers, so the task list gets exactly 11
            // extra rows.
            if (i <= 11) server.server.db.insert("task_numbers", mine);
        }
        Activity main = staff();
        tap(main, R.id.rl_tab3);
        View pool = page(main, OpenSeaFragmentTab1.class).getView();
        RecyclerView list = (RecyclerView) view(pool, R.id.recyclerView);
        // The first page holds 10 rows, and the pull-up gesture loads the next page.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        row(list, 9);                                            // scrolled to the end of page 1, the user pulls up
        puller(pool).autoLoadMore();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 20));
        row(list, 19);
        puller(pool).autoLoadMore();
        // The pool then holds 26 rows, the 21 added plus 5 from the seed. At 10 rows a page that
        // gives 10, 10 and 6.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 26));  // page 3 of 3: 6 rows
        // The last inserted number ends the list, so rows follow their insertion order.
        assertTrue(shows(row(list, 25), "客户21"));

        // a company task's numbers not called yet: 2 of the seed and 11 more
        tap(main, R.id.rl_tab2);
        tap(page(main, CompanyTaskFragment.class).getView(), "老客户回访");
        View uncalled = page(next(main), CompanyTaskDetailTab1.class).getView();
        RecyclerView numbers = (RecyclerView) view(uncalled, R.id.recyclerView);
        // 13 uncalled numbers arrive as a page of 10 and then a page of 3.
        assertTrue(waitFor(() -> numbers.getAdapter().getItemCount() == 10));
        row(numbers, 9);
        puller(uncalled).autoLoadMore();
        assertTrue(waitFor(() -> numbers.getAdapter().getItemCount() == 13));
        // Reaching row 12 shows that the second page's three rows were appended after the first
        // ten.
        row(numbers, 12);
    }

    @Test
    public void aClaimOfNumbersNoLongerInThePoolIsRefusedWhole() {
        Activity main = staff();
        tap(main, R.id.rl_tab3);
        View pool = page(main, OpenSeaFragmentTab1.class).getView();
        assertTrue(shows(pool, "罗女士"));
        // meanwhile a colleague claims the second number
        server.server.db.find("sea_numbers", "mobile", "13900140002").addProperty("user_id", 3);
        tap(pool, R.id.ib_pick);
        tap(dialog(), R.id.btn_company_com_confirm);
        assertTrue(waitFor(() -> "号码已被领取，请刷新后重试".equals(ShadowToast.getTextOfLatestToast())));
        // The two numbers that were still free keep user_id 0, so a refused claim takes none of
        // them.
        for (String mobile : new String[] {"13900140001", "13900140003"})
            assertEquals(0, Db.n(server.server.db.find("sea_numbers", "mobile", mobile), "user_id"));
    }

    @Test
    public void theAdminIsRefusedTheTaskTabsButOpensTheOpenSea() {
        // The admin logs in through logIn rather than staff(), which waits for the cached user
        // detail.
        Activity main = logIn("13800000001");
        int[] tabs = {R.id.rl_tab1, R.id.rl_tab2};
        Class<?>[] pages = {TrafficTask.class, CompanyTaskFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // Resetting first keeps a toast from the previous tab from passing the check for this
            // one.
            ShadowToast.reset();
            tap(main, tabs[i]);
            assertEquals("企业管理员无使用权限", ShadowToast.getTextOfLatestToast());
            // asSubclass is needed because pages is Class<?>[] and page takes a Fragment subclass.
            assertFalse(Phone.visible(page(main, pages[i].asSubclass(Fragment.class)).getView()));
        }
        tap(main, R.id.rl_tab3);
        assertTrue(Phone.visible(page(main, OpenSeaFragment.class).getView()));
        // The pool opens for the admin, but its claim-first-N button stays hidden.
        assertFalse(Phone.visible(view(page(main, OpenSeaFragmentTab1.class).getView(), R.id.ib_pick)));
    }
}
