/*
 * Binds eight views from the fragment's layout to its fields and releases them in unbind() by
 * setting each field to null. The views are the list, the side index bar, the status view, the
 * title bar, a total label, an icon, a header row and the refresh wrapper. Ids such as lv_list,
 * sb_bar and sr_refresh are also used by the all-customers binding, and every lookup here is
 * required, so this fragment's layout must define all eight ids.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class CustomersAdminsFragment_ViewBinding implements Unbinder {
  private CustomersAdminsFragment target;

  public CustomersAdminsFragment_ViewBinding(CustomersAdminsFragment target, View source) {
    this.target = target;

    target.mLVContainer = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLVContainer'", ListView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'mSideBar'", SideBar.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mStatusView'", MultipleStatusView.class);
    target.tbTitlebar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'tbTitlebar'", TitleBar.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.ivEnter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'ivEnter'", ImageView.class);
    target.rlTopTitle = Utils.findRequiredViewAsType(source, R.id.rl_top_title, "field 'rlTopTitle'", RelativeLayout.class);
    target.srRefresh = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'srRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CustomersAdminsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before resetting the fields means a later unbind() call fails at once
    // instead of touching a released fragment. The local copy keeps the reference needed for the
    // resets below.
    this.target = null;

    target.mLVContainer = null;
    target.mSideBar = null;
    target.mStatusView = null;
    target.tbTitlebar = null;
    target.tvTotal = null;
    target.ivEnter = null;
    target.rlTopTitle = null;
    target.srRefresh = null;
  }
}
