/*
 * Looks up the required R.id.recyclerView view in the source on construction and stores it in the
 * fragment's recyclerView field; unbind reverses this once and throws on any later call.
 */
package com.pelbevan.crmcaller.mine.function;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;

public class SubmitedFragment_ViewBinding implements Unbinder {
  private SubmitedFragment target;

  @UiThread
  public SubmitedFragment_ViewBinding(SubmitedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
