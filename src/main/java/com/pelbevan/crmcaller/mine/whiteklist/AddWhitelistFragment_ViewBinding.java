/*
 * Wires the views of an add-whitelist form layout into fields of an AddWhitelistFragment, and
 * later clears them. The constructor finds each view by resource id in the given root view and
 * casts it to the field's type. unbind nulls the same fields. Calls must run in order: construct
 * once, then unbind once, because a second unbind throws.
 */
package com.pelbevan.crmcaller.mine.whiteklist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class AddWhitelistFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings have already been cleared.
   */
  private AddWhitelistFragment target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing from source or its view has another
   * type, so the layout must contain all fourteen ids. The quoted field names only feed that error
   * message.
   */
  public AddWhitelistFragment_ViewBinding(AddWhitelistFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", AppCompatTextView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", AppCompatEditText.class);
    target.tvVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'tvVerifyCode'", AppCompatTextView.class);
    target.flVerifyCode = Utils.findRequiredViewAsType(source, R.id.fl_verify_code, "field 'flVerifyCode'", FrameLayout.class);
    target.edVerifyCode = Utils.findRequiredViewAsType(source, R.id.ed_verify_code, "field 'edVerifyCode'", AppCompatEditText.class);
    target.tvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'", AppCompatTextView.class);
    target.llGetVoiceCode = Utils.findRequiredViewAsType(source, R.id.ll_get_voice_code, "field 'llGetVoiceCode'", LinearLayout.class);
    target.tvGetVoiceCode = Utils.findRequiredViewAsType(source, R.id.tv_get_voice_code, "field 'tvGetVoiceCode'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", AppCompatEditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", AppCompatTextView.class);
    target.edNumber = Utils.findRequiredViewAsType(source, R.id.ed_number, "field 'edNumber'", AppCompatEditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AddWhitelistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so any later unbind call fails with
    // IllegalStateException instead of running twice.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no references to
    // these views after unbinding.
    target.titleBar = null;
    target.tvType = null;
    target.edPhone = null;
    target.tvVerifyCode = null;
    target.flVerifyCode = null;
    target.edVerifyCode = null;
    target.tvGetVerifyCode = null;
    target.llGetVoiceCode = null;
    target.tvGetVoiceCode = null;
    target.tvName = null;
    target.edName = null;
    target.tvNumber = null;
    target.edNumber = null;
    target.tvConfirm = null;
  }
}
