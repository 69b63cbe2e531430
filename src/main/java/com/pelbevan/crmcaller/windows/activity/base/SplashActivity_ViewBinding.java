/*
 * Binds SplashActivity's root RelativeLayout by id and nulls it again on unbind; unbind may run
 * only once.
 */
package com.pelbevan.crmcaller.windows.activity.base;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // The lookup is required, so a layout without rl_splash fails here rather than leaving mRoot
    // null.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'mRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
  }
}
