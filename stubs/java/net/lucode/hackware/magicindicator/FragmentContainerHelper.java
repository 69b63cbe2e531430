// Stand-in for MagicIndicator's FragmentContainerHelper: moves the attached indicators to the selected page, written from the app's callers.
package net.lucode.hackware.magicindicator;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int duration = 150;
    /**
     * Stays null until set, where the library starts from an accelerate-decelerate interpolator.
     */
    private Interpolator interpolator;

    public FragmentContainerHelper() {
    }

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        attachMagicIndicator(magicIndicator);
    }

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        indicators.add(magicIndicator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void handlePageSelected(int selectedIndex) {
        for (MagicIndicator indicator : indicators) indicator.selectPage(selectedIndex, duration, interpolator);
    }
}
