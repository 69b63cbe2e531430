// Stand-in for XUI's LoadingDialog (com.xuexiang.xui): a spinning progress icon with a message, written from the app's callers.
package com.xuexiang.xui.widget.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private final ProgressBar mIcon;
    private final ObjectAnimator mSpin;
    private final float mDensity;

    public LoadingDialog(Context context, String message) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * mDensity);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * mDensity);
        box.setBackground(bg);

        mIcon = new ProgressBar(context);
        box.addView(mIcon);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(message);
        text.setPadding(0, pad / 2, 0, 0);
        box.addView(text);

        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mSpin = ObjectAnimator.ofFloat(mIcon, "rotation", 0f, 360f);
        mSpin.setInterpolator(new LinearInterpolator());
        mSpin.setRepeatCount(ValueAnimator.INFINITE);
        setIconScale(0.5f);
        setLoadingSpeed(5);
    }

    /** Icon size as a fraction of 100dp. */
    public LoadingDialog setIconScale(float scale) {
        int size = (int) (100 * mDensity * scale);
        mIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return this;
    }

    /** Extra turns of the icon: higher is faster. */
    public LoadingDialog setLoadingSpeed(int speed) {
        mSpin.setDuration(8000L / Math.max(1, speed));
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSpin.start();
    }

    @Override
    protected void onStop() {
        mSpin.cancel();
        super.onStop();
    }
}
