/*
 * Robolectric tests that drive calls end to end: they log in from the app's start, dial through
 * CallerActivity, answer incoming SIP calls and set the phone's call state, then check the
 * server's calls, task_numbers and recordings rows and the intents the app started. Shadowed
 * system services play the phone's part: TelephonyManager's state plus a broadcast for call
 * progress, a ContentProvider for the call log, and the started-activity and started-service
 * queues for what the app asks the system to do. forgetTheCalls resets SipStack and CrmCallerApp's
 * call fields after each test. nextDialog must be called in the order the dialogs appear, because
 * it compares each one with the last dialog it saw.
 */
package com.pelbevan.crmcaller;

import static com.pelbevan.crmcaller.Phone.decor;
import static com.pelbevan.crmcaller.Phone.see;
import static com.pelbevan.crmcaller.Phone.shown;
import static com.pelbevan.crmcaller.Phone.shows;
import static com.pelbevan.crmcaller.Phone.tap;
import static com.pelbevan.crmcaller.Phone.text;
import static com.pelbevan.crmcaller.Phone.type;
import static com.pelbevan.crmcaller.Phone.view;
import static com.pelbevan.crmcaller.Phone.visible;
import static com.pelbevan.crmcaller.ServerRule.asked;
import static com.pelbevan.crmcaller.ServerRule.dial;
import static com.pelbevan.crmcaller.ServerRule.next;
import static com.pelbevan.crmcaller.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelbevan.crmcaller.task.CompanyTaskDetailTab1;
import com.pelbevan.crmcaller.task.CompanyTaskFragment;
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
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Calling jobs J7-J9, J11, J34, J35 from the app's start, against the CRM and SIP stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallingJobsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The Robolectric application, used for system services, broadcasts and the started-service
     * queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last dialog seen: main sets it to whatever the start showed and each nextDialog moves it
     * forward, so a dialog already counted is never returned again.
     */
    private Dialog shown;

    @After
    public void forgetTheCalls() {
        // SipStack is reset and the call ids go back to -1 so that no call of one test carries
        // over into the next.
        SipStack.reset();
        CrmCallerApp.mSipAccount = null;
        CrmCallerApp.mAccountId = null;
        CrmCallerApp.mCurrentCallId = -1;
        CrmCallerApp.mIncomeCallId = -1;
    }

    /** Logs in from the app's start (the user accepted the rules before) and waits for the Mine tab to have cached the user's details. */
    private Activity main(String mobile) {
        ServerRule.rulesAccepted();
        Activity main = server.logIn(ServerRule.launch(), mobile);
        assertTrue(waitFor(() -> SpCacheUtils.getUserDetailCache() != null));
        shown = ShadowDialog.getLatestDialog();   // what the start showed (the notification permission prompt)
        return main;
    }

    /** The next dialog or sheet the app shows, once it is up. */
    private View nextDialog() {
        Dialog before = shown;
        // The assignment inside the lambda updates shown on every poll; the wait ends when the
        // newest dialog differs from the one before the call and is showing, so the same dialog
        // object never counts twice.
        assertTrue(waitFor(() -> (shown = ShadowDialog.getLatestDialog()) != before && shown.isShowing()));
        return Phone.dialog();
    }

    /** What the app asked the system to start from this screen (the dialer's calls, pages), waiting up to 10 s for that many. */
    private static List<Intent> started(Activity a, int count) {
        List<Intent> all = new ArrayList<>();
        assertTrue(waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so the intents are kept in
            // all across polls, and the list can end up longer than count.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) all.add(i);
            return all.size() >= count;
        }));
        return all;
    }

    /** The numbers the app asked the system dialer to call, as the dialer reads the tel: URI. */
    private static Set<String> dialled(Activity a, int count) {
        Set<String> numbers = new HashSet<>();
        // Every started intent must be ACTION_CALL; a page started in between fails the assertion.
        for (Intent i : started(a, count)) {
            assertEquals(Intent.ACTION_CALL, i.getAction());
            // For tel:13900120001 the scheme-specific part is 13900120001; a set ignores the order
            // of the calls and merges repeats.
            numbers.add(i.getData().getSchemeSpecificPart());
        }
        return numbers;
    }

    private Intent startedService(Class<?> cls) {
        Intent i;
        // Drains the started-service queue: services of other classes are dropped on the way, so a
        // service queued ahead of the one asked for can't be found by a later call.
        while ((i = shadowOf(app).getNextStartedService()) != null)
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        // Reached when the queue runs out without a match, which fails the test.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    private void phoneState(int state) {
        // The new state is set on the shadowed TelephonyManager; the broadcast that follows
        // carries no extras.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Phone.frames();   // the broadcast is taken in before the phone's state changes again
    }

    private JsonObject lastCall(String mobile) {
        List<JsonObject> calls = server.server.db.where("calls", "mobile", mobile);
        // Returns the last row the query gives for the mobile, or null when there is none, so
        // waitFor lambdas can poll until the call row exists.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    @Test
    public void j7_verifiedStaffChoosesDirectDialAndTheSipCallIsControlledFromTheCallScreen() {
        Activity main = main("13800000002");
        dial(main, "13900110001");
        CallerActivity caller = (CallerActivity) next(main);
        View chooser = nextDialog();
        shown(chooser, "卡拨");
        shown(chooser, "回拨");
        // After the chooser offers 卡拨, 回拨 and 直拨, this direct choice must ring on screen, show the
        // customer's name and store the call with call_type direct.
        tap(chooser, "直拨");

        assertTrue(shows(decor(caller), "正在振铃"));
        assertEquals("陈先生", text(decor(caller), R.id.tv_phone));
        JsonObject call = lastCall("13900110001");
        assertEquals("direct", Db.s(call, "call_type"));
        // The SIP call id the app holds; SipStack answers that call as the far end.
        int callId = CrmCallerApp.mCurrentCallId;
        SipStack.remoteAnswer(callId);
        // The wait ends once the call timer shows after the far end has answered.
        assertTrue(waitFor(() -> visible(view(decor(caller), R.id.ch_timer))));

        tap(caller, R.id.iv_sound);
        assertTrue(SipStack.isMuted(callId));
        // Notification policy access is granted before the speaker tap, after which the speaker
        // must be on.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        tap(caller, R.id.iv_speaker);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        // The voice-call volume starts at 3; one volume-up key press sent to the screen must raise
        // it to 4.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        caller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));   // the phone's volume key
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        // hung up within 4 s: the app asks why it didn't connect and marks the number
        tap(caller, R.id.iv_hangup);
        // Choosing 无法接通 must put missed_status 1 on the call row and on the task number, set
        // call_status 1 and finish the screen.
        tap(nextDialog(), "无法接通");
        assertTrue(waitFor(() -> Db.n(call, "missed_status") == 1 && caller.isFinishing()));
        assertEquals(1, Db.n(call, "call_status"));
        assertEquals(1, Db.n(server.server.db.find("task_numbers", "mobile", "13900110001"), "missed_status"));
    }

    @Test
    public void callTypeChoice_aSingleCallbackTypeCallsBackWithoutAChooser() {
        // The user's call_type list gets a single entry, so no chooser should appear.
        server.server.db.find("users", "mobile", "13800000002").add("call_type", com.google.gson.JsonParser.parseString("[\"0\"]"));
        Activity main = main("13800000002");
        dial(main, "13900140006");
        CallerActivity caller = (CallerActivity) next(main);
        // The screen goes straight to calling back and tells the user to expect a call.
        assertTrue(shows(decor(caller), "正在回拨，请留意来电"));
        assertTrue(waitFor(() -> lastCall("13900140006") != null));
        assertEquals("callback", Db.s(lastCall("13900140006"), "call_type"));
        // The newest dialog is still the one main recorded, which proves no chooser was shown.
        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertTrue(waitFor(caller::isFinishing));
    }

    @Test
    public void adminCannotDial() {
        Activity main = main("13800000001");
        // As the company admin, tapping the dial button only shows a toast, and the keyboard stays
        // hidden.
        tap(main, R.id.fab_caller);
        assertEquals("企业管理员无使用权限", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(view(decor(main), R.id.ck_keyboard)));
    }

    @Test
    public void j34_mainRegistersTheUsersSipAccountWithItsCodecs() {
        main("13800000002");
        assertEquals("sip:8002@127.0.0.1", CrmCallerApp.mSipAccount.getIdUri());
        // mAccountId can lag behind mSipAccount, so the wait ends when it equals the account's id
        // URI.
        assertTrue(waitFor(() -> CrmCallerApp.mSipAccount.getIdUri().equals(CrmCallerApp.mAccountId)));
        String codecs = SipStack.codecs(CrmCallerApp.mAccountId);
        // The account's codec string must list PCMA, opus and G729 with the figures shown, and the
        // string is the failure message.
        assertTrue(codecs, codecs.contains("PCMA/8000/1=210") && codecs.contains("opus/48000/2=220") && codecs.contains("G729/8000/1=0"));
    }

    @Test
    public void j8_incomingSipCallShowsTheCallerIsAnsweredAndOpensTheCustomerPage() {
        Activity main = main("13800000002");
        // An incoming call needs the registered account id, so the test waits for it first.
        assertTrue(waitFor(() -> CrmCallerApp.mAccountId != null));
        // The stack rings this phone from a number the company knows as a customer, and the app
        // opens its incoming screen.
        int callId = SipStack.incomingCall(CrmCallerApp.mAccountId, "13900110004", "sip:13900110004@127.0.0.1");
        IncomeFragment income = (IncomeFragment) next(main);
        assertTrue(shows(decor(income), "孙女士"));

        slide(view(decor(income), R.id.tsb_btn), true);   // the slider's answer side
        // Once ll_call shows, the app's current call id must be the incoming call's id.
        assertTrue(waitFor(() -> visible(view(decor(income), R.id.ll_call))));
        assertEquals(callId, CrmCallerApp.mCurrentCallId);   // connected

        // After the far end hangs up with 200, the app must start the customer's page through the
        // xpage extras and finish the incoming screen.
        SipStack.remoteHangUp(callId, 200);
        Intent[] page = new Intent[1];
        assertTrue(waitFor(() -> (page[0] = shadowOf(income).getNextStartedActivity()) != null));
        assertEquals(EditClientSubFragment.class.getName(), page[0].getStringExtra("xpage_page_class"));
        assertEquals("13900110004", page[0].getBundleExtra("xpage_page_bundle").getString("k_customer_mobile"));
        assertTrue(income.isFinishing());

        // a number the company doesn't know rings with its number shown, and is declined: the call ends, no customer page
        SipStack.incomingCall(CrmCallerApp.mAccountId, "13700009999", "sip:13700009999@127.0.0.1");
        IncomeFragment ringing = (IncomeFragment) next(income);
        assertTrue(shows(decor(ringing), "13700009999"));
        assertEquals("13700009999", text(decor(ringing), R.id.tv_phone));
        assertTrue(waitFor(() -> visible(view(decor(ringing), R.id.riv_header))));   // the caller's details came
        // Fetching the caller's details must not end in the app's api_error toast, even for an
        // unknown number.
        assertNotEquals(app.getString(R.string.api_error), ShadowToast.getTextOfLatestToast());
        // Sliding to the left end declines: the screen finishes, mIncomeCallId returns to -1 and
        // no customer page starts.
        slide(view(decor(ringing), R.id.tsb_btn), false);
        assertTrue(ringing.isFinishing());
        assertTrue(waitFor(() -> CrmCallerApp.mIncomeCallId == -1));   // the stack ended the declined call
        assertNull(shadowOf(ringing).getNextStartedActivity());
    }

    /** Puts a finger on one end of the answer slider and lifts it there (the closest a test comes to the slide). */
    private static void slide(View slider, boolean right) {
        see(slider);
        long t = SystemClock.uptimeMillis();
        // x is 5 px inside the right or left edge and y is the vertical middle; for a 200 px wide
        // slider, the right end gives x 195.
        float x = right ? slider.getWidth() - 5 : 5, y = slider.getHeight() / 2f;
        // DOWN and UP land at the same point, 50 ms apart, with no MOVE between them.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The phone's call log (CallLog.Calls): the rows the phone writes as its calls end, newest first. */
    private static final class PhoneCallLog extends ContentProvider {
        /**
         * Rows are kept in insertion order; query walks them backwards to return the newest first.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Selection, arguments and sort order are ignored: every row is returned, and a column a
         * row lacks reads as null.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) row[c] = rows.get(i).get(columns[c]);
                cursor.addRow(row);
            }
            return cursor;
        }
        /**
         * insert only appends and returns the given URI; delete and update change nothing and
         * report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void j9_aForwardedSimCardCallIsUnforwardedAfterItEndsAndItsLengthFromThePhonesCallLogReachesTheCrm() {
        server.server.db.find("users", "mobile", "13800000002").addProperty("card_type", 2);   // SIM calls go through call forwarding
        // Registered before login so that the app's call-log queries under this authority reach
        // this provider.
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new PhoneCallLog());
        Activity main = main("13800000002");
        dial(main, "13900120001");
        CallerActivity caller = (CallerActivity) next(main);
        tap(nextDialog(), "卡拨");
        // this phone forwards to the customer, then calls itself
        assertEquals(Set.of("**21*13900120001#", "13800000002"), dialled(caller, 2));
        assertEquals("card", Db.s(lastCall("13900120001"), "call_type"));

        // The order is OFFHOOK, then the call-log row, then IDLE, so the row already exists when
        // the app learns that the call has ended.
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Rounded down to whole seconds, e.g. 12 345 ms becomes 12 000, so create_time in seconds
        // can be compared exactly with start / 1000.
        long start = System.currentTimeMillis() / 1000 * 1000;
        ContentValues log = new ContentValues();   // what the phone writes in its call log as the call ends
        log.put(CallLog.Calls.NUMBER, "13800000002");
        log.put(CallLog.Calls.DATE, start);
        log.put(CallLog.Calls.DURATION, 42);
        log.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, log);
        phoneState(TelephonyManager.CALL_STATE_IDLE);

        List<Intent> after = started(main, 2);   // a call for the dialer and a page, in either order
        // The dialer intent carries a tel: URI and the page intent has no data, which tells them
        // apart in either order.
        Intent unforward = after.get(0).getData() != null ? after.get(0) : after.get(1);
        Intent page = after.get(0) == unforward ? after.get(1) : after.get(0);
        assertEquals("##21#", unforward.getData().getSchemeSpecificPart());   // the forwarding is removed
        JsonObject call = lastCall("13900120001");
        // The call's duration of 42 s comes from the call-log row, not from the test's own timing,
        // and call_status must read 2.
        assertEquals(42, Db.n(call, "call_duration"));
        assertEquals(2, Db.n(call, "call_status"));
        assertEquals(start / 1000, Db.n(call, "create_time"));
        // a connected call: the follow-up page of the customer opens
        assertEquals(EditClientSubFragment.class.getName(), page.getStringExtra("xpage_page_class"));
        assertEquals("13900120001", page.getBundleExtra("xpage_page_bundle").getString("k_customer_mobile"));
        assertNotEquals(app.getString(R.string.api_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j9_afterASimCardCallTheIdlePhoneOpensTheCallStatusSheetThatRecordsTheOutcome() {
        Activity main = main("13800000002");
        dial(main, "13900120001");
        CallerActivity caller = (CallerActivity) next(main);
        tap(nextDialog(), "卡拨");
        // Without card_type set, only the customer's number is dialled and no forwarding code is
        // sent.
        assertEquals(Set.of("13900120001"), dialled(caller, 1));
        assertEquals("card", Db.s(lastCall("13900120001"), "call_type"));

        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Once the call ends, the sheet that follows offers outcomes, and 关机 must set
        // missed_status 5 on both the call row and the task number.
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        tap(nextDialog(), "关机");
        assertTrue(waitFor(() -> Db.n(lastCall("13900120001"), "missed_status") == 5));
        assertEquals(5, Db.n(server.server.db.find("task_numbers", "mobile", "13900120001"), "missed_status"));
    }

    @Test
    public void j9_anAnsweredCallbackFromACompanyTaskOpensTheFollowUpPageOfThatNumber() throws Exception {
        Activity main = main("13800000002");
        tap(main, R.id.rl_tab2);
        // The company task 老客户回访 leads to its detail list, where a customer's row is tapped to
        // call.
        tap(Phone.page(main, CompanyTaskFragment.class).getView(), "老客户回访");
        Activity detail = next(main);
        tap(Phone.page(detail, CompanyTaskDetailTab1.class).getView(), "刘女士");
        // next(detail) is the calling screen; its chooser picks 回拨, and the call row appears once
        // the callback has been requested.
        next(detail);
        tap(nextDialog(), "回拨");
        assertTrue(waitFor(() -> lastCall("13900110002") != null));

        phoneState(TelephonyManager.CALL_STATE_RINGING);   // the CRM calls this phone back
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Thread.sleep passes real time, so the test thread blocks here for 5.1 s.
        Thread.sleep(5_100);   // a talk of more than 5 s
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        Intent page = asked(detail, null);
        // The follow-up page must target the number that was called back, 13900110002.
        assertEquals(EditClientSubFragment.class.getName(), page.getStringExtra("xpage_page_class"));
        assertEquals("13900110002", page.getBundleExtra("xpage_page_bundle").getString("k_customer_mobile"));
    }

    @Test
    public void j35_aSimCardCallIsRecordedAndTheRecordingUploadedToTheCrm() throws Exception {
        Activity main = main("13800000002");
        dial(main, "13900120002");
        CallerActivity caller = (CallerActivity) next(main);
        tap(nextDialog(), "卡拨");
        assertEquals(Set.of("13900120002"), dialled(caller, 1));

        // The RecordService intent the app started is fed into a service that Robolectric builds,
        // creates and gives one start command.
        ServiceController<RecordService> recorder = Robolectric.buildService(RecordService.class, startedService(RecordService.class))
                .create().startCommand(0, 1);
        // The recorder's private mFile is read by reflection to learn where the recording is
        // written.
        File file = ReflectionHelpers.getField(recorder.get(), "mFile");
        // 24 bytes in all, the size the stored recording row must report.
        byte[] voice = "#!AMR\n voice of the call".getBytes();
        Files.write(file.toPath(), voice);   // what the microphone gives the recorder
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        // Once the phone is idle again the recorder must stop itself; destroy then ends its
        // lifecycle.
        assertTrue(shadowOf(recorder.get()).isStoppedBySelf());
        recorder.destroy();

        // startedService has already dropped the services queued ahead of RecordService, so
        // UploadService is found here only if it was queued after it.
        Robolectric.buildService(UploadService.class, startedService(UploadService.class)).create().startCommand(0, 1);
        Supplier<List<JsonObject>> stored = () -> server.server.db.rows("recordings");
        // The wait ends when one recording row exists and the recording's folder is empty, so the
        // file must be gone after the upload.
        assertTrue(waitFor(() -> stored.get().size() == 1 && file.getParentFile().list().length == 0));
        JsonObject rec = stored.get().get(0);
        // The recording is tied to the number's last call row and to user 2, with the 24-byte size
        // written above.
        assertEquals(Db.s(lastCall("13900120002"), "id"), Db.s(rec, "call_id"));
        assertEquals(voice.length, Db.n(rec, "size"));
        assertEquals(2, Db.n(rec, "user_id"));
    }

    @Test
    public void j11_theLocalNumberSetInSettingsIsUsedByTheNextForwardedSimCall() {
        server.server.db.find("users", "mobile", "13800000003").addProperty("auth_status", 1);
        Activity main = main("13800000003");
        tap(decor(main), "我的");
        tap(main, R.id.iv_setting);
        Activity settings = next(main);
        tap(decor(settings), "呼叫转移");
        // The 呼叫转移 menu leads to a choice dialog; the dialog after it holds the number input.
        tap(nextDialog(), "设置本机号码");
        View number = nextDialog();
        type(number, R.id.mEtPhone, "13700001111");
        tap(number, "确定并测试呼叫转移");
        assertEquals(Set.of("**21*13700001111#"), dialled(settings, 1));   // the settings page tries the forwarding once
        // The typed number is cached as the local number that later forwarded calls dial.
        assertEquals("13700001111", SpCacheUtils.getLocalPhoneNum());
        tap(nextDialog(), "知道了");
        settings.onBackPressed();   // the phone's back key
        Phone.back(settings, main);

        tap(decor(main), "首页");
        dial(main, "13900110005");
        CallerActivity caller = (CallerActivity) next(main);
        // forward this phone to the customer, then call this phone's own number
        assertEquals(Set.of("**21*13900110005#", "13700001111"), dialled(caller, 2));
        assertTrue(waitFor(() -> "card".equals(Db.s(lastCall("13900110005"), "call_type"))));
        // The calling screen has finished by now, so the end of the call is observed from main.
        assertTrue(caller.isFinishing());

        // the call ends: the forwarding to the customer is removed, once
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE);
        // main must then start the removal code; no page follows and the forwarding flag is
        // cleared.
        assertEquals(Set.of("##21#"), dialled(main, 1));
        ServerRule.answered();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(SpCacheUtils.getCallForwardFlag());
    }

    @Test
    public void busyCallbackLineFallsBackByTheIntellectModeGroup_mode5DialsDirect() {
        JsonObject user = server.server.db.find("users", "mobile", "13800000002");
        user.addProperty("intellect", 1);
        user.addProperty("intellect_mode", 5);   // grouped with 1 and 9: direct dial
        // With callback_lines 0 for company 1, the 回拨 choice below must fall back to a direct
        // dial.
        server.server.db.find("companies", "id", 1).addProperty("callback_lines", 0);
        Activity main = main("13800000002");
        dial(main, "13900110002");
        next(main);
        tap(nextDialog(), "回拨");
        // A current call id of 0 or more means a SIP call has started.
        assertTrue(waitFor(() -> CrmCallerApp.mCurrentCallId >= 0));   // the SIP call of the direct dial
        // The number still has a single row, so the fallback adds no second call.
        assertEquals(1, server.server.db.where("calls", "mobile", "13900110002").size());
        assertEquals("direct", Db.s(lastCall("13900110002"), "call_type"));   // the callback's call, taken over
    }
}
