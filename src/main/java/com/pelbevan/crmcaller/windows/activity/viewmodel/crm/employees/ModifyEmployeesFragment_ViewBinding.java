/*
 * Connects a ModifyEmployeesFragment's view fields to the views of its inflated layout, then
 * releases them. The constructor looks up each view by resource id under the given source view and
 * assigns it to the matching fragment field. unbind clears those fields and the stored fragment,
 * and works only once per binding.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class ModifyEmployeesFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared.
   */
  private ModifyEmployeesFragment target;

  public ModifyEmployeesFragment_ViewBinding(ModifyEmployeesFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent or the view
    // has another type, so the layout must contain all nine views.
    target.tbTitlebar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'tbTitlebar'", TitleBar.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.modify = Utils.findRequiredViewAsType(source, R.id.modify, "field 'modify'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.swStopAccount = Utils.findRequiredViewAsType(source, R.id.sw_stop_account, "field 'swStopAccount'", Switch.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.rl_showBottomDialog = Utils.findRequiredViewAsType(source, R.id.rl_showBottomDialog, "field 'rl_showBottomDialog'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ModifyEmployeesFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitlebar = null;
    target.et_name = null;
    target.tvMobile = null;
    target.modify = null;
    target.tvDepartment = null;
    target.swStopAccount = null;
    target.llContent = null;
    target.btnSubmit = null;
    target.rl_showBottomDialog = null;
  }
}
