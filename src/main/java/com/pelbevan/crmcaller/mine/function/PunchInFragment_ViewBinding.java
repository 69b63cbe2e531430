/*
 * Fills PunchInFragment's fifteen view fields from the views with matching ids inside source, and
 * clears them all on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws
 * if the id is not found or the view is not of the given class, naming the field in its message.
 * unbind drops target first, so a second call throws instead of touching the fragment again.
 */
package com.pelbevan.crmcaller.mine.function;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.duma.ld.mylibrary.SwitchView;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.PunchInItem;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class PunchInFragment_ViewBinding implements Unbinder {
  private PunchInFragment target;

  public PunchInFragment_ViewBinding(PunchInFragment target, View source) {
    this.target = target;

    // Lookups run in this order, so a failure on one leaves every field after it unset.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.punOnDuty = Utils.findRequiredViewAsType(source, R.id.pun_on_duty, "field 'punOnDuty'", PunchInItem.class);
    target.punOffDuty = Utils.findRequiredViewAsType(source, R.id.pun_off_duty, "field 'punOffDuty'", PunchInItem.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    target.tvPunch = Utils.findRequiredViewAsType(source, R.id.tv_punch, "field 'tvPunch'", TextView.class);
    target.tvPunchTime = Utils.findRequiredViewAsType(source, R.id.tv_punch_time, "field 'tvPunchTime'", TextView.class);
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'llCamera'", FrameLayout.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchView.class);
    // The id linearLayout is checked as a ConstraintLayout; the class argument, not the id name,
    // decides the type check.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", ConstraintLayout.class);
    // calendarView is the view initWidget decorates, so this lookup must succeed before initWidget
    // can run without a null reference.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
  }

  @Override
  public void unbind() {
    PunchInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes any repeated unbind fail at the check above.
    this.target = null;

    // Dropping each view reference keeps the fragment from holding its views after unbinding.
    target.titleBar = null;
    target.punOnDuty = null;
    target.punOffDuty = null;
    target.tvTitle = null;
    target.imageView2 = null;
    target.ivCamera = null;
    target.tvPunch = null;
    target.tvPunchTime = null;
    target.llCamera = null;
    target.ivState = null;
    target.tvAddress = null;
    target.llContainer = null;
    target.switchView = null;
    target.linearLayout = null;
    target.calendarView = null;
  }
}
