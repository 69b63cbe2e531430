/*
 * A composite punch-in row that inflates an icon, a title and a time text into itself. The title
 * comes from the first attribute of its styleable set at construction, and callers fill in the
 * time later. init has to run before the attributes are read because the title is written straight
 * into the inflated text view.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbevan.crmcaller.R;

public class PunchInItem extends ConstraintLayout {
    private Context mContext;
    private ImageView imageView;
    private TextView tv_title;
    private TextView tv_time;
    private String title;

    public PunchInItem(Context context) {
        this(context, null);
    }

    public PunchInItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PunchInItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init(context);
        // Index 0 is the first PunchInItem styleable attribute. If it is absent, getString returns
        // null and the title view shows empty text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PunchInItem);
        title = typedArray.getString(0);
        tv_title.setText(title);
        typedArray.recycle();
    }

    private void init(Context context) {
        View inflate = View.inflate(context, R.layout.item_punch_in, this);
        imageView = inflate.findViewById(R.id.iv_state);
        tv_title = inflate.findViewById(R.id.tv_title);
        tv_time = inflate.findViewById(R.id.tv_time);
    }

    public void setTimeState(String time, String punchState) {
        // Each call resets the icon and the time color to the same grey resource before showing
        // the given time.
        imageView.setImageResource(R.color.color_999999);
        tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));

        tv_time.setText(time);
    }
}
