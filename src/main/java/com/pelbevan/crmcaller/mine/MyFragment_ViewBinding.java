/*
 * Connects a MyFragment to its inflated layout. The constructor looks up each view by id and
 * stores it in the fragment's fields. It also wires four clickable views to the fragment's
 * handlers, and unbind reverses all of that. The constructor runs once per view tree, and unbind
 * may run only once afterwards. The clickable views are also kept here, because unbind nulls the
 * fragment's fields first and these references are what let it remove the listeners.
 */
package com.pelbevan.crmcaller.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MyFragment target;

  /**
   * Kept only so unbind can detach the listener installed on this view; the same holds for the
   * three fields below.
   */
  private View viewSetting;

  private View viewSettingClose;

  private View viewStatus;

  private View viewRefresh;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name if the id is absent from source. A
    // layout missing any of these views therefore fails here rather than later through a null
    // field.
    target.toolbarOpen = Utils.findRequiredView(source, R.id.include_toolbar_open, "field 'toolbarOpen'");
    target.toolbarClose = Utils.findRequiredView(source, R.id.include_toolbar_close, "field 'toolbarClose'");
    target.ivPci = Utils.findRequiredViewAsType(source, R.id.iv_pci, "field 'ivPci'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.bgContent = Utils.findRequiredView(source, R.id.bg_content, "field 'bgContent'");
    View view;
    // The lookup and the cast are separate steps because the same view is used both as a field and
    // as a click target; castView checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    viewSetting = view;
    // The debouncing listener suppresses rapid repeated clicks. It passes the clicked view
    // through, so one onViewClicked serves both this button and the close-toolbar settings button
    // below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bgToolbarOpen = Utils.findRequiredView(source, R.id.bg_toolbar_open, "field 'bgToolbarOpen'");
    view = Utils.findRequiredView(source, R.id.iv_setting_close, "field 'ivSettingClose' and method 'onViewClicked'");
    target.ivSettingClose = Utils.castView(view, R.id.iv_setting_close, "field 'ivSettingClose'", ImageView.class);
    viewSettingClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.bgToolbarClose = Utils.findRequiredView(source, R.id.bg_toolbar_close, "field 'bgToolbarClose'");
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'ivStatus' and method 'validation'");
    target.ivStatus = Utils.castView(view, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    viewStatus = view;
    // Unlike the two settings buttons, the status icon and the refresh button call handlers that
    // take no arguments, so the clicked view is not forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validation();
      }
    });
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvAvgDuration = Utils.findRequiredViewAsType(source, R.id.tv_avg_duration, "field 'tvAvgDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_refresh, "field 'mRefreshImg' and method 'onRefresh'");
    target.mRefreshImg = Utils.castView(view, R.id.ib_refresh, "field 'mRefreshImg'", ImageView.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // target is cleared before anything else, so any repeat call fails at this check instead of
    // touching the views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be released while the fragment object
    // itself lives on.
    target.toolbarOpen = null;
    target.toolbarClose = null;
    target.ivPci = null;
    target.tvUsername = null;
    target.tvPhoneNum = null;
    target.rlHead = null;
    target.bgContent = null;
    target.ivSetting = null;
    target.bgToolbarOpen = null;
    target.ivSettingClose = null;
    target.tvName = null;
    target.bgToolbarClose = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.recyclerView = null;
    target.ivStatus = null;
    target.tvCall = null;
    target.tvDuration = null;
    target.tvAvgDuration = null;
    target.mRefreshImg = null;
    target.tvInviteCode = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, which the
    // view would otherwise keep holding.
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewSettingClose.setOnClickListener(null);
    viewSettingClose = null;
    viewStatus.setOnClickListener(null);
    viewStatus = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}
