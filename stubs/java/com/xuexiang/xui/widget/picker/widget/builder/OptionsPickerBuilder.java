// Stand-in for XUI's OptionsPickerBuilder (com.xuexiang.xui): collects the settings of an OptionsPickerView, written from the app's callers.
package com.xuexiang.xui.widget.picker.widget.builder;

import android.content.Context;
import android.graphics.Color;

import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerBuilder {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private String mTitle = "";
    private int mDividerColor = 0xFFDDDDDD;
    private int mCenterTextColor;
    private int mContentTextSize;
    private int mCancelColor = Color.DKGRAY;
    private int mSubmitColor = Color.DKGRAY;
    private int mBarTextSize = 16;
    private boolean mDialog;
    private final int[] mSelectOptions = new int[3];

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        mDividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        mCenterTextColor = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int sizeSp) {
        mContentTextSize = sizeSp;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        mCancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        mSubmitColor = color;
        return this;
    }

    /** Text size (sp) of the cancel / submit buttons. */
    public OptionsPickerBuilder setSubCalSize(int sizeSp) {
        mBarTextSize = sizeSp;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        mDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        mSelectOptions[0] = option1;
        mSelectOptions[1] = option2;
        mSelectOptions[2] = option3;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(mContext, mListener, mTitle, mCancelColor, mSubmitColor, mBarTextSize,
                mDividerColor, mCenterTextColor, mContentTextSize, mDialog, mSelectOptions);
    }
}
