/*
 * Binds the three views of NewCompanyTaskDetailFragment from its layout. The constructor finds
 * tb_titlebar, magic_indicator and view_pager in the source view and assigns them to the
 * fragment's fields, failing when one is missing or has another type. unbind sets those fields
 * back to null.
 */
package com.pelbevan.crmcaller.task;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewCompanyTaskDetailFragment_ViewBinding implements Unbinder {
  private NewCompanyTaskDetailFragment target;

  public NewCompanyTaskDetailFragment_ViewBinding(NewCompanyTaskDetailFragment target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NewCompanyTaskDetailFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.magicIndicator = null;
    target.mViewPager = null;
  }
}
