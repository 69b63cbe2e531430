/*
 * Binds PackagebuyTwoFragment's seven view fields to views looked up by id in the given source
 * view, and sets them back to null on unbind. Each lookup must find a view of the named type. A
 * second unbind call throws, because the first call clears the stored target.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class PackagebuyTwoFragment_ViewBinding implements Unbinder {
  private PackagebuyTwoFragment target;

  /**
   * The target is stored so that unbind can later clear the same fields.
   */
  public PackagebuyTwoFragment_ViewBinding(PackagebuyTwoFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.mRvEmployess = Utils.findRequiredViewAsType(source, R.id.mRvEmployess, "field 'mRvEmployess'", RecyclerView.class);
    target.mTvEmployeesTotal = Utils.findRequiredViewAsType(source, R.id.mTvEmployeesTotal, "field 'mTvEmployeesTotal'", TextView.class);
    target.mEtSeach = Utils.findRequiredViewAsType(source, R.id.mEtSeach, "field 'mEtSeach'", EditText.class);
    target.mBtnSeach = Utils.findRequiredViewAsType(source, R.id.mBtnSeach, "field 'mBtnSeach'", Button.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_buy_package2_total_num, "field 'mTvTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    PackagebuyTwoFragment target = this.target;
    // Clearing target before the fields are nulled makes any repeated call fail here, instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btnSubmit = null;
    target.mRvEmployess = null;
    target.mTvEmployeesTotal = null;
    target.mEtSeach = null;
    target.mBtnSeach = null;
    target.mTvTotal = null;
  }
}
