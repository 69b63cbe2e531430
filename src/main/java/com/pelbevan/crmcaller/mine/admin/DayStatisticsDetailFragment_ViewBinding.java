/*
 * Connects a DayStatisticsDetailFragment's view fields to views found by id under a given root
 * view, and sends clicks on the total-call item to the fragment's no-argument onViewClicked. The
 * constructor does every lookup at once. unbind undoes this by nulling the fields and detaching
 * the click listener, and works only once per binding.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.DayStatisticsItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xui.widget.tabbar.TabControlView;

public class DayStatisticsDetailFragment_ViewBinding implements Unbinder {
  private DayStatisticsDetailFragment target;

  /**
   * Kept so unbind can still reach the view to remove its listener after the fragment's own field
   * is cleared.
   */
  private View csiTotalCallView;

  public DayStatisticsDetailFragment_ViewBinding(final DayStatisticsDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mMultipleStatusView'", MultipleStatusView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.csi_total_call, "field 'csiTotalCall' and method 'onViewClicked'");
    target.csiTotalCall = Utils.castView(view, R.id.csi_total_call, "field 'csiTotalCall'", DayStatisticsItem.class);
    csiTotalCallView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick burst of taps gives one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tabOption = Utils.findRequiredViewAsType(source, R.id.tab_option, "field 'tabOption'", TabControlView.class);
  }

  @Override
  public void unbind() {
    DayStatisticsDetailFragment target = this.target;
    // A second call to unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultipleStatusView = null;
    target.recyclerView = null;
    target.sm_refresh = null;
    target.titleBar = null;
    target.csiTotalCall = null;
    target.tabOption = null;

    // The anonymous listener captures target, so removing it keeps a view that outlives the
    // fragment from holding the fragment.
    csiTotalCallView.setOnClickListener(null);
    csiTotalCallView = null;
  }
}
