/*
 * Hit-tests taps on one edit shape and reports which polyline, circle or polygon was touched.
 * viewTouch stores the first shape and the matrix, then feeds the event to a GestureDetector. On
 * tap-up, checkTouch stores the first hit in select. A confirmed single tap then sends a copy with
 * index set to Int.MAX_VALUE, while a double tap sends the copy unchanged. Both clear select, so
 * each selection is sent at most once.
 */
package com.veldenia.gsview.touchhandler

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.Shape
import com.veldenia.gsview.controlviewlistener.IGsViewTouchListener
import com.veldenia.gsview.kt.MapEditSelect
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.DensityUtil
import kotlin.math.max
import kotlin.math.min

abstract class MapEditTouchListener(var context: Context) : IGsViewTouchListener<Shape, MapEditSelect> {

    /**
     * 图形数据
     */
    private var data: Shape? = null

    /**
     * 矩阵
     */
    private var matrix: Matrix? = null

    /**
     * Set by checkTouch on tap-up, then copied, sent and cleared by onDoubleTap or
     * onSingleTapConfirmed; it stays null after a tap that hit nothing.
     */
    private var select: MapEditSelect? = null

    /**
     * 手势
     */
    private val gestureDetector: GestureDetector =
        GestureDetector(object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // Converts the screen point with the view matrix into the space the shape points
                // are compared in.
                val changePoint = DegreeUtil.changeRelativePoint(e.x, e.y, matrix)
                return checkTouch(changePoint.x, changePoint.y)
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                var result = false
                if (select != null) {
                    sendResult(select!!.copy())
                    result = true
                    select = null
                }
                return result
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                var result = false
                if (select != null) {
                    // The receiver gets Int.MAX_VALUE for a single tap and the value from
                    // checkTouch for a double tap.
                    select!!.index = Int.MAX_VALUE
                    sendResult(select!!.copy())
                    result = true
                    select = null
                }
                return result
            }

        })

    override fun viewTouch(event: MotionEvent, data: List<Shape>, matrix: Matrix): Boolean {
        // Only the first shape is used, and an empty list throws IndexOutOfBoundsException.
        this.data = data[0] as Shape?
        this.matrix = matrix
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Tests polylines, then circles, then polygons, and returns at the first group with a hit, so
     * a polyline wins over an overlapping polygon. Within a group, the earliest hit in list order
     * is kept. Needs viewTouch to have set data first.
     */
    private fun checkTouch(x: Float, y: Float): Boolean {
        data!!.polylines.mapNotNull {
            var touchSelect: MapEditSelect? = null
            // Walks consecutive point pairs as segments, and a tap counts within 4dp of one. A
            // polyline with fewer than two points has no segments and cannot be hit.
            for (i in 0 until it.size - 1) {
                val pointA = it[i]
                val x1 = pointA.x.toFloat()
                val y1 = pointA.y.toFloat()
                val pointB = it[i + 1]
                val x2 = pointB.x.toFloat()
                val y2 = pointB.y.toFloat()
                if (DegreeUtil.checkPointToLine(
                        x1, y1, x2, y2, x, y, DensityUtil.dip2px(context, 4f)
                            .toFloat()
                    )
                ) {
                    touchSelect = MapEditSelect(0, data!!.polylines.indexOf(it), i)
                    break
                }
            }
            touchSelect
        }.let {
            if (checkSelectIsNull(it.firstOrNull())) {
                return true
            }
        }
        data!!.circles.mapNotNull {
            var touchSelect: MapEditSelect? = null
            // Only a thin ring around the circumference counts, not the interior.
            val isInCircle = isPointInCircle(it, PointF(x, y))
            if (isInCircle) {
                touchSelect = MapEditSelect(2, data!!.circles.indexOf(it), Int.MAX_VALUE)
            }
            touchSelect
        }.let {
            if (checkSelectIsNull(it.firstOrNull())) {
                return true
            }
        }
        data!!.polygons.mapNotNull {
            var touchSelect: MapEditSelect? = null
            //点是否在多边形内
            val b = isPointInPolygon(PointF(x, y), it)
            if (b) {
                touchSelect = MapEditSelect(1, data!!.polygons.indexOf(it), Int.MAX_VALUE)
            } else {
                for (i in 0 until it.size - 1) {
                    val pointA = it[i]
                    val x1 = pointA.x.toFloat()
                    val y1 = pointA.y.toFloat()
                    val pointB = it[i + 1]
                    val x2 = pointB.x.toFloat()
                    val y2 = pointB.y.toFloat()
                    //判断点是否多边形边上
                    val pointInLine = DegreeUtil.checkPointToLine(
                        x1, y1, x2, y2, x, y, DensityUtil.dip2px(context, 4f).toFloat()
                    )
                    if (pointInLine) {
                        touchSelect = MapEditSelect(1, data!!.polygons.indexOf(it), Int.MAX_VALUE)
                        break
                    }
                }
            }
            touchSelect
        }.let {
            if (checkSelectIsNull(it.firstOrNull())) {
                return true
            }
        }

        return false
    }


    /**
     * Stores a non-null hit as the selection and returns true, which makes checkTouch stop at that
     * group; null leaves select unchanged.
     */
    private fun checkSelectIsNull(select: MapEditSelect?): Boolean {
        select?.let {
            this.select = it
            return true
        }
        return false
    }

    private fun sendResult(select: MapEditSelect) {
        touchResult(select)
    }

    /**
     * 判断点是否在圆周上
     */
    private fun isPointInCircle(circlesBean: Circles, pointF: PointF): Boolean {
        val x0: Int = circlesBean.center.x
        val y0: Int = circlesBean.center.y
        val r: Double = circlesBean.radius.toDouble()
        //求解距离
        val distance = DegreeUtil.distance(x0.toFloat(), y0.toFloat(), pointF.x, pointF.y)
        // The tolerance is half of 1dp on each side: if dip2px returns 3, radius 100 accepts
        // distances from 98.5 to 101.5.
        val radiusDistance: Double =
            DensityUtil.dip2px(context, 1f).toDouble() / 2f
        return distance >= (r - radiusDistance) && distance <= (r + radiusDistance)
    }


    /**
     * 判断点是否多边形内  射线法
     */
    private fun isPointInPolygon(pointF: PointF, polygonsBeen: List<GridPosition>): Boolean {
        // Counts the edges that a ray from the point toward +x crosses, and an odd count means
        // inside. An empty list gives 0 and false.
        var judge = 0
        polygonsBeen.forEachIndexed { i, curPoint ->
            val nextPoint = polygonsBeen[(i + 1) % polygonsBeen.size]
            if (curPoint.y == nextPoint.y) return@forEachIndexed
            // The half-open y range counts a vertex shared by two edges only once, and skipping
            // horizontal edges avoids dividing by zero.
            if (pointF.y < min(
                    curPoint.y,
                    nextPoint.y
                )
            ) return@forEachIndexed
            if (pointF.y >= max(
                    curPoint.y,
                    nextPoint.y
                )
            ) return@forEachIndexed
            // For square (0,0),(10,0),(10,10),(0,10) and point (5,5), only the right edge crosses,
            // with px 10 > 5, so judge is 1 and the point is inside.
            val px =
                curPoint.x + (pointF.y - curPoint.y).toDouble() * (nextPoint.x - curPoint.x) / (nextPoint.y - curPoint.y)
            if (px > pointF.x) judge++
        }
        return judge % 2 == 1
    }


}
