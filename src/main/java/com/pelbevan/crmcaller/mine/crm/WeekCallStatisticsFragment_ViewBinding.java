/*
 * Connects the five chart fields of WeekCallStatisticsFragment to WeekCallStatisticsItem views by
 * id, and releases them on unbind.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;

public class WeekCallStatisticsFragment_ViewBinding implements Unbinder {
  private WeekCallStatisticsFragment target;

  public WeekCallStatisticsFragment_ViewBinding(WeekCallStatisticsFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw and names the field that
    // failed.
    target.chartCallTotalCount = Utils.findRequiredViewAsType(source, R.id.chart_call_total_count, "field 'chartCallTotalCount'", WeekCallStatisticsItem.class);
    target.chartCallValidCount = Utils.findRequiredViewAsType(source, R.id.chart_call_valid_count, "field 'chartCallValidCount'", WeekCallStatisticsItem.class);
    target.chartCallTotalDuration = Utils.findRequiredViewAsType(source, R.id.chart_call_total_duration, "field 'chartCallTotalDuration'", WeekCallStatisticsItem.class);
    target.chartCallAvgDuration = Utils.findRequiredViewAsType(source, R.id.chart_call_avg_duration, "field 'chartCallAvgDuration'", WeekCallStatisticsItem.class);
    target.chartCallback = Utils.findRequiredViewAsType(source, R.id.chart_callback, "field 'chartCallback'", WeekCallStatisticsItem.class);
  }

  @Override
  public void unbind() {
    WeekCallStatisticsFragment target = this.target;
    // Clearing target first makes unbind usable only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartCallTotalCount = null;
    target.chartCallValidCount = null;
    target.chartCallTotalDuration = null;
    target.chartCallAvgDuration = null;
    target.chartCallback = null;
  }
}
