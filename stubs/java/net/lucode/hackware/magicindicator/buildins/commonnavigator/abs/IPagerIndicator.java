// Stand-in for MagicIndicator's IPagerIndicator: drawn under the selected title; told that title's bounds.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;
import android.view.animation.Interpolator;

public interface IPagerIndicator {
    void onTargetChanged(Rect titleBounds, int duration, Interpolator interpolator);
}
