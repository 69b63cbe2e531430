/*
 * Binds the status view, recycler list and refresh layout fields of an OpenSeaFragmentTab2 to
 * views found by id under a root view, and nulls them on unbind. Construction belongs on the UI
 * thread once the layout is inflated, and a second unbind throws.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class OpenSeaFragmentTab2_ViewBinding implements Unbinder {
  private OpenSeaFragmentTab2 target;

  @UiThread
  public OpenSeaFragmentTab2_ViewBinding(OpenSeaFragmentTab2 target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw with the quoted field name, so
    // binding fails before the fragment uses any field.
    target.mMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mMultipleStatusView'", MultipleStatusView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    OpenSeaFragmentTab2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first is what lets the check above catch a repeated call.
    this.target = null;

    target.mMultipleStatusView = null;
    target.recyclerView = null;
    target.sm_refresh = null;
  }
}
