/*
 * Wires a StatisticsFragment's tab control and title bar to views found by ID under a given root
 * view, and later clears them; the constructor does the binding, and unbind may run only once.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.tabbar.TabControlView;

public class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error ButterKnife raises when the ID is missing or the
    // view has another type.
    target.mTabControlView = Utils.findRequiredViewAsType(source, R.id.tab_option, "field 'mTabControlView'", TabControlView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any second unbind call fail at the check above.
    this.target = null;

    target.mTabControlView = null;
    target.titleBar = null;
  }
}
