/*
 * Binds PackagebuyOneFragment's title bar, package list, submit button and duration field from its
 * layout into the fragment's fields, and clears those fields again when unbind is called.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class PackagebuyOneFragment_ViewBinding implements Unbinder {
  private PackagebuyOneFragment target;

  public PackagebuyOneFragment_ViewBinding(PackagebuyOneFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws an exception naming the field if the id is
    // missing from the layout or the view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.mRvPackageList = Utils.findRequiredViewAsType(source, R.id.rv_buy_package1_list, "field 'mRvPackageList'", RecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.mEtLengthTime = Utils.findRequiredViewAsType(source, R.id.et_buy_package1_time_length, "field 'mEtLengthTime'", EditText.class);
  }

  @Override
  public void unbind() {
    PackagebuyOneFragment target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released once the fragment's view is gone.
    target.titleBar = null;
    target.mRvPackageList = null;
    target.btnSubmit = null;
    target.mEtLengthTime = null;
  }
}
