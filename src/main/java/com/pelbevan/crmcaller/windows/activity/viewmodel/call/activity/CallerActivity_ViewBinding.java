/*
 * Binds CallerActivity's view fields and three click handlers. The constructor looks up each view
 * by id in the source view, which by default is the window's decor view, and casts it to the
 * field's type. A missing view causes an error naming the field. The speaker, sound and hang-up
 * icons get debouncing listeners that call onSpeaker, onMute and onTerminate. unbind nulls every
 * field, removes those three listeners and refuses a second call.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.NiceImageView;
import com.pelbevan.crmcaller.base.widget.combind.DotTextView;

public class CallerActivity_ViewBinding implements Unbinder {
  /**
   * The target stays set until unbind; null means the bindings are already cleared.
   */
  private CallerActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View viewSpeaker;

  private View viewSound;

  private View viewHangup;

  @UiThread
  public CallerActivity_ViewBinding(CallerActivity target) {
    // The decor view is the root of the activity's window, so every id in its content layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallerActivity_ViewBinding(final CallerActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent, this throws, and the message quotes the field name given here.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'mHeader'", NiceImageView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhone'", AppCompatTextView.class);
    target.mPhoneSmall = Utils.findRequiredViewAsType(source, R.id.tv_phone_small, "field 'mPhoneSmall'", AppCompatTextView.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.ch_timer, "field 'mTimer'", Chronometer.class);
    target.tvSpeaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tvSpeaker'", AppCompatTextView.class);
    // Lookup and cast are separate steps because the raw view is also kept for its listener; the
    // description names both the field and the method for the error text.
    view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'mSpeaker' and method 'onSpeaker'");
    target.mSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'mSpeaker'", AppCompatImageView.class);
    viewSpeaker = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeaker();
      }
    });
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tvSound'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sound, "field 'mSound' and method 'onMute'");
    target.mSound = Utils.castView(view, R.id.iv_sound, "field 'mSound'", AppCompatImageView.class);
    viewSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMute();
      }
    });
    target.tvHangup = Utils.findRequiredViewAsType(source, R.id.tv_hangup, "field 'tvHangup'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hangup, "field 'ivHangup' and method 'onTerminate'");
    target.ivHangup = Utils.castView(view, R.id.iv_hangup, "field 'ivHangup'", AppCompatImageView.class);
    viewHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTerminate();
      }
    });
    target.tvCallStatus = Utils.findRequiredViewAsType(source, R.id.tv_call_status, "field 'tvCallStatus'", DotTextView.class);
    target.mRequestLayout = Utils.findRequiredViewAsType(source, R.id.rl_requst_layout, "field 'mRequestLayout'", RelativeLayout.class);
    // mFlOverlay is bound as a plain View, so no cast is needed.
    target.mFlOverlay = Utils.findRequiredView(source, R.id.fl_overlay, "field 'mFlOverlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CallerActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mPhone = null;
    target.mPhoneSmall = null;
    target.mTimer = null;
    target.tvSpeaker = null;
    target.mSpeaker = null;
    target.tvSound = null;
    target.mSound = null;
    target.tvHangup = null;
    target.ivHangup = null;
    target.tvCallStatus = null;
    target.mRequestLayout = null;
    target.mFlOverlay = null;

    // Removing the listeners stops these views from keeping the click handlers, and through them
    // the activity, reachable.
    viewSpeaker.setOnClickListener(null);
    viewSpeaker = null;
    viewSound.setOnClickListener(null);
    viewSound = null;
    viewHangup.setOnClickListener(null);
    viewHangup = null;
  }
}
