/*
 * On a fling, findTargetSnapPosition picks the page, and createScroller's scroller glides there
 * using calculateDistanceToFinalSnap. A release below the threshold returns NO_POSITION, and the
 * list then settles on findSnapView's page. Every distance comes from the pager's page arithmetic.
 */
package com.veldenia.easy.widget

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

/**
 * Makes a PagerGridLayoutManager stop on whole pages: a fling faster than
 * PagerConfig's threshold turns one page, a slower release settles on the nearest page.
 */
class PagerGridSnapHelper : SnapHelper() {
    /**
     * The list is held only so createScroller can get a context; it is null while detached.
     */
    private var recyclerView: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // A list snaps with one helper: a new one takes the list over from the one before.
        (recyclerView?.onFlingListener as? PagerGridSnapHelper)?.takeIf { it !== this }?.attachToRecyclerView(null)
        // Stored before super so the helper has its list as soon as super makes it active.
        this.recyclerView = recyclerView
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val pager = layoutManager as PagerGridLayoutManager
        // With pageLength 1000 and offset 1300, a view on page 1 gives 1000 - 1300 = -300, a 300
        // px scroll back.
        val distance = pager.distanceToPage(pager.getPosition(targetView))
        return if (pager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val pager = layoutManager as? PagerGridLayoutManager ?: return null
        // With offset 1300 and pageLength 1000, (1300 + 500) / 1000 = page 1.
        val page = pager.nearestPage()
        val first = pager.firstPositionOf(page)
        // On the last page, firstPositionOf clamps page + 1 back to that page, so the range is
        // empty and only the direct lookup can find a view.
        val end = pager.firstPositionOf(page + 1)
        return pager.findViewByPosition(first)
            ?: (0 until pager.childCount).mapNotNull { pager.getChildAt(it) }
                .firstOrNull { pager.getPosition(it) in first until end }
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val pager = layoutManager as? PagerGridLayoutManager ?: return RecyclerView.NO_POSITION
        val velocity = if (pager.canScrollHorizontally()) velocityX else velocityY
        // Returning NO_POSITION lets the fling run freely, then findSnapView settles it.
        if (abs(velocity) < PagerConfig.flingThresholdValue) return RecyclerView.NO_POSITION
        // At offset 1300, a forward fling goes to page 2 and a backward one to (1300 + 999) / 1000
        // - 1 = 1; firstPositionOf clamps past the ends.
        return pager.firstPositionOf(pager.flingPage(velocity > 0))
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        // With no list attached, no scroller is made, so no snap scroll happens.
        val context = recyclerView?.context ?: return null
        return object : LinearSmoothScroller(context) {
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                val distance = calculateDistanceToFinalSnap(layoutManager, targetView)
                val time = calculateTimeForDeceleration(maxOf(abs(distance[0]), abs(distance[1])))
                // A zero time means there is no distance to cover, so the action is left
                // unchanged.
                if (time > 0) action.update(distance[0], distance[1], time, mDecelerateInterpolator)
            }

            /**
             * For example, 60 ms per inch on a 240 dpi screen gives 0.25 ms per pixel.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
                PagerConfig.millisecondsPerInch / displayMetrics.densityDpi
        }
    }
}
