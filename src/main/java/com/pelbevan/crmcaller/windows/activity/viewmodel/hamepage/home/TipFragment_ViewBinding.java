/*
 * Binds the four view fields of a TipFragment to views found by id under a root view, and sets
 * them back to null on unbind. Each lookup fails fast if a view is missing, and the binding can be
 * cleared only once.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class TipFragment_ViewBinding implements Unbinder {
  private TipFragment target;

  public TipFragment_ViewBinding(TipFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycler'", RecyclerView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mStatusView'", MultipleStatusView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab_tip, "field 'mFab'", AppCompatImageView.class);
    target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TipFragment target = this.target;
    // Because target is nulled just below, a second unbind call always lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mStatusView = null;
    target.mFab = null;
    target.sm_refresh = null;
  }
}
