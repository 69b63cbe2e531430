/*
 * Binds the fragment's title bar and content text view from the inflated layout, and clears both
 * on unbind.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class CompanyFileDetailFragment_ViewBinding implements Unbinder {
  private CompanyFileDetailFragment target;

  public CompanyFileDetailFragment_ViewBinding(CompanyFileDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of another type; the quoted field
    // name labels that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    CompanyFileDetailFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvContent = null;
  }
}
