/*
 * Looks up each view of SelectCustomerSubFragment by id in the inflated layout and stores it in
 * the matching field. The lookup fails if a view is missing or has the wrong type. unbind nulls
 * those fields and drops the target, so a second call throws IllegalStateException.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.SearchItem;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class SelectCustomerSubFragment_ViewBinding implements Unbinder {
  private SelectCustomerSubFragment target;

  public SelectCustomerSubFragment_ViewBinding(SelectCustomerSubFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.si_search, "field 'mSearch'", SearchItem.class);
    target.mLVContainer = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLVContainer'", ListView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'mSideBar'", SideBar.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mStatusView'", MultipleStatusView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the fields reachable after this.target is cleared, which is what marks
    // the bindings as released.
    SelectCustomerSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mSearch = null;
    target.mLVContainer = null;
    target.mSideBar = null;
    target.mStatusView = null;
  }
}
