/*
 * Checks the app's request path and its SIP event receiver against the test server. The first test
 * sends an SMS request, logs in with the code the server recorded and then sends an unknown token.
 * It checks that the resulting code 10001 clears the push alias and starts LoginActivity. The
 * second test drives an outgoing call through SipStack's remote answer and remote hang-up. It
 * collects the EventBus events the receiver posts and reads the call id that CrmCallerApp keeps.
 */
package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.pelbevan.crmcaller.entity.bean.LoginBean;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.login.activity.LoginActivity;

import cn.jpush.android.api.JPushInterface;
import crmserver.CrmServer;
import net.gotev.sipservice.SipAccountData;
import net.gotev.sipservice.SipServiceCommand;
import net.gotev.sipservice.SipStack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What every job rests on: the app's request path (RxHttpUtils + JsonParser) and its SIP event receiver. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAndSipTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Filled by onEvent while the SIP test is registered; the waitFor predicates poll it until the
     * expected event codes show up.
     */
    private final List<Event<?>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Event<?> event) {
        events.add(event);
    }

    @Test
    public void envelopeGivesTheDataAndCode10001LogsTheUserOut() {
        // Asks for an SMS first so that server.lastCode has a code for this mobile to return.
        RxHttpUtils.postJson("home/public/sms").add("mobile", "13800000002")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
                })).blockingFirst();
        BaseResponseBean<LoginBean> login = RxHttpUtils.postJson("user/public/login").add("mobile", "13800000002")
                .add("iphone_code", server.lastCode("13800000002"))
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<LoginBean>>() {
                })).blockingFirst();
        // Code 1 is the envelope's success code; getData then holds the parsed LoginBean.
        assertEquals(1, login.getCode());
        assertEquals("13800000002", login.getData().getUser().getMobile());
        // An alias is set here so that its later removal shows the 10001 logout really ran.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 1, "2");

        // a token the server doesn't know (an ended session): the request gets 10001 and the parser logs the user out
        BaseResponseBean<String> after = RxHttpUtils.postJson("home/user/get_user_info").addHeader("XX-token", "not-a-token")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
                })).blockingFirst();
        assertEquals(CrmServer.NOT_LOGGED_IN, after.getCode());
        // The logout runs after the parser returns, so the alias is polled until it clears rather
        // than checked at once.
        waitFor(() -> JPushInterface.currentAlias(RuntimeEnvironment.getApplication()) == null);
        assertNull(JPushInterface.currentAlias(RuntimeEnvironment.getApplication()));
        // The logout must also have started LoginActivity, which Robolectric records as the next
        // started activity.
        Intent login2 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login2.getComponent().getClassName());
    }

    @Test
    public void remoteHangUpWithBusyPostsEvent2With480() {
        // Registered only for this test and unregistered in finally, so events do not pile up for
        // other tests.
        EventBus.getDefault().register(this);
        CrmCallerApp.sipEvents.register(RuntimeEnvironment.getApplication());
        try {
            SipAccountData account = new SipAccountData().setHost("127.0.0.1").setUsername("8002").setPassword("pw").setRealm("127.0.0.1");
            SipServiceCommand.setAccountWithCodecs(RuntimeEnvironment.getApplication(), account, null, new ArrayList<>());
            SipServiceCommand.makeCall(RuntimeEnvironment.getApplication(), account.getIdUri(), "13800000009", null);
            // The call id is set once the call starts, and event code 5 must arrive before the
            // remote side is told to answer.
            assertTrue(waitFor(() -> CrmCallerApp.mCurrentCallId >= 0 && events.stream().anyMatch(e -> e.getCode() == 5)));
            SipStack.remoteAnswer(CrmCallerApp.mCurrentCallId);
            assertTrue(waitFor(() -> events.stream().anyMatch(e -> e.getCode() == 3)));
            // Hangs up with 486; the assertion below expects event 2 to carry
            // PJSIP_SC_TEMPORARILY_UNAVAILABLE instead of 486.
            SipStack.remoteHangUp(CrmCallerApp.mCurrentCallId, 486);
            assertTrue(waitFor(() -> events.stream().anyMatch(e -> e.getCode() == 2)));
            Event<?> hangUp = events.stream().filter(e -> e.getCode() == 2).findFirst().get();
            assertEquals(org.pjsip.pjsua2.pjsip_status_code.PJSIP_SC_TEMPORARILY_UNAVAILABLE, hangUp.getData());
            // The hang-up resets the shared call id to -1.
            assertEquals(-1, CrmCallerApp.mCurrentCallId);
        } finally {
            CrmCallerApp.sipEvents.unregister(RuntimeEnvironment.getApplication());
            EventBus.getDefault().unregister(this);
        }
    }
}
