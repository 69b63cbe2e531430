/*
 * Titled group of tags with single selection, backed by FlowTagLayout and a FlowTagAdapter. The
 * title and an optional string-array resource of tag labels come from XML attributes read before
 * inflation. More tags can be added and a selection set in code, and user selections are reported
 * by position to one listener.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.windows.adapter.tag.FlowTagAdapter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class FlowItem extends ConstraintLayout {

    private String mTitle;
    private int mOptionArrayId;

    private AppCompatTextView mTop;
    private FlowTagLayout mOption;
    private FlowTagAdapter mAdapter;
    private OnSelectionListener mListener;

    public FlowItem(Context context) {
        this(context, null);
    }

    public FlowItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlowItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context, attrs);
        // initParams must run first since init uses mTitle and mOptionArrayId.
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        View view = View.inflate(context, R.layout.item_flowtag, this);
        mTop = view.findViewById(R.id.tv_top);
        mOption = view.findViewById(R.id.ftl_option);

        if (!TextUtils.isEmpty(mTitle)) {
            mTop.setText(mTitle);
        }

        // The adapter must exist before the array tags are added and before addTags or setPosition
        // are called.
        mAdapter = new FlowTagAdapter(getContext());
        mOption.setAdapter(mAdapter);
        // Single mode lets at most one tag be checked at a time.
        mOption.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        // 0 is the getResourceId default, meaning no array was given in XML.
        if (mOptionArrayId != 0) {
            mAdapter.addTags(ResUtils.getStringArray(mOptionArrayId));
        }

        // Only the tapped position is forwarded; the selected list is not passed on.
        mOption.setOnTagSelectListener((parent, position, selectedList) -> {
            if (mListener != null) {
                mListener.onSelection(position);
            }
        });

    }

    /**
     *  获取自定属性
     *
     * @param context
     * @param attrs
     */
    private void initParams(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowItem);

        if ( a != null) {
            //获取属性值
            mTitle = a.getString(1);
            mOptionArrayId = a.getResourceId(0, 0);
            //一定要调用recycle方法
            //来保证该TypedArray可以被重用
            a.recycle();
        }
    }

    /**
     *  设置标题
     * @param title
     */
    public void setTitle(String title) {
        mTop.setText(title);
    }

    /**
     *  添加标签内容
     * @param values
     */
    public void addTags(String[] values) {
        mAdapter.addTags(values);
    }

    /**
     *  设置选中标签
     * @param position
     */
    public void setPosition(int position) {
        // Selection is an index into the adapter's tags, for example 0 for the first label.
        mAdapter.setSelectedPosition(position);
    }

    public void setOnSelectionListener(OnSelectionListener onSelectionListener) {
        this.mListener = onSelectionListener;
    }

    public interface OnSelectionListener {
        void onSelection(int position);
    }
}
