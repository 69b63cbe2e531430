/*
 * Looks up five views in the fragment's layout by id and stores each in a field of the fragment,
 * cast to its widget type. unbind later sets those fields back to null. The constructor runs
 * against the inflated root view. Only one unbind call can succeed.
 */
package com.pelbevan.crmcaller.mine.marketing.sms;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.SearchClewItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SmsMainFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind. A null value marks the bindings as cleared.
     */
    private SmsMainFragment target;

    public SmsMainFragment_ViewBinding(SmsMainFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not the given type. The quoted
        // string names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
        target.searchFile = Utils.findRequiredViewAsType(source, R.id.search_file, "field 'searchFile'", SearchClewItem.class);
        target.mMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mMultipleStatusView'", MultipleStatusView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
        target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SmsMainFragment target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment stops holding these views once they are cleared.
        target.titleBar = null;
        target.searchFile = null;
        target.mMultipleStatusView = null;
        target.recyclerView = null;
        target.sm_refresh = null;
    }
}
