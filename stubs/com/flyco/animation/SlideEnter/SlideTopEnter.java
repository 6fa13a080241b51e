// Stand-in for FlycoAnimation's slide-from-top entrance, which no registry here serves.
package com.flyco.animation.SlideEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideTopEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        float distance = view.getResources().getDisplayMetrics().heightPixels / 2f;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -distance, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    }
}
