/*
 * Attaches five views from an inflated layout to fields of an EmployeeManageFragment and later
 * detaches them. The constructor finds each view by resource id under the given root and stores it
 * on the fragment. unbind can succeed only once per binding, because it clears the stored fragment
 * before nulling the view fields.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class EmployeeManageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private EmployeeManageFragment target;

  public EmployeeManageFragment_ViewBinding(EmployeeManageFragment target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class; a missing or
    // wrongly typed view raises an error quoting the field text.
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'multipleStatusView'", MultipleStatusView.class);
    target.sbBar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'sbBar'", SideBar.class);
    target.mLVContainer = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLVContainer'", ListView.class);
    target.tbTitlebar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'tbTitlebar'", TitleBar.class);
    target.srRefresh = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'srRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EmployeeManageFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multipleStatusView = null;
    target.sbBar = null;
    target.mLVContainer = null;
    target.tbTitlebar = null;
    target.srRefresh = null;
  }
}
