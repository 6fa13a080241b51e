// Stand-in for FlycoAnimation's slide-to-bottom exit, which no registry here serves.
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        float distance = view.getResources().getDisplayMetrics().heightPixels / 2f;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0f, distance),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
    }
}
