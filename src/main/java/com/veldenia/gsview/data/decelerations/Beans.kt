/*
 * Extension functions that convert between service shapes (Circles, GridPosition lists) and editor
 * MarkItems, going through MarkItemInfo in both directions.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.PointF
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import kotlin.math.roundToInt

fun Circles.toMarkItem(): MarkItem {
    return MarkItemInfo().apply {
        circle = this@toMarkItem
    }.toMarkItem()
}

fun List<GridPosition>.toMarkItem(): MarkItem {
    return MarkItemInfo().apply {
        // Integer grid coordinates become float points.
        navigateRectangles = map { PointF(it.x.toFloat(), it.y.toFloat()) }.toMutableList()
    }.toMarkItem()
}

fun List<MarkItem>.toShape(): ObstacleShapes {
    return ObstacleShapes().apply {
        // The !! throws if a CircleItem's info carries no circle.
        circles = filter { it is CircleItem }.map { it.toMarkItemInfo().circle!! }
            .toMutableList()
        navigateRectangles = filter { it is RectItem }.map {
            // Each corner is rounded to the nearest integer, so 2.5 becomes 3 and 2.4 becomes 2.
            it.toMarkItemInfo().navigateRectangles!!.map {
                GridPosition(
                    it.x.roundToInt(), it.y.roundToInt()
                )
            }.toMutableList()
        }.toMutableList()
    }
}
