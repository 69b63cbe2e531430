/*
 * Connects PackageDetailFragment's flContent and titleBar fields to views found under the given
 * root, and clears them on unbind. The constructor throws if either view is missing or of another
 * type.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class PackageDetailFragment_ViewBinding implements Unbinder {
  private PackageDetailFragment target;

  public PackageDetailFragment_ViewBinding(PackageDetailFragment target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    PackageDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets the check above reject a second unbind.
    this.target = null;

    target.flContent = null;
    target.titleBar = null;
  }
}
