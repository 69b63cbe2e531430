/*
 * Looks up the title bar, the package list and the submit button of PackageContinueTwoFragemt's
 * layout and stores them in its fields, throwing with the field name when a view is missing or has
 * the wrong type; unbind nulls all three again.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class PackageContinueTwoFragemt_ViewBinding implements Unbinder {
  private PackageContinueTwoFragemt target;

  public PackageContinueTwoFragemt_ViewBinding(PackageContinueTwoFragemt target, View source) {
    this.target = target;

    // Each lookup searches within source, so these three ids must exist in the layout that the
    // fragment inflates.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.rv_RecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_RecyclerView, "field 'rv_RecyclerView'", RecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    PackageContinueTwoFragemt target = this.target;
    // The null check makes a second unbind throw an IllegalStateException rather than silently
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rv_RecyclerView = null;
    target.btnSubmit = null;
  }
}
