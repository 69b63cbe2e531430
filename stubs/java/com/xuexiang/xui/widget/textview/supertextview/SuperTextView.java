// Stand-in for XUI's SuperTextView (com.xuexiang.xui): a row with left, center and right texts (layout attributes sLeftTextString, sCenterTextString, sRightTextString).
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private final TextView mLeft;
    private final TextView mCenter;
    private final TextView mRight;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setMinimumHeight(pad * 3);
        setPadding(pad, 0, pad, 0);
        setClickable(true);
        mLeft = addText(RelativeLayout.ALIGN_PARENT_START);
        mCenter = addText(RelativeLayout.CENTER_HORIZONTAL);
        mRight = addText(RelativeLayout.ALIGN_PARENT_END);
        if (attrs != null) {
            // Only the three text attributes are read. The library's other layout attributes, such
            // as text sizes, colours, icons and dividers, have no effect in this stub.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                TextView target = "sLeftTextString".equals(name) ? mLeft
                        : "sCenterTextString".equals(name) ? mCenter
                        : "sRightTextString".equals(name) ? mRight : null;
                if (target != null) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    target.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(i));
                }
            }
        }
    }

    private TextView addText(int rule) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(tv, lp);
        return tv;
    }

    public SuperTextView setRightString(CharSequence text) {
        mRight.setText(text);
        return this;
    }
}
