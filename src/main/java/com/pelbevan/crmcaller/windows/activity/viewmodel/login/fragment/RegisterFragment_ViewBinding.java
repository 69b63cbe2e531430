/*
 * Binds RegisterFragment's views and click handlers. The constructor looks up each id in source,
 * assigns the fragment's fields, and routes clicks on the SMS and register buttons to
 * startCountDown and register. unbind reverses all of this and may run only once per binding.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.login.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.CleanEditText;
import com.pelbevan.crmcaller.base.widget.combind.CustomEditText;
import com.pelbevan.crmcaller.base.widget.custom.RoundButton;
import com.xuexiang.xui.widget.button.ButtonView;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View rbVerifyCodeBoundView;
  private View btnRegisterUserBoundView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or has another type, so the
    // layout must contain every bound view.
    target.et_company_name = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'et_company_name'", CleanEditText.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", CleanEditText.class);
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", CustomEditText.class);
    target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", CleanEditText.class);
    View view;
    // The found view is kept in a field so that unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.rb_verify_code, "field 'rb_verify_code' and method 'startCountDown'");
    target.rb_verify_code = Utils.castView(view, R.id.rb_verify_code, "field 'rb_verify_code'", RoundButton.class);
    rbVerifyCodeBoundView = view;
    // The debouncing listener drops a click that arrives right after another, which limits
    // repeated taps before mIsSendSmsCode is set.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCountDown();
      }
    });
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", CleanEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register_user, "field 'btn_register_user' and method 'register'");
    target.btn_register_user = Utils.castView(view, R.id.btn_register_user, "field 'btn_register_user'", ButtonView.class);
    btnRegisterUserBoundView = view;
    // The same debouncing applies to register, so a quick double tap posts the registration only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_company_name = null;
    target.et_user_name = null;
    target.et_verify_code = null;
    target.et_phone_number = null;
    target.rb_verify_code = null;
    target.et_invite_code = null;
    target.btn_register_user = null;

    // Removing the listeners stops the views from holding a reference back to the fragment.
    rbVerifyCodeBoundView.setOnClickListener(null);
    rbVerifyCodeBoundView = null;
    btnRegisterUserBoundView.setOnClickListener(null);
    btnRegisterUserBoundView = null;
  }
}
