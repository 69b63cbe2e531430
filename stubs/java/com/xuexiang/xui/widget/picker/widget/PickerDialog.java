// Shared part of the XUI picker stand-ins (com.xuexiang.xui): a dialog with a cancel/title/confirm bar over a row of NumberPickers.
package com.xuexiang.xui.widget.picker.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class PickerDialog extends Dialog {

    protected final LinearLayout mWheels;
    private final float mDensity;
    private int mTextColor;
    private int mTextSizeSp;

    PickerDialog(Context context, String title, int cancelColor, int submitColor, int barTextSizeSp,
                 int dividerColor, boolean asDialog, boolean outsideCancelable) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(outsideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (15 * mDensity);
        TextView cancel = barText(context, "取消", cancelColor, barTextSizeSp, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView titleView = barText(context, title, Color.BLACK, barTextSizeSp + 2, pad);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = barText(context, "确定", submitColor, barTextSizeSp, pad);
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) mDensity)));

        mWheels = new LinearLayout(context);
        mWheels.setPadding(pad, 0, pad, pad);
        root.addView(mWheels);

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = asDialog ? (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f)
                : WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = asDialog ? Gravity.CENTER : Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private static TextView barText(Context context, String text, int color, int sizeSp, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** Style for the wheels: 0 keeps the platform default. */
    void setWheelText(int color, int sizeSp) {
        mTextColor = color;
        mTextSizeSp = sizeSp;
    }

    protected NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 this stub ignores the wheel text color and size and shows the platform
        // default, unlike XUI's own picker wheels, which apply them at every API level.
        if (Build.VERSION.SDK_INT >= 29) {
            if (mTextColor != 0) picker.setTextColor(mTextColor);
            if (mTextSizeSp != 0) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp,
                        getContext().getResources().getDisplayMetrics()));
            }
        }
        mWheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Called when the user confirms, before the dialog closes. */
    protected abstract void onSubmit(View v);
}
