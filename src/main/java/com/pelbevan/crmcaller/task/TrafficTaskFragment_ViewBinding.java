/*
 * Copies three views found under a root view into a TrafficTaskFragment's fields, and clears them
 * again on unbind. The constructor looks each view up by id and checks its type, so a missing or
 * mistyped view fails binding at once. Unbind nulls the stored target first, then the three
 * fields.
 */
package com.pelbevan.crmcaller.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class TrafficTaskFragment_ViewBinding implements Unbinder {
  private TrafficTaskFragment target;

  public TrafficTaskFragment_ViewBinding(TrafficTaskFragment target, View source) {
    this.target = target;

    target.mMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mMultipleStatusView'", MultipleStatusView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TrafficTaskFragment target = this.target;
    // Because target is cleared before the fields, a second unbind call throws here rather than
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultipleStatusView = null;
    target.recyclerView = null;
    target.sm_refresh = null;
  }
}
