/*
 * Looks up six views in the fragment's inflated layout by resource id and stores them in the
 * fragment's fields. unbind() later sets those same fields back to null. The constructor needs a
 * source view that already holds the layout. unbind() works only once, because it clears the
 * stored target and a second call then throws.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.customer;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.pelbevan.crmcaller.widget.FilterViewTwo;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class AllCustomersFragment_ViewBinding implements Unbinder {
  private AllCustomersFragment target;

  public AllCustomersFragment_ViewBinding(AllCustomersFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted field name is used only in that error message.
    target.mFilterView = Utils.findRequiredViewAsType(source, R.id.fv_filter, "field 'mFilterView'", FilterViewTwo.class);
    target.tbTitlebar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'tbTitlebar'", TitleBar.class);
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'multipleStatusView'", MultipleStatusView.class);
    target.sbBar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'sbBar'", SideBar.class);
    target.mLVContainer = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLVContainer'", ListView.class);
    target.srRefresh = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'srRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AllCustomersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterView = null;
    target.tbTitlebar = null;
    target.multipleStatusView = null;
    target.sbBar = null;
    target.mLVContainer = null;
    target.srRefresh = null;
  }
}
