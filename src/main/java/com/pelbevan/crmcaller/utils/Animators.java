/*
 * Builds endlessly repeating ValueAnimators that drive the progress of several ProgressBars
 * together. The second builder reuses the first and adds secondary progress on top. The caller
 * must start the animator and cancel it.
 */
package com.pelbevan.crmcaller.utils;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class Animators {

    private Animators() { }

    public static ValueAnimator makeDeterminateCircularPrimaryProgressAnimator(
            final ProgressBar[] pbs) {
        // Counts from 0 to 150 over 6000 ms in a straight line, which is 25 units per second, then
        // restarts.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 150);
        valueAnimator.setDuration(6000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(animation -> {
            final int value = (int) animation.getAnimatedValue();
            for (final ProgressBar pb : pbs) {
                pb.setProgress(value);
            }
        });
        return valueAnimator;
    }

    public static ValueAnimator makeDeterminateCircularPrimaryAndSecondaryProgressAnimator(
            final ProgressBar[] pbs) {
        final ValueAnimator valueAnimator = makeDeterminateCircularPrimaryProgressAnimator(pbs);
        valueAnimator.addUpdateListener(animation -> {
            // Both listeners receive the same frame value, and secondary progress runs 1.25 times
            // ahead of primary: 100 gives 125, and 150 gives 187.5, which rounds to 188.
            final int value = Math.round((int) animation.getAnimatedValue() * 1.25f);
            for (final ProgressBar pb : pbs) {
                pb.setSecondaryProgress(value);
            }
        });
        return valueAnimator;
    }

}
