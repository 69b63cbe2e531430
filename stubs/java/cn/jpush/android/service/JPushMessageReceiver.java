// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service): base receiver whose callbacks the app overrides; the stand-in delivers to the subclass declared in the app's manifest.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_ALIAS = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String EXTRA_DATA = "cn.jpush.android.DATA";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This stub's onReceive dispatches only registration, custom-message and alias actions.
        // The notification callbacks and onCommandResult are therefore never called here, unlike
        // the JPush SDK, which calls them when those events occur.
        if (ACTION_REGISTRATION.equals(action)) {
            onRegister(context, intent.getStringExtra(EXTRA_DATA));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, (CustomMessage) intent.getSerializableExtra(EXTRA_DATA));
        } else if (ACTION_ALIAS.equals(action)) {
            onAliasOperatorResult(context, (JPushMessage) intent.getSerializableExtra(EXTRA_DATA));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) { }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) { }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) { }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) { }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) { }

    public void onRegister(Context context, String registrationId) { }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) { }

    public void onCommandResult(Context context, CmdMessage cmdMessage) { }

    /**
     * Hands an event to every JPushMessageReceiver subclass the app declares as a receiver in its manifest
     * (a fresh instance per event, like a manifest receiver), on the main looper as a broadcast would arrive.
     */
    public static void deliver(Context context, Intent intent) {
        Context app = context.getApplicationContext();
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        boolean found = false;
        if (info.receivers != null) {
            for (ActivityInfo r : info.receivers) {
                Class<?> c;
                try {
                    c = Class.forName(r.name, true, app.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (!JPushMessageReceiver.class.isAssignableFrom(c)) continue;
                found = true;
                // created and called on the main thread, as the system does with a manifest receiver
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        ((JPushMessageReceiver) c.getDeclaredConstructor().newInstance()).onReceive(app, intent);
                    } catch (ReflectiveOperationException e) {
                        Log.w("JPush", "cannot create receiver " + c.getName(), e);
                    }
                });
            }
        }
        if (!found) Log.w("JPush", "no JPushMessageReceiver declared in the manifest; dropped " + intent.getAction());
    }
}
