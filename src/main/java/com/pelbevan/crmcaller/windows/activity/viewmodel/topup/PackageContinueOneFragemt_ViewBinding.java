/*
 * Looks up the title bar and the two buttons of PackageContinueOneFragemt's layout by id and
 * stores them in its fields; unbind nulls them again.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class PackageContinueOneFragemt_ViewBinding implements Unbinder {
  private PackageContinueOneFragemt target;

  public PackageContinueOneFragemt_ViewBinding(PackageContinueOneFragemt target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the requested
    // class, and names the field in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.btn_auto = Utils.findRequiredViewAsType(source, R.id.btn_auto, "field 'btn_auto'", Button.class);
    target.againChoose = Utils.findRequiredViewAsType(source, R.id.againChoose, "field 'againChoose'", Button.class);
  }

  @Override
  public void unbind() {
    PackageContinueOneFragemt target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btn_auto = null;
    target.againChoose = null;
  }
}
