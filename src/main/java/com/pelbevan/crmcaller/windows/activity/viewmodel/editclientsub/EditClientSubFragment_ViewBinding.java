/*
 * Binds the title bar and view pager of EditClientSubFragment by id, throwing if either is missing
 * or of the wrong type. Unbind clears both fields and the stored target, and throws if it is
 * called twice.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class EditClientSubFragment_ViewBinding implements Unbinder {
  private EditClientSubFragment target;

  public EditClientSubFragment_ViewBinding(EditClientSubFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    EditClientSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are set to null after target is cleared, so the fragment keeps no view
    // references.
    target.titleBar = null;
    target.mViewPager = null;
  }
}
