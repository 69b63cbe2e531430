/*
 * Looks up four views by resource id in a source view tree and stores them in an
 * ErrorLogFragment's fields, then clears those fields on unbind. The constructor does all lookups
 * at once, so the views must already exist; unbind works only once.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.log.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class ErrorLogFragment_ViewBinding implements Unbinder {
  private ErrorLogFragment target;

  public ErrorLogFragment_ViewBinding(ErrorLogFragment target, View source) {
    this.target = target;

    // This throws if the id is absent or the view has another type, and the quoted field name goes
    // into that error message.
    target.rvLog = Utils.findRequiredViewAsType(source, R.id.rv_log, "field 'rvLog'", RecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ErrorLogFragment target = this.target;
    // The first call nulls target, so a second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from keeping views alive after they are released.
    target.rvLog = null;
    target.btnSubmit = null;
    target.titleBar = null;
    target.rlContent = null;
  }
}
