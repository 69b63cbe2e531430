/*
 * A titled remark field: the first styleable attribute supplies an optional heading, and an
 * editable text holds the remark, which callers can preset or read back. The constructor reads
 * attributes before inflating, because init applies the stored title only once the views exist.
 * setTitle can replace the heading afterwards.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbevan.crmcaller.R;

public class RemarkItem extends ConstraintLayout {
    private AppCompatTextView mTop;
    private AppCompatEditText mRemark;
    private String mTitle;

    public RemarkItem(Context context) {
        this(context, null);
    }

    public RemarkItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RemarkItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View root = View.inflate(context, R.layout.item_remark, this);
        mTop = root.findViewById(R.id.tv_top);
        mRemark = root.findViewById(R.id.et_remark);

        // Skipping an empty or missing title keeps whatever heading text the layout file supplies.
        if (!TextUtils.isEmpty(mTitle)) {
            mTop.setText(mTitle);
        }
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemarkItem);
        if (typedArray != null) {
            mTitle = typedArray.getString(0);
            typedArray.recycle();
        }
    }

    public void setTitle(String str) {
        mTop.setText(str);
    }

    // 获取备注

    public String getRemark() {
        // Returns the text exactly as typed, without trimming, unlike the getter in SearchItem.
        return mRemark.getEditableText().toString();
    }

    public void setRemark(String remark) {
        mRemark.setText(remark);
    }
}
