/*
 * Sets each of the five view fields of an AddLogFragment by id from a root view, and clears them
 * all on unbind so the fragment no longer holds those views.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.FlowItem;
import com.pelbevan.crmcaller.base.widget.combind.RemarkItem;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class AddLogFragment_ViewBinding implements Unbinder {
  private AddLogFragment target;

  /**
   * Each lookup throws if the id is missing from the layout or its view has a different type, and
   * the message names the field.
   */
  public AddLogFragment_ViewBinding(AddLogFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.mTrace = Utils.findRequiredViewAsType(source, R.id.fi_trace, "field 'mTrace'", FlowItem.class);
    target.mCustomLevel = Utils.findRequiredViewAsType(source, R.id.fi_custom_level, "field 'mCustomLevel'", FlowItem.class);
    target.riRemark = Utils.findRequiredViewAsType(source, R.id.ri_remark, "field 'riRemark'", RemarkItem.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    AddLogFragment target = this.target;
    // A second unbind is rejected, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mTrace = null;
    target.mCustomLevel = null;
    target.riRemark = null;
    target.btn_save = null;
  }
}
