/*
 * Base for full-screen, focusable pop-ups that hold a list of items of type T. The constructor
 * builds the content from the subclass's initView, sizes and configures the window, then calls
 * initListener. show places the window below an anchor view.
 */
package com.pelbevan.crmcaller.base.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉弹窗基类：子类提供内容View和监听，show() 显示在锚点View下方
 */
public abstract class BasePopupWindow<T> extends PopupWindow {

    protected Context mContext;
    protected Activity mActivity;
    private final List<T> mDatas;

    public BasePopupWindow(Context context) {
        this(context, new ArrayList<>());
    }

    public BasePopupWindow(Context context, List<T> datas) {
        super(context);
        mContext = context;
        // Null when the context is not an Activity.
        mActivity = context instanceof Activity ? (Activity) context : null;
        mDatas = datas != null ? datas : new ArrayList<>();
        // initView and initListener run inside this constructor, before the subclass's own fields
        // and constructor body are set up, so they must not rely on them.
        setContentView(initView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Fully transparent background for a window that fills the screen.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        initListener();
    }

    public abstract View initView();

    public abstract void initListener();

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 显示在锚点View的下方
     */
    public void show(View anchor) {
        // A call while the window is already showing is ignored.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }
}
