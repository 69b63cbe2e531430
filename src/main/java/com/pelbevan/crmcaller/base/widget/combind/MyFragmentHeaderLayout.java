/*
 * Header strip that inflates a left and a right text view into this RelativeLayout and fills them
 * through setContent.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;

public class MyFragmentHeaderLayout extends RelativeLayout {
    private TextView tv_left,tv_right;
    private Context mContext;
    public MyFragmentHeaderLayout(Context context) {
        this(context,null);
    }

    public MyFragmentHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public MyFragmentHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        mContext=context;
        View view = View.inflate(context, R.layout.layout_header_my_fragment, this);
        tv_left= view.findViewById(R.id.tv_left);
        tv_right= view.findViewById(R.id.tv_right);
    }
    /**
     * 首尾内容
     * @param left
     * @param right
     */
    public void setContent(String left,String right){
        // The left text is set on every call, even when null or empty.
        tv_left.setText(left);
        // An empty or null right text hides the right view with GONE; no code here sets it visible
        // again, so later text lands on a hidden view.
        if (TextUtils.isEmpty(right)) tv_right.setVisibility(GONE);
        else tv_right.setText(right);
    }
}
