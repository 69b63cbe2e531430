/*
 * Compound statistics cell that inflates a title and value layout into itself, reads an optional
 * title string from XML attributes, and lets callers replace the title or value text afterwards.
 * Every constructor funnels into the three-argument one, which reads attributes before inflating.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;

public class DayStatisticsItem extends RelativeLayout {
    private String title_text;

    private TextView title;
    private TextView value;

    public DayStatisticsItem(Context context) {
        this(context, null);
    }

    public DayStatisticsItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DayStatisticsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute parsing has to come first because init copies title_text into the inflated
        // title view.
        initParams(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.item_admin_day_statistics, this);
        title = view.findViewById(R.id.tv_title);
        value = view.findViewById(R.id.tv_value);
        title.setText(title_text);
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DayStatisticsItem);
        // Null when the attribute is not set in XML.
        title_text = a.getString(0);
        a.recycle();
    }

    public void setValue(String content) {
        value.setText(content);
    }

    public void setTitle(String content) {
        title.setText(content);
    }
}
