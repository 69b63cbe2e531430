/*
 * Connects FinanceFragment's annotated fields and click handler to the views inside a root view.
 * The constructor looks up each id in the source view, casts it to the field's type and stores it
 * on the target. For every clickable id it attaches a listener that forwards to
 * target.onViewClicked. unbind undoes this by nulling the target's view fields and detaching every
 * listener. Its first step clears the stored target, so a second call throws.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class FinanceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as cleared.
   */
  private FinanceFragment target;

  /**
   * Each clickable view is kept here so unbind can remove its listener, including the three *2
   * views that have no field on the fragment.
   */
  private View rlPackageView;

  private View rlBalanceView;

  private View stvRechargeView;

  private View stvContinueView;

  private View stvBuyView;

  private View stvChangeView;

  private View stvPackageDetailView;

  private View stvBillView;

  private View stvBuy2View;

  private View stvRecharge2View;

  private View stvContinue2View;

  /**
   * ButterKnife's findRequiredView throws IllegalStateException when the id is absent from source,
   * and castView throws when the view has the wrong type. The quoted description strings only feed
   * those error messages.
   */
  public FinanceFragment_ViewBinding(FinanceFragment target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable lookup, so each listener closes over the final
    // target parameter, not this variable.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
    target.tvDeadLine = Utils.findRequiredViewAsType(source, R.id.tv_dead_line, "field 'tvDeadLine'", TextView.class);
    // A view that is both a field and a click target is found once, then cast and stored. The same
    // object becomes the field value and the listener owner.
    view = Utils.findRequiredView(source, R.id.rl_package, "field 'rlPackage' and method 'onViewClicked'");
    target.rlPackage = Utils.castView(view, R.id.rl_package, "field 'rlPackage'", RelativeLayout.class);
    rlPackageView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a reset it posts to the
    // main thread has run, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_balance_num, "field 'tvBalanceNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_balance, "field 'rlBalance' and method 'onViewClicked'");
    target.rlBalance = Utils.castView(view, R.id.rl_balance, "field 'rlBalance'", RelativeLayout.class);
    rlBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_recharge, "field 'stvRecharge' and method 'onViewClicked'");
    target.stvRecharge = Utils.castView(view, R.id.stv_recharge, "field 'stvRecharge'", SuperTextView.class);
    stvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_continue, "field 'stvContinue' and method 'onViewClicked'");
    target.stvContinue = Utils.castView(view, R.id.stv_continue, "field 'stvContinue'", SuperTextView.class);
    stvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_buy, "field 'stvBuy' and method 'onViewClicked'");
    target.stvBuy = Utils.castView(view, R.id.stv_buy, "field 'stvBuy'", SuperTextView.class);
    stvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_change, "field 'stvChange' and method 'onViewClicked'");
    target.stvChange = Utils.castView(view, R.id.stv_change, "field 'stvChange'", SuperTextView.class);
    stvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_package_detail, "field 'stvPackageDetail' and method 'onViewClicked'");
    target.stvPackageDetail = Utils.castView(view, R.id.stv_package_detail, "field 'stvPackageDetail'", SuperTextView.class);
    stvPackageDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_bill, "field 'stvBill' and method 'onViewClicked'");
    target.stvBill = Utils.castView(view, R.id.stv_bill, "field 'stvBill'", SuperTextView.class);
    stvBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only binding: the view is not assigned to any fragment field, only kept locally for
    // unbind.
    view = Utils.findRequiredView(source, R.id.stv_buy2, "method 'onViewClicked'");
    stvBuy2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_recharge2, "method 'onViewClicked'");
    stvRecharge2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_continue2, "method 'onViewClicked'");
    stvContinue2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run at most once per instance, after which the fragment's view fields are null.
   */
  @Override
  public void unbind() {
    FinanceFragment target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later call sees null even if clearing the
    // fields below throws.
    this.target = null;

    target.titleBar = null;
    target.tvPackageName = null;
    target.tvDeadLine = null;
    target.rlPackage = null;
    target.tvBalanceNum = null;
    target.rlBalance = null;
    target.stvRecharge = null;
    target.stvContinue = null;
    target.stvBuy = null;
    target.stvChange = null;
    target.stvPackageDetail = null;
    target.stvBill = null;

    // Removing the listeners stops the views from forwarding clicks to a fragment whose fields are
    // now null.
    rlPackageView.setOnClickListener(null);
    rlPackageView = null;
    rlBalanceView.setOnClickListener(null);
    rlBalanceView = null;
    stvRechargeView.setOnClickListener(null);
    stvRechargeView = null;
    stvContinueView.setOnClickListener(null);
    stvContinueView = null;
    stvBuyView.setOnClickListener(null);
    stvBuyView = null;
    stvChangeView.setOnClickListener(null);
    stvChangeView = null;
    stvPackageDetailView.setOnClickListener(null);
    stvPackageDetailView = null;
    stvBillView.setOnClickListener(null);
    stvBillView = null;
    stvBuy2View.setOnClickListener(null);
    stvBuy2View = null;
    stvRecharge2View.setOnClickListener(null);
    stvRecharge2View = null;
    stvContinue2View.setOnClickListener(null);
    stvContinue2View = null;
  }
}
