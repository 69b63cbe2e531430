/*
 * Binds five statistic items of a DayStatisticsFragment to views found by id under a root view,
 * and sends each item's clicks to one shared handler, onViewClicked(View). Each item follows the
 * same steps: find the view, cast it to DayStatisticsItem into the fragment field, keep the raw
 * view in a private field, and attach a debouncing click listener. unbind clears the fragment
 * fields, then detaches and forgets every listener, and it may run only once.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.DayStatisticsItem;

public class DayStatisticsFragment_ViewBinding implements Unbinder {
  private DayStatisticsFragment target;

  /**
   * These private view references mirror the fragment fields, so unbind can still reach each view
   * to remove its listener.
   */
  private View csiTotalCallView;

  private View csiValidCallView;

  private View csiTotalDurationView;

  private View csiAvgDurationView;

  private View csiTodayCallbackView;

  public DayStatisticsFragment_ViewBinding(final DayStatisticsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message names both the
    // field and the handler that need it.
    view = Utils.findRequiredView(source, R.id.csi_total_call, "field 'csiTotalCall' and method 'onViewClicked'");
    // castView throws if the view found is not a DayStatisticsItem.
    target.csiTotalCall = Utils.castView(view, R.id.csi_total_call, "field 'csiTotalCall'", DayStatisticsItem.class);
    csiTotalCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0, the clicked view, lets the single shared handler know which of the five
        // items was tapped.
        target.onViewClicked(p0);
      }
    });
    // The local view is reused for each item, and its earlier value is already saved in
    // csiTotalCallView, so overwriting it loses nothing.
    view = Utils.findRequiredView(source, R.id.csi_valid_call, "field 'csiValidCall' and method 'onViewClicked'");
    target.csiValidCall = Utils.castView(view, R.id.csi_valid_call, "field 'csiValidCall'", DayStatisticsItem.class);
    csiValidCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.csi_total_duration, "field 'csiTotalDuration' and method 'onViewClicked'");
    target.csiTotalDuration = Utils.castView(view, R.id.csi_total_duration, "field 'csiTotalDuration'", DayStatisticsItem.class);
    csiTotalDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.csi_avg_duration, "field 'csiAvgDuration' and method 'onViewClicked'");
    target.csiAvgDuration = Utils.castView(view, R.id.csi_avg_duration, "field 'csiAvgDuration'", DayStatisticsItem.class);
    csiAvgDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.csi_today_callback, "field 'csiTodayCallback' and method 'onViewClicked'");
    target.csiTodayCallback = Utils.castView(view, R.id.csi_today_callback, "field 'csiTodayCallback'", DayStatisticsItem.class);
    csiTodayCallbackView = view;
    // The last item is bound the same way, so all five items share one debounced handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DayStatisticsFragment target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.csiTotalCall = null;
    target.csiValidCall = null;
    target.csiTotalDuration = null;
    target.csiAvgDuration = null;
    target.csiTodayCallback = null;

    // Each listener holds the fragment through the captured target, so removing all five lets the
    // fragment be freed even if the views live on.
    csiTotalCallView.setOnClickListener(null);
    csiTotalCallView = null;
    csiValidCallView.setOnClickListener(null);
    csiValidCallView = null;
    csiTotalDurationView.setOnClickListener(null);
    csiTotalDurationView = null;
    csiAvgDurationView.setOnClickListener(null);
    csiAvgDurationView = null;
    csiTodayCallbackView.setOnClickListener(null);
    csiTodayCallbackView = null;
  }
}
