// Stand-in for MagicIndicator (served by no registry): moves an indicator to a selected page,
// passing the movement on frame by frame with the interpolator and duration it is given.
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class FragmentContainerHelper {

    private final MagicIndicator magicIndicator;
    private ValueAnimator scrollAnimator;
    private int lastSelectedIndex;
    /**
     * Duration and interpolator start unset here (0 ms and null, which ValueAnimator treats as
     * linear), while the library defaults to a short accelerate-decelerate move.
     */
    private int duration;
    private Interpolator interpolator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void handlePageSelected(int selectedIndex) {
        if (lastSelectedIndex == selectedIndex) {
            return;
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        magicIndicator.onPageSelected(selectedIndex);
        scrollAnimator = ValueAnimator.ofFloat(lastSelectedIndex, selectedIndex);
        lastSelectedIndex = selectedIndex;
        scrollAnimator.setInterpolator(interpolator);
        scrollAnimator.setDuration(duration);
        scrollAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            int position = (int) Math.floor(value);
            magicIndicator.onPageScrolled(position, value - position, 0);
        });
        scrollAnimator.start();
    }
}
