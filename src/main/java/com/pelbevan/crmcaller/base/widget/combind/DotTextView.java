/*
 * Text view that animates one, two and three trailing dots after a captured base text. start
 * snapshots the current text and begins a self-perpetuating message cycle on a handler; stop
 * removes all pending cycle messages.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbevan.crmcaller.base.handler.WeakHandler;

public class DotTextView extends AppCompatTextView {
    private WeakHandler mHandler;
    private String mText;

    public DotTextView(Context context) {
        super(context);
        init();
    }

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Message 0 shows one dot, 1 two and 2 three, each scheduling the next after 500 ms and
        // wrapping 2 back to 0; for base text Loading that is Loading·, Loading··, Loading···,
        // then repeat.
        mHandler = new WeakHandler(msg -> {
            if (msg.what == 0) {
                setText(mText + "·");
                mHandler.sendEmptyMessageDelayed(1, 500);
            } else if (msg.what == 1) {
                setText(mText + "··");
                mHandler.sendEmptyMessageDelayed(2, 500);
            } else if (msg.what == 2) {
                setText(mText + "···");
                mHandler.sendEmptyMessageDelayed(0, 500);
            }
            return true;
        });
    }


    public void start() {
        mText = getText().toString();
        // Clears any running cycle first so repeated start calls do not run two chains at once.
        stop();
        mHandler.sendEmptyMessage(0);
    }

    public void stop() {
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
    }
}
