/*
 * Converts between ObstacleShapes and the MarkItem list shown on the map, going through
 * MarkItemInfo in both directions.
 */
package com.veldenia.gsview.view.ps

import android.graphics.PointF
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import kotlin.math.roundToInt

/**
 * 圆
 */
fun Circles.toMarkItem(): MarkItem {
    return MarkItemInfo().apply { circle = this@toMarkItem }.toMarkItem()
}

/**
 * 不规则形状 或 矩形
 */
fun List<GridPosition>.toMarkItem(): MarkItem {
    return MarkItemInfo().apply { navigateRectangles = this@toMarkItem.map { PointF(it.x, it.y) }.toMutableList() }.toMarkItem()
}

/**
 * 需要在地图中添加的形状类
 * @return 圆集合+（四个点的矩形） 集合
 */
fun ObstacleShapes.toMarkItems(): List<MarkItem> {
    // Rectangle entries without exactly four points are dropped, so a round trip through toShape
    // does not keep them.
    return (this.circles.map { it.toMarkItem() } + this.navigateRectangles.filter { it.size == 4 }.map { it.toMarkItem() }).toMutableList()
}

/**
 * 从MarkItems 获取Shape类
 */
fun List<MarkItem>.toShape(): ObstacleShapes {
    val shape = ObstacleShapes()
    shape.circles = filterIsInstance<CircleItem>().map { it.toMarkItemInfo().circle!! }.toMutableList()
    // Point coordinates are rounded to the nearest integer grid cell, for example 2.6 becomes 3
    // and 2.4 becomes 2.
    shape.navigateRectangles = filterIsInstance<RectItem>().map { it.toMarkItemInfo().navigateRectangles!!.map { GridPosition(it.x.roundToInt(), it.y.roundToInt()) }.toMutableList() }.toMutableList()
    return shape
}
