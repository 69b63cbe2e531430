package com.pelbevan.crmcaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.url.Url;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.pelbevan.crmcaller.windows.activity.base.SplashActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.login.activity.LoginActivity;

import com.google.gson.JsonObject;

import crmserver.CrmServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Runs the CRM stand-in on a free port of 127.0.0.1 and points the app's base address (Url.baseUrl) at it. */
public class ServerRule extends ExternalResource {
    /**
     * Started in before() and stopped in after(), so each test gets a new server with its own
     * data.
     */
    public CrmServer server;

    @Override
    protected void before() throws Exception {
        // the permissions the app asks for, granted as a user who taps "Allow" does
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted, so no test meets a permission prompt.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Constants.IS_CLEW = false;   // each test starts the app anew: its static flags as a new process has them
        // Without this reset, a test's first tap could land inside the guard's window after the
        // previous test's last tap and be dropped as a repeat.
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);   // the fast-click guard's last tap, of the last test's clock
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastViewId", View.NO_ID);
        // Port 0 lets the system pick a free port; port() gives the one actually bound.
        server = CrmServer.start(0);
        Url.baseUrl = "http://127.0.0.1:" + server.port() + "/api/";
    }

    @Override
    protected void after() {
        // the app's requests still on their way end in this test's world, not in the next test's
        answered();
        // the app closes: its screens no longer take the app's events (EventBus) in the next test's world
        List<ActivityController<? extends Activity>> started = new ArrayList<>(CONTROLLERS.values());
        // LinkedHashMap keeps start order, so this closes the newest screen first and the splash
        // last.
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).close();
        CONTROLLERS.clear();
        REQUESTS.clear();
        // Runs what closing the screens posted while the server still answers.
        shadowOf(Looper.getMainLooper()).idle();
        // Stopped last, so the requests answered() waited on and the work of closing can still
        // reach it.
        server.stop();
    }

    /** Waits for the answers to the app's requests on their way, and for what the app does with them. */
    public static void answered() {
        // The result of waitFor is dropped: after 10 s with requests still in flight, the test
        // goes on anyway.
        waitFor(() -> rxhttp.wrapper.param.RxHttp.inFlight() == 0);
        Phone.frames();
    }

    /** The last code the server's SMS gateway log shows for this mobile. */
    public String lastCode(String mobile) {
        String code = null;
        for (String line : server.smsLog()) {
            // The mobile is used as a regex, which matches literally for a plain digit string.
            // Later matches overwrite earlier ones, so a resent code wins; with no match, the
            // result is null.
            Matcher m = Pattern.compile(mobile + ".*code is (\\d+)").matcher(line);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** Runs the main looper, and lets background requests finish, until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time. Each round also moves the looper's clock 100 ms on, so
        // delayed posts come due quicker than in real time. No exception is thrown on timeout.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop runs on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /**
     * Holds the screens strongly until after() closes them. Insertion order is the start order.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new LinkedHashMap<>();

    /** The controller of an activity that launch() or next() started. */
    static ActivityController<? extends Activity> controller(Activity a) {
        return CONTROLLERS.get(a);
    }

    /**
     * Weak keys: an entry drops out once its activity is no longer reachable.
     */
    private static final Map<Activity, Object> REQUESTS = new WeakHashMap<>();

    /** The request (target and code) an activity that next() started was started with. */
    static Object request(Activity a) {
        return REQUESTS.get(a);
    }

    /** What the app asked the system to start (of this class, if given), from this screen or from the app's context. */
    public static Intent asked(Activity from, Class<?> cls) {
        // A one-element array, because the lambda may only capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity takes the intent off the queue, so an intent that doesn't
            // match cls is used up and lost.
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i == null) i = shadowOf(from.getApplication()).getNextStartedActivity();
            if (i != null && (cls == null || i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())))
                found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts, as the system would, the activity that this one asked for; null if none was asked for in time. */
    public static Activity next(Activity from) {
        Intent next = asked(from, null);
        if (next == null) return null;
        // FilterComparison ignores extras, so the lookup matches on action, data, type, component
        // and categories.
        Object request = Phone.requests().get(new Intent.FilterComparison(next));
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, next).setup();
            CONTROLLERS.put(started.get(), started);
            if (request != null) REQUESTS.put(started.get(), request);
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Asks for the SMS code on the login screen, types the one the server sent, and logs in. */
    public Activity logIn(LoginActivity login, String mobile) {
        Phone.type(login, R.id.et_phone, mobile);
        Phone.tap(login, R.id.rb_verify_code);
        // If no code comes within 10 s, lastCode gives null and null is typed.
        waitFor(() -> lastCode(mobile) != null);
        Phone.type(login, R.id.et_verify_code, lastCode(mobile));
        Phone.tap(login, R.id.btn_login);
        return next(login);
    }

    /** The user accepted the service rules at an earlier start (J4 is SessionJobsTest's): MainActivity asks no more. */
    public static void rulesAccepted() {
        SPUtils.putBoolean(SPUtils.getDefaultSharedPreferences(), "key_accept_agreement", true);
    }

    /** On the home tab's dial page: opens the dial pad, keys in the number and presses call. */
    public static void dial(Activity main, String number) {
        int[] keys = {R.id.bv_zero, R.id.bv_one, R.id.bv_two, R.id.bv_three, R.id.bv_four, R.id.bv_five, R.id.bv_six,
                R.id.bv_seven, R.id.bv_eight, R.id.bv_nine};
        Phone.tap(main, R.id.fab_caller);
        View pad = Phone.view(Phone.decor(main), R.id.ck_keyboard);
        // digit - '0' indexes keys, so the number may hold only 0-9; a '+' gives a negative index
        // and throws.
        for (char digit : number.toCharArray()) Phone.tap(pad, keys[digit - '0']);
        // The pad must show the whole number before call is pressed.
        assertEquals(number, Phone.text(pad, R.id.tv_shownum));
        Phone.tap(pad, R.id.ib_call);
    }

    /** A call of this user's, stored as the call endpoints store one. */
    public void call(long user, String mobile, int status, int seconds, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", user);
        c.addProperty("mobile", mobile);
        c.addProperty("call_type", "direct");
        c.addProperty("call_status", status);
        c.addProperty("missed_status", 0);
        c.addProperty("call_duration", seconds);
        c.addProperty("create_time", time);
        server.db.insert("calls", c);
    }

    /** Starts the app at its launcher activity and returns the login screen it shows. */
    public static LoginActivity launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        CONTROLLERS.put(splash.get(), splash);
        Activity first = next(splash.get());
        // Throws ClassCastException if the splash opened another screen, and returns null if it
        // opened none in time.
        return (LoginActivity) first;
    }
}
