/*
 * A bottom-sheet header showing a title between two text buttons, a left cancel and a right
 * confirm. The constructor first reads optional label strings from XML attributes, then inflates
 * the layout and binds the views. It replaces a label's layout text only where an attribute was
 * given. Callers attach click handlers afterward through the two setters.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbevan.crmcaller.R;

public class BottomSheetHeader extends RelativeLayout {

    /**
     * 顶部标题文本的描述信息
     */
    private String mTitle;

    /**
     * 左侧文本的描述信息
     */
    private String mLeft;

    /**
     * 右侧文本的描述信息
     */
    private String mRight;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public BottomSheetHeader(Context context) {
        this(context, null);
    }

    public BottomSheetHeader(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BottomSheetHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initParams must run before init, because init reads the label fields to decide which
        // texts to replace.
        initParams(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.header_bottom_sheet, this);
        // Fills the @BindView fields, so it must precede the setText calls below.
        ButterKnife.bind(view);
        if (mTitle != null) tvTitle.setText(mTitle);
        if (mLeft != null) tvCancel.setText(mLeft);
        if (mRight != null) tvConfirm.setText(mRight);
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomSheetHeader);
        // getString returns null for an unset attribute, leaving that view's layout text
        // unchanged.
        mLeft = typedArray.getString(0);
        mTitle = typedArray.getString(2);
        mRight = typedArray.getString(1);
        typedArray.recycle();
    }

    public void setLeftClick(OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setRightClick(OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }


}
