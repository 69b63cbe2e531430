package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.Phone.back;
import static com.pelbevan.crmcaller.Phone.decor;
import static com.pelbevan.crmcaller.Phone.find;
import static com.pelbevan.crmcaller.Phone.frames;
import static com.pelbevan.crmcaller.Phone.page;
import static com.pelbevan.crmcaller.Phone.row;
import static com.pelbevan.crmcaller.Phone.shown;
import static com.pelbevan.crmcaller.Phone.shows;
import static com.pelbevan.crmcaller.Phone.tap;
import static com.pelbevan.crmcaller.Phone.text;
import static com.pelbevan.crmcaller.Phone.texts;
import static com.pelbevan.crmcaller.Phone.type;
import static com.pelbevan.crmcaller.Phone.view;
import static com.pelbevan.crmcaller.Phone.visible;
import static com.pelbevan.crmcaller.Phone.window;
import static com.pelbevan.crmcaller.Phone.windows;
import static com.pelbevan.crmcaller.ServerRule.asked;
import static com.pelbevan.crmcaller.ServerRule.dial;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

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
import com.pelbevan.crmcaller.mine.setting.FeedbackFragment;
import com.pelbevan.crmcaller.mine.setting.PersonalVerifyNewFragment;
import com.pelbevan.crmcaller.mine.setting.PersonnalFragment;
import com.pelbevan.crmcaller.mine.setting.VerifyResultFragment;
import com.pelbevan.crmcaller.utils.MyActivityLifecycleCallback;
import com.pelbevan.crmcaller.utils.crash.CrashHandler;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.base.SplashActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.log.fragment.ErrorLogFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.login.activity.LoginActivity;
import com.pelbevan.crmcaller.windows.test.TestFragment;
import com.sl.utakephoto.manager.UTakePhoto;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.xuexiang.xutil.data.SPUtils;

import crmserver.Db;
import crmserver.SupportApi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J30, J31, J33, J36, J37 from the app's start against the CRM stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {
    private static final String ADMIN = "13800000001";
    private static final String STAFF = "13800000002";
    private static final String UNVERIFIED = "13800000003";
    private static final String SUBMIT = "提交并进行人脸验证";

    @Rule
    public final ServerRule server = new ServerRule();

    /** The users here accepted the service rules at an earlier start (J4 is SessionJobsTest's). */
    @Before
    public void rulesAccepted() {
        ServerRule.rulesAccepted();
    }

    /** Lets the main thread and background requests run for a while. */
    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    private static Activity openSettings(Activity main) {
        tap(main, R.id.rl_tab4);
        tap(main, R.id.iv_setting);
        return next(main);
    }

    /** Taps a row of the settings page and returns the screen of the page it opens. */
    private static Activity open(Activity settings, String row, Class<? extends Fragment> cls) {
        tap(decor(settings), row);
        Activity page = next(settings);
        page(page, cls);
        return page;
    }

    /** Goes back from a page with its title bar's 返回 to the screen below. */
    private static void close(Activity page, Activity below) {
        tap(decor(page), "返回");
        back(page, below);
    }

    private int failedFaceChecks(String userId) {
        return (int) server.server.db.where("face_orders", "user_id", userId).stream()
                .filter(o -> Db.n(o, "status") == 2).count();
    }

    private JsonObject user(String mobile) {
        return server.server.db.find("users", "mobile", mobile);
    }

    /** Taps submit on the personal verification page, confirming the face-check hint when the page shows it. */
    private static void submitVerification(Activity page) {
        tap(decor(page), SUBMIT);
        View hint = windows().get(windows().size() - 1);
        if (view(hint, R.id.btn_verify_face_failure_confirm) != null) tap(hint, "开始人脸验证");
    }

    @Test
    public void j30_verifyingAtTheDialGateThenTheCallGoesThrough() {
        Activity main = server.logIn(ServerRule.launch(), UNVERIFIED);
        dial(main, "13900110005");
        tap(window("当前账号处于 [未验证] 状态，不能拨打电话，是否进行人脸验证操作?"), "确定");
        Activity page = next(main);
        page(page, PersonalVerifyNewFragment.class);
        idle(500);

        tap(decor(page), SUBMIT);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_name, "张伟");
        type(page, R.id.et_card, "11010119900101123");
        submitVerification(page);
        assertTrue(waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast())));

        type(page, R.id.et_card, "110101199001011234");
        WbCloudFaceVerifySdk.setNextResult(true);
        submitVerification(page);
        Activity result = next(page);
        page(result, VerifyResultFragment.class);
        assertEquals("认证成功", text(decor(result), R.id.tv_result));
        assertTrue(waitFor(() -> Db.n(user(UNVERIFIED), "auth_status") == 1));
        assertEquals("110101199001011234", Db.s(user(UNVERIFIED), "idcard"));

        // 完成 closes the result and the verification page; the number dialled again now goes through
        tap(decor(result), "完成");
        back(result, page);
        back(page, main);
        dial(main, "13900110005");
        assertNotNull(asked(main, CallerActivity.class));
    }

    @Test
    public void j30_aCompanyVerifiesWithItsDocumentPhotosAndItsFace() throws Exception {
        // the seed's company admin, before the company was verified
        user(ADMIN).addProperty("auth_status", 0);
        Activity main = server.logIn(ServerRule.launch(), ADMIN);
        Activity settings = openSettings(main);
        assertTrue(waitFor(() -> SPUtils.getInt(SPUtils.getDefaultSharedPreferences(), "user_type", 4) == 3));
        Activity page = open(settings, "认证信息", CompanyVerifyNewFragment.class);
        idle(500);

        // licence, ID front, ID back: each picked from the album through uTakePhoto and uploaded by user_verification
        File photo = new File(page.getCacheDir(), "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        String userId = Db.s(user(ADMIN), "id");
        int[] pickers = {R.id.iv_camera3, R.id.iv_camera1, R.id.iv_camera2};
        for (int i = 0; i < pickers.length; i++) {
            int uploaded = i + 1;
            UTakePhoto.nextPicture = Uri.fromFile(photo);
            tap(page, pickers[i]);
            tap(window("请选择照片"), "照片");
            assertTrue(waitFor(() -> server.server.db.where("files", "user_id", userId).size() == uploaded));
            idle(500);
        }
        WbCloudFaceVerifySdk.setNextResult(true);
        tap(decor(page), SUBMIT);
        Activity result = next(page);
        page(result, VerifyResultFragment.class);
        assertEquals("认证成功", text(decor(result), R.id.tv_result));
        assertTrue(waitFor(() -> Db.n(user(ADMIN), "auth_status") == 1));
        assertTrue(Db.s(server.server.db.find("verifications", "user_id", userId), "card_b").contains("/files/"));
    }

    @Test
    public void faceChecksLockAfterTheSecondFailure() {
        Activity main = server.logIn(ServerRule.launch(), UNVERIFIED);
        Activity settings = openSettings(main);
        Activity page = open(settings, "认证信息", PersonalVerifyNewFragment.class);
        idle(500);
        type(page, R.id.et_name, "张伟");
        type(page, R.id.et_card, "110101199001011234");
        // the face SDK refuses as it does for a person it can't check; the server counts the failure
        submitVerification(page);
        assertTrue(waitFor(() -> failedFaceChecks("3") == 1));
        idle(500);
        assertFalse(visible(find(windows().get(windows().size() - 1), "退出验证")));

        // the second failure locks the check: a countdown covers the page, and its button leaves it
        submitVerification(page);
        assertTrue(waitFor(() -> failedFaceChecks("3") == 2));
        View lock = window("退出验证");
        assertTrue(shows(lock, "之后重新验证"));
        tap(lock, "退出验证");
        assertTrue(waitFor(page::isFinishing));
        assertEquals(0, Db.n(user(UNVERIFIED), "auth_status"));
    }

    @Test
    public void j31_settingsPagesShowWhatTheySay() {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        Activity settings = openSettings(main);

        Activity info = open(settings, "个人信息", PersonnalFragment.class);
        assertTrue(shows(decor(info), "1101**********0022"));
        close(info, settings);
        Activity disclaimer = open(settings, "免责声明", DocumentFragment.class);
        assertTrue(shows(decor(disclaimer), "本应用是销售团队的电话与客户管理工具"));
        close(disclaimer, settings);
        Activity about = open(settings, "关于我们", AboutUsFragment.class);
        tap(decor(about), "访问公司官网");
        assertEquals("http://www.company.example/", asked(about, null).getDataString());
        close(about, settings);
        Activity service = open(settings, "在线客服", CustomServiceFragment.class);
        tap(decor(service), "复制公众号“星辰通”并打开微信");
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("星辰通", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());   // no WeChat on this phone
        close(service, settings);
        close(open(settings, "服务协议", AgreementFragment.class), settings);
        close(open(settings, "测试", TestFragment.class), settings);
    }

    @Test
    public void j31_feedbackLogUploadAndSipSwitches() throws Exception {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        Activity settings = openSettings(main);
        View s = decor(settings);

        Activity feedback = open(settings, "问题与意见", FeedbackFragment.class);
        tap(decor(feedback), "提交反馈");
        assertEquals("请输入您的反馈", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_input_money_num, "通话偶尔没有声音");
        tap(decor(feedback), "提交反馈");
        tap(window("提交成功，感谢您的反馈"), "返回");
        back(feedback, settings);
        assertTrue(server.server.db.where("feedback", "user_id", "2").stream()
                .anyMatch(f -> "通话偶尔没有声音".equals(Db.s(f, "content"))));

        // the log file LogUtil writes goes up through home/public/upload, then its address through addErrorLog
        File log = new File(LogUtil.getCacheDirPath(main), LogUtil.LOG_FILE_NAME);
        assertTrue(waitFor(log::exists));
        tap(s, "上传日志");
        assertTrue(waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject sent = server.server.db.find("error_logs", "user_id", "2");
        JsonObject file = server.server.db.find("files", "name", LogUtil.LOG_FILE_NAME);
        assertTrue(Db.s(sent, "content").endsWith("/files/" + Db.s(file, "id") + "/" + LogUtil.LOG_FILE_NAME));
        assertTrue(new String(Base64.getDecoder().decode(Db.s(file, "data")), StandardCharsets.UTF_8).contains("SettingFragment"));

        tap(s, "SIP日志");
        tap(s, "SIP传输协议");
        assertEquals(List.of("SIP日志", "开"), texts(view(s, R.id.tv_sip_log)));
        assertEquals(List.of("SIP传输协议", "TCP"), texts(view(s, R.id.tv_udp_tcp)));
        // at the next start the SIP registration goes over TCP with the SIP log on
        assertTrue(next(Robolectric.buildActivity(SplashActivity.class).setup().get()) instanceof MainActivity);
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
        Robolectric.buildActivity(CallerActivity.class, full).setup();
        assertTrue(waitFor(() -> Db.n(server.server.db.find("push_calls", "mobile", "13900110002"), "iphone_status") == 1));
    }

    @Test
    public void j36_newerVersionAtLoginIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "PK\u0003\u0004 crmcaller 1.6.0".getBytes(StandardCharsets.ISO_8859_1);
        SupportApi.publishVersion(server.server, 60, "1.6.0", false, apk);
        LoginActivity login = ServerRule.launch();
        View offer = window("发现新版本 1.6.0");
        tap(offer, "立即更新");
        Intent install = asked(login, null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.pelbevan.crmcaller.fileprovider", install.getData().getAuthority());
        File downloaded = new File(login.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));

        // MainActivity offers it again after the login
        server.logIn(login, STAFF);
        assertTrue(window("发现新版本 1.6.0") != offer);
    }

    @Test
    public void sameVersionIsNotOfferedAndAForcedUpgradeCantBeDismissed() throws Exception {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        Activity settings = openSettings(main);
        tap(decor(settings), "检查更新");
        Activity check = next(settings);
        assertTrue(check instanceof CheckUpdateActivity);
        tap(decor(check), "检查新版本");
        assertTrue(waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        SupportApi.publishVersion(server.server, 61, "1.6.1", true, new byte[] {1, 2, 3});
        idle(1100); // the button takes one tap a second
        tap(decor(check), "检查新版本");
        View offer = window("发现新版本 1.6.1");
        assertFalse(visible(find(offer, "以后再说")));
        Dialog forced = ShadowDialog.getLatestDialog();
        forced.onBackPressed();   // the phone's back key
        frames();
        assertTrue(forced.isShowing());
        shown(offer, "立即更新");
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

        Activity page = open(openSettings(main), "错误日志", ErrorLogFragment.class);
        tap(row(decor(page), crash.getName().substring(0, crash.getName().length() - 4)));
        tap(decor(page), "上传勾选的日志");
        File sent = crash;
        assertTrue(waitFor(() -> !sent.exists()));
        JsonObject log = server.server.db.find("app_error_logs", "mobile", STAFF);
        assertTrue(Db.s(log, "content").contains("boom in the worker\n"));   // the stack trace keeps its lines
        assertTrue(waitFor(() -> find(decor(page), sent.getName().substring(0, sent.getName().length() - 4)) == null));
    }
}
