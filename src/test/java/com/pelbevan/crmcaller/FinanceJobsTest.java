package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.button;
import static com.pelbevan.crmcaller.ServerRule.click;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.type;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27: finance for the company admin, from the Mine tab's "财务" item, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a phone tall enough to show the Mine tab's admin grid whole
public class FinanceJobsTest {
    private static final String ADMIN = "13800000001";

    @Rule
    public final ServerRule server = new ServerRule();

    private Activity main;

    /** Logs in as the admin and opens "财务" from the Mine tab; returns the finance page once it shows the server's answer
     *  (the balance alone may be the cached one, shown on resume). */
    private Activity finance() {
        if (main == null) main = server.logIn(ServerRule.launch(), ADMIN);
        click(main, R.id.rl_tab4);
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> button(root, "财务") != null));
        tap(root, "财务");
        Activity page = next(main);
        assertTrue(waitFor(() -> balance().equals(text(page, R.id.tv_balance_num)) && !text(page, R.id.tv_package_name).isEmpty()));
        return page;
    }

    /** Opens the page a finance button leads to. */
    private static Activity open(Activity from, int id) {
        click(from, id);
        return next(from);
    }

    /** Taps the row or item that shows this text, as a finger on it does. */
    private static void tap(View root, String text) {
        View v = button(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    /** Ticks the check box in the list row that shows this name. */
    private static void tick(Activity page, String name) {
        assertTrue(waitFor(() -> button(page.getWindow().getDecorView(), name) != null));
        View row = button(page.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.iv_cb) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_cb).performClick();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject company() {
        return server.server.db.find("companies", "id", 1);
    }

    private String balance() {
        return Db.s(company(), "balance");
    }

    private JsonObject heldBy(long userId) {
        return server.server.db.find("user_packages", "user_id", userId);
    }

    /** Package buy steps one to three: the package, the months, then the employees; returns step three. */
    private Activity buyStepThree(String pack, String months) {
        Activity one = open(finance(), R.id.stv_buy2);
        assertTrue(waitFor(() -> button(one.getWindow().getDecorView(), pack) != null));
        tap(one.getWindow().getDecorView(), pack);
        type(one, R.id.et_buy_package1_time_length, months);
        Activity two = open(one, R.id.btnSubmit);
        tick(two, "李娜");
        Activity three = open(two, R.id.btnSubmit);
        click(three, R.id.mcbCheck);
        return three;
    }

    @Test
    public void buyAPackageForAnEmployee() {
        long seedEnd = Db.n(heldBy(2), "end_time");
        Activity three = buyStepThree("标准套餐", "2");
        assertEquals("398", text(three, R.id.tv_buy_package3_all_price));
        click(three, R.id.btnSubmit);
        assertTrue(toast("购买成功"));
        // 199 x 1 employee x 2 months from 12800.00; the employee now holds the new package, for two months from now
        assertEquals("12402.00", balance());
        assertEquals(2, Db.n(heldBy(2), "package_id"));
        assertTrue(Db.n(heldBy(2), "end_time") > seedEnd);
        assertEquals(1, Db.n(heldBy(3), "package_id"));
        assertEquals("12402.00", SpCacheUtils.getUserDetailCache().getCompany_balance());
        Activity home = finance();
        assertEquals("标准套餐", text(home, R.id.tv_package_name));
        assertEquals("12402.00", text(home, R.id.tv_balance_num));
    }

    @Test
    public void aBuyTheBalanceCannotPayIsRefused() {
        main = server.logIn(ServerRule.launch(), ADMIN);
        company().addProperty("balance", "150.00"); // spent from another phone since the app read it
        Activity three = buyStepThree("标准套餐", "1");
        click(three, R.id.btnSubmit);
        assertTrue(toast("账户余额不足，本次需支付199.00元，请先充值"));
        assertEquals("150.00", balance());
        assertEquals(1, Db.n(heldBy(2), "package_id"));
        assertTrue(!three.isFinishing());
    }

    @Test
    public void renewEveryoneOrChosenEmployees() {
        long end2 = Db.n(heldBy(2), "end_time"), end3 = Db.n(heldBy(3), "end_time");
        Activity one = open(finance(), R.id.stv_continue2);
        // the same packages again for a month: 99 for each of the two employees who hold one
        click(one, R.id.btn_auto);
        click(ShadowDialog.getLatestDialog(), R.id.btn_dialog_package_continue1_save);
        assertTrue(toast("续费成功"));
        assertEquals("12602.00", balance());
        assertTrue(Db.n(heldBy(2), "end_time") > end2 && Db.n(heldBy(3), "end_time") > end3);

        // next month's package chosen for one employee: 399 for a month
        Activity two = open(one, R.id.againChoose);
        assertTrue(waitFor(() -> button(two.getWindow().getDecorView(), "旗舰套餐") != null));
        tap(two.getWindow().getDecorView(), "旗舰套餐");
        Activity three = open(two, R.id.btnSubmit);
        tick(three, "张伟");
        click(three, R.id.btnSubmit);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定将 [ 旗舰套餐 ] 作为次月的续费套餐吗?", ((TextView) ask.findViewById(R.id.tv_dialog_package_continue1_txt)).getText());
        click(ask, R.id.btn_dialog_package_continue1_save);
        assertTrue(toast("续费成功"));
        assertEquals("12203.00", balance());
        assertEquals(3, Db.n(heldBy(3), "package_id"));
        // the toast above may still be the first renewal's: wait for the app to take this one's answer
        assertTrue(waitFor(() -> "12203.00".equals(SpCacheUtils.getUserDetailCache().getCompany_balance())));
    }

    @Test
    public void topUpWaitsForThePaymentReview() throws Exception {
        Activity page = open(finance(), R.id.stv_recharge2);
        // the bank account to transfer to, from the server
        assertTrue(waitFor(() -> {
            click(page, R.id.mbtnGongHu);
            return ShadowDialog.getLatestDialog() != null && button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "755912345610101") != null;
        }));
        ShadowDialog.getLatestDialog().dismiss();

        click(page, R.id.btnSubmit);
        assertEquals("充值金额不能为空", ((TextView) ShadowToast.getLatestToast().getView()).getText());
        type(page, R.id.etTopupMoney, "500");
        assertEquals("500", text(page, R.id.etArrivalMoney));
        click(page, R.id.mLlType);
        click(ShadowDialog.getLatestDialog(), R.id.btn_dialog_account_topup_confirm);
        assertEquals("公账", text(page, R.id.etType));
        click(page, R.id.btnSubmit);
        assertEquals("转账凭证未上传成功", ((TextView) ShadowToast.getLatestToast().getView()).getText());

        // the voucher picture from the album, uploaded
        File picture = new File(page.getCacheDir(), "voucher.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UTakePhoto.nextPicture = Uri.fromFile(picture);
        click(page, R.id.mRlCredentials);
        click(ShadowDialog.getLatestDialog(), R.id.btn_dialog_common_select_local_picture_type1);
        assertTrue(toast("上传成功"));
        assertEquals(1, server.server.db.rows("files").size());

        click(page, R.id.btnSubmit);
        assertTrue(toast("提交成功，请等待审核"));
        List<JsonObject> requests = server.server.db.where("recharges", "status", 0);
        assertEquals(1, requests.size());
        assertEquals("500.00", Db.s(requests.get(0), "money"));
        assertEquals(server.server.db.rows("files").get(0), SupportApi.fileOf(server.server, Db.s(requests.get(0), "voucher")));
        assertEquals("12800.00", balance()); // unpaid: the balance waits
        FinanceApi.markPaid(server.server, Db.n(requests.get(0), "id"));
        assertEquals("13300.00", balance());
    }

    @Test
    public void packageDetailsRechargeRecordsAndBill() {
        Activity home = finance();
        Activity details = open(home, R.id.stv_package_detail);
        View root = details.getWindow().getDecorView();
        assertTrue(waitFor(() -> button(root, "基础套餐(2)") != null));
        tap(root, "基础套餐(2)");
        assertTrue(waitFor(() -> button(root, "李娜") != null && button(root, "张伟") != null));
        assertEquals("基础套餐(2)", text(details, R.id.tv_title));
        assertNotNull(button(root, "3个月"));

        Activity records = open(home, R.id.rl_balance);
        assertTrue(waitFor(() -> button(records.getWindow().getDecorView(), "10000.00元") != null));
        assertNotNull(button(records.getWindow().getDecorView(), "已到账"));

        Activity bill = open(home, R.id.stv_bill);
        assertTrue(((com.xuexiang.xpage.base.XPageActivity) bill).getSupportFragmentManager().getFragments().get(0) instanceof BillFragment);
    }

    @Test
    public void olderRenewalScreenPicksPeopleByRole() {
        Activity renew = open(finance(), R.id.stv_continue);
        View root = renew.getWindow().getDecorView();
        assertTrue(waitFor(() -> button(root, "李娜") != null && button(root, "张伟") != null));
        assertEquals("基础套餐", text(renew, R.id.tv_name));
        click(renew, R.id.iv_choose_more);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "销售一组(2)") != null));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(picker, "销售一组(2)");
        assertTrue(waitFor(() -> button(picker, "13800000003") != null || button(picker, "张伟") != null));
    }
}
