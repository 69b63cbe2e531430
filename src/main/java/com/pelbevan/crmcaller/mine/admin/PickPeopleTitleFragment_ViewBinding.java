/*
 * On construction, stores the R.id.recyclerView view from the given source in the fragment's
 * recyclerView field; unbind clears both that field and the stored target.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;

public class PickPeopleTitleFragment_ViewBinding implements Unbinder {
  private PickPeopleTitleFragment target;

  public PickPeopleTitleFragment_ViewBinding(PickPeopleTitleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PickPeopleTitleFragment target = this.target;
    // Clearing target on the first unbind makes any second call throw here instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
