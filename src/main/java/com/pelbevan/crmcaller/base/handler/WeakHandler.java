/*
 * Sends messages to the main looper through an inner handler that reaches its callback only
 * through a WeakReference. The strong link to the callback lives in this object's field, so a
 * queued message keeps the callback reachable only while this WeakHandler is. Once the callback is
 * collected, arriving messages are dropped.
 */
package com.pelbevan.crmcaller.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 代替应用所用的 WeakHandler（badoo 风格 API，按调用处写成）：排队的消息不会让持有者无法回收
 */
public class WeakHandler {

    private final Handler.Callback callback; // 在这里强引用，排队的 handler 只弱引用它
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    /**
     * Delayed messages stay queued on the inner handler until they fire or removeMessages clears
     * them.
     */
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> ref;

        CallbackHandler(WeakReference<Handler.Callback> ref) {
            // Always the main looper, whatever thread builds the WeakHandler, so callbacks run on
            // the UI thread.
            super(Looper.getMainLooper());
            this.ref = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the callback has been collected; the message is then dropped silently.
            Handler.Callback cb = ref.get();
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}
