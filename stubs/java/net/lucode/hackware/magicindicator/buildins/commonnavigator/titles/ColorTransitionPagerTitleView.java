// Stand-in for MagicIndicator's ColorTransitionPagerTitleView: a simple title that fades between its normal and selected colours.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        fadeTo(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        fadeTo(mNormalColor);
    }

    /**
     * This fades over a fixed 150 ms on selection, while the library's view blends by scroll
     * fraction.
     */
    private void fadeTo(int color) {
        ValueAnimator fade = ValueAnimator.ofObject(new ArgbEvaluator(), getCurrentTextColor(), color).setDuration(150);
        fade.addUpdateListener(a -> setTextColor((Integer) a.getAnimatedValue()));
        fade.start();
    }
}
