/*
 * Binds ClewSubFragment's view fields to views found by id in a source view, and sends clicks on
 * the add-time and sort text views to the fragment's click method. The constructor looks up each
 * required view and casts it to the field's type, with ButterKnife's Utils failing if an id is
 * missing or the type does not match. The two clickable views are also kept here so unbind can
 * detach their listeners. Call unbind once, after construction; it clears every bound field and
 * the listeners.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.clew;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.SearchClewItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ClewSubFragment_ViewBinding implements Unbinder {
  private ClewSubFragment target;

  /**
   * Held only so unbind can remove this view's listener after the fragment's field has been
   * nulled.
   */
  private View addTimeClickView;

  private View sortClickView;

  public ClewSubFragment_ViewBinding(final ClewSubFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.si_search, "field 'mSearch'", SearchClewItem.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
    target.mMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mMultipleStatusView'", MultipleStatusView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_addTime, "field 'addTime_tx' and method 'click'");
    target.addTime_tx = Utils.castView(view, R.id.id_addTime, "field 'addTime_tx'", TextView.class);
    addTimeClickView = view;
    // The debouncing listener drops rapid repeat taps before doClick runs. Both views forward to
    // the same click method, so it must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_sort, "field 'sort_tx' and method 'click'");
    target.sort_tx = Utils.castView(view, R.id.id_sort, "field 'sort_tx'", TextView.class);
    sortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.id_total, "field 'mTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    ClewSubFragment target = this.target;
    // Once the bindings are cleared, target is null, so a second unbind throws here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mSearch = null;
    target.recyclerView = null;
    target.sm_refresh = null;
    target.mMultipleStatusView = null;
    target.addTime_tx = null;
    target.sort_tx = null;
    target.mTotal = null;

    // Removing the listeners stops these views from holding anonymous listeners that reference the
    // fragment.
    addTimeClickView.setOnClickListener(null);
    addTimeClickView = null;
    sortClickView.setOnClickListener(null);
    sortClickView = null;
  }
}
