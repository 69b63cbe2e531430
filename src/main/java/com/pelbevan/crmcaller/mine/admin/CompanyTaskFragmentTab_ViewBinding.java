/*
 * Binds the eight view fields of CompanyTaskFragmentTab to views in its layout and clears them
 * again. The constructor looks up each id in source, and findRequiredViewAsType fails when a view
 * is missing or has another type. unbind nulls every field and may be called only once per
 * binding.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.custom.DoughnutView;
import com.pelbevan.crmcaller.base.widget.custom.PieView;

public class CompanyTaskFragmentTab_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is null after unbind, which is how a second unbind is detected.
   */
  private CompanyTaskFragmentTab target;

  public CompanyTaskFragmentTab_ViewBinding(CompanyTaskFragmentTab target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id cannot be found or has the
    // wrong type.
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvTaskDate = Utils.findRequiredViewAsType(source, R.id.tv_task_date, "field 'tvTaskDate'", TextView.class);
    target.tvPhoneCount = Utils.findRequiredViewAsType(source, R.id.tv_phone_count, "field 'tvPhoneCount'", TextView.class);
    target.tvPutThroughRate = Utils.findRequiredViewAsType(source, R.id.tv_put_through_rate, "field 'tvPutThroughRate'", TextView.class);
    target.tvCustomerCount = Utils.findRequiredViewAsType(source, R.id.tv_customer_count, "field 'tvCustomerCount'", TextView.class);
    target.pieView = Utils.findRequiredViewAsType(source, R.id.pieView, "field 'pieView'", PieView.class);
    target.percent = Utils.findRequiredViewAsType(source, R.id.percent, "field 'percent'", DoughnutView.class);
    target.llCon = Utils.findRequiredViewAsType(source, R.id.ll_con, "field 'llCon'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CompanyTaskFragmentTab target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer refers to the fragment.
    this.target = null;

    // Nulling the fields drops the fragment's references to its views.
    target.tvTaskName = null;
    target.tvTaskDate = null;
    target.tvPhoneCount = null;
    target.tvPutThroughRate = null;
    target.tvCustomerCount = null;
    target.pieView = null;
    target.percent = null;
    target.llCon = null;
  }
}
