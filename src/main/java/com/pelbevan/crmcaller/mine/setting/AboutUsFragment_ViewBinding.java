/*
 * Butter Knife binder that assigns AboutUsFragment's title bar and website button from a root
 * view. Required lookups throw if a view is missing or of the wrong type. unbind nulls both
 * fields, and a second unbind throws IllegalStateException.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.ButtonView;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.btn_visit_official_website = Utils.findRequiredViewAsType(source, R.id.btn_visit_official_website, "field 'btn_visit_official_website'", ButtonView.class);
  }

  @Override
  public void unbind() {
    AboutUsFragment target = this.target;
    // A cleared target marks bindings already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btn_visit_official_website = null;
  }
}
