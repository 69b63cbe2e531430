/*
 * Binds the recyclerView and srl_common views of a MissedCallTitleFragment into its fields and
 * sets both back to null on unbind. A second unbind throws, because the target is cleared first.
 */
package com.pelbevan.crmcaller.task;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MissedCallTitleFragment_ViewBinding implements Unbinder {
  private MissedCallTitleFragment target;

  @UiThread
  public MissedCallTitleFragment_ViewBinding(MissedCallTitleFragment target, View source) {
    this.target = target;

    // This throws if either id is missing from the layout or names a view of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissedCallTitleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sm_refresh = null;
  }
}
