/*
 * Connects a CallerFragment to views under a given root view, filling five of its fields when
 * constructed and clearing them on unbind, following Butter Knife's Unbinder contract.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.CallerKeyboard;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

public class CallerFragment_ViewBinding implements Unbinder {
    private CallerFragment target;

    /**
     * Each lookup uses findRequiredViewAsType, so a missing id or a view of the wrong class fails
     * here with an exception naming the quoted field, instead of leaving the field null.
     */
    public CallerFragment_ViewBinding(CallerFragment target, View source) {
        this.target = target;

        target.mRView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRView'", RecyclerView.class);
        target.mMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'mMultipleStatusView'", MultipleStatusView.class);
        target.sm_refresh = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'sm_refresh'", SmartRefreshLayout.class);
        target.mFloatBtn = Utils.findRequiredViewAsType(source, R.id.fab_caller, "field 'mFloatBtn'", AppCompatImageView.class);
        target.mKeyboard = Utils.findRequiredViewAsType(source, R.id.ck_keyboard, "field 'mKeyboard'", CallerKeyboard.class);
    }

    @Override
    public void unbind() {
        CallerFragment target = this.target;
        // Because target is nulled right after this check, a second unbind call throws, so each
        // binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the fragment's references to these views.
        target.mRView = null;
        target.mMultipleStatusView = null;
        target.sm_refresh = null;
        target.mFloatBtn = null;
        target.mKeyboard = null;
    }
}
