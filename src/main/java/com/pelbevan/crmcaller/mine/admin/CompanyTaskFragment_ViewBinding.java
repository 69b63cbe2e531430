/*
 * Binds the indicator and pager of CompanyTaskFragment from its layout and nulls them on unbind. A
 * second unbind throws, because the first one clears target.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CompanyTaskFragment_ViewBinding implements Unbinder {
  private CompanyTaskFragment target;

  public CompanyTaskFragment_ViewBinding(CompanyTaskFragment target, View source) {
    this.target = target;

    // Both views are required, so a missing or mistyped id fails during binding rather than on
    // first use.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CompanyTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.mViewPager = null;
  }
}
