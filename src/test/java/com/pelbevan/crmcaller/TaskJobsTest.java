package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.button;
import static com.pelbevan.crmcaller.ServerRule.click;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import crmserver.Db;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12-J14: traffic tasks, company tasks and the open sea through MainActivity's tabs 1-3, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: every row of the short seed lists is laid out
public class TaskJobsTest {
    private static final String STAFF = "13800000002";

    @Rule
    public final ServerRule server = new ServerRule();

    /** Logs the staff user in; MainActivity's "Me" tab caches the user's details that dialling checks. */
    private Activity staff() {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        assertTrue(waitFor(() -> SpCacheUtils.getUserDetailCache() != null));
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && !f.isHidden()) return (T) f;
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static View root(Activity a, Class<? extends Fragment> cls) {
        Fragment[] f = new Fragment[1];
        assertTrue(waitFor(() -> (f[0] = fragment(((FragmentActivity) a).getSupportFragmentManager(), cls)) != null && f[0].getView() != null));
        return f[0].getView();
    }

    /** Waits until the text shows under root, then taps it (the nearest view that takes taps) as a person does. */
    private static void tap(View root, String text) {
        assertTrue(text, waitFor(() -> button(root, text) != null));
        View v = button(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View root, String text) {
        return waitFor(() -> button(root, text) != null);
    }

    private static boolean gone(View root, String text) {
        return waitFor(() -> button(root, text) == null);
    }

    /** The activity the app asked for (not started: the call screen is issue 10's). */
    private static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                || (next[0] = shadowOf(from.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertDials(Activity from, String mobile) {
        Intent call = started(from);
        assertNotNull(call);
        assertEquals(CallerActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(mobile, call.getStringExtra("k_phone_num"));
    }

    private static SmartRefreshLayout refresher(View root) {
        return root.findViewById(R.id.srl_common);
    }

    @Test
    public void j12_trafficTaskNumbersNotConnectedByReasonAndDial() {
        Activity main = staff();
        click(main, R.id.rl_tab1);
        View list = root(main, TrafficTask.class);
        assertTrue(shows(list, "未拨打 2 / 共 5"));        // the staff's share of task 3
        tap(list, "教育行业流量包");

        assertTrue(shows(list, "冯先生"));
        assertTrue(shows(list, "何女士"));
        assertTrue(button(list, "邓女士") == null);          // another staff member's number
        tap(list, "未接通");
        View missed = root(main, MissCallCon.class);
        assertTrue(shows(missed, "1个"));                   // 空号
        tap(missed, "无法接通");
        assertTrue(shows(missed, "无法接通(2)"));
        assertTrue(shows(missed, "许先生"));
        tap(missed, "韩女士");
        assertDials(main, "13900130004");
    }

    @Test
    public void j13_companyTaskByResourceTypeDialThenTheResultMarksTheNumber() {
        Activity main = staff();
        click(main, R.id.rl_tab2);
        View tasks = root(main, CompanyTaskFragment.class);
        assertTrue(shows(tasks, "老客户回访"));
        assertTrue(button(tasks, "AI筛选意向客户") == null);
        tap(tasks, main.getString(R.string.text_normal_resource));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "AI资源");
        assertTrue(shows(tasks, "AI筛选意向客户"));
        assertTrue(gone(tasks, "老客户回访"));
        tap(tasks, main.getString(R.string.text_ai));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "常规资源");
        tap(tasks, "老客户回访");

        Activity detail = next(main);
        View uncalled = root(detail, CompanyTaskDetailTab1.class);
        assertTrue(shows(uncalled, "刘女士"));
        tap(uncalled, "陈先生");
        assertDials(detail, "13900110001");

        // the call screen reports "not connected: powered off" as it does (issue 10's screen), then the user pulls to refresh
        BaseResponseBean<?>[] result = new BaseResponseBean<?>[1];
        RxHttpUtils.postJson("home/task/update_number_status").add("mobile", "13900110001").add("call_status", 1).add("missed_status", 5)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<Object>>() {})).subscribe(r -> result[0] = r);
        assertTrue(waitFor(() -> result[0] != null && result[0].getCode() == 1));
        refresher(uncalled).autoRefresh();
        assertTrue(gone(uncalled, "陈先生"));
        View page = root(detail, NewCompanyTaskDetailFragment.class);
        tap(page, "未接通");
        View missed = root(detail, MissCallCon.class);
        refresher(missed).autoRefresh();
        tap(missed, "关机");
        assertTrue(shows(missed, "关机(1)"));
        assertTrue(shows(missed, "陈先生"));
    }

    @Test
    public void j14_openSeaClaimOneAndFirstNThenMineAndNotConnected() {
        Activity main = staff();
        click(main, R.id.rl_tab3);
        View pool = root(main, OpenSeaFragmentTab1.class);
        assertTrue(shows(pool, "林先生"));
        View row = button(pool, "林先生");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.rb_get_task).performClick();
        assertTrue(gone(pool, "林先生"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        View mine = root(main, OpenSeaFragmentTab2.class);
        assertTrue(shows(mine, "林先生"));

        // "claim the first N": N is the user's sea_receive (3)
        pool.findViewById(R.id.ib_pick).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) confirm.findViewById(R.id.tv_company_com_content)).getText().toString().contains("3"));
        click(confirm, R.id.btn_company_com_confirm);
        assertTrue(shows(pool, "唐先生"));
        assertTrue(gone(pool, "罗女士"));
        assertTrue(button(pool, "宋女士") == null);
        assertTrue(shows(mine, "罗女士"));
        assertTrue(shows(mine, "宋女士"));
        assertTrue(button(mine, "梁先生") == null);         // claimed, but not connected: tab 3

        tap(root(main, com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.base.OpenSeaFragment.class), "未接通");
        View notConnected = root(main, OpenSeaFragmentTab3.class);
        tap(notConnected, "拒接（1）");
        assertTrue(shows(notConnected, "梁先生"));
        assertTrue(shows(notConnected, "忙线（1）"));
    }

    @Test
    public void listsPageToTheLastPage() {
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
            if (i <= 11) server.server.db.insert("task_numbers", mine);
        }
        Activity main = staff();
        click(main, R.id.rl_tab3);
        View pool = root(main, OpenSeaFragmentTab1.class);
        RecyclerView list = pool.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        refresher(pool).autoLoadMore();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 20));
        refresher(pool).autoLoadMore();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 26));  // page 3 of 3: 6 rows

        // a company task's numbers not called yet: 2 of the seed and 11 more
        click(main, R.id.rl_tab2);
        tap(root(main, CompanyTaskFragment.class), "老客户回访");
        View uncalled = root(next(main), CompanyTaskDetailTab1.class);
        RecyclerView numbers = uncalled.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> numbers.getAdapter().getItemCount() == 10));
        refresher(uncalled).autoLoadMore();
        assertTrue(waitFor(() -> numbers.getAdapter().getItemCount() == 13));
    }

    @Test
    public void aClaimOfNumbersNoLongerInThePoolIsRefusedWhole() {
        Activity main = staff();
        click(main, R.id.rl_tab3);
        View pool = root(main, OpenSeaFragmentTab1.class);
        assertTrue(shows(pool, "罗女士"));
        // meanwhile a colleague claims the second number
        server.server.db.find("sea_numbers", "mobile", "13900140002").addProperty("user_id", 3);
        pool.findViewById(R.id.ib_pick).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btn_company_com_confirm);
        assertTrue(waitFor(() -> "号码已被领取，请刷新后重试".equals(ShadowToast.getTextOfLatestToast())));
        for (String mobile : new String[] {"13900140001", "13900140003"})
            assertEquals(0, Db.n(server.server.db.find("sea_numbers", "mobile", mobile), "user_id"));
    }

    @Test
    public void theAdminIsRefusedTheTaskTabsButOpensTheOpenSea() {
        Activity main = server.logIn(ServerRule.launch(), "13800000001");
        ViewPager pages = main.findViewById(R.id.vp_container);
        for (int tab : new int[] {R.id.rl_tab1, R.id.rl_tab2}) {
            ShadowToast.reset();
            click(main, tab);
            assertEquals("企业管理员无使用权限", ShadowToast.getTextOfLatestToast());
            assertEquals(0, pages.getCurrentItem());
        }
        click(main, R.id.rl_tab3);
        assertEquals(3, pages.getCurrentItem());
        assertEquals(View.INVISIBLE, root(main, OpenSeaFragmentTab1.class).findViewById(R.id.ib_pick).getVisibility());
    }
}
