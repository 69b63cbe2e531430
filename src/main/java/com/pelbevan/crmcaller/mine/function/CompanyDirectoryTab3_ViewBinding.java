/*
 * Binds CompanyDirectoryTab3.mSectionLayout to the view with id section_layout in source, using
 * ButterKnife's findRequiredViewAsType, which throws if the view is missing or of another class.
 * unbind clears the field again.
 */
package com.pelbevan.crmcaller.mine.function;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.windows.section.QMUIStickySectionLayout;

public class CompanyDirectoryTab3_ViewBinding implements Unbinder {
  private CompanyDirectoryTab3 target;

  public CompanyDirectoryTab3_ViewBinding(CompanyDirectoryTab3 target, View source) {
    this.target = target;

    target.mSectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'mSectionLayout'", QMUIStickySectionLayout.class);
  }

  @Override
  public void unbind() {
    CompanyDirectoryTab3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target nulled, a second unbind fails at the check above.
    this.target = null;

    target.mSectionLayout = null;
  }
}
