/*
 * Binds twelve views from a layout to fields of AddEmployeesFragment and later clears them. The
 * constructor looks up each view by id under the given root view and stores it on the fragment.
 * ButterKnife fails the lookup if a view is missing or has the wrong type. unbind may run only
 * once after construction and sets every bound field back to null.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class AddEmployeesFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment; null means the bindings were already cleared.
   */
  private AddEmployeesFragment target;

  /**
   * source must be the inflated root holding every listed id; each string names the field in
   * ButterKnife's error if that view cannot be bound.
   */
  public AddEmployeesFragment_ViewBinding(AddEmployeesFragment target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.llMoblie = Utils.findRequiredViewAsType(source, R.id.ll_moblie, "field 'llMoblie'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", Button.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.llDepartment = Utils.findRequiredViewAsType(source, R.id.ll_department, "field 'llDepartment'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tbTitlebar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'tbTitlebar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    AddEmployeesFragment target = this.target;
    // A second unbind call lands here and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is gone.
    target.etName = null;
    target.llName = null;
    target.etPhone = null;
    target.llMoblie = null;
    target.etCode = null;
    target.btnCode = null;
    target.llCode = null;
    target.llDepartment = null;
    target.rlContent = null;
    target.submit = null;
    target.tvDepartment = null;
    target.tbTitlebar = null;
  }
}
