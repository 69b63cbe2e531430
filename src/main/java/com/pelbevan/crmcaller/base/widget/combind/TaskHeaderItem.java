/*
 * A header row that inflates a layout with a task name text on the left and a time text on the
 * right. It reads no attributes, so both texts are set only by callers through the two setters.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbevan.crmcaller.R;

public class TaskHeaderItem extends ConstraintLayout {

    private TextView mLeft;
    private TextView mRight;

    public TaskHeaderItem(Context context) {
        this(context, null);
    }

    public TaskHeaderItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TaskHeaderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflate = View.inflate(context, R.layout.item_header_traffic_task, this);
        mLeft = inflate.findViewById(R.id.tv_task_name);
        mRight = inflate.findViewById(R.id.tv_time);

    }

    // 配置左边和右边的文字显示

    public void setLeftText(String str) {
        // Each setter writes straight to its view with no empty check, so passing null or an empty
        // string clears the text the layout showed.
        mLeft.setText(str);
    }

    public void setRightText(String str) {
        mRight.setText(str);
    }
}
