/*
 * Connects the top-up fragment's fields to the views in its layout, and later detaches them. The
 * constructor looks up each view by id under the given root, casts it to the field's type and
 * writes it straight into the fragment's fields. unbind() reverses this and may run only once per
 * instance.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class AccountTopupFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(); null means the bindings have already been cleared.
   */
  private AccountTopupFragment target;

  public AccountTopupFragment_ViewBinding(AccountTopupFragment target, View source) {
    this.target = target;

    // If a view with this id is missing or has the wrong type, the lookup fails with an error
    // naming the field given in this string. Binding then stops partway.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.mLlType = Utils.findRequiredViewAsType(source, R.id.mLlType, "field 'mLlType'", LinearLayout.class);
    target.etType = Utils.findRequiredViewAsType(source, R.id.etType, "field 'etType'", TextView.class);
    target.etTopupMoney = Utils.findRequiredViewAsType(source, R.id.etTopupMoney, "field 'etTopupMoney'", EditText.class);
    target.etArrivalMoney = Utils.findRequiredViewAsType(source, R.id.etArrivalMoney, "field 'etArrivalMoney'", EditText.class);
    target.mRlCredentials = Utils.findRequiredViewAsType(source, R.id.mRlCredentials, "field 'mRlCredentials'", RelativeLayout.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.mbtnGongHu = Utils.findRequiredViewAsType(source, R.id.mbtnGongHu, "field 'mbtnGongHu'", Button.class);
    target.mZhifubao = Utils.findRequiredViewAsType(source, R.id.mZhifubao, "field 'mZhifubao'", Button.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_pic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tv_pic'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    // A second call finds the field null and throws instead of clearing again.
    AccountTopupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the fragment no longer refers to the detached view tree.
    target.titleBar = null;
    target.mLlType = null;
    target.etType = null;
    target.etTopupMoney = null;
    target.etArrivalMoney = null;
    target.mRlCredentials = null;
    target.iv_pic = null;
    target.mbtnGongHu = null;
    target.mZhifubao = null;
    target.iv_right = null;
    target.tv_pic = null;
    target.btnSubmit = null;
  }
}
