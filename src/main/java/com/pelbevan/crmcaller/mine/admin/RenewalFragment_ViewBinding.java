/*
 * Connects RenewalFragment to its view tree. The constructor finds each view by id, casts it to
 * the field's type and stores it on the fragment. It also attaches click listeners that pass
 * clicks on the choose-more icon, the confirm button and the left and right icons to
 * onViewClicked. Those four clicked views are kept in fields so unbind can remove their listeners.
 * unbind clears every field the constructor set and may be called only once; a second call throws
 * IllegalStateException.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class RenewalFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which checks this to detect a repeated call.
   */
  private RenewalFragment target;

  private View ivChooseMoreView;

  private View btnConfirmView;

  private View ivLeftView;

  private View ivRightView;

  public RenewalFragment_ViewBinding(RenewalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type,
    // naming the quoted field in the message.
    target
        .titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class
    );
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class
    );
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class
    );
    target.tvPackageDetail = Utils.findRequiredViewAsType(
        source, R.id.tv_package_detail, "field 'tvPackageDetail'",
        TextView.class);
    target.tvDeadLine = Utils.findRequiredViewAsType(source, R.id.tv_dead_line, "field 'tvDeadLine'", TextView.class
    );
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class
    );
    // Found once and used both as the field value and as the click source, which is why the
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_choose_more, "field 'ivChooseMore' and method 'onViewClicked'");
    target.ivChooseMore = Utils.castView(view, R.id.iv_choose_more, "field 'ivChooseMore'", ImageView.class);
    ivChooseMoreView = view;
    // The debouncing listener ignores a further click until the current one has been handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvEmployee = Utils.findRequiredViewAsType(source, R.id.rv_employee, "field 'rvEmployee'", RecyclerView.class
    );
    target.tvChooseMonth = Utils.findRequiredViewAsType(
        source, R.id.tv_choose_month, "field 'tvChooseMonth'",
        TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class
    );
    target.rvMonths = Utils.findRequiredViewAsType(source, R.id.rv_months, "field 'rvMonths'", RecyclerView.class
    );
    target.tvDeduceMoney = Utils.findRequiredViewAsType(
        source, R.id.tv_deduce_money, "field 'tvDeduceMoney'",
        TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_left and iv_right have no fragment field; they are looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RenewalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails at the check above instead of touching
    // fields that are already null.
    this.target = null;

    target.titleBar = null;
    target.tvName = null;
    target.tvMoney = null;
    target.tvPackageDetail = null;
    target.tvDeadLine = null;
    target.tvNumber = null;
    target.ivChooseMore = null;
    target.rvEmployee = null;
    target.tvChooseMonth = null;
    target.tvYear = null;
    target.rvMonths = null;
    target.tvDeduceMoney = null;
    target.btnConfirm = null;

    // Removing the listeners stops these views from holding the fragment through the listeners'
    // captured target.
    ivChooseMoreView.setOnClickListener(null);
    ivChooseMoreView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
