/*
 * Binds the views of the client info page into fields of a ClientSubFragment, and clears them
 * again, as a ButterKnife Unbinder. The constructor looks up each view by id in the given root and
 * casts it to the field's type. Unbind sets the same fields to null, so the fragment keeps no view
 * references after its view goes away. The constructor runs once before unbind, and unbind may run
 * only once.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.EditItem;
import com.pelbevan.crmcaller.base.widget.combind.FlowItem;
import com.pelbevan.crmcaller.base.widget.combind.RemarkItem;
import com.pelbevan.crmcaller.base.widget.combind.SelectItem;

public class ClientSubFragment_ViewBinding implements Unbinder {
  private ClientSubFragment target;

  public ClientSubFragment_ViewBinding(ClientSubFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is not in the layout or the view has another
    // type, and names the field in its message. A layout change that drops or retypes one of these
    // views therefore fails here, at bind time.
    target.siName = Utils.findRequiredViewAsType(source, R.id.si_name, "field 'siName'", EditItem.class);
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", AppCompatRadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", AppCompatRadioButton.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.siTel = Utils.findRequiredViewAsType(source, R.id.si_tel, "field 'siTel'", EditItem.class);
    target.siSms = Utils.findRequiredViewAsType(source, R.id.si_sms, "field 'siSms'", EditItem.class);
    target.siCompany = Utils.findRequiredViewAsType(source, R.id.si_company, "field 'siCompany'", EditItem.class);
    target.siIndustry = Utils.findRequiredViewAsType(source, R.id.si_industry, "field 'siIndustry'", SelectItem.class);
    target.siAddress = Utils.findRequiredViewAsType(source, R.id.si_address, "field 'siAddress'", SelectItem.class);
    target.siStreet = Utils.findRequiredViewAsType(source, R.id.si_street, "field 'siStreet'", EditItem.class);
    target.riRemark = Utils.findRequiredViewAsType(source, R.id.ri_remark, "field 'riRemark'", RemarkItem.class);
      // 跟进阶段
      target.mTrace = Utils.findRequiredViewAsType(source, R.id.fi_trace, "field 'mTrace'", FlowItem.class);
      // 客户等级
      target.mCustomLevel = Utils.findRequiredViewAsType(source, R.id.fi_custom_level, "field 'mCustomLevel'", FlowItem.class);
      // 用户头像
      target.mHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mHeader'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ClientSubFragment target = this.target;
    // A second unbind finds target already null and throws, instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here, so a view added there needs a
    // matching line in this list.
    target.siName = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.rgSex = null;
    target.siTel = null;
    target.siSms = null;
    target.siCompany = null;
    target.siIndustry = null;
    target.siAddress = null;
    target.siStreet = null;
    target.riRemark = null;
      target.mTrace = null;
      target.mCustomLevel = null;
      target.mHeader = null;
  }
}
