/*
 * Binds the views of CompanyDirectoryFragmentTab1 by id and clears them again. The constructor
 * looks up recyclerView and srl_common in the inflated source view and fails if either id is
 * missing or of the wrong type. unbind nulls both fields and throws if it is called a second time.
 */
package com.pelbevan.crmcaller.mine.marketing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CompanyDirectoryFragmentTab1_ViewBinding implements Unbinder {
  private CompanyDirectoryFragmentTab1 target;

  public CompanyDirectoryFragmentTab1_ViewBinding(CompanyDirectoryFragmentTab1 target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyDirectoryFragmentTab1 target = this.target;
    // target is read into a local and the field is cleared next, so any later unbind sees null and
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sm_refresh = null;
  }
}
