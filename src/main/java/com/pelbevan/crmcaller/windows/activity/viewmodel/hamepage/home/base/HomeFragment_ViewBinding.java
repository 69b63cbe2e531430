/*
 * Binds HomeFragment's tab control and view pager to views found by id under a root view, and sets
 * both to null on unbind. A missing or mistyped view throws at bind time.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.NoScrollViewPager;
import com.xuexiang.xui.widget.tabbar.TabControlView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mOption = Utils.findRequiredViewAsType(source, R.id.tcv_option, "field 'mOption'", TabControlView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Unbinding twice throws, because target has already been cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOption = null;
    target.mViewPager = null;
  }
}
