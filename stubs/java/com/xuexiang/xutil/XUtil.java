// Stand-in for XUtil's XUtil (com.xuexiang.xutil): keeps the application context and the live activities, written from the app's callers.
package com.xuexiang.xutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class XUtil {
    private static final XUtil INSTANCE = new XUtil();
    private static Application sApp;
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void init(Application application) {
        sApp = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { sActivities.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { sActivities.remove(a); sActivities.add(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { sActivities.remove(a); }
        });
    }

    public static XUtil get() {
        return INSTANCE;
    }

    public static Context getContext() {
        if (sApp == null) throw new IllegalStateException("XUtil.init(application) was not called");
        return sApp;
    }

    /** The most recently created or resumed live activity, or null. */
    public static Activity getTopActivity() {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity a = sActivities.get(i);
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    public void exitApp() {
        for (Activity a : new ArrayList<>(sActivities)) a.finish();
        sActivities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
