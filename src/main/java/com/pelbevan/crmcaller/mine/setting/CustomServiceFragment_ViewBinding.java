/*
 * Binds CustomServiceFragment's title bar and submit button from the inflated layout and sends
 * debounced submit clicks to onViewClicked(), which takes no view argument. unbind() nulls both
 * fields, detaches the click listener and may run only once.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.ButtonView;

public class CustomServiceFragment_ViewBinding implements Unbinder {
  private CustomServiceFragment target;

  private View btnSubmitView;

  public CustomServiceFragment_ViewBinding(final CustomServiceFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", ButtonView.class);
    // Kept so that unbind() can still remove the listener after the fragment's btnSubmit field has
    // been nulled.
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CustomServiceFragment target = this.target;
    // A second unbind() throws instead of calling setOnClickListener on a reference that is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btnSubmit = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
