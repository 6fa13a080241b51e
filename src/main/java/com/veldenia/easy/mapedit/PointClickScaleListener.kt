/*
 * Scales a coordinate view evenly on each animator frame.
 */
package com.veldenia.easy.mapedit

import android.animation.ValueAnimator
import com.gs.gscontroler.view.CoordinateView

class PointClickScaleListener(private val positionView: CoordinateView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs a float-valued animator; an animator that produces ints would throw
        // ClassCastException here.
        positionView.scaleX = animation.getAnimatedValue() as Float
        positionView.scaleY = animation.getAnimatedValue() as Float
    }
}
