/*
 * Butter Knife binder for CheckUpdateActivity. It assigns the title bar and version text, and
 * routes the website button's clicks to onCheckUpdate. The one-argument constructor uses the
 * window's decor view as the search root. unbind nulls the fields and detaches the click listener;
 * calling it twice throws IllegalStateException.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class CheckUpdateActivity_ViewBinding implements Unbinder {
  private CheckUpdateActivity target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View btnVisitOfficialWebsite;

  public CheckUpdateActivity_ViewBinding(CheckUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckUpdateActivity_ViewBinding(final CheckUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_visit_official_website, "method 'onCheckUpdate'");
    btnVisitOfficialWebsite = view;
    // The debouncing listener drops rapid repeat clicks before they reach onCheckUpdate, which
    // also applies its own 1-second guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    CheckUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.version = null;

    // Detaching the listener stops later clicks from calling into the released activity.
    btnVisitOfficialWebsite.setOnClickListener(null);
    btnVisitOfficialWebsite = null;
  }
}
