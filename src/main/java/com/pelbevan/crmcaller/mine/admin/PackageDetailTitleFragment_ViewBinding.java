/*
 * Binds PackageDetailTitleFragment's recyclerView and sm_refresh fields to views by id and nulls
 * them again on unbind. Both views are required, so a missing or mistyped one makes the
 * constructor throw. Because target is cleared on the first unbind, a second call throws "Bindings
 * already cleared."
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PackageDetailTitleFragment_ViewBinding implements Unbinder {
  private PackageDetailTitleFragment target;

  public PackageDetailTitleFragment_ViewBinding(PackageDetailTitleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PackageDetailTitleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the unbound view hierarchy.
    target.recyclerView = null;
    target.sm_refresh = null;
  }
}
