/*
 * Fills six view fields of a ClientFragment by looking up ids in a root view, and clears those
 * same fields on unbind. The constructor must run first, and unbind can succeed only once per
 * instance.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.FilterView;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class ClientFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; a null value afterwards marks the bindings as already cleared.
     */
    private ClientFragment target;

    public ClientFragment_ViewBinding(ClientFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has
        // another type, so a layout mismatch shows up here rather than as a later null.
        target.mLVContainer = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLVContainer'", ListView.class);
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'mSideBar'", SideBar.class);
        target.mFilterView = Utils.findRequiredViewAsType(source, R.id.fv_filter, "field 'mFilterView'", FilterView.class);
        target.mFab = Utils.findRequiredViewAsType(source, R.id.fab_client, "field 'mFab'", AppCompatImageView.class);
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mStatusView'", MultipleStatusView.class);
        target.srRefresh = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'srRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ClientFragment target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be released while the fragment object itself
        // stays alive.
        target.mLVContainer = null;
        target.mSideBar = null;
        target.mFilterView = null;
        target.mFab = null;
        target.mStatusView = null;
        target.srRefresh = null;
    }
}
