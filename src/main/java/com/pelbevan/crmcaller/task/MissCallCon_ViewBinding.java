/*
 * Binds the fl_content FrameLayout of a MissCallCon's root view to its flContent field and sets
 * that field back to null on unbind.
 */
package com.pelbevan.crmcaller.task;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;

public class MissCallCon_ViewBinding implements Unbinder {
  private MissCallCon target;

  @UiThread
  public MissCallCon_ViewBinding(MissCallCon target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissCallCon target = this.target;
    // The target is cleared before the field is nulled, so a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
  }
}
