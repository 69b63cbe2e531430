/*
 * Binds SMSFragment's title bar, two edit fields and save button by id. Clicks on the save button
 * go to SMSFragment.click through a DebouncingOnClickListener, which drops clicks that come in
 * quick succession. The button view is kept in its own field so unbind can detach the listener
 * after nulling the target's fields; a second unbind throws.
 */
package com.pelbevan.crmcaller.mine.marketing;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.ButtonView;

public class SMSFragment_ViewBinding implements Unbinder {
  private SMSFragment target;

  private View btnSaveModelView;

  public SMSFragment_ViewBinding(SMSFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.et_input_title, "field 'mTitle'", EditText.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'mContent'", EditText.class);
    View view;
    // findRequiredView throws, naming the given field and method, if the id is missing. castView
    // then checks that the view is a ButtonView.
    view = Utils.findRequiredView(source, R.id.btn_save_model, "field 'btnSaveModel' and method 'click'");
    target.btnSaveModel = Utils.castView(view, R.id.btn_save_model, "field 'btnSaveModel'", ButtonView.class);
    // Kept separately so unbind can still reach the button after target.btnSaveModel has been
    // nulled.
    btnSaveModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSFragment target = this.target;
    // Clearing target first makes any repeated unbind throw instead of touching the nulled fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mTitle = null;
    target.mContent = null;
    target.btnSaveModel = null;

    // Detaching the listener drops the button's reference to the fragment through the anonymous
    // click handler.
    btnSaveModelView.setOnClickListener(null);
    btnSaveModelView = null;
  }
}
