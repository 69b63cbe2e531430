/*
 * Links a CheckUpdateFragment to its view. The constructor looks up the title bar and version text
 * view in the source view and assigns them to the fragment's fields. It also attaches a debounced
 * click listener that calls onCheckUpdate. unbind undoes all of this once.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class CheckUpdateFragment_ViewBinding implements Unbinder {
  private CheckUpdateFragment target;

  private View officialWebsiteView;

  public CheckUpdateFragment_ViewBinding(CheckUpdateFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'version'", TextView.class);
    View view;
    // findRequiredView fails when the layout lacks this id, so the layout must keep the button.
    view = Utils.findRequiredView(source, R.id.btn_visit_official_website, "method 'onCheckUpdate'");
    officialWebsiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    CheckUpdateFragment target = this.target;
    // target is cleared on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.version = null;

    officialWebsiteView.setOnClickListener(null);
    officialWebsiteView = null;
  }
}
