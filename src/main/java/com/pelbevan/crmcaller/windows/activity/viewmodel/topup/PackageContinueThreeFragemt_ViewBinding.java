/*
 * Stores PackageContinueThreeFragemt's title bar, list, keyword box and select button in its
 * fields, and wires three buttons to selectAll, search and showDialog. Every click goes through a
 * DebouncingOnClickListener, which suppresses rapid repeated clicks. The clicked views are also
 * kept in the three view fields, so unbind can clear the target's fields and then detach each
 * listener.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class PackageContinueThreeFragemt_ViewBinding implements Unbinder {
  private PackageContinueThreeFragemt target;

  /**
   * Holds the select button so that unbind can remove its listener; the next two fields do the
   * same for the search and submit buttons.
   */
  private View view7f0900cf;

  private View view7f0900e9;

  private View view7f0900d0;

  public PackageContinueThreeFragemt_ViewBinding(PackageContinueThreeFragemt target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.mRvEmployess, "field 'mRvList'", RecyclerView.class);
    target.mEtKeyword = Utils.findRequiredViewAsType(source, R.id.et_fragment_package_continue_keyword, "field 'mEtKeyword'", EditText.class);
    View view;
    // One lookup feeds both the field and the click handler, so if the button is missing the error
    // names both of them.
    view = Utils.findRequiredView(source, R.id.btnSelect, "field 'mBtnSelect' and method 'selectAll'");
    target.mBtnSelect = Utils.castView(view, R.id.btnSelect, "field 'mBtnSelect'", Button.class);
    view7f0900cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fragment_package_continue_seatch, "method 'search'");
    view7f0900e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment reads the keyword itself when search runs; the view passed here is not used
        // to get the text.
        target.search(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'showDialog'");
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
  }

  @Override
  public void unbind() {
    PackageContinueThreeFragemt target = this.target;
    // After the first unbind target is null, so a repeat call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRvList = null;
    target.mEtKeyword = null;
    target.mBtnSelect = null;

    // Removing the listeners drops the anonymous classes that point back to the fragment, and
    // nulling each field releases its view.
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
    view7f0900e9.setOnClickListener(null);
    view7f0900e9 = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
  }
}
