/*
 * Attaches five views, including a FilterViewTwo, to fields of an EmployeesCustomersFragment, and
 * releases them again. The constructor must run against a root whose layout holds every listed id.
 * Calling unbind clears the fragment reference and then each field, so the fragment no longer
 * keeps those views alive.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.pelbevan.crmcaller.widget.FilterViewTwo;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class EmployeesCustomersFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private EmployeesCustomersFragment target;

  public EmployeesCustomersFragment_ViewBinding(EmployeesCustomersFragment target, View source) {
    this.target = target;

    // A missing id or a mismatched view class stops construction with an error naming the field,
    // so the layout and the field types must agree.
    target.mFilterView = Utils.findRequiredViewAsType(source, R.id.fv_filter, "field 'mFilterView'", FilterViewTwo.class);
    target.tbTitlebar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'tbTitlebar'", TitleBar.class);
    target.mLVContainer = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLVContainer'", ListView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'mSideBar'", SideBar.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mStatusView'", MultipleStatusView.class);
  }

  @Override
  public void unbind() {
    EmployeesCustomersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields, so any later unbind hits the check above and
    // throws.
    this.target = null;

    target.mFilterView = null;
    target.tbTitlebar = null;
    target.mLVContainer = null;
    target.mSideBar = null;
    target.mStatusView = null;
  }
}
