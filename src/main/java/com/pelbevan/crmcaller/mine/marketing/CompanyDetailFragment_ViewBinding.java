/*
 * Fills seven view fields of CompanyDetailFragment from the inflated source by id and attaches a
 * debounced click listener on the id_copy view that calls target.click with the clicked view.
 * unbind nulls those fields, removes the listener and may run only once. Every lookup uses the
 * required variants, so a missing id or a view of the wrong type fails during construction rather
 * than later.
 */
package com.pelbevan.crmcaller.mine.marketing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class CompanyDetailFragment_ViewBinding implements Unbinder {
  private CompanyDetailFragment target;

  /**
   * The id_copy view has no field in the target, so this reference is the only way unbind can
   * reach it.
   */
  private View copyView;

  public CompanyDetailFragment_ViewBinding(final CompanyDetailFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.id_company_name, "field 'mCompanyName'", TextView.class);
    target.mPersonName = Utils.findRequiredViewAsType(source, R.id.id_person_name, "field 'mPersonName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.id_time, "field 'mTime'", TextView.class);
    target.mFund = Utils.findRequiredViewAsType(source, R.id.id_fund, "field 'mFund'", TextView.class);
    target.mAddres = Utils.findRequiredViewAsType(source, R.id.id_address, "field 'mAddres'", TextView.class);
    target.mContacts = Utils.findRequiredViewAsType(source, R.id.id_contacts, "field 'mContacts'", LinearLayout.class);
    View view;
    // Looked up only for its click handler, so the error text names the method and no field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.id_copy, "method 'click'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed through so click receives the view that was tapped.
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompanyDetailFragment target = this.target;
    // Guards against double unbinding; the target reference is cleared first so later calls hit
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mCompanyName = null;
    target.mPersonName = null;
    target.mTime = null;
    target.mFund = null;
    target.mAddres = null;
    target.mContacts = null;

    // Detaching the listener drops its hold on the target before the view reference is released.
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
