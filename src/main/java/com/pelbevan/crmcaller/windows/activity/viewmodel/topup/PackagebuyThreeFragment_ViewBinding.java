/*
 * Binds PackagebuyThreeFragment's eleven views (title bar, package name, price, count, two
 * duration labels, user names, submit button, agreement checkbox, total and price breakdown) into
 * its fields when the layout is inflated. unbind then sets those fields to null.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class PackagebuyThreeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which clears it and uses that to detect a repeat call.
   */
  private PackagebuyThreeFragment target;

  public PackagebuyThreeFragment_ViewBinding(PackagebuyThreeFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is missing from the layout or the
    // view has another type, so binding fails as soon as the layout is inflated.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tvPackageName, "field 'tvPackageName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.mTvPrice, "field 'mTvPrice'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.mTvNumber, "field 'mTvNumber'", TextView.class);
    target.mTvtime = Utils.findRequiredViewAsType(source, R.id.mTvtime, "field 'mTvtime'", TextView.class);
    target.mTvtime2 = Utils.findRequiredViewAsType(source, R.id.mTvtime2, "field 'mTvtime2'", TextView.class);
    target.mTvUseName = Utils.findRequiredViewAsType(source, R.id.mTvUseName, "field 'mTvUseName'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.mcbCheck = Utils.findRequiredViewAsType(source, R.id.mcbCheck, "field 'mcbCheck'", CheckBox.class);
    // The two price fields bind to ids whose names differ from the field names, so a layout rename
    // must follow these ids.
    target.mTvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_package3_all_price, "field 'mTvAllPrice'", TextView.class);
    target.mTvAllPriceDetail = Utils.findRequiredViewAsType(source, R.id.tv_buy_package3_allprice_detail, "field 'mTvAllPriceDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    PackagebuyThreeFragment target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the views be released after the fragment's view is destroyed;
    // using any of them afterward throws a NullPointerException.
    target.titleBar = null;
    target.tvPackageName = null;
    target.mTvPrice = null;
    target.mTvNumber = null;
    target.mTvtime = null;
    target.mTvtime2 = null;
    target.mTvUseName = null;
    target.btnSubmit = null;
    target.mcbCheck = null;
    target.mTvAllPrice = null;
    target.mTvAllPriceDetail = null;
  }
}
