package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.Phone.back;
import static com.pelbevan.crmcaller.Phone.decor;
import static com.pelbevan.crmcaller.Phone.dialog;
import static com.pelbevan.crmcaller.Phone.find;
import static com.pelbevan.crmcaller.Phone.page;
import static com.pelbevan.crmcaller.Phone.row;
import static com.pelbevan.crmcaller.Phone.see;
import static com.pelbevan.crmcaller.Phone.shown;
import static com.pelbevan.crmcaller.Phone.tap;
import static com.pelbevan.crmcaller.Phone.text;
import static com.pelbevan.crmcaller.Phone.toast;
import static com.pelbevan.crmcaller.Phone.top;
import static com.pelbevan.crmcaller.Phone.type;
import static com.pelbevan.crmcaller.Phone.view;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbevan.crmcaller.mine.admin.BillFragment;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.sl.utakephoto.manager.UTakePhoto;

import crmserver.Db;
import crmserver.FinanceApi;
import crmserver.SupportApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J27: finance for the company admin, from the Mine tab's "财务" item, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {
    /**
     * The company admin's login. The finance figures the tests check are company 1's.
     */
    private static final String ADMIN = "13800000001";

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * This is kept across finance() calls in one test, so a second call reuses the logged-in main
     * page instead of logging in again.
     */
    private Activity main;

    /** Logs in as the admin and opens "财务" from the Mine tab; returns the finance page once it shows the server's answer. */
    private Activity finance() {
        // Logs in only on the first call. buyAPackageForAnEmployee comes back here after returning
        // to main.
        if (main == null) main = server.logIn(ServerRule.launch(), ADMIN);
        tap(main, R.id.rl_tab4);
        tap(decor(main), "财务");
        Activity page = next(main);
        // The package name fills in only with the server's answer. Reading the balance before that
        // would catch the page's empty start.
        assertTrue(waitFor(() -> !text(decor(page), R.id.tv_package_name).isEmpty())); // the server's answer has come
        // The page must show the company row's balance string exactly, e.g. "12800.00".
        assertEquals(balance(), text(decor(page), R.id.tv_balance_num));
        return page;
    }

    /** Opens the page a finance button leads to. */
    private static Activity open(Activity from, int id) {
        tap(from, id);
        return next(from);
    }

    /** Ticks the check box in the list row that shows this name. */
    private static void tick(Activity page, String name) {
        tap(view(row(decor(page), name), R.id.iv_cb));
    }

    /**
     * Reads the latest toast at once, with no wait. This fits the messages a tap shows before any
     * request is made.
     */
    private static String toasty() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private JsonObject company() {
        return server.server.db.find("companies", "id", 1);
    }

    private String balance() {
        return Db.s(company(), "balance");
    }

    /**
     * User 2 is the one ticked as 李娜 and user 3 the one ticked as 张伟.
     */
    private JsonObject heldBy(long userId) {
        return server.server.db.find("user_packages", "user_id", userId);
    }

    /** Package buy steps one to three from the finance page: the package, the months, then the employees; returns step three. */
    private Activity buyStepThree(Activity home, String pack, String months) {
        Activity one = open(home, R.id.stv_buy2);
        tap(decor(one), pack);
        type(one, R.id.et_buy_package1_time_length, months);
        Activity two = open(one, R.id.btnSubmit);
        tick(two, "李娜");
        Activity three = open(two, R.id.btnSubmit);
        tap(three, R.id.mcbCheck);
        return three;
    }

    @Test
    public void buyAPackageForAnEmployee() {
        // Read before the purchase, so the check below compares against the seed's end time.
        long seedEnd = Db.n(heldBy(2), "end_time");
        Activity home = finance();
        Activity three = buyStepThree(home, "标准套餐", "2");
        assertEquals("398", text(decor(three), R.id.tv_buy_package3_all_price));
        tap(three, R.id.btnSubmit);
        assertTrue(toast("购买成功"));
        // 199 x 1 employee x 2 months from 12800.00; the employee now holds the new package, for two months from now
        assertEquals("12402.00", balance());
        assertEquals(2, Db.n(heldBy(2), "package_id"));
        assertTrue(Db.n(heldBy(2), "end_time") > seedEnd);
        // The employee not ticked keeps package 1.
        assertEquals(1, Db.n(heldBy(3), "package_id"));
        // back on the finance page, the balance the app kept from the answer
        back(three, home);
        assertEquals("12402.00", text(decor(home), R.id.tv_balance_num));
        // the finance page opened again shows the company's newest package
        tap(decor(home), "返回");
        back(home, main);
        assertEquals("标准套餐", text(decor(finance()), R.id.tv_package_name));
    }

    @Test
    public void aBuyTheBalanceCannotPayIsRefused() {
        Activity home = finance();
        // Only the stored balance changes. The app still shows 12800.00, so the server, not the
        // app, must refuse: 199 x 1 x 1 = 199 > 150.
        company().addProperty("balance", "150.00"); // spent from another phone since the app read it
        Activity three = buyStepThree(home, "标准套餐", "1");
        tap(three, R.id.btnSubmit);
        assertTrue(toast("账户余额不足，本次需支付199.00元，请先充值"));
        assertEquals("150.00", balance());
        assertEquals(1, Db.n(heldBy(2), "package_id"));
        // After the refusal, step three stays open.
        assertFalse(three.isFinishing());
    }

    @Test
    public void renewEveryoneOrChosenEmployees() {
        long end2 = Db.n(heldBy(2), "end_time"), end3 = Db.n(heldBy(3), "end_time");
        Activity one = open(finance(), R.id.stv_continue2);
        // the same packages again for a month: 99 for each of the two employees who hold one
        tap(one, R.id.btn_auto);
        tap(dialog(), R.id.btn_dialog_package_continue1_save);
        assertTrue(toast("续费成功"));
        // 12800.00 - 2 x 99 = 12602.00.
        assertEquals("12602.00", balance());
        assertTrue(Db.n(heldBy(2), "end_time") > end2 && Db.n(heldBy(3), "end_time") > end3);

        // next month's package chosen for one employee: 399 for a month
        Activity two = open(one, R.id.againChoose);
        tap(decor(two), "旗舰套餐");
        Activity three = open(two, R.id.btnSubmit);
        tick(three, "张伟");
        tap(three, R.id.btnSubmit);
        View ask = dialog();
        assertEquals("确定将 [ 旗舰套餐 ] 作为次月的续费套餐吗?", text(ask, R.id.tv_dialog_package_continue1_txt));
        tap(ask, R.id.btn_dialog_package_continue1_save);
        assertTrue(toast("续费成功"));
        // 12602.00 - 399 = 12203.00.
        assertEquals("12203.00", balance());
        assertEquals(3, Db.n(heldBy(3), "package_id"));
        // the toast above may still be the first renewal's: wait for the app to take this one's answer
        assertTrue(waitFor(() -> "12203.00".equals(SpCacheUtils.getUserDetailCache().getCompany_balance())));
    }

    @Test
    public void topUpWaitsForThePaymentReview() throws Exception {
        Activity page = open(finance(), R.id.stv_recharge2);
        View root = decor(page);
        // the bank account to transfer to, from the server (a tap before it has come only toasts "获取数据失败")
        assertTrue(waitFor(() -> {
            tap(root, R.id.mbtnGongHu);
            // A window over the page that holds the account number means the answer has come.
            return top() != root && find(top(), "755912345610101") != null;
        }));
        // Closes the account window, so the taps below reach the page.
        tap(top(), "关闭");

        tap(root, R.id.btnSubmit);
        assertEquals("充值金额不能为空", toasty());
        type(root, R.id.etTopupMoney, "500");
        // The arrival amount follows the typed amount.
        assertEquals("500", text(root, R.id.etArrivalMoney));
        tap(root, R.id.mLlType);
        tap(dialog(), "确定");
        assertEquals("公账", text(root, R.id.etType));
        tap(root, R.id.btnSubmit);
        assertEquals("转账凭证未上传成功", toasty());

        // the voucher picture from the album, uploaded
        File picture = new File(page.getCacheDir(), "voucher.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UTakePhoto.nextPicture = Uri.fromFile(picture);
        tap(root, R.id.mRlCredentials);
        tap(dialog(), "从相册选择");
        assertTrue(toast("上传成功"));
        // The upload stores exactly one file row.
        assertEquals(1, server.server.db.rows("files").size());

        tap(root, R.id.btnSubmit);
        assertTrue(toast("提交成功，请等待审核"));
        List<JsonObject> requests = server.server.db.where("recharges", "status", 0);
        assertEquals(1, requests.size());
        assertEquals("500.00", Db.s(requests.get(0), "money"));
        // The request's voucher must name the file just uploaded.
        assertEquals(server.server.db.rows("files").get(0), SupportApi.fileOf(server.server, Db.s(requests.get(0), "voucher")));
        assertEquals("12800.00", balance()); // unpaid: the balance waits
        FinanceApi.markPaid(server.server, Db.n(requests.get(0), "id"));
        // The top-up reaches the balance only once it is marked paid: 12800.00 + 500 = 13300.00.
        assertEquals("13300.00", balance());
    }

    @Test
    public void packageDetailsRechargeRecordsAndBill() {
        Activity home = finance();
        Activity details = open(home, R.id.stv_package_detail);
        View root = decor(details);
        // Package 1 is held by both seeded users, so both names show under it.
        tap(root, "基础套餐(2)");
        shown(root, "李娜");
        shown(root, "张伟");
        assertEquals("基础套餐(2)", text(root, R.id.tv_title));
        shown(root, "3个月");
        tap(root, "返回");
        back(details, home);

        Activity records = open(home, R.id.rl_balance);
        shown(decor(records), "10000.00元");
        shown(decor(records), "已到账");
        tap(decor(records), "返回");
        back(records, home);

        Activity bill = open(home, R.id.stv_bill);
        page(bill, BillFragment.class);
        shown(decor(bill), "本月");
        see(view(decor(bill), R.id.chart_bill));
    }

    @Test
    public void olderRenewalScreenPicksPeopleByRole() {
        Activity renew = open(finance(), R.id.stv_continue);
        View root = decor(renew);
        shown(root, "李娜");
        shown(root, "张伟");
        assertEquals("基础套餐", text(root, R.id.tv_name));
        tap(root, R.id.iv_choose_more);
        View picker = dialog();
        tap(picker, "销售一组(2)");
        shown(picker, "张伟");
    }
}
