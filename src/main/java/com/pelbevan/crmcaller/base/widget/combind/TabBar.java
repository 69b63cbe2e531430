/*
 * A five-slot bottom tab bar. Slot 0 has its own selected icon, unselected icon and label, while
 * slots 1 to 4 swap between selected and unselected drawables. A tap on any slot container reports
 * its index to an ITabListener. The bar changes its look only when setTabPositon is called, so
 * tapping alone repaints nothing.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.utils.ResUtils;

public class TabBar extends LinearLayout {
    /**
     * Index i here holds tab i + 1; slot 0 is handled separately by mIcon0, mUnIcon0 and mText0.
     */
    private AppCompatImageView[] mIcons = new AppCompatImageView[4];
    private AppCompatTextView[] mTexts = new AppCompatTextView[4];
    private AppCompatImageView mIcon0, mUnIcon0;
    private AppCompatTextView mText0;
    /**
     * Five containers, one per slot including slot 0, so taps are reported for indexes 0 to 4.
     */
    private RelativeLayout[] mRLContainer = new RelativeLayout[5];
    private ITabListener mListener;
    // 选中状态的图标id
    private int[] mDrawableIcons = new int[]{
            R.drawable.ic_tab1,
            R.drawable.ic_tab2,
            R.drawable.ic_tab3,
            R.drawable.ic_tab4
    };
    /**
     * Unselected drawables, in the same order as mDrawableIcons and mIcons.
     */
    private int[] mDrawableUnIcons = new int[]{
            R.drawable.ic_tab1_un,
            R.drawable.ic_tab2_un,
            R.drawable.ic_tab3_un,
            R.drawable.ic_tab4_un
    };

    /**
     * defStyleRes is not passed on; this forwards to the three-argument constructor.
     */
    public TabBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = View.inflate(context, R.layout.view_tab_layout, this);

        mRLContainer[0] = root.findViewById(R.id.rl_tab0);
        mRLContainer[1] = root.findViewById(R.id.rl_tab1);
        mRLContainer[2] = root.findViewById(R.id.rl_tab2);
        mRLContainer[3] = root.findViewById(R.id.rl_tab3);
        mRLContainer[4] = root.findViewById(R.id.rl_tab4);

        mIcon0 = root.findViewById(R.id.iv_icon0);
        mUnIcon0 = root.findViewById(R.id.iv_icon0_un);
        mText0 = root.findViewById(R.id.tv_text0);
        // 配置控件
        mIcons[0] = root.findViewById(R.id.iv_icon1);
        mTexts[0] = root.findViewById(R.id.tv_text1);
        mIcons[1] = root.findViewById(R.id.iv_icon2);
        mTexts[1] = root.findViewById(R.id.tv_text2);
        mIcons[2] = root.findViewById(R.id.iv_icon3);
        mTexts[2] = root.findViewById(R.id.tv_text3);
        mIcons[3] = root.findViewById(R.id.iv_icon4);
        mTexts[3] = root.findViewById(R.id.tv_text4);
        for (int i = 0; i < mRLContainer.length; i++) {
            // Copying into a final local lets each lambda capture its own index rather than the
            // loop variable.
            final int position = i;
            mRLContainer[i].setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onSelectedPosition(position);
                }
            });
        }

    }

    public void setTabPositon(int position) {
        // Positions outside 0 to 4 are ignored, leaving the bar unchanged.
        if (position > -1 && position < 5) {
            // Selecting slot 0 shows its selected icon, hides its unselected icon and label, and
            // greys out all four other tabs.
            if (position == 0) {
                mIcon0.setVisibility(View.VISIBLE);
                mUnIcon0.setVisibility(View.GONE);
                mText0.setVisibility(View.GONE);
                for (int i = 0; i < mIcons.length; i++) {
                    mIcons[i].setImageResource(mDrawableUnIcons[i]);
                    mTexts[i].setTextColor(ResUtils.getColor(R.color.color_999999));
                }
            } else {
                mIcon0.setVisibility(View.GONE);
                mUnIcon0.setVisibility(View.VISIBLE);
                mText0.setVisibility(View.VISIBLE);
                for (int i = 0; i < mIcons.length; i++) {
                    // Tab position p maps to array index p - 1. For example, position 3 lights
                    // index 2 (the third drawable pair and label) and greys the other three.
                    if (i == (position - 1)) {
                        mIcons[i].setImageResource(mDrawableIcons[i]);
                        mTexts[i].setTextColor(ResUtils.getColor(R.color.color_333333));
                    } else {
                        mIcons[i].setImageResource(mDrawableUnIcons[i]);
                        mTexts[i].setTextColor(ResUtils.getColor(R.color.color_999999));
                    }
                }
            }
        }
    }

    public void setTabListener(ITabListener listener) {
        mListener = listener;
    }

    public interface ITabListener {
        void onSelectedPosition(int position);
    }
}
