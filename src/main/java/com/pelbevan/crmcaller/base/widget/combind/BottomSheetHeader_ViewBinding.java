/*
 * Binds the cancel, title and confirm TextViews of a BottomSheetHeader from a view tree into the
 * target's fields, and clears them on unbind. The binding keeps the target until unbind, which can
 * succeed only once.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;

public class BottomSheetHeader_ViewBinding implements Unbinder {
  private BottomSheetHeader target;

  public BottomSheetHeader_ViewBinding(BottomSheetHeader target) {
    // Uses the target itself as the root that the three views are searched in.
    this(target, target);
  }

  public BottomSheetHeader_ViewBinding(BottomSheetHeader target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomSheetHeader target = this.target;
    // A second unbind finds the target already nulled and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvTitle = null;
    target.tvConfirm = null;
  }
}
