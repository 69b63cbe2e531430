package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.button;
import static com.pelbevan.crmcaller.ServerRule.click;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.type;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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

import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1-J5: the session jobs from the app's start, against the CRM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    private static final String STAFF = "13800000002";

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void j1_savedSessionLogsInByItselfAndARefusedOneShowsLogin() {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        assertTrue(main instanceof MainActivity);

        // the next launch logs in with the saved user and token
        assertTrue(next(Robolectric.buildActivity(SplashActivity.class).setup().get()) instanceof MainActivity);

        // a token the server doesn't know sends the user to the login screen
        CacheUtils.setToken("not-a-token");
        assertTrue(next(Robolectric.buildActivity(SplashActivity.class).setup().get()) instanceof LoginActivity);
    }

    @Test
    public void j2_logInWithTheSmsCodeTheServerSent() throws InterruptedException {
        LoginActivity login = ServerRule.launch();
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.text_iphone_null), ShadowToast.getTextOfLatestToast());
        click(login, R.id.rb_verify_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        // a wrong code is refused with the server's message and the login screen stays
        type(login, R.id.et_phone, STAFF);
        click(login, R.id.rb_verify_code);
        assertTrue(waitFor(() -> server.lastCode(STAFF) != null));
        type(login, R.id.et_verify_code, "000000".equals(server.lastCode(STAFF)) ? "111111" : "000000");
        Thread.sleep(2100); // the login button takes one tap in two seconds
        click(login, R.id.btn_login);
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(login).getNextStartedActivity());

        // the voice code reaches the server's gateway too, and the code it issued logs in
        click(login, R.id.tv_get_voice_code);
        assertTrue(waitFor(() -> server.server.smsLog().stream().anyMatch(l -> l.startsWith("VOICE to " + STAFF))));
        type(login, R.id.et_verify_code, server.lastCode(STAFF));
        Thread.sleep(2100);
        click(login, R.id.btn_login);
        assertTrue(next(login) instanceof MainActivity);
        assertEquals(STAFF, SpCacheUtils.getUserCache().getMobile());
    }

    @Test
    public void j3_registerACompanyAccount() {
        LoginActivity login = ServerRule.launch();
        click(login, R.id.tv_register);
        Activity page = next(login);
        assertTrue(((XPageActivity) page).getSupportFragmentManager().getFragments().get(0) instanceof RegisterFragment);
        String mobile = "13900000009";
        type(page, R.id.et_company_name, "新星贸易");
        type(page, R.id.et_user_name, "赵敏");
        type(page, R.id.et_phone_number, mobile);
        type(page, R.id.et_invite_code, "PB8K2Q");
        click(page, R.id.rb_verify_code);
        assertTrue(waitFor(() -> server.lastCode(mobile) != null));
        type(page, R.id.et_verify_code, server.lastCode(mobile));
        click(page, R.id.btn_register_user);
        assertTrue(next(page) instanceof MainActivity);
        User user = SpCacheUtils.getUserCache();
        assertEquals(mobile, user.getMobile());
        assertEquals(String.valueOf(user.getId()), JPushInterface.currentAlias(page));
    }

    @Test
    public void j4_serviceRulesOnFirstEntry() {
        Activity main = server.logIn(ServerRule.launch(), STAFF);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the rules page opens from the dialog
        click(dialog, R.id.tv_agreement);
        Activity page = next(main);
        assertTrue(((XPageActivity) page).getSupportFragmentManager().getFragments().get(0) instanceof AgreementFragment);
        assertTrue(((TextView) page.findViewById(R.id.tv_document)).getText().toString().contains("用户协议"));
        // accepting needs the box ticked; then the dialog stays away
        View accept = button(dialog.getWindow().getDecorView(), main.getString(R.string.resume));
        accept.performClick();
        assertEquals(main.getString(R.string.text_rules_check), ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialog.findViewById(R.id.option)).setChecked(true);
        accept.performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void j5_logOutFromSettings() {
        server.logIn(ServerRule.launch(), STAFF);
        Activity settings = Robolectric.buildActivity(com.pelbevan.crmcaller.base.BaseActivity.class).setup().get();
        ((XPageActivity) settings).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingFragment()).commitNow();
        click(settings, R.id.btn_login);
        click(ShadowDialog.getLatestDialog(), R.id.btn_logout);
        Activity shown = next(settings);
        assertTrue(shown instanceof LoginActivity);
        assertEquals("", CacheUtils.getToken());
        assertNull(JPushInterface.currentAlias(shown));
        // the server ended the session: a call that needs a user now gets 10001
        BaseResponseBean<String> info = RxHttpUtils.postJson("home/user/get_user_info")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
                })).blockingFirst();
        assertEquals(10001, info.getCode());
    }
}
