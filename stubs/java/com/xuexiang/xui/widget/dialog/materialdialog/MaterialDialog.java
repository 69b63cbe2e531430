// Stand-in for XUI's MaterialDialog (com.xuexiang.xui): a dialog with title, content, custom view and two buttons, written from the app's callers.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final View mCustomView;

    protected MaterialDialog(Builder b) {
        super(b.context);
        Context c = b.context;
        int pad = (int) (20 * c.getResources().getDisplayMetrics().density);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(b.cancelable);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        if (!TextUtils.isEmpty(b.title)) {
            TextView title = new TextView(c);
            title.setText(b.title);
            title.setTextSize(18);
            title.setTextColor(Color.BLACK);
            title.setPadding(0, 0, 0, pad / 2);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(b.content)) {
            TextView content = new TextView(c);
            content.setText(b.content);
            content.setTextSize(16);
            root.addView(content);
        }
        if (b.customViewRes != 0) {
            mCustomView = LayoutInflater.from(c).inflate(b.customViewRes, root, false);
            if (b.wrapInScrollView) {
                ScrollView scroll = new ScrollView(c);
                scroll.addView(mCustomView);
                root.addView(scroll);
            } else {
                root.addView(mCustomView);
            }
        } else {
            mCustomView = null;
        }

        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        addButton(buttons, b, b.negativeText, b.onNegative, DialogAction.NEGATIVE);
        addButton(buttons, b, b.positiveText, b.onPositive, DialogAction.POSITIVE);
        if (buttons.getChildCount() > 0) {
            root.addView(buttons);
        }
        setContentView(root, new ViewGroup.LayoutParams(
                (int) (c.getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addButton(LinearLayout row, Builder b, CharSequence text, SingleButtonCallback callback, DialogAction which) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(row.getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this, which);
            }
            if (b.autoDismiss) {
                dismiss();
            }
        });
        row.addView(button);
    }

    public final View getCustomView() {
        return mCustomView;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int customViewRes;
        private boolean wrapInScrollView;
        private boolean cancelable = true;
        private boolean autoDismiss = true;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        /**
         * This stub accepts a custom view even when content is already set and then shows both,
         * unlike the real MaterialDialog builder, which throws IllegalStateException when content
         * and a custom view are combined.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
