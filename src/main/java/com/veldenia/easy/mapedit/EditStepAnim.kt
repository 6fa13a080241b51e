/*
 * Builds the transition used when the map editor changes edit step: first the bottom bar resizes,
 * then the bottom controls, point list, point editor and top tip fade in while the edit pin moves.
 * Each call creates a new set.
 */
package com.veldenia.easy.mapedit

import android.view.animation.OvershootInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet
import com.veldenia.easy.R

object EditStepAnim : () -> TransitionSet {
    override fun invoke(): TransitionSet {
        val t1 = TransitionSet()
        // Sequential ordering holds the second stage until the bottom bar has finished resizing.
        t1.setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
        // This 180 ms is copied to both children and into the inner set's own children, so the
        // whole run takes about 360 ms.
        t1.duration = 180
        t1.addTransition(
                ChangeBounds().addTarget(R.id.llBottom)
        )
        // TOGETHER ordering runs the fade and the pin's move at the same time; overshoot tension 2
        // makes the pin pass its end position and settle back.
        t1.addTransition(
                TransitionSet().setOrdering(TransitionSet.ORDERING_TOGETHER)
                        .addTransition(
                                Fade(Fade.IN)
                                        .addTarget(R.id.tvBottomRecord1)
                                        .addTarget(R.id.llBottomRecord1)
                                        .addTarget(R.id.tvBottomRecord2)
                                        .addTarget(R.id.ivBottomRecordArrowDown)
                                        .addTarget(R.id.tvBottomRecord3)
                                        .addTarget(R.id.llBottomRecord2)
                                        .addTarget(R.id.ivBottomMinus)
                                        .addTarget(R.id.tvBottomRecord4)
                                        .addTarget(R.id.ivBottomPlus)
                                        .addTarget(R.id.btnBottom1)
                                        .addTarget(R.id.btnBottom2)
                                        .addTarget(R.id.ivBottomInfo)
                                        .addTarget(R.id.recyclerPoints)
                                        .addTarget(R.id.scrollViewPointEdit)
                                        .addTarget(R.id.tvTipsTop)
                        )
                        .addTransition(

                                ChangeBounds()
                                        .setInterpolator(OvershootInterpolator(2f))
                                    .addTarget(R.id.ivEditPin)
                        )
        )

        return t1
    }
}
