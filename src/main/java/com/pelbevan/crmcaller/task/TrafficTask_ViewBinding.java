/*
 * Fills a TrafficTask's flContent field with the FrameLayout found by id under the source view;
 * unbind nulls that field once, and calling it again throws IllegalStateException.
 */
package com.pelbevan.crmcaller.task;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;

public class TrafficTask_ViewBinding implements Unbinder {
  private TrafficTask target;

  public TrafficTask_ViewBinding(TrafficTask target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TrafficTask target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
  }
}
