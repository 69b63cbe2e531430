/*
 * Binds the views of AddTipSubFragment by id. The constructor looks up each view in the inflated
 * source and assigns it to the fragment's package-private field, and unbind clears those fields.
 * findRequiredViewAsType throws if an id is missing or has the wrong type, so the layout must
 * contain all six views.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.CalendarItem;
import com.pelbevan.crmcaller.base.widget.combind.DotSelectItem;
import com.pelbevan.crmcaller.base.widget.combind.RatingItem;
import com.pelbevan.crmcaller.base.widget.combind.RemarkItem;
import com.pelbevan.crmcaller.base.widget.combind.SelectItem;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class AddTipSubFragment_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; null marks the bindings as cleared.
     */
    private AddTipSubFragment target;

    public AddTipSubFragment_ViewBinding(AddTipSubFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
        target.mCustomer = Utils.findRequiredViewAsType(source, R.id.di_customer, "field 'mCustomer'", DotSelectItem.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.si_time, "field 'mTime'", SelectItem.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.ci_date, "field 'mDate'", CalendarItem.class);
        target.mRating = Utils.findRequiredViewAsType(source, R.id.ri_rating, "field 'mRating'", RatingItem.class);
        target.mRemark = Utils.findRequiredViewAsType(source, R.id.ri_remark, "field 'mRemark'", RemarkItem.class);
    }

    @Override
    public void unbind() {
        AddTipSubFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the view fields so the fragment keeps no references to views after its view is
        // gone.
        target.titleBar = null;
        target.mCustomer = null;
        target.mTime = null;
        target.mDate = null;
        target.mRating = null;
        target.mRemark = null;
    }
}
