// Stand-in for JPush's JPushInterface (cn.jpush.android.api): init / debug mode / alias kept locally, results delivered to the app's receiver; no server is contacted.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    /** Registers the device once (a local registration id) and tells the app's receiver, as the SDK does. */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString("registrationId", id).apply();
        }
        if (debug) Log.d("JPush", "init, registrationId=" + id);
        JPushMessageReceiver.deliver(context, new Intent(JPushMessageReceiver.ACTION_REGISTRATION)
                .putExtra(JPushMessageReceiver.EXTRA_DATA, id));
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        if (debug) Log.d("JPush", "setAlias " + alias + " seq=" + sequence);
        aliasResult(context, new JPushMessage(sequence, alias, 0));
    }

    public static void deleteAlias(Context context, int sequence) {
        String old = prefs(context).getString("alias", null);
        prefs(context).edit().remove("alias").apply();
        if (debug) Log.d("JPush", "deleteAlias " + old + " seq=" + sequence);
        aliasResult(context, new JPushMessage(sequence, old, 0));
    }

    /** Test hook: the alias currently recorded (null when none). */
    public static String currentAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    private static void aliasResult(Context context, JPushMessage message) {
        JPushMessageReceiver.deliver(context, new Intent(JPushMessageReceiver.ACTION_ALIAS)
                .putExtra(JPushMessageReceiver.EXTRA_DATA, message));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
