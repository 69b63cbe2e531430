/*
 * Form row pairing a label with an editable field, inflated into this ConstraintLayout. The
 * label's default text comes from an XML attribute read before inflation; callers then set or read
 * the field's text and set its input type.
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

public class EditItem extends ConstraintLayout {

    private String mLeftText;
    private AppCompatTextView mLeft;
    private AppCompatEditText mRight;

    public EditItem(Context context) {
        this(context, null);
    }

    public EditItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EditItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context, attrs);
        // Runs after initParams so mLeftText is already available.
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        View view = View.inflate(context, R.layout.item_edit, this);
        mLeft = view.findViewById(R.id.tv_text);
        mRight = view.findViewById(R.id.et_text);

        // Keeps the layout's own label text when the attribute is empty or absent.
        if (!TextUtils.isEmpty(mLeftText)) {
            mLeft.setText(mLeftText);
        }

    }

    /**
     * 获取自定义属性
     *  @param context
     * @param attrs
     */
    private void initParams(Context context, AttributeSet attrs) {
        // Index 0 of the styleable holds the label; getString gives null when it is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditItem);
        //获取属性值
        mLeftText = a.getString(0);

        //一定要调用recycle方法
        //来保证该TypedArray可以被重用
        a.recycle();
    }

    public String getRightText() {
        // Reads the editable buffer, falling back to an empty string if the field view was not
        // found.
        return mRight != null ? mRight.getEditableText().toString() : "";
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    public void setLeftText(String text) {
        mLeft.setText(text);
    }

    public void setEditTextInput(int inputType) {
        // Takes android.text.InputType flags, for example InputType.TYPE_CLASS_NUMBER for digits
        // only.
        mRight.setInputType(inputType);
    }
}
