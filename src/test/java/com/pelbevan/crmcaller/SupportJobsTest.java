package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.button;
import static com.pelbevan.crmcaller.ServerRule.click;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.type;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

import com.example.mylog.LogUtil;
import com.google.gson.JsonObject;
import com.pelbevan.crmcaller.entity.new_bean.CallAction;
import com.pelbevan.crmcaller.mine.setting.AboutUsFragment;
import com.pelbevan.crmcaller.mine.setting.AgreementFragment;
import com.pelbevan.crmcaller.mine.setting.CheckUpdateActivity;
import com.pelbevan.crmcaller.mine.setting.CompanyVerifyNewFragment;
import com.pelbevan.crmcaller.mine.setting.CustomServiceFragment;
import com.pelbevan.crmcaller.mine.setting.DocumentFragment;
import com.pelbevan.crmcaller.mine.setting.PersonalVerifyNewFragment;
import com.pelbevan.crmcaller.mine.setting.PersonnalFragment;
import com.pelbevan.crmcaller.mine.setting.VerifyResultFragment;
import com.pelbevan.crmcaller.utils.MyActivityLifecycleCallback;
import com.pelbevan.crmcaller.utils.crash.CrashHandler;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.log.fragment.ErrorLogFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.login.activity.LoginActivity;
import com.pelbevan.crmcaller.windows.test.TestFragment;
import com.sl.utakephoto.manager.UTakePhoto;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xutil.data.SPUtils;

import crmserver.Db;
import crmserver.SupportApi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J30, J31, J33, J36, J37 from the app's start against the CRM stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {
    private static final String STAFF = "13800000002";
    private static final String UNVERIFIED = "13800000003";

    @Rule
    public final ServerRule server = new ServerRule();

    private static Fragment page(Activity a) {
        return ((XPageActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    /** Lets the main thread and background requests run for a while. */
    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The activity the app asked the system for, from this screen or from the app's context. */
    private static Intent asked(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i == null) i = shadowOf(from.getApplication()).getNextStartedActivity();
            if (i != null && (cls == null || i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())))
                found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static Activity openSettings(Activity main) {
        click(main, R.id.rl_tab4);
        click(main, R.id.iv_setting);
        return next(main);
    }

    private int failedFaceChecks(String userId) {
        return (int) server.server.db.where("face_orders", "user_id", userId).stream()
                .filter(o -> Db.n(o, "status") == 2).count();
    }

    private JsonObject user(String mobile) {
        return server.server.db.find("users", "mobile", mobile);
    }

    /** Taps "submit" on the personal verification page, confirming the face-check hint when the page shows it. */
    private static void submitVerification(Activity page) {
        click(page, R.id.btn_submit);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(R.id.btn_verify_face_failure_confirm) != null)
            click(d, R.id.btn_verify_face_failure_confirm);
    }

    @Test
    public void j30_verifyingAtTheDialGateThenTheCallGoesThrough() {
        Activity main = server.logIn(ServerRule.launch(), UNVERIFIED);
        type(main, R.id.tv_shownum, "13900110005");
        click(main, R.id.ib_call);
        click(ShadowDialog.getLatestDialog(), R.id.btn_dialog_common_confirm);
        Activity page = next(main);
        assertTrue(page(page) instanceof PersonalVerifyNewFragment);
        idle(500);

        click(page, R.id.btn_submit);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_name, "张伟");
        type(page, R.id.et_card, "11010119900101123");
        submitVerification(page);
        assertTrue(waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast())));

        // the face SDK refuses as it does for a person it can't check; the server counts the failure
        type(page, R.id.et_card, "110101199001011234");
        submitVerification(page);
        assertTrue(waitFor(() -> failedFaceChecks("3") == 1));
        assertEquals(0, Db.n(user(UNVERIFIED), "auth_status"));
        idle(500);

        WbCloudFaceVerifySdk.setNextResult(true);
        submitVerification(page);
        Activity result = next(page);
        assertTrue(page(result) instanceof VerifyResultFragment);
        assertEquals("认证成功", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertTrue(waitFor(() -> Db.n(user(UNVERIFIED), "auth_status") == 1));
        assertEquals("110101199001011234", Db.s(user(UNVERIFIED), "idcard"));

        click(main, R.id.ib_call);
        assertNotNull(asked(main, CallerActivity.class));
    }

    @Test
    public void j30_aNewCompanyVerifiesWithItsDocumentPhotosAndItsFace() throws Exception {
        LoginActivity login = ServerRule.launch();
        click(login, R.id.tv_register);
        Activity register = next(login);
        String mobile = "13900000019";
        type(register, R.id.et_company_name, "新星贸易");
        type(register, R.id.et_user_name, "赵敏");
        type(register, R.id.et_phone_number, mobile);
        type(register, R.id.et_invite_code, "PB8K2Q");
        click(register, R.id.rb_verify_code);
        assertTrue(waitFor(() -> server.lastCode(mobile) != null));
        type(register, R.id.et_verify_code, server.lastCode(mobile));
        click(register, R.id.btn_register_user);
        Activity main = next(register);
        click(main, R.id.rl_tab4);
        assertTrue(waitFor(() -> SPUtils.getInt(SPUtils.getDefaultSharedPreferences(), "user_type", 4) == 3));
        click(main, R.id.iv_setting);
        Activity settings = next(main);
        click(settings, R.id.tv_verify_info);
        Activity page = next(settings);
        assertTrue(page(page) instanceof CompanyVerifyNewFragment);
        idle(500);

        // licence, ID front, ID back: each picked through uTakePhoto and uploaded by user_verification
        File photo = new File(page.getCacheDir(), "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        String userId = Db.s(user(mobile), "id");
        int[] cameras = {R.id.iv_camera3, R.id.iv_camera1, R.id.iv_camera2};
        for (int i = 0; i < cameras.length; i++) {
            int uploaded = i + 1;
            UTakePhoto.nextPicture = Uri.fromFile(photo);
            click(page, cameras[i]);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            assertTrue(waitFor(() -> server.server.db.where("files", "user_id", userId).size() == uploaded));
            idle(500);
        }
        WbCloudFaceVerifySdk.setNextResult(true);
        click(page, R.id.btn_submit);
        assertTrue(page(next(page)) instanceof VerifyResultFragment);
        assertTrue(waitFor(() -> Db.n(user(mobile), "auth_status") == 1));
        assertTrue(Db.s(server.server.db.find("verifications", "user_id", userId), "card_b").contains("/files/"));
    }

    @Test
    public void faceChecksLockAfterTheSecondFailure() {
        Activity main = server.logIn(ServerRule.launch(), UNVERIFIED);
        Activity settings = openSettings(main);
        click(settings, R.id.tv_verify_info);
        Activity page = next(settings);
        assertTrue(page(page) instanceof PersonalVerifyNewFragment);
        idle(500);
        type(page, R.id.et_name, "张伟");
        type(page, R.id.et_card, "110101199001011234");
        submitVerification(page);
        assertTrue(waitFor(() -> failedFaceChecks("3") == 1));
        idle(500);
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_show_countdown) != null
                && ShadowDialog.getLatestDialog().isShowing());

        submitVerification(page);
        assertTrue(waitFor(() -> failedFaceChecks("3") == 2));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_show_countdown) != null
                && ShadowDialog.getLatestDialog().isShowing()));

        // locked: the next try is refused before any face check
        submitVerification(page);
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("人脸验证失败次数过多")));
        assertEquals(2, server.server.db.where("face_orders", "user_id", "3").size());
        assertEquals(0, Db.n(user(UNVERIFIED), "auth_status"));
    }

    @Test
    public void j31_settingsPagesFeedbackLogUploadAndSipSwitches() throws Exception {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        Activity settings = openSettings(main);
        int[] items = {R.id.tv_set_personal_info, R.id.tv_disclaimer, R.id.tv_about_us, R.id.tv_online_service,
                R.id.tv_service_agreement, R.id.tv_test};
        Class<?>[] pages = {PersonnalFragment.class, DocumentFragment.class, AboutUsFragment.class, CustomServiceFragment.class,
                AgreementFragment.class, TestFragment.class};
        for (int i = 0; i < items.length; i++) {
            click(settings, items[i]);
            assertTrue(pages[i].isInstance(page(next(settings))));
        }
        click(settings, R.id.tv_app_update);
        assertTrue(next(settings) instanceof CheckUpdateActivity);

        click(settings, R.id.tv_feedback);
        Activity feedback = next(settings);
        click(feedback, R.id.btn_submit);
        assertEquals("请输入您的反馈", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_input_money_num, "通话偶尔没有声音");
        click(feedback, R.id.btn_submit);
        assertTrue(waitFor(() -> server.server.db.where("feedback", "user_id", "2").stream()
                .anyMatch(f -> "通话偶尔没有声音".equals(Db.s(f, "content")))));

        // the log file LogUtil writes goes up through home/public/upload, then its address through addErrorLog
        File log = new File(LogUtil.getCacheDirPath(main), LogUtil.LOG_FILE_NAME);
        assertTrue(waitFor(log::exists));
        click(settings, R.id.tv_upload_log);
        assertTrue(waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject sent = server.server.db.find("error_logs", "user_id", "2");
        JsonObject file = server.server.db.find("files", "name", LogUtil.LOG_FILE_NAME);
        assertTrue(Db.s(sent, "content").endsWith("/files/" + Db.s(file, "id") + "/" + LogUtil.LOG_FILE_NAME));
        assertTrue(new String(Base64.getDecoder().decode(Db.s(file, "data")), StandardCharsets.UTF_8).contains("SettingFragment"));

        click(settings, R.id.tv_sip_log);
        click(settings, R.id.tv_udp_tcp);
        assertTrue(SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "key_sip_log", false));
        assertFalse(SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "key_is_udp", true));
        // the next SIP registration (MainActivity at the next start) goes over TCP with the SIP log on
        org.robolectric.Robolectric.buildActivity(com.pelbevan.crmcaller.windows.activity.base.MainActivity.class).setup();
        assertEquals("TCP", net.gotev.sipservice.SipStack.transport("sip:8002@127.0.0.1"));
        assertTrue(net.gotev.sipservice.SipStack.isDebugLogging());
    }

    private static void push(String extra) {
        CustomMessage m = new CustomMessage();
        m.messageId = String.valueOf(System.nanoTime());
        m.message = "";
        m.extra = extra;
        JPushMessageReceiver.deliver(RuntimeEnvironment.getApplication(),
                new Intent(JPushMessageReceiver.ACTION_MESSAGE).putExtra(JPushMessageReceiver.EXTRA_DATA, m));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j33_pushedCallOpensTheCallScreenOrAFullScreenNotification() throws Exception {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        assertEquals("2", JPushInterface.currentAlias(main));

        push(SupportApi.requestPushCall(server.server, 2, "13900110001", "call", "intellect_call"));
        Activity caller = next(main);   // CallerActivity checks the request with getPushCallStatus, then calls back
        assertEquals("13900110001", ((CallAction) caller.getIntent().getSerializableExtra("k_call_action")).getNumber());
        assertTrue(waitFor(() -> server.server.db.find("calls", "mobile", "13900110001") != null));
        assertEquals(2, Db.n(server.server.db.find("calls", "mobile", "13900110001"), "user_id"));   // staff 13800000002

        // the user leaves the app (Robolectric never stops the earlier screens, so their count is cleared as Home does)
        java.lang.reflect.Field started = MyActivityLifecycleCallback.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        started.setInt(null, 0);
        push(SupportApi.requestPushCall(server.server, 2, "13900110002", "intellect_call", "intellect_call"));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> shadowOf(nm).getNotification(2) != null));
        Notification n = shadowOf(nm).getNotification(2);
        Intent full = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(CallerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("13900110002", ((CallAction) full.getSerializableExtra("k_call_action")).getNumber());

        // opened while the phone is in another call: the app can't dial and tells the server so
        shadowOf((android.telephony.TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);
        org.robolectric.Robolectric.buildActivity(CallerActivity.class, full).setup();
        assertTrue(waitFor(() -> Db.n(server.server.db.find("push_calls", "mobile", "13900110002"), "iphone_status") == 1));
    }

    /** The update offer the app shows (an AlertDialog), or null when none shows. */
    private static AlertDialog updateDialog() {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void j36_newerVersionAtLoginIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "PK\u0003\u0004 crmcaller 1.6.0".getBytes(StandardCharsets.ISO_8859_1);
        SupportApi.publishVersion(server.server, 60, "1.6.0", false, apk);
        LoginActivity login = ServerRule.launch();
        AlertDialog offer = updateDialog();
        assertNotNull(offer);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = asked(login, null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.pelbevan.crmcaller.fileprovider", install.getData().getAuthority());
        File downloaded = new File(login.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));

        // MainActivity offers it again after the login
        server.logIn(login, STAFF);
        AlertDialog atMain = updateDialog();
        assertNotNull(atMain);
        assertNotSame(offer, atMain);
    }

    @Test
    public void sameVersionIsNotOfferedAndAForcedUpgradeCantBeDismissed() throws Exception {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        Activity settings = openSettings(main);
        click(settings, R.id.tv_app_update);
        Activity check = next(settings);
        click(check, R.id.btn_visit_official_website);
        assertTrue(waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        SupportApi.publishVersion(server.server, 61, "1.6.1", true, new byte[] {1, 2, 3});
        idle(1100); // the button takes one tap a second
        click(check, R.id.btn_visit_official_website);
        AlertDialog forced = updateDialog();
        assertNotNull(forced);
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isShowing());
    }

    @Test
    public void j37_crashIsWrittenListedAndUploaded() throws Exception {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        // the SDK handlers CrashHandler passes the crash on to (Bugly's) end the process: here they are left out
        java.lang.reflect.Field next = CrashHandler.class.getDeclaredField("mDefaultHandler");
        next.setAccessible(true);
        Object sdkHandlers = next.get(CrashHandler.getInstance());
        next.set(CrashHandler.getInstance(), null);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in the worker");
        }, "worker");
        try {
            worker.start();
            worker.join();
        } finally {
            next.set(CrashHandler.getInstance(), sdkHandlers);
        }
        File[] crashes = new File(Environment.getExternalStorageDirectory(), "CRMCaller/crash").listFiles();
        assertNotNull(crashes);
        File crash = null;
        for (File f : crashes) if (new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("boom in the worker")) crash = f;
        assertNotNull(crash);

        Activity settings = openSettings(main);
        click(settings, R.id.tv_error_log);
        Activity page = next(settings);
        assertTrue(page(page) instanceof ErrorLogFragment);
        String name = crash.getName().substring(0, crash.getName().length() - 4);
        View root = page.getWindow().getDecorView();
        assertTrue(waitFor(() -> button(root, name) != null));
        View row = button(root, name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        click(page, R.id.btn_submit);
        File sent = crash;
        assertTrue(waitFor(() -> !sent.exists()));
        JsonObject log = server.server.db.find("app_error_logs", "mobile", STAFF);
        assertTrue(Db.s(log, "content").contains("boom in the worker"));
    }
}
