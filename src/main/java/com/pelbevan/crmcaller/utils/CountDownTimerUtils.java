/*
 * Turns a TextView into a verification-code countdown. While it runs, the view cannot be clicked
 * and shows the remaining seconds in grey; on finish it shows the prompt again and becomes
 * clickable.
 */
package com.pelbevan.crmcaller.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时的工具类
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;   //显示倒计时的TextView

    /**
     * The total duration and the tick interval, both in milliseconds, go straight to
     * CountDownTimer, and start() must still be called.
     */
    public CountDownTimerUtils(TextView textView, long worldInFuture, long criticalInterval) {
        super(worldInFuture, criticalInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long l) {
        mTextView.setClickable(false);
        // Remaining milliseconds are cut down to whole seconds by integer division, so 59999 shows
        // 59s.
        mTextView.setText(l / 1000 + "s");
        mTextView.setTextColor(Color.parseColor("#FFA3A3A3"));
    }

    @Override
    public void onFinish() {
        // Restores the prompt text and lets the user request a new code.
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
    }
}
