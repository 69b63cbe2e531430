/*
 * Looks up six views by id in a MissedCallFragment's root view and stores each in one of its
 * fields: status view, list, refresh layout, title, arrow and header. unbind sets every one of
 * them back to null. The target reference is cleared before the fields are nulled, so unbind may
 * run only once and a second call throws.
 */
package com.pelbevan.crmcaller.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class MissedCallFragment_ViewBinding implements Unbinder {
  private MissedCallFragment target;

  @UiThread
  public MissedCallFragment_ViewBinding(MissedCallFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mMultipleStatusView'", MultipleStatusView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissedCallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled, so the binding stops holding the fragment even if a
    // later step fails.
    this.target = null;

    target.mMultipleStatusView = null;
    target.recyclerView = null;
    target.sm_refresh = null;
    target.tvTitle = null;
    target.ivArrow = null;
    target.header = null;
  }
}
