/*
 * Connects NewRechargeFragment's bound fields and its click handler to views found in a root view.
 * The constructor stores each required view on the target and attaches debounced listeners that
 * forward to onViewClicked. unbind nulls those fields, drops the target and removes every
 * listener, and it throws if the bindings were already cleared.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class NewRechargeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards.
   */
  private NewRechargeFragment target;

  /**
   * These references exist only so unbind can detach the four click listeners.
   */
  private View mStvZzTypeView;

  private View btnGonghuZhuanzhangView;

  private View btnZhifubaoZhuanzhangView;

  private View rltZzpzContainerView;

  /**
   * A missing id or wrongly typed view in source makes the lookup throw, so the layout must
   * contain all ids bound here.
   */
  public NewRechargeFragment_ViewBinding(NewRechargeFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.mEtCzMoneyNum = Utils.findRequiredViewAsType(source, R.id.et_fragment_chongzhi_money_num, "field 'mEtCzMoneyNum'", AppCompatEditText.class);
    target.mEtDzMoneyNum = Utils.findRequiredViewAsType(source, R.id.et_fragment_daozhang_money_num, "field 'mEtDzMoneyNum'", AppCompatEditText.class);
    // mStvZzType is the only view here that is both a fragment field and a click target.
    view = Utils.findRequiredView(source, R.id.stv_fragment_zhuanzhang_type, "field 'mStvZzType' and method 'onViewClicked'");
    target.mStvZzType = Utils.castView(view, R.id.stv_fragment_zhuanzhang_type, "field 'mStvZzType'", SuperTextView.class);
    mStvZzTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvZzpzHint = Utils.findRequiredViewAsType(source, R.id.tv_fragment_zzpz_hint, "field 'mTvZzpzHint'", AppCompatTextView.class);
    target.mIvZzpzIcon = Utils.findRequiredViewAsType(source, R.id.iv_fragment_zzpz_imgicon, "field 'mIvZzpzIcon'", AppCompatImageView.class);
    // The two transfer buttons and the container are click-only bindings with no fragment field.
    view = Utils.findRequiredView(source, R.id.btn_fragment_gonghu_zhuanzhang, "method 'onViewClicked'");
    btnGonghuZhuanzhangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fragment_zhifubao_zhuanzhang, "method 'onViewClicked'");
    btnZhifubaoZhuanzhangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_fragment_zzpz_container, "method 'onViewClicked'");
    rltZzpzContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target first, then the fields, then the listeners.
   */
  @Override
  public void unbind() {
    NewRechargeFragment target = this.target;
    // Calling unbind twice fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mEtCzMoneyNum = null;
    target.mEtDzMoneyNum = null;
    target.mStvZzType = null;
    target.mTvZzpzHint = null;
    target.mIvZzpzIcon = null;

    mStvZzTypeView.setOnClickListener(null);
    mStvZzTypeView = null;
    btnGonghuZhuanzhangView.setOnClickListener(null);
    btnGonghuZhuanzhangView = null;
    btnZhifubaoZhuanzhangView.setOnClickListener(null);
    btnZhifubaoZhuanzhangView = null;
    rltZzpzContainerView.setOnClickListener(null);
    rltZzpzContainerView = null;
  }
}
