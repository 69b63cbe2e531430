package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.ServerRule.click;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.type;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.mine.setting.PersonalVerifyNewFragment;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.fragment.IncomeFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.tool.RecordService;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.tool.UploadService;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;

import crmserver.Db;
import net.gotev.sipservice.SipStack;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Calling jobs J7-J9, J11, J34, J35 from the app's start, against the CRM and SIP stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallingJobsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private Dialog shown;

    @After
    public void forgetTheCalls() {
        SipStack.reset();
        CrmCallerApp.mSipAccount = null;
        CrmCallerApp.mAccountId = null;
        CrmCallerApp.mCurrentCallId = -1;
        CrmCallerApp.mIncomeCallId = -1;
    }

    /** Logs in from the app's start (the user accepted the rules before) and waits for the Mine tab to have cached the user's details. */
    private Activity main(String mobile) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_accept_agreement", true).commit();
        Activity main = server.logIn(ServerRule.launch(), mobile);
        assertTrue(waitFor(() -> SpCacheUtils.getUserDetailCache() != null));
        shown = ShadowDialog.getLatestDialog();   // what the start showed (the notification permission prompt)
        return main;
    }

    /** On the call-log tab: opens the dial pad, types the number and presses call. */
    private static void dial(Activity main, String number) {
        click(main, R.id.fab_caller);
        type(main, R.id.tv_shownum, number);
        click(main, R.id.ib_call);
    }

    private static Dialog dialogAfter(Dialog before) {
        Dialog[] d = new Dialog[1];
        assertTrue(waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0] != before && d[0].isShowing()));
        return d[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The phone calls the app asked the system dialer for, waiting up to 10 s for that many. */
    private static Set<String> dialled(Activity a, int count) {
        Set<String> numbers = new HashSet<>();
        assertTrue(waitFor(() -> {
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                assertEquals(Intent.ACTION_CALL, i.getAction());
                numbers.add(Uri.decode(i.getData().getSchemeSpecificPart()));
            }
            return numbers.size() == count;
        }));
        return numbers;
    }

    private Intent startedService(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null)
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    private void phoneState(int state) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    private JsonObject lastCall(String mobile) {
        List<JsonObject> calls = server.server.db.where("calls", "mobile", mobile);
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    private static void pickTag(Dialog sheet, String tag) {
        ViewGroup tags = sheet.findViewById(R.id.ftl_status);
        for (int i = 0; i < tags.getChildCount(); i++)
            if (tag.contentEquals(((TextView) tags.getChildAt(i)).getText())) tags.getChildAt(i).performClick();
    }

    @Test
    public void j7_verifiedStaffChoosesDirectDialAndTheSipCallIsControlledFromTheCallScreen() {
        Activity main = main("13800000002");
        dial(main, "13900110001");
        CallerActivity caller = (CallerActivity) next(main);
        Dialog chooser = dialogAfter(shown);
        for (int id : new int[] {R.id.ll_callback, R.id.ll_dialdirect, R.id.ll_cardcall})
            assertEquals(View.VISIBLE, chooser.findViewById(id).getVisibility());
        click(chooser, R.id.ll_dialdirect);

        assertTrue(waitFor(() -> text(caller, R.id.tv_call_status).startsWith("正在振铃")));
        assertEquals("陈先生", text(caller, R.id.tv_phone));
        JsonObject call = lastCall("13900110001");
        assertEquals("direct", Db.s(call, "call_type"));
        int callId = CrmCallerApp.mCurrentCallId;
        SipStack.remoteAnswer(callId);
        assertTrue(waitFor(() -> caller.findViewById(R.id.ch_timer).getVisibility() == View.VISIBLE));

        click(caller, R.id.iv_sound);
        assertTrue(SipStack.isMuted(callId));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        click(caller, R.id.iv_speaker);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        caller.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        // hung up within 4 s: the app asks why it didn't connect and marks the number
        click(caller, R.id.iv_hangup);
        Dialog sheet = dialogAfter(chooser);
        pickTag(sheet, "无法接通");
        assertTrue(waitFor(() -> Db.n(call, "missed_status") == 1 && caller.isFinishing()));
        assertEquals(1, Db.n(call, "call_status"));
        assertEquals(1, Db.n(server.server.db.find("task_numbers", "mobile", "13900110001"), "missed_status"));
    }

    @Test
    public void callTypeChoice_aSingleCallbackTypeCallsBackWithoutAChooser() {
        server.server.db.find("users", "mobile", "13800000002").add("call_type", com.google.gson.JsonParser.parseString("[\"0\"]"));
        Activity main = main("13800000002");
        dial(main, "13900140006");
        CallerActivity caller = (CallerActivity) next(main);
        assertTrue(waitFor(() -> lastCall("13900140006") != null));
        assertEquals("callback", Db.s(lastCall("13900140006"), "call_type"));
        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, caller.findViewById(R.id.rl_requst_layout).getVisibility());
        assertTrue(waitFor(caller::isFinishing));
    }

    @Test
    public void adminCannotDial() {
        Activity main = main("13800000001");
        click(main, R.id.fab_caller);
        assertEquals("企业管理员无使用权限", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.ck_keyboard).getVisibility());
    }

    @Test
    public void unverifiedStaffIsSentToVerificationInsteadOfDialling() {
        Activity main = main("13800000003");
        dial(main, "13900110005");
        Dialog ask = dialogAfter(shown);
        assertNotNull(ServerRule.button(ask.getWindow().getDecorView(), "当前账号处于 [未验证] 状态，不能拨打电话，是否进行人脸验证操作?"));
        ServerRule.button(ask.getWindow().getDecorView(), "确定").performClick();
        Activity page = next(main);
        assertTrue(((BaseActivity) page).getSupportFragmentManager().getFragments().get(0) instanceof PersonalVerifyNewFragment);
        assertNull(lastCall("13900110005"));
    }

    @Test
    public void j34_mainRegistersTheUsersSipAccountWithItsCodecs() {
        main("13800000002");
        assertEquals("sip:8002@127.0.0.1", CrmCallerApp.mSipAccount.getIdUri());
        assertTrue(waitFor(() -> CrmCallerApp.mSipAccount.getIdUri().equals(CrmCallerApp.mAccountId)));
        String codecs = SipStack.codecs(CrmCallerApp.mAccountId);
        assertTrue(codecs, codecs.contains("PCMA/8000/1=210") && codecs.contains("opus/48000/2=220") && codecs.contains("G729/8000/1=0"));
    }

    @Test
    public void j8_incomingSipCallShowsTheCallerIsAnsweredAndOpensTheCustomerPage() {
        Activity main = main("13800000002");
        assertTrue(waitFor(() -> CrmCallerApp.mAccountId != null));
        int callId = SipStack.incomingCall(CrmCallerApp.mAccountId, "13900110004", "sip:13900110004@127.0.0.1");
        IncomeFragment income = (IncomeFragment) next(main);
        assertTrue(waitFor(() -> "孙女士".equals(text(income, R.id.tv_phone))));

        tap(income.findViewById(R.id.tsb_btn), true);   // the slider's answer side
        assertTrue(waitFor(() -> income.findViewById(R.id.ll_call).getVisibility() == View.VISIBLE));
        assertEquals(callId, CrmCallerApp.mCurrentCallId);   // connected

        SipStack.remoteHangUp(callId, 200);
        Intent[] page = new Intent[1];
        assertTrue(waitFor(() -> (page[0] = shadowOf(income).getNextStartedActivity()) != null));
        assertEquals(EditClientSubFragment.class.getName(), page[0].getStringExtra("xpage_page_class"));
        assertEquals("13900110004", page[0].getBundleExtra("xpage_page_bundle").getString("k_customer_mobile"));
        assertTrue(income.isFinishing());

        // a second caller is declined: the call ends, no customer page
        SipStack.incomingCall(CrmCallerApp.mAccountId, "13900110002", "sip:13900110002@127.0.0.1");
        IncomeFragment ringing = (IncomeFragment) next(income);
        tap(ringing.findViewById(R.id.tsb_btn), false);
        assertTrue(ringing.isFinishing());
        assertTrue(waitFor(() -> CrmCallerApp.mIncomeCallId == -1));   // the stack ended the declined call
        assertNull(shadowOf(ringing).getNextStartedActivity());
    }

    private static void tap(View slider, boolean right) {
        long t = SystemClock.uptimeMillis();
        float x = right ? slider.getWidth() - 5 : 5, y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void j9_afterASimCardCallTheIdlePhoneOpensTheCallStatusSheetThatRecordsTheOutcome() {
        Activity main = main("13800000002");
        dial(main, "13900120001");
        CallerActivity caller = (CallerActivity) next(main);
        click(dialogAfter(shown), R.id.ll_cardcall);
        assertEquals(Set.of("13900120001"), dialled(caller, 1));
        assertEquals("card", Db.s(lastCall("13900120001"), "call_type"));

        Dialog chooser = ShadowDialog.getLatestDialog();
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        Dialog sheet = dialogAfter(chooser);
        pickTag(sheet, "关机");
        assertTrue(waitFor(() -> Db.n(lastCall("13900120001"), "missed_status") == 5));
        assertEquals(5, Db.n(server.server.db.find("task_numbers", "mobile", "13900120001"), "missed_status"));
    }

    @Test
    public void j35_aSimCardCallIsRecordedAndTheRecordingUploadedToTheCrm() throws Exception {
        Activity main = main("13800000002");
        dial(main, "13900120002");
        CallerActivity caller = (CallerActivity) next(main);
        click(dialogAfter(shown), R.id.ll_cardcall);
        assertEquals(Set.of("13900120002"), dialled(caller, 1));

        ServiceController<RecordService> recorder = Robolectric.buildService(RecordService.class, startedService(RecordService.class))
                .create().startCommand(0, 1);
        File file = ReflectionHelpers.getField(recorder.get(), "mFile");
        byte[] voice = "#!AMR\n voice of the call".getBytes();
        Files.write(file.toPath(), voice);   // what the microphone gives the recorder
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(shadowOf(recorder.get()).isStoppedBySelf());
        recorder.destroy();

        Robolectric.buildService(UploadService.class, startedService(UploadService.class)).create().startCommand(0, 1);
        Supplier<List<JsonObject>> stored = () -> server.server.db.rows("recordings");
        assertTrue(waitFor(() -> stored.get().size() == 1 && file.getParentFile().list().length == 0));
        JsonObject rec = stored.get().get(0);
        assertEquals(Db.s(lastCall("13900120002"), "id"), Db.s(rec, "call_id"));
        assertEquals(voice.length, Db.n(rec, "size"));
        assertEquals(2, Db.n(rec, "user_id"));
    }

    @Test
    public void j11_theLocalNumberSetInSettingsIsUsedByTheNextForwardedSimCall() {
        server.server.db.find("users", "mobile", "13800000003").addProperty("auth_status", 1);
        Activity main = main("13800000003");
        click(main, R.id.iv_setting);
        Activity settings = next(main);
        click(settings, R.id.tv_test0);
        Dialog about = dialogAfter(shown);
        click(about, R.id.tv_cancel);
        Dialog number = dialogAfter(about);
        ((TextView) number.findViewById(R.id.mEtPhone)).setText("13700001111");
        click(number, R.id.btn_logout);
        assertEquals(Set.of("**21*13700001111#"), dialled(settings, 1));   // the settings page tries the forwarding once
        assertEquals("13700001111", SpCacheUtils.getLocalPhoneNum());

        dial(main, "13900110005");
        CallerActivity caller = (CallerActivity) next(main);
        // forward this phone to the customer, then call this phone's own number
        assertEquals(Set.of("**21*13900110005#", "13700001111"), dialled(caller, 2));
        assertTrue(waitFor(() -> "card".equals(Db.s(lastCall("13900110005"), "call_type"))));
        assertTrue(caller.isFinishing());
    }

    @Test
    public void busyCallbackLineFallsBackByTheIntellectModeGroup_mode5DialsDirect() {
        JsonObject user = server.server.db.find("users", "mobile", "13800000002");
        user.addProperty("intellect", 1);
        user.addProperty("intellect_mode", 5);   // grouped with 1 and 9: direct dial
        server.server.db.find("companies", "id", 1).addProperty("callback_lines", 0);
        Activity main = main("13800000002");
        dial(main, "13900110002");
        next(main);
        click(dialogAfter(shown), R.id.ll_callback);
        assertTrue(waitFor(() -> CrmCallerApp.mCurrentCallId >= 0));   // the SIP call of the direct dial
        assertEquals(1, server.server.db.where("calls", "mobile", "13900110002").size());
        assertEquals("direct", Db.s(lastCall("13900110002"), "call_type"));   // the callback's call, taken over
    }
}
