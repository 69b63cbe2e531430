/*
 * Input box whose left icon switches between an active and an inactive drawable, both read from
 * custom XML attributes, depending on whether it holds text. The view registers itself as its own
 * focus listener and text watcher, so focus changes, edits and setText calls all end in
 * setStartIcon, which replaces only the left compound drawable. A focus listener set from outside
 * is stored and called after the icon update.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbevan.crmcaller.R;

/**
 * 根据内容切换左侧图标的输入框
 */
public class CustomEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private View.OnFocusChangeListener mOnFocusChangeListener;
    private TextWatcher mTextWatcher;

    private Drawable mStartDrawable;// 左侧的icon
    private Drawable mStartUnDrawable;// 左侧的icon 失效

    private boolean hasFocus;// 是否获取焦点

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context, attrs);
        init();
    }

    /**
     * 获取自定义属性
     * @param context
     * @param attrs
     */
    private void initParams(Context context, AttributeSet attrs) {
        // The icons are read by their index in the CustomEditText styleable: 0 becomes the active
        // icon and 1 the inactive one, and an attribute left out of the XML gives null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        if ( a != null) {
            //获取属性值
            mStartDrawable = a.getDrawable(0);
            mStartUnDrawable = a.getDrawable(1);
            //一定要调用recycle方法
            //来保证该TypedArray可以被重用
            a.recycle();
        }
    }

    private void init() {

        hasFocus = hasFocus();

        // The start drawable set in XML gives the size for the custom icons; the relative start
        // slot is tried when the absolute left slot is empty.
        Drawable compoundDrawable = getCompoundDrawables()[0];
        if (compoundDrawable == null) {
            compoundDrawable = getCompoundDrawablesRelative()[0];
        }

        // setCompoundDrawables draws with a drawable's current bounds, so both icons need bounds
        // here; a 24x24 XML start drawable gives both 0,0,24,24. If that drawable exists but
        // either icon is missing, no bounds are set.
        if (compoundDrawable != null && mStartDrawable != null && mStartUnDrawable != null) {
            //通过getCompoundDrawables[0]获取左侧的drawable对象
            mStartDrawable.setBounds(0, 0, compoundDrawable.getIntrinsicWidth(), compoundDrawable.getIntrinsicHeight());
            mStartUnDrawable.setBounds(0, 0, compoundDrawable.getIntrinsicWidth(), compoundDrawable.getIntrinsicHeight());
        } else if (compoundDrawable == null){
            if (mStartDrawable != null && mStartUnDrawable != null) {
                //没有左侧drawable时，使用图标自身的尺寸
                mStartDrawable.setBounds(0, 0, mStartDrawable.getIntrinsicWidth(), mStartDrawable.getIntrinsicHeight());
                mStartUnDrawable.setBounds(0, 0, mStartDrawable.getIntrinsicWidth(), mStartDrawable.getIntrinsicHeight());
            }
        }

        // The view starts with the inactive icon until text or focus events replace it.
        setStartIcon(false);
        //如果使用自己的监听，会被覆盖，所以重写setOnFocusChangeListener
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 获得焦点
     *
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon is recomputed from the current text, not from focus, and the event is then
        // passed to any listener given through setOnFocusChangeListener.
        this.hasFocus = hasFocus;
        setStartIcon(!TextUtils.isEmpty(getText()));
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mTextWatcher != null) {
            mTextWatcher.beforeTextChanged(s,start,count,after);
        }
    }

    //  如果输入框没内容就显示失效的icon
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s holds the whole new text, so "ab" gives the active icon and "" the inactive one.
        setStartIcon(s.length() > 0);
        if (mTextWatcher != null) {
            mTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Programmatic text bypasses typing, so the icon is set here from the new text; null or
        // empty text gives the inactive icon.
        setStartIcon(!TextUtils.isEmpty(text));
        super.setText(text, type);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }
    }


    /**
     * 设置左侧icon
     * @param show
     */
    private void setStartIcon(boolean show) {
        // Top, right and bottom drawables are read back and kept unchanged.
        setCompoundDrawables(show ? mStartDrawable : mStartUnDrawable,
                getCompoundDrawables()[1],
                getCompoundDrawables()[2],
                getCompoundDrawables()[3]);
    }

    /**
     * 如果使用自己的监听，会被覆盖，所以重写setOnFocusChangeListener
     * @param mOnFocusChangeListener
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener mOnFocusChangeListener) {
        // Only a CustomEditText, such as the view itself from init, is registered with View; any
        // other listener is stored for onFocusChange, so outside code cannot displace the icon
        // logic.
        if (mOnFocusChangeListener instanceof CustomEditText) {
            super.setOnFocusChangeListener(mOnFocusChangeListener);
        } else {
            this.mOnFocusChangeListener = mOnFocusChangeListener;
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }
}
