/*
 * Looks up the incoming-call screen's views by id inside a source view and stores them into the
 * target's fields. It also sends taps on the speaker, hang-up and mute icons to the target's
 * onSpeaker, onTerminate and onMute. The one-argument constructor uses the target's window decor
 * view as that source. unbind must follow construction and clears both the target's fields and the
 * three click listeners; calling it a second time throws.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.call.fragment;

import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.NiceImageView;
import com.pelbevan.crmcaller.base.widget.TouchSwitchButton;

public class IncomeFragment_ViewBinding implements Unbinder {
  private IncomeFragment target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners; the hang-up and
   * mute views have no field on the target.
   */
  private View viewSpeaker;

  private View viewHangup;

  private View viewMute;

  @UiThread
  public IncomeFragment_ViewBinding(IncomeFragment target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeFragment_ViewBinding(final IncomeFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from source, and the quoted text names the
    // field or method in the message, so a layout lacking any of these ids fails here rather than
    // later.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'mHeader'", NiceImageView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhone'", AppCompatTextView.class);
    target.mPhoneSmall = Utils.findRequiredViewAsType(source, R.id.tv_phone_small, "field 'mPhoneSmall'", AppCompatTextView.class);
    target.mSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'mSound'", AppCompatImageView.class);
    // The speaker view is fetched untyped first because it both fills mSpeaker and gets a
    // listener; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'mSpeaker' and method 'onSpeaker'");
    target.mSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'mSpeaker'", AppCompatImageView.class);
    viewSpeaker = view;
    // The debouncing listener ignores a tap that follows another before it re-enables on the main
    // thread, so rapid taps do not call the target repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeaker();
      }
    });
    target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.tsb_btn, "field 'mSwitchBtn'", TouchSwitchButton.class);
    target.mCallLayout = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'mCallLayout'", LinearLayout.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.ch_timer, "field 'mTimer'", Chronometer.class);
    target.mFlOverlay = Utils.findRequiredView(source, R.id.fl_overlay, "field 'mFlOverlay'");
    view = Utils.findRequiredView(source, R.id.iv_hangup, "method 'onTerminate'");
    viewHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTerminate();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mute, "method 'onMute'");
    viewMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMute();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mPhone = null;
    target.mPhoneSmall = null;
    target.mSound = null;
    target.mSpeaker = null;
    target.mSwitchBtn = null;
    target.mCallLayout = null;
    target.mTimer = null;
    target.mFlOverlay = null;

    viewSpeaker.setOnClickListener(null);
    viewSpeaker = null;
    viewHangup.setOnClickListener(null);
    viewHangup = null;
    viewMute.setOnClickListener(null);
    viewMute = null;
  }
}
