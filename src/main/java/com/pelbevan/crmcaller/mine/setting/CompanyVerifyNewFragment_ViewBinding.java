/*
 * Looks up CompanyVerifyNewFragment's views in an inflated layout with ButterKnife's Utils and
 * stores them in the fragment's fields. Clicks on the three camera icons and the submit button all
 * go to the fragment's single onViewClicked(View). The clickable views are also kept here so
 * unbind() can detach their listeners. The constructor must run before unbind(), and unbind() may
 * run only once; a second call throws IllegalStateException.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class CompanyVerifyNewFragment_ViewBinding implements Unbinder {
  private CompanyVerifyNewFragment target;

  /**
   * Click targets are held here as well as in the fragment, because unbind() nulls the fragment's
   * fields before it clears these listeners.
   */
  private View ivCamera1View;

  private View ivCamera2View;

  private View ivCamera3View;

  private View btnSubmitView;

  public CompanyVerifyNewFragment_ViewBinding(CompanyVerifyNewFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    View view;
    // findRequiredView throws if the id is missing from source and puts the quoted field
    // description in the message. Each view is then cast, stored and wired in turn.
    view = Utils.findRequiredView(source, R.id.iv_camera1, "field 'ivCamera1' and method 'onViewClicked'");
    target.ivCamera1 = Utils.castView(view, R.id.iv_camera1, "field 'ivCamera1'", ImageView.class);
    ivCamera1View = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled. The tapped View is passed on because all four views share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera2, "field 'ivCamera2' and method 'onViewClicked'");
    target.ivCamera2 = Utils.castView(view, R.id.iv_camera2, "field 'ivCamera2'", ImageView.class);
    ivCamera2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera3, "field 'ivCamera3' and method 'onViewClicked'");
    target.ivCamera3 = Utils.castView(view, R.id.iv_camera3, "field 'ivCamera3'", ImageView.class);
    ivCamera3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The picture views are bound without click wiring; their listeners are set later, for example
    // by CompanyVerifyNewFragmentClosure5 after a photo is taken.
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPic1'", ImageView.class);
    target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPic2'", ImageView.class);
    target.ivPic3 = Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'ivPic3'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompanyVerifyNewFragment target = this.target;
    // Clearing target first makes a repeated unbind() fail fast instead of dereferencing views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivCamera1 = null;
    target.ivCamera2 = null;
    target.ivCamera3 = null;
    target.btnSubmit = null;
    target.ivPic1 = null;
    target.ivPic2 = null;
    target.ivPic3 = null;

    // Removing each listener stops the views from holding anonymous listeners, which in turn
    // reference the fragment.
    ivCamera1View.setOnClickListener(null);
    ivCamera1View = null;
    ivCamera2View.setOnClickListener(null);
    ivCamera2View = null;
    ivCamera3View.setOnClickListener(null);
    ivCamera3View = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
