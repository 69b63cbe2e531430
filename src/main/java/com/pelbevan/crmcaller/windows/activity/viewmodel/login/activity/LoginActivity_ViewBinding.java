/*
 * Binds LoginActivity's annotated view fields to the views found by id under a root view, the
 * window's decor view by default. Clicks on the verify-code button go to onStartCountDown through
 * a debouncing listener. unbind nulls every bound field and removes that listener. It works only
 * once: a second call finds target already null and throws IllegalStateException.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.login.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.NiceImageView;
import com.pelbevan.crmcaller.base.widget.custom.RoundButton;
import com.xuexiang.xui.widget.button.ButtonView;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    /**
     * Kept so unbind can still remove the click listener after the target's fields are cleared.
     */
    private View rbVerifyCodeView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the decor view as the root, so the content view must already be set or the required
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.mTVRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTVRegister'", AppCompatTextView.class);
        target.mETVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mETVerifyCode'", AppCompatEditText.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhone'", AppCompatEditText.class);
        View view;
        // Looked up as a plain View first, so the same view can be cast into the field and given
        // the click listener.
        view = Utils.findRequiredView(source, R.id.rb_verify_code, "field 'mRBVerifyCode' and method 'onStartCountDown'");
        target.mRBVerifyCode = Utils.castView(view, R.id.rb_verify_code, "field 'mRBVerifyCode'", RoundButton.class);
        rbVerifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartCountDown();
            }
        });
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'mHeader'", NiceImageView.class);
        target.tvGetVoiceCode = Utils.findRequiredViewAsType(source, R.id.tv_get_voice_code, "field 'tvGetVoiceCode'", AppCompatTextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", AppCompatTextView.class);
        target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
        target.rlVerifyCode = Utils.findRequiredViewAsType(source, R.id.rl_verify_code, "field 'rlVerifyCode'", RelativeLayout.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", ButtonView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields is what makes any later unbind call throw.
        this.target = null;

        target.mTVRegister = null;
        target.mETVerifyCode = null;
        target.mPhone = null;
        target.mRBVerifyCode = null;
        target.mHeader = null;
        target.tvGetVoiceCode = null;
        target.tvUsername = null;
        target.rlHeader = null;
        target.rlVerifyCode = null;
        target.btnLogin = null;

        // Removes the listener through the saved view, since the target's field was just set to
        // null.
        rbVerifyCodeView.setOnClickListener(null);
        rbVerifyCodeView = null;
    }
}
