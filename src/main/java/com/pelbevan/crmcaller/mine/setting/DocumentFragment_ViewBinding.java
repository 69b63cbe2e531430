/*
 * Binds DocumentFragment's title bar and text view with no click handlers, and unbind() nulls both
 * fields; calling unbind() twice throws IllegalStateException.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class DocumentFragment_ViewBinding implements Unbinder {
  private DocumentFragment target;

  public DocumentFragment_ViewBinding(DocumentFragment target, View source) {
    this.target = target;

    // A missing id throws at bind time, with the quoted field name in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_document, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    DocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvText = null;
  }
}
