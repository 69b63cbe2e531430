/*
 * Selectable row with a left label, right content text, a colored dot and an arrow, built by
 * inflating a layout into this ConstraintLayout. Label defaults come from XML attributes read
 * before inflation. Clicks on the inner row go to a listener stored by the overridden
 * setOnClickListener, and only while the item is still selectable. setNoSelection turns selection
 * off and hides the arrow.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbevan.crmcaller.R;

public class DotSelectItem extends ConstraintLayout {

    private String mLeftText;
    private String mRightText;
    private AppCompatTextView mLeft;
    private AppCompatTextView mRight;
    private View mRoot;
    private View mDot;
    private AppCompatImageView mArrow;
    private OnClickListener mListener;
    /**
     * Gates the forwarded click; it starts true and only setNoSelection changes it, to false.
     */
    private boolean isSelection = true;//  是否可以选择

    public DotSelectItem(Context context) {
        this(context, null);
    }

    public DotSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DotSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must precede init, which applies mLeftText and mRightText to the inflated views.
        initParams(context, attrs);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        mRoot = View.inflate(context, R.layout.item_dot_select, this);
        mLeft = mRoot.findViewById(R.id.tv_text);
        mRight = mRoot.findViewById(R.id.tv_content);
        LinearLayout ll_root = mRoot.findViewById(R.id.ll_root);
        mDot = mRoot.findViewById(R.id.v_dot);
        mArrow = mRoot.findViewById(R.id.iv_arrow);

        // Empty or missing attributes leave whatever text the layout itself defines.
        if (!TextUtils.isEmpty(mLeftText)) {
            mLeft.setText(mLeftText);
        }
        if (!TextUtils.isEmpty(mRightText)) {
            mRight.setText(mRightText);
        }


        // Only ll_root carries a real click listener; because setOnClickListener below stores the
        // listener instead of calling super, taps outside ll_root do nothing.
        ll_root.setOnClickListener(view -> {
            if (mListener != null && isSelection) {
                mListener.onClick(view);
            }
        });
    }

    /**
     * 获取自定义属性
     *
     * @param context
     * @param attrs
     */
    private void initParams(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotSelectItem);
        if (a != null) {
            //获取属性值
            mLeftText = a.getString(0);
            mRightText = a.getString(1);
            //一定要调用recycle方法
            //来保证该TypedArray可以被重用
            a.recycle();
        }
    }

    public String getRightText() {
        return mRight.getText().toString();
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }


    /**
     * 设置圆点的颜色
     * @param type
     */
    public void setDot(int type) {
        // Types 0 to 4 each pick a dot drawable; any other value leaves the current background
        // unchanged.
        if (type == 0) {
            mDot.setBackgroundResource(R.drawable.dot_own_customer);
        } else if (type == 1) {
            mDot.setBackgroundResource(R.drawable.dot_company_task);
        } else if (type == 2) {
            mDot.setBackgroundResource(R.drawable.dot_rate_task);
        } else if (type == 3) {
            mDot.setBackgroundResource(R.drawable.dot_company_book);
        } else if (type == 4) {
            mDot.setBackgroundResource(R.drawable.dot_open_sea);
        }
    }

    public void setLeftText(String text) {
        mLeft.setText(text);
    }

    public String getLeftText() {
        return mLeft.getText().toString();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Does not register on the view itself; the stored listener is invoked by the ll_root
        // handler set up in init.
        this.mListener = l;
    }

    /**
     * 设置不可选择，并隐藏箭头
     */
    public void setNoSelection() {
        // No method sets this back to true, so once called the row stays unselectable.
        this.isSelection = false;
        mArrow.setVisibility(GONE);
    }
}
