/*
 * Binds the FrameLayout with id fl_content in the source view to the target's flContent, throwing
 * if it is missing, and unbind clears that field.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;

public class OpenSeaFragmentTab3_ViewBinding implements Unbinder {
  private OpenSeaFragmentTab3 target;

  public OpenSeaFragmentTab3_ViewBinding(OpenSeaFragmentTab3 target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    OpenSeaFragmentTab3 target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
  }
}
