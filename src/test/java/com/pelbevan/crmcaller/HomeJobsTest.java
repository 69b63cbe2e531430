/*
 * Runs the home tab's dial, customer and reminder pages end to end under Robolectric as the staff
 * user, plus unit checks of the number masking and the letter grouping those pages use. Each flow
 * test logs in with logIn, opens one option with open, then taps and types through the pages and
 * checks the UI together with the rows the ServerRule's database holds afterwards. Pages started
 * from main are reached with next and left with back, and waitFor polls until replies have filled
 * the lists. Started activities are checked as intents captured by Robolectric, not run.
 */
package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.Phone.back;
import static com.pelbevan.crmcaller.Phone.decor;
import static com.pelbevan.crmcaller.Phone.dialog;
import static com.pelbevan.crmcaller.Phone.page;
import static com.pelbevan.crmcaller.Phone.popup;
import static com.pelbevan.crmcaller.Phone.row;
import static com.pelbevan.crmcaller.Phone.see;
import static com.pelbevan.crmcaller.Phone.shown;
import static com.pelbevan.crmcaller.Phone.shows;
import static com.pelbevan.crmcaller.Phone.swipe;
import static com.pelbevan.crmcaller.Phone.tap;
import static com.pelbevan.crmcaller.Phone.text;
import static com.pelbevan.crmcaller.Phone.texts;
import static com.pelbevan.crmcaller.Phone.toast;
import static com.pelbevan.crmcaller.Phone.type;
import static com.pelbevan.crmcaller.Phone.view;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbevan.crmcaller.entity.bean.CustomBean;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.utils.Utils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.addressbook.AddClientSubFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.TipOptionSubFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.CallerFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.ClientFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.TipFragment;
import com.pelbevan.crmcaller.windows.adapter.addressbook.SortAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J6, J15-J18: the home tab's pages from the app's start against the CRM stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Set by logIn; open and next rely on it, so logIn must run first in every flow test.
     */
    private Activity main;

    /** Logs in as the staff user; the home tab shows. */
    private void logIn() {
        main = server.logIn(ServerRule.launch(), "13800000002");
        // The user detail cache fills once the login's profile request has been answered; later
        // pages read it.
        assertTrue(waitFor(() -> SpCacheUtils.getUserDetailCache() != null));
    }

    /** Taps the home tab's option (拨号 / 客户 / 提醒) and returns its page's view. */
    private View open(String option, Class<? extends Fragment> page) {
        tap(decor(main), option);
        // page finds the fragment of the given class now shown in main; its view scopes the later
        // lookups.
        return page(main, page).getView();
    }

    private static int count(ListView list) {
        // Footer views count in the adapter but are not customers, so they are subtracted.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private JsonObject stored(String table, String field, Object value) {
        return server.server.db.find(table, field, value);
    }

    @Test
    public void j6_dialPadNarrowsTheCallLogAndAnEntryCalls() {
        // The call time is in seconds; the call is to a number that no customer has.
        server.call(2, "13712345678", 2, 30, System.currentTimeMillis() / 1000); // a number of no customer
        logIn();
        View root = open("拨号", CallerFragment.class);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The new call appears alongside the four seeded entries, newest first, which is why it is
        // row 0.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 5));
        assertEquals("13712345678", text(row(list, 0), R.id.tv_name));
        // 30 s is shown as 00:30 after a separator; trim drops the padding around it.
        assertEquals("|  00:30", text(row(list, 0), R.id.tv_remark).trim());
        for (int i = 0; i < 5; i++) {
            String shown = texts(row(list, i)).toString();
            // No row may show the word null, which would mean a missing name or field was printed
            // as is; the entry with no customer shows its number in the name slot instead.
            assertFalse(shown, shown.contains("null"));
        }
        assertEquals("钱先生", text(row(list, 1), R.id.tv_name));

        View keyboard = root.findViewById(R.id.ck_keyboard);
        // The keypad starts packed away, so the fab tap is what reveals it.
        assertTrue(waitFor(() -> keyboard.getVisibility() == View.GONE)); // packed up on start
        tap(root, R.id.fab_caller);
        see(keyboard);
        // Digits 1, 3, 9, 2, 2, 2 build 139222, which only one entry's number contains.
        for (int key : new int[] {R.id.bv_one, R.id.bv_three, R.id.bv_nine, R.id.bv_two, R.id.bv_two, R.id.bv_two}) tap(root, key);
        assertEquals("139222", text(root, R.id.tv_shownum));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("蒋女士", text(row(list, 0), R.id.tv_name));
        // Three deletes drop the three trailing 2s, leaving 139, which matches every entry except
        // the 137 number.
        for (int i = 0; i < 3; i++) tap(root, R.id.ib_delete);
        assertEquals("139", text(root, R.id.tv_shownum));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));

        tap(row(list, 0));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallerActivity.class.getName(), call.getComponent().getClassName());
        // The call screen receives the tapped entry's number in k_phone_num.
        assertEquals("13911112222", call.getStringExtra("k_phone_num"));
    }

    @Test
    public void callLogPagesOnScrollUpToItsLastPage() {
        // Twelve calls spread over ten numbers (i % 10), all at the same fixed time.
        for (int i = 0; i < 12; i++) server.call(2, "1370000000" + i % 10, 1, 0, 1_000_000);
        logIn();
        SmartRefreshLayout refresh = open("拨号", CallerFragment.class).findViewById(R.id.srl_common);
        RecyclerView list = refresh.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        refresh.autoLoadMore();
        // The first page holds 10 rows; 12 new calls plus 4 seeded make 16, so page 2 brings only
        // 6 and is short, which marks it as the last page.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 16));
        // page 2 was the last: more calls on the server are not asked for until a refresh
        for (int i = 0; i < 5; i++) server.call(2, "13600000000", 1, 0, 1_000_000);
        // Waits until the refresh layout is idle again, so the next load-more is a fresh request.
        assertTrue(waitFor(() -> refresh.getState() == RefreshState.None));
        refresh.autoLoadMore();
        // The wait's result is ignored on purpose: it gives a wrong request time to add rows, and
        // the assertion then requires the count to stay at 16.
        waitFor(() -> list.getAdapter().getItemCount() > 16);
        assertEquals(16, list.getAdapter().getItemCount());
    }

    @Test
    public void j15_myCustomersByLetterFilteredByTagAndExported() {
        logIn();
        View root = open("客户", ClientFragment.class);
        ListView list = root.findViewById(R.id.lv_list);
        // This staff user owns 4 customers.
        assertTrue(waitFor(() -> count(list) == 4));
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < 4; i++) letters.add(text(row(list, i), R.id.catalog));
        // The section letter of each row, in list order.
        assertEquals(Arrays.asList("J", "Q", "S", "Z"), letters);

        // filter by the stage tag 已成交
        tap(root, "筛选");
        tap(popup(), "已成交");
        tap(popup(), "确定");
        assertTrue(waitFor(() -> count(list) == 1));
        assertEquals("蒋女士", text(row(list, 0), R.id.tv_name));

        // tap a customer to dial
        tap(row(list, 0), R.id.ll_root);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("13922223333", call.getStringExtra("k_phone_num"));

        // export to the phone's address book: tick the customer, export
        tap(root, "导出");
        Activity page = next(main);
        tap(row(decor(page), "蒋女士"));
        // Only the filtered customer can be picked, so one of one is selected.
        shown(decor(page), "已选 1 / 1");
        tap(decor(page), "导出到手机通讯录");
        assertTrue(waitFor(page::isFinishing));
        // Exporting the one customer writes three operations to the contacts provider.
        assertEquals(3, shadowOf(page.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());

        // a keyword no customer has: the list empties, nothing is left to export
        tap(root, "筛选");
        type(popup(), R.id.et_input, "无此客户");
        tap(popup(), "确定");
        shown(root, "暂无数据");
        tap(root, "导出");
        // With an empty list the export is refused with a toast, and no page opens.
        assertTrue(toast("无导出数据"));
    }

    @Test
    public void j16_addACustomerWithAReminder() {
        logIn();
        View root = open("客户", ClientFragment.class);
        ListView list = root.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> count(list) == 4));

        // no number: refused with a message, nothing stored, and the form stays with what was typed
        tap(root, R.id.fab_client);
        Activity page = next(main);
        // Fails the test unless the add page hosts AddClientSubFragment; the return value is not
        // needed.
        page(page, AddClientSubFragment.class);
        View form = decor(page);
        type(view(form, R.id.si_name), R.id.et_text, "马先生");
        tap(form, "完成");
        assertTrue(toast("请输入客户电话"));
        // Still the 5 seeded customers: the refused form wrote nothing.
        assertEquals(5, server.server.db.rows("customers").size());
        assertFalse(page.isFinishing());
        assertEquals("马先生", text(view(form, R.id.si_name), R.id.et_text));

        tap(form, "男");
        type(view(form, R.id.si_tel), R.id.et_text, "13955556666");
        type(view(form, R.id.si_company), R.id.et_text, "马氏商贸");
        tap(form, "有意向");
        tap(form, R.id.si_industry);
        tap(dialog(), "金融");
        tap(dialog(), "确定");
        tap(form, "提醒事项");
        View tip = page(page, TipOptionSubFragment.class).getView();
        // > moves the date picker on by one month, then day 15 is picked.
        tap(tip, ">");
        tap(tip, "15");
        tap(tip, R.id.si_time);
        tap(dialog(), "确定");
        ((RatingBar) see(view(tip, R.id.rb_level))).setRating(4); // a drag over the stars
        type(tip, R.id.et_remark, "寄样品");
        tap(form, "完成");
        assertTrue(toast("添加成功"));
        back(page, main);

        assertTrue(waitFor(() -> count(list) == 5));
        // Sorted by first letter, the new customer lands second, after the J group.
        assertEquals("马先生", text(row(list, 1), R.id.tv_name));
        JsonObject added = stored("customers", "mobile", "13955556666");
        assertEquals("马氏商贸", added.get("company_name").getAsString());
        // 男 is stored as sex 1, and 有意向 as custom_status 2.
        assertEquals(1, added.get("sex").getAsInt());
        assertEquals("金融", added.get("trade").getAsString());
        assertEquals(2, added.get("custom_status").getAsInt());
        // The reminder is linked to the customer through call_log_id, which holds the customer's
        // id.
        JsonObject remind = stored("reminders", "call_log_id", added.get("id").getAsInt());
        assertEquals("寄样品", remind.get("content").getAsString());
        assertEquals(4, remind.get("star_grade").getAsInt());
    }

    @Test
    public void j17_editACustomerAndAddAFollowUp() {
        // Read before the app runs, so the value can be compared after the save.
        long remindTime = stored("reminders", "call_log_id", 4).get("remind_time").getAsLong(); // 蒋女士's, in 3 days
        logIn();
        View root = open("客户", ClientFragment.class);
        tap(row(root, "蒋女士"), R.id.iv_edit);
        Activity page = next(main);
        View form = decor(page);
        shown(form, "蒋女士");
        assertEquals("13922223333", text(view(form, R.id.si_tel), R.id.et_text));
        type(view(form, R.id.si_company), R.id.et_text, "乐学教育集团");
        tap(form, "提醒事项");
        shown(form, "回访续费意向");

        // a follow-up entry from the log tab
        tap(form, "沟通日志");
        tap(form, "添加日志");
        Activity log = next(page);
        tap(decor(log), "已成交");
        type(decor(log), R.id.et_remark, "已续费一年");
        tap(decor(log), "保存");
        assertTrue(toast("添加成功"));
        back(log, page);

        tap(form, "完成");
        assertTrue(toast("保存成功"));
        back(page, main);
        // the result reaches my customers: the hang-up SMS offer (message_switch 1)
        shown(dialog(), "给客户发送挂机短信");
        tap(dialog(), "接受");
        Activity sms = next(main);
        tap(decor(sms), "报价跟进");
        tap(decor(sms), "发送");
        Intent sent = shadowOf(sms).getNextStartedActivity();
        // Action and data are joined into one string, so a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " smsto:13922223333", sent.getAction() + " " + sent.getData());
        assertEquals("您好，报价单已发到您的邮箱，请查收，有问题随时联系我。", sent.getStringExtra("sms_body"));
        assertEquals("乐学教育集团", stored("customers", "id", 4).get("company_name").getAsString());
        assertEquals(3, stored("connect_logs", "customer_id", 4).get("custom_status").getAsInt());
        // the reminder kept, to the minute the form shows
        assertEquals(remindTime / 60, stored("reminders", "call_log_id", 4).get("remind_time").getAsLong() / 60);

        // reopened: the edit and the follow-up show
        sms.onBackPressed(); // the phone's back key
        back(sms, main);
        tap(row(root, "蒋女士"), R.id.iv_edit);
        View reopened = decor(next(main));
        shown(reopened, "乐学教育集团");
        tap(reopened, "沟通日志");
        shown(reopened, "已续费一年");
    }

    @Test
    public void j18_remindersAddEditDelete() {
        logIn();
        View root = open("提醒", TipFragment.class);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Three reminders are seeded.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));

        tap(root, R.id.fab_tip);
        Activity page = next(main);
        View form = decor(page);
        tap(form, "完成");
        assertTrue(toast("请选择客户"));
        tap(form, R.id.di_customer);
        Activity pick = next(page);
        tap(row(decor(pick), "钱先生"));
        back(pick, page);
        shown(form, "钱先生");
        tap(form, ">");
        tap(form, "15");
        tap(form, R.id.si_time);
        tap(dialog(), "确定");
        ((RatingBar) see(view(form, R.id.rb_level))).setRating(3); // a drag over the stars
        type(form, R.id.et_remark, "约见面");
        tap(form, "完成");
        assertTrue(toast("添加成功"));
        back(page, main);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));
        JsonObject added = stored("reminders", "content", "约见面");
        // call_log_id records the picked customer, whose id is 3.
        assertEquals(3, added.get("call_log_id").getAsInt());
        long remindTime = added.get("remind_time").getAsLong();

        // edit the new one: the stored date and time show, only the content changes
        tap(root, "约见面");
        page = next(main);
        View edit = decor(page);
        shown(edit, "约见面");
        type(edit, R.id.et_remark, "约见面，带合同");
        tap(edit, "完成");
        assertTrue(toast("修改成功"));
        back(page, main);
        shows(root, "约见面，带合同");
        // Only the content changed: the stored time is the same.
        assertEquals(remindTime, stored("reminders", "content", "约见面，带合同").get("remind_time").getAsLong());

        // delete it: a swipe shows the row's delete button
        View row = row(root, "约见面，带合同");
        // The delete button is hidden until the row is swiped.
        swipe(row);
        tap(row, "删除");
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));
        // Back to the 3 seeded reminders, so the delete removed the row on the server too.
        assertEquals(3, server.server.db.rows("reminders").size());
    }

    @Test
    public void numberIsMaskedOnlyWhenShowStatusIsOne() {
        // Status 1 replaces the middle four digits of an 11-digit number, status 0 leaves it
        // whole, and a 7-digit number stays unmasked even under status 1.
        assertEquals("139****5678", Utils.getMobile("13912345678", 1));
        assertEquals("13912345678", Utils.getMobile("13912345678", 0));
        assertEquals("1234567", Utils.getMobile("1234567", 1));
    }

    @Test
    public void customersGroupUnderTheirNamesFirstLetterAndNumbersLast() {
        List<CustomBean> list = new ArrayList<>();
        // Covers a Chinese name, an empty name, lowercase and uppercase Latin names, and a second
        // name sharing a letter.
        for (String[] c : new String[][] {{"赵先生", "13900000001"}, {"", "13900000002"}, {"bob", "13900000003"}, {"张伟", "13900000004"}, {"Alice", "13900000005"}}) {
            CustomBean b = new CustomBean();
            b.setCustom_name(c[0]);
            b.setMobile(c[1]);
            list.add(b);
        }
        // CustomBean orders itself: A, B, Z, with the customer without a name last.
        Collections.sort(list);
        SortAdapter adapter = new SortAdapter(RuntimeEnvironment.getApplication(), list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // A row shows its catalog letter only when it starts a group: the second Z row has
            // none, and the row without a name goes under # with its mobile.
            View row = adapter.getView(i, null, null);
            TextView catalog = row.findViewById(R.id.catalog);
            shown.add((catalog.getVisibility() == View.VISIBLE ? catalog.getText() + ":" : "") + ((TextView) row.findViewById(R.id.tv_name)).getText());
        }
        assertEquals(Arrays.asList("A:Alice", "B:bob", "Z:张伟", "赵先生", "#:13900000002"), shown);
    }
}
