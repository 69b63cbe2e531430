/*
 * Binds the recycler list, refresh layout, pick button and status view fields of an
 * OpenSeaFragmentTab1 to views looked up by id under a root view, and clears them on unbind. The
 * constructor must run on the UI thread after the layout exists, and unbind may be called only
 * once per binding.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class OpenSeaFragmentTab1_ViewBinding implements Unbinder {
  private OpenSeaFragmentTab1 target;

  @UiThread
  public OpenSeaFragmentTab1_ViewBinding(OpenSeaFragmentTab1 target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field description, when source has no view with that id or
    // the view has another type, so a layout missing any id fails here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
    target.ibPick = Utils.findRequiredViewAsType(source, R.id.ib_pick, "field 'ibPick'", ImageButton.class);
    target.mMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mMultipleStatusView'", MultipleStatusView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    OpenSeaFragmentTab1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a repeated unbind hit the null check and
    // throw rather than pass silently.
    this.target = null;

    target.recyclerView = null;
    target.sm_refresh = null;
    target.ibPick = null;
    target.mMultipleStatusView = null;
  }
}
