// Stand-in for the WeakHandler the app uses (badoo-style API): a Handler whose queued messages do not keep the owner alive (written from the app's callers).
package com.pelbevan.crmcaller.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler {

    private final Handler.Callback callback; // held here, only weakly by the queued handler
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> ref;

        CallbackHandler(WeakReference<Handler.Callback> ref) {
            super(Looper.getMainLooper());
            this.ref = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback cb = ref.get();
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}
