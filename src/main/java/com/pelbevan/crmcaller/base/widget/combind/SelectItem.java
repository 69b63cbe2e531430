/*
 * A clickable label-and-value row: the first two styleable attributes give the left label and the
 * right value, and the right text can be changed or read back later. Clicks on the inner layout
 * container are forwarded to a listener stored by the overridden setOnClickListener. That listener
 * therefore receives the inner container as its view, not this row. Attributes are read before
 * inflation so init can apply any non-empty texts.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbevan.crmcaller.R;

public class SelectItem extends ConstraintLayout {
    private View mRoot;
    private AppCompatTextView mLeft, mRight;
    private String mLeftText, mRightText;
    private View.OnClickListener mListener;

    public SelectItem(Context context) {
        this(context, null);
    }

    public SelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRoot = View.inflate(context, R.layout.item_select, this);
        mLeft = mRoot.findViewById(R.id.tv_text);
        mRight = mRoot.findViewById(R.id.tv_content);
        LinearLayout llRoot = mRoot.findViewById(R.id.ll_root);

        if (!TextUtils.isEmpty(mLeftText)) {
            mLeft.setText(mLeftText);
        }
        if (!TextUtils.isEmpty(mRightText)) {
            mRight.setText(mRightText);
        }
        // The lambda reads mListener at click time, so a listener that is set or replaced after
        // construction still takes effect. With none set, clicks are ignored.
        llRoot.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
        });
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectItem);
        if (typedArray != null) {
            mLeftText = typedArray.getString(0);
            mRightText = typedArray.getString(1);
            typedArray.recycle();
        }
    }


    public String getRightText() {
        return mRight.getText().toString();
    }

    public void setLeftText(String text) {
        mLeft.setText(text);
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    /**
     * Overriding keeps the listener off this view itself; it is only invoked through the inner
     * container's click handler.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mListener = l;
    }
}
