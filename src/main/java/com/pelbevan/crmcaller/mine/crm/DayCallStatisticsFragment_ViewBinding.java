/*
 * Connects DayCallStatisticsFragment's five statistic fields to views inside an inflated layout,
 * then later releases them. The constructor looks each view up by id and casts it to
 * DayCallStatisticsItem, and unbind drops every reference.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.DayCallStatisticsItem;

public class DayCallStatisticsFragment_ViewBinding implements Unbinder {
  private DayCallStatisticsFragment target;

  public DayCallStatisticsFragment_ViewBinding(DayCallStatisticsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an error naming the field if an id is missing from source, so
    // the layout must contain all five ids.
    target.csiTotalCall = Utils.findRequiredViewAsType(source, R.id.csi_total_call, "field 'csiTotalCall'", DayCallStatisticsItem.class);
    target.csiValidCall = Utils.findRequiredViewAsType(source, R.id.csi_valid_call, "field 'csiValidCall'", DayCallStatisticsItem.class);
    target.csiTotalDuration = Utils.findRequiredViewAsType(source, R.id.csi_total_duration, "field 'csiTotalDuration'", DayCallStatisticsItem.class);
    target.csiAvgDuration = Utils.findRequiredViewAsType(source, R.id.csi_avg_duration, "field 'csiAvgDuration'", DayCallStatisticsItem.class);
    target.csiTodayCallback = Utils.findRequiredViewAsType(source, R.id.csi_today_callback, "field 'csiTodayCallback'", DayCallStatisticsItem.class);
  }

  @Override
  public void unbind() {
    DayCallStatisticsFragment target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.csiTotalCall = null;
    target.csiValidCall = null;
    target.csiTotalDuration = null;
    target.csiAvgDuration = null;
    target.csiTodayCallback = null;
  }
}
