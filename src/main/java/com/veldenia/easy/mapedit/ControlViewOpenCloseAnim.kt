/*
 * Builds the transition for opening or closing the control panel: first a bounds change on the
 * panel, its shape buttons and its header, then a fade-in on the titles, the terrain list and the
 * closed-state icons and lines. Each call creates a new TransitionSet.
 */
package com.veldenia.easy.mapedit

import android.view.animation.AccelerateDecelerateInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet
import com.veldenia.easy.R

object ControlViewOpenCloseAnim : () -> TransitionSet {
    override fun invoke(): TransitionSet {
        val t1 = TransitionSet()
        // Sequential ordering makes the fade wait for the bounds change to finish. The 180 ms set
        // here is copied to each child as it is added, so a full run takes about 360 ms.
        t1.setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
        t1.duration = 180

        //set size move location anim
        val bounds = ChangeBounds()
        bounds.addTarget(R.id.controlView)
        bounds.addTarget(R.id.panelShape)
        bounds.addTarget(R.id.ivLine)
        bounds.addTarget(R.id.ivPolygon)
        bounds.addTarget(R.id.ivRect)
        bounds.addTarget(R.id.ivRecord)
        bounds.addTarget(R.id.ivCircle)
        bounds.addTarget(R.id.viewControlLeftBg)
        bounds.addTarget(R.id.ivControlArrow)
        bounds.addTarget(R.id.tvControlTitleTerrain)
        bounds.setInterpolator(AccelerateDecelerateInterpolator())
        t1.addTransition(bounds)


        //set alpha anim
        val f1 = Fade(Fade.IN)
        // Fade.IN animates only views that appear, so these targets fade in when shown but simply
        // vanish when hidden.
        f1.addTarget(R.id.tvControlTitlePoints)
        f1.addTarget(R.id.currentSelectedControl)
        f1.addTarget(R.id.recyclerTerrain)

        f1.addTarget(R.id.ivControlCloseColor)
        f1.addTarget(R.id.ivControlCloseInfo)
        f1.addTarget(R.id.ivControlCloseType)

        f1.addTarget(R.id.viewControlCloseLine1)
        f1.addTarget(R.id.viewControlCloseLine2)
        f1.addTarget(R.id.tvControlCloseType)

        t1.addTransition(f1)

        return t1
    }
}
