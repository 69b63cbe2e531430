/*
 * Fills TipOptionSubFragment's four input views from the inflated layout by id, failing if a view
 * is missing or of another type. unbind nulls them and clears the target, so calling unbind twice
 * throws IllegalStateException.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.CalendarItem;
import com.pelbevan.crmcaller.base.widget.combind.RatingItem;
import com.pelbevan.crmcaller.base.widget.combind.RemarkItem;
import com.pelbevan.crmcaller.base.widget.combind.SelectItem;

public class TipOptionSubFragment_ViewBinding implements Unbinder {
  private TipOptionSubFragment target;

  public TipOptionSubFragment_ViewBinding(TipOptionSubFragment target, View source) {
    this.target = target;

    target.mDate = Utils.findRequiredViewAsType(source, R.id.ci_date, "field 'mDate'", CalendarItem.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.si_time, "field 'mTime'", SelectItem.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.ri_rating, "field 'mRating'", RatingItem.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.ri_remark, "field 'mRemark'", RemarkItem.class);
  }

  @Override
  public void unbind() {
    TipOptionSubFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mTime = null;
    target.mRating = null;
    target.mRemark = null;
  }
}
