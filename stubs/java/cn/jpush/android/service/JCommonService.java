// Stand-in for JPush's JCommonService (cn.jpush.android.service): the push service the app subclasses; its static entry point delivers a pushed custom message to the app's receiver.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.CustomMessage;

public class JCommonService extends Service {
    private static int nextId = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Test hook: a custom message arrives from the push server (message = content, extra = JSON extras). */
    public static void deliverCustomMessage(Context context, String message, String extra) {
        CustomMessage m = new CustomMessage();
        m.messageId = String.valueOf(nextId++);
        m.message = message;
        m.extra = extra;
        JPushMessageReceiver.deliver(context, new Intent(JPushMessageReceiver.ACTION_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_DATA, m));
    }
}
