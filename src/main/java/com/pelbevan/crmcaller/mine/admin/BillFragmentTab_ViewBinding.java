/*
 * Binds BillFragmentTab's chart field from the inflated view on construction and clears it on
 * unbind. The first unbind nulls target, so a second call throws IllegalStateException.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.custom.ChartView;

public class BillFragmentTab_ViewBinding implements Unbinder {
  private BillFragmentTab target;

  public BillFragmentTab_ViewBinding(BillFragmentTab target, View source) {
    this.target = target;

    // Fails if R.id.chart_bill is missing or is not a ChartView; the string names the field in
    // that error.
    target.chartBill = Utils.findRequiredViewAsType(source, R.id.chart_bill, "field 'chartBill'", ChartView.class);
  }

  @Override
  public void unbind() {
    BillFragmentTab target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartBill = null;
  }
}
