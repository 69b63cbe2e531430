/*
 * Assigns BillFragment's title bar from the inflated layout and clears it on unbind. Because
 * target is nulled, unbind works once and throws IllegalStateException on a repeat.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class BillFragment_ViewBinding implements Unbinder {
  private BillFragment target;

  public BillFragment_ViewBinding(BillFragment target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not a TitleBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    BillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
