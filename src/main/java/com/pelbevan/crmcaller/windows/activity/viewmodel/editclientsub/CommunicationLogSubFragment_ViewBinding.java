/*
 * Binds the log list, status view and add button of CommunicationLogSubFragment by id, throwing at
 * bind time if any of them is missing or of another type. Unbind sets the same three fields to
 * null and throws on a second call, because target is cleared first.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class CommunicationLogSubFragment_ViewBinding implements Unbinder {
  private CommunicationLogSubFragment target;

  public CommunicationLogSubFragment_ViewBinding(CommunicationLogSubFragment target, View view) {
    this.target = target;

    target.mRVLog = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRVLog'", RecyclerView.class);
    target. mMultipleStatusView = Utils.findRequiredViewAsType(view, R.id.multiple_status_view, "field 'mMultipleStatusView'", MultipleStatusView.class);
    target. btn_addLog = Utils.findRequiredViewAsType(view, R.id.btn_addLog, "field 'btn_addLog'", Button.class);
  }

  @Override
  public void unbind() {
    CommunicationLogSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      // These three lines mirror the three lookups in the constructor, so the two lists must be
      // kept in step.
      target.mRVLog = null;
      target.mMultipleStatusView = null;
      target.btn_addLog = null;

  }
}
