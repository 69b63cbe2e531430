package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.Phone.back;
import static com.pelbevan.crmcaller.Phone.decor;
import static com.pelbevan.crmcaller.Phone.dialog;
import static com.pelbevan.crmcaller.Phone.find;
import static com.pelbevan.crmcaller.Phone.page;
import static com.pelbevan.crmcaller.Phone.shows;
import static com.pelbevan.crmcaller.Phone.tap;
import static com.pelbevan.crmcaller.Phone.top;
import static com.pelbevan.crmcaller.Phone.type;
import static com.pelbevan.crmcaller.Phone.windows;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.setting.AgreementFragment;
import com.pelbevan.crmcaller.mine.setting.SettingFragment;
import com.pelbevan.crmcaller.utils.CacheUtils;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.base.SplashActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.login.activity.LoginActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.login.fragment.RegisterFragment;

import cn.jpush.android.api.JPushInterface;

import com.xuexiang.xutil.data.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1-J5: the session jobs from the app's start, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    private static final String STAFF = "13800000002";

    /**
     * JUnit runs before() and after() around each test, so every test gets a fresh server on a
     * free port, and the requests and activities it leaves behind are settled and closed before
     * the next test.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void j1_savedSessionLogsInByItselfAndARefusedOneShowsLogin() {
        // logIn types the mobile, asks for a code, waits until the code shows in the SMS log,
        // types it, taps login and returns whatever activity the app then starts.
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        assertTrue(main instanceof MainActivity);

        // the next launch logs in with the saved user and token
        assertTrue(next(Robolectric.buildActivity(SplashActivity.class).setup().get()) instanceof MainActivity);

        // a token the server doesn't know sends the user to the login screen
        CacheUtils.setToken("not-a-token");
        // Only the token is changed, so the saved user is still there; the splash tries it, the
        // server refuses it and the app falls back to login.
        assertTrue(next(Robolectric.buildActivity(SplashActivity.class).setup().get()) instanceof LoginActivity);
    }

    @Test
    public void j2_logInWithTheSmsCodeTheServerSent() throws InterruptedException {
        LoginActivity login = ServerRule.launch();
        View screen = decor(login);
        // Both buttons are checked with the phone field empty, so each must stop at its own local
        // toast before any request is sent.
        tap(screen, "登录");
        assertEquals(login.getString(R.string.text_iphone_null), ShadowToast.getTextOfLatestToast());
        tap(screen, "获取验证码");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        // a wrong code is refused with the server's message and the login screen stays
        type(login, R.id.et_phone, STAFF);
        tap(screen, "获取验证码");
        assertTrue(waitFor(() -> server.lastCode(STAFF) != null));
        // Picks a code sure to differ from the issued one: if the server sent 000000 this types
        // 111111, otherwise 000000.
        type(login, R.id.et_verify_code, "000000".equals(server.lastCode(STAFF)) ? "111111" : "000000");
        Thread.sleep(2100); // the login button takes one tap in two seconds
        tap(screen, "登录");
        // The toast appears only after the server answers, so this waits for it rather than
        // reading it at once.
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // No started activity means the refused login stayed on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // the voice code reaches the server's gateway too, and the code it issued logs in
        tap(screen, "收不到短信？获取语音验证码");
        // lastCode keeps the last match in the log, so after this line it returns the voice code
        // rather than the earlier SMS one.
        assertTrue(waitFor(() -> server.server.smsLog().stream().anyMatch(l -> l.startsWith("VOICE to " + STAFF))));
        type(login, R.id.et_verify_code, server.lastCode(STAFF));
        Thread.sleep(2100);
        tap(screen, "登录");
        assertTrue(next(login) instanceof MainActivity);
        assertEquals(STAFF, SpCacheUtils.getUserCache().getMobile());
    }

    @Test
    public void j3_registerACompanyAccount() {
        LoginActivity login = ServerRule.launch();
        tap(decor(login), "注册公司账号");
        Activity page = next(login);
        page(page, RegisterFragment.class);
        String mobile = "13900000009";
        type(page, R.id.et_company_name, "新星贸易");
        type(page, R.id.et_user_name, "赵敏");
        type(page, R.id.et_phone_number, mobile);
        type(page, R.id.et_invite_code, "PB8K2Q");
        tap(decor(page), "获取验证码");
        assertTrue(waitFor(() -> server.lastCode(mobile) != null));
        type(page, R.id.et_verify_code, server.lastCode(mobile));
        tap(decor(page), "注册");
        assertTrue(next(page) instanceof MainActivity);
        User user = SpCacheUtils.getUserCache();
        assertEquals(mobile, user.getMobile());
        assertEquals(3, user.getUser_type());
        // The push alias is the user's numeric id as a string.
        assertEquals(String.valueOf(user.getId()), JPushInterface.currentAlias(page));
    }

    @Test
    public void j4_serviceRulesOnFirstEntry() {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        // This test does not call ServerRule.rulesAccepted(), so key_accept_agreement is unset and
        // MainActivity shows the rules dialog; this waits until that dialog is the top window.
        assertTrue(waitFor(() -> find(top(), "《服务规则》") != null));
        // The dialog's view is kept so it can be tapped again after returning from the rules page
        // and then checked for removal from the window list.
        View rules = top();
        // the rules page opens from the dialog, and its 返回 comes back to it
        tap(rules, "《服务规则》");
        Activity page = next(main);
        page(page, AgreementFragment.class);
        assertTrue(shows(decor(page), "用户协议"));
        tap(decor(page), "返回");
        back(page, main);
        // accepting needs the box ticked; then the dialog goes and stays away
        tap(rules, main.getString(R.string.resume));
        // Without the box ticked, resume only shows this toast and the dialog stays.
        assertEquals(main.getString(R.string.text_rules_check), ShadowToast.getTextOfLatestToast());
        tap(rules, "我已阅读并同意");
        tap(rules, main.getString(R.string.resume));
        assertFalse(windows().contains(rules));
        // The key written on acceptance is the one ServerRule.rulesAccepted() sets for tests that
        // skip this dialog.
        assertTrue(SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "key_accept_agreement", false));
    }

    @Test
    public void j5_logOutFromSettings() {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        // Tab 4 then its settings icon, the same path SupportJobsTest.openSettings takes.
        tap(main, R.id.rl_tab4);
        tap(main, R.id.iv_setting);
        Activity settings = next(main);
        page(settings, SettingFragment.class);
        tap(decor(settings), "退出登录");
        tap(dialog(), R.id.btn_logout);
        Activity shown = next(settings);
        assertTrue(shown instanceof LoginActivity);
        // Logging out leaves an empty token rather than the old one.
        assertEquals("", CacheUtils.getToken());
        assertNull(JPushInterface.currentAlias(shown));
        // the server ended the session: a call that needs a user now gets 10001
        BaseResponseBean<String> info = RxHttpUtils.postJson("home/user/get_user_info")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
                })).blockingFirst();
        // blockingFirst runs the request on the test thread and waits for its answer, so no
        // waitFor is needed before reading the code.
        assertEquals(10001, info.getCode());
    }
}
