package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.button;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbevan.crmcaller.entity.bean.CustomBean;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.utils.Utils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.addressbook.AddClientSubFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.CommunicationLogSubFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.TipOptionSubFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.CallerFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.ClientFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.TipFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.base.HomeFragment;
import com.pelbevan.crmcaller.windows.adapter.addressbook.SortAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J6, J15-J18: the home tab's pages from the app's start against the CRM stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private Activity main;

    /** Logs in as the staff user; the home tab shows. */
    private void logIn() {
        main = server.logIn(ServerRule.launch(), "13800000002");
        assertTrue(waitFor(() -> SpCacheUtils.getUserDetailCache() != null));
    }

    /** Taps the home tab's option (拨号 / 客户 / 提醒) and returns its page. */
    private <T extends Fragment> T open(String option, Class<T> page) {
        tap(find(main, HomeFragment.class).getRootView(), option);
        return find(main, page);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(Activity a, Class<T> cls) {
        List<FragmentManager> todo = new ArrayList<>(List.of(((FragmentActivity) a).getSupportFragmentManager()));
        for (int i = 0; i < todo.size(); i++) {
            for (Fragment f : todo.get(i).getFragments()) {
                if (cls.isInstance(f)) return (T) f;
                if (f.isAdded()) todo.add(f.getChildFragmentManager());
            }
        }
        throw new AssertionError(cls.getSimpleName() + " is not shown");
    }

    /** Taps the view showing this text (or the nearest tappable view around it) once it shows. */
    private static void tap(View root, String text) {
        assertTrue(text, waitFor(() -> button(root, text) != null));
        View v = button(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    /** Taps the view with this id (a compound item takes the tap on its tappable inside). */
    private static void tap(View root, int id) {
        tappable(root.findViewById(id)).performClick();
        waitFor(() -> true);
    }

    private static View tappable(View v) {
        if (v.hasOnClickListeners() || !(v instanceof android.view.ViewGroup)) return v;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View in = tappable(((android.view.ViewGroup) v).getChildAt(i));
            if (in.hasOnClickListeners()) return in;
        }
        return v;
    }

    private static void type(View root, int item, int field, String text) {
        ((TextView) root.findViewById(item).findViewById(field)).setText(text);
    }

    private static String text(View root, int item, int field) {
        return ((TextView) root.findViewById(item).findViewById(field)).getText().toString();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View decor(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** A row of a list as the list shows it. */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(i) != null));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int count(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The request code of each page opened for a result. */
    private final Map<Activity, Integer> requests = new HashMap<>();

    /** Starts the page that this one opened for a result, as the system would. */
    private Activity nextForResult(Activity from) {
        Activity page = next(from);
        requests.put(page, shadowOf(from).getNextStartedActivityForResult().requestCode);
        return page;
    }

    /** The page closes and the one below comes back: its result, if it was opened for one, and its onResume. */
    private void back(Activity page, Activity below) {
        assertTrue(waitFor(page::isFinishing));
        if (requests.containsKey(page))
            shadowOf(below).callOnActivityResult(requests.get(page), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ReflectionHelpers.callInstanceMethod(Activity.class, below, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, below, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        waitFor(() -> true);
    }

    private JsonObject row(String table, String field, Object value) {
        return server.server.db.find(table, field, value);
    }

    @Test
    public void j6_dialPadNarrowsTheCallLogAndAnEntryCalls() {
        logIn();
        View root = open("拨号", CallerFragment.class).getRootView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("钱先生", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        View keyboard = root.findViewById(R.id.ck_keyboard);
        assertTrue(waitFor(() -> keyboard.getVisibility() == View.GONE)); // packed up on start
        tap(root, R.id.fab_caller);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        for (int key : new int[] {R.id.bv_one, R.id.bv_three, R.id.bv_nine, R.id.bv_two, R.id.bv_two, R.id.bv_two}) tap(root, key);
        assertEquals("139222", ((TextView) root.findViewById(R.id.tv_shownum)).getText().toString());
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("蒋女士", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        for (int i = 0; i < 3; i++) tap(root, R.id.ib_delete);
        assertEquals("139", ((TextView) root.findViewById(R.id.tv_shownum)).getText().toString());
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));

        row(list, 0).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallerActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13911112222", call.getStringExtra("k_phone_num"));
    }

    @Test
    public void callLogPagesOnScrollUpToItsLastPage() {
        for (int i = 0; i < 12; i++) server.server.db.insert("calls", call("1370000000" + i % 10));
        logIn();
        SmartRefreshLayout refresh = open("拨号", CallerFragment.class).getRootView().findViewById(R.id.srl_common);
        RecyclerView list = refresh.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        refresh.autoLoadMore();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 16));
        // page 2 was the last: more calls on the server are not asked for until a refresh
        for (int i = 0; i < 5; i++) server.server.db.insert("calls", call("13600000000"));
        assertTrue(waitFor(() -> refresh.getState() == RefreshState.None));
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() > 16);
        assertEquals(16, list.getAdapter().getItemCount());
    }

    private static JsonObject call(String mobile) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", 2);
        c.addProperty("mobile", mobile);
        c.addProperty("call_status", 1);
        c.addProperty("create_time", 1_000_000);
        return c;
    }

    @Test
    public void j15_myCustomersByLetterFilteredByTagAndExported() {
        logIn();
        View root = open("客户", ClientFragment.class).getRootView();
        ListView list = root.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> count(list) == 4));
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < 4; i++) letters.add(((TextView) row(list, i).findViewById(R.id.catalog)).getText().toString());
        assertEquals(Arrays.asList("J", "Q", "S", "Z"), letters);

        // filter by the stage tag 已成交
        tap(root, R.id.ll_filter);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(filter, "已成交");
        tap(filter, R.id.sb_ok);
        assertTrue(waitFor(() -> count(list) == 1));
        assertEquals("蒋女士", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        // tap a customer to dial
        row(list, 0).findViewById(R.id.ll_root).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("13922223333", call.getStringExtra("k_phone_num"));

        // export to the phone's address book
        tap(root, R.id.ll_export);
        Activity page = next(main);
        tap(decor(page), R.id.btn_select_all);
        tap(decor(page), R.id.btn_export);
        assertTrue(waitFor(page::isFinishing));
        assertEquals(3, shadowOf(page.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());
    }

    @Test
    public void j16_addACustomerWithAReminder() {
        logIn();
        View root = open("客户", ClientFragment.class).getRootView();
        ListView list = root.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> count(list) == 4));

        // nothing typed: refused with a message, nothing stored
        tap(root, R.id.fab_client);
        Activity page = next(main);
        assertTrue(find(page, AddClientSubFragment.class) != null);
        tap(decor(page), "完成");
        assertTrue(waitFor(() -> "请输入客户电话".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(5, server.server.db.rows("customers").size());
        back(page, main);

        tap(root, R.id.fab_client);
        page = next(main);
        View form = decor(page);
        type(form, R.id.si_name, R.id.et_text, "马先生");
        type(form, R.id.si_tel, R.id.et_text, "13955556666");
        type(form, R.id.si_company, R.id.et_text, "马氏商贸");
        tap(form, "有意向");
        tap(form, R.id.si_industry);
        View industries = decor(ShadowDialog.getLatestDialog());
        tap(industries, "金融");
        tap(industries, R.id.tv_confirm);
        tap(form, "提醒事项");
        View tip = find(page, TipOptionSubFragment.class).getRootView();
        tap(tip, ">");
        tap(tip, "15");
        tap(tip, R.id.si_time);
        tap(decor(ShadowDialog.getLatestDialog()), "确定");
        ((RatingBar) tip.findViewById(R.id.ri_rating).findViewById(R.id.rb_level)).setRating(4);
        type(tip, R.id.ri_remark, R.id.et_remark, "寄样品");
        tap(form, "完成");
        assertTrue(waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        back(page, main);

        assertTrue(waitFor(() -> count(list) == 5));
        assertEquals("马先生", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        JsonObject added = row("customers", "mobile", "13955556666");
        assertEquals("马氏商贸", added.get("company_name").getAsString());
        assertEquals("金融", added.get("trade").getAsString());
        assertEquals(2, added.get("custom_status").getAsInt());
        JsonObject remind = row("reminders", "call_log_id", added.get("id").getAsInt());
        assertEquals("寄样品", remind.get("content").getAsString());
        assertEquals(4, remind.get("star_grade").getAsInt());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j17_editACustomerAndAddAFollowUp() {
        logIn();
        View root = open("客户", ClientFragment.class).getRootView();
        ListView list = root.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> count(list) == 4));
        row(list, 2).findViewById(R.id.iv_edit).performClick(); // 孙女士
        Activity page = nextForResult(main);
        View form = decor(page);
        assertTrue(waitFor(() -> "孙女士".equals(text(form, R.id.si_name, R.id.et_text))));
        assertEquals("13900110004", text(form, R.id.si_tel, R.id.et_text));
        View tip = find(page, TipOptionSubFragment.class).getRootView();
        assertTrue(waitFor(() -> "确认看房时间".equals(text(tip, R.id.ri_remark, R.id.et_remark))));
        type(form, R.id.si_company, R.id.et_text, "明珠置业");

        // a follow-up entry from the log tab
        tap(form, "沟通日志");
        tap(form, R.id.btn_addLog);
        Activity log = nextForResult(page);
        tap(decor(log), "已成交");
        type(decor(log), R.id.ri_remark, R.id.et_remark, "已看房，准备签约");
        tap(decor(log), R.id.btn_save);
        assertTrue(waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        back(log, page);

        tap(form, "完成");
        assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        back(page, main);
        // the result reaches my customers: the hang-up SMS offer (message_switch 1)
        assertTrue(button(decor(ShadowDialog.getLatestDialog()), "给客户发送挂机短信") != null);
        tap(decor(ShadowDialog.getLatestDialog()), "接受");
        Activity sms = next(main);
        tap(decor(sms), "报价跟进");
        tap(decor(sms), "发送");
        Intent sent = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " smsto:13900110004", sent.getAction() + " " + sent.getData());
        assertEquals("您好，报价单已发到您的邮箱，请查收，有问题随时联系我。", sent.getStringExtra("sms_body"));
        assertEquals("明珠置业", row("customers", "id", 2).get("company_name").getAsString());
        assertEquals(3, row("connect_logs", "customer_id", 2).get("custom_status").getAsInt());

        // reopened: the edit and the follow-up show
        row(list, 2).findViewById(R.id.iv_edit).performClick();
        Activity reopened = nextForResult(main);
        assertTrue(waitFor(() -> "明珠置业".equals(text(decor(reopened), R.id.si_company, R.id.et_text))));
        tap(decor(reopened), "沟通日志");
        RecyclerView logs = find(reopened, CommunicationLogSubFragment.class).getRootView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> logs.getAdapter().getItemCount() == 1));
        RecyclerView.ViewHolder entry = logs.getAdapter().createViewHolder(logs, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) logs.getAdapter()).bindViewHolder(entry, 0);
        assertEquals("已看房，准备签约", ((TextView) entry.itemView.findViewById(R.id.tv_remark)).getText().toString());
    }

    @Test
    public void j18_remindersAddEditDelete() {
        logIn();
        View root = open("提醒", TipFragment.class).getRootView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));

        tap(root, R.id.fab_tip);
        Activity page = next(main);
        View form = decor(page);
        tap(form, "完成");
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        tap(form, R.id.di_customer);
        Activity pick = nextForResult(page);
        ListView customers = pick.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> customers.getAdapter().getCount() == 4));
        row(customers, 1).findViewById(R.id.ll_root).performClick(); // 钱先生
        back(pick, page);
        assertTrue(button(form, "钱先生") != null);
        tap(form, ">");
        tap(form, "15");
        tap(form, R.id.si_time);
        tap(decor(ShadowDialog.getLatestDialog()), "确定");
        ((RatingBar) form.findViewById(R.id.ri_rating).findViewById(R.id.rb_level)).setRating(3);
        type(form, R.id.ri_remark, R.id.et_remark, "约见面");
        tap(form, "完成");
        assertTrue(waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        back(page, main);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));
        assertEquals(3, row("reminders", "content", "约见面").get("call_log_id").getAsInt());

        // edit the new one (the latest reminder comes last)
        row(list, 3).findViewById(R.id.drag_item).performClick();
        page = next(main);
        View edit = decor(page);
        assertTrue(waitFor(() -> "约见面".equals(text(edit, R.id.ri_remark, R.id.et_remark))));
        tap(edit, ">");
        tap(edit, "16");
        type(edit, R.id.ri_remark, R.id.et_remark, "约见面，带合同");
        tap(edit, "完成");
        assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        back(page, main);
        assertTrue(waitFor(() -> "约见面，带合同".equals(((TextView) row(list, 3).findViewById(R.id.tv_content)).getText().toString())));

        // delete it
        row(list, 3).findViewById(R.id.ll_del).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));
        assertEquals(3, server.server.db.rows("reminders").size());
    }

    @Test
    public void numberIsMaskedOnlyWhenShowStatusIsOne() {
        assertEquals("139****5678", Utils.getMobile("13912345678", 1));
        assertEquals("13912345678", Utils.getMobile("13912345678", 0));
        assertEquals("1234567", Utils.getMobile("1234567", 1));
    }

    @Test
    public void customersGroupUnderTheirNamesFirstLetterAndNumbersLast() {
        List<CustomBean> list = new ArrayList<>();
        for (String[] c : new String[][] {{"赵先生", "13900000001"}, {"", "13900000002"}, {"bob", "13900000003"}, {"张伟", "13900000004"}, {"Alice", "13900000005"}}) {
            CustomBean b = new CustomBean();
            b.setCustom_name(c[0]);
            b.setMobile(c[1]);
            list.add(b);
        }
        Collections.sort(list);
        SortAdapter adapter = new SortAdapter(RuntimeEnvironment.getApplication(), list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View row = adapter.getView(i, null, null);
            TextView catalog = row.findViewById(R.id.catalog);
            shown.add((catalog.getVisibility() == View.VISIBLE ? catalog.getText() + ":" : "") + ((TextView) row.findViewById(R.id.tv_name)).getText());
        }
        assertEquals(Arrays.asList("A:Alice", "B:bob", "Z:张伟", "赵先生", "#:13900000002"), shown);
    }
}
