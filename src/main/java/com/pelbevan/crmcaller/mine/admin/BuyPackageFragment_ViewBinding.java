/*
 * Wires BuyPackageFragment's views from the inflated layout. Each field is looked up by id and
 * type-checked, and the four clickable views get DebouncingOnClickListeners that all forward to
 * onViewClicked. Those four views are also kept in fields here so unbind can detach their
 * listeners after clearing the fragment's view fields. The first unbind nulls target, so a second
 * call throws IllegalStateException.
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

public class BuyPackageFragment_ViewBinding implements Unbinder {
  private BuyPackageFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the three view fields
   * below.
   */
  private View chooseMoreView;

  private View leftView;

  private View rightView;

  private View confirmView;

  public BuyPackageFragment_ViewBinding(BuyPackageFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    // Reused for each clickable id: findRequiredView finds it first, because the same view is both
    // cast into the field and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_choose_more, "field 'ivChooseMore' and method 'onViewClicked'");
    // castView fails with the quoted field name if the view is not an ImageView.
    target.ivChooseMore = Utils.castView(view, R.id.iv_choose_more, "field 'ivChooseMore'", ImageView.class);
    chooseMoreView = view;
    // The debouncing listener collapses rapid repeated clicks, so a double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view, so onViewClicked can switch on its id.
        target.onViewClicked(clicked);
      }
    });
    target.rvEmployee = Utils.findRequiredViewAsType(source, R.id.rv_employee, "field 'rvEmployee'", RecyclerView.class);
    target.rvMonths = Utils.findRequiredViewAsType(source, R.id.rv_months, "field 'rvMonths'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvDeduceMoney = Utils.findRequiredViewAsType(source, R.id.tv_deduce_money, "field 'tvDeduceMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BuyPackageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything is cleared, so a repeated unbind fails at the check above.
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.tvNumber = null;
    target.ivChooseMore = null;
    target.rvEmployee = null;
    target.rvMonths = null;
    target.ivLeft = null;
    target.tvYear = null;
    target.ivRight = null;
    target.tvDeduceMoney = null;
    target.btnConfirm = null;

    // The anonymous listeners capture the fragment passed to the constructor, so detaching them
    // removes the views' reference back to it.
    chooseMoreView.setOnClickListener(null);
    chooseMoreView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
