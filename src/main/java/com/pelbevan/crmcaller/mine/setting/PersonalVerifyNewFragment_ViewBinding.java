/*
 * Binds a PersonalVerifyNewFragment's view fields to views found under a root view, and sends
 * submit-button clicks to the fragment's onViewClicked through a debouncing listener. The
 * constructor does every lookup at once, and unbind clears them and may run only once.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class PersonalVerifyNewFragment_ViewBinding implements Unbinder {
  private PersonalVerifyNewFragment target;

  /**
   * Kept so unbind can still reach the button to detach its listener.
   */
  private View btnSubmitView;

  public PersonalVerifyNewFragment_ViewBinding(PersonalVerifyNewFragment target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    View view;
    // One lookup feeds both the field and the click listener, so the message names both; a missing
    // view throws here.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'etCard'", EditText.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalVerifyNewFragment target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btnSubmit = null;
    target.etName = null;
    target.etCard = null;
    target.llContent = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
