package com.veldenia.healthmonitoring.anim

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Opens and closes the expandable part of a list row, fading it when asked to animate.
 */
object ExpandableViewHoldersUtil {

    fun openH(holder: RecyclerView.ViewHolder, expandView: View, animate: Boolean) {
        expandView.animate().cancel()
        expandView.visibility = View.VISIBLE
        expandView.alpha = if (animate) 0f else 1f
        if (animate) expandView.animate().alpha(1f).setDuration(300L).start()
    }

    fun closeH(holder: RecyclerView.ViewHolder, expandView: View, animate: Boolean) {
        expandView.animate().cancel()
        if (!animate) {
            expandView.visibility = View.GONE
            return
        }
        expandView.animate().alpha(0f).setDuration(300L).withEndAction { expandView.visibility = View.GONE }.start()
    }
}
