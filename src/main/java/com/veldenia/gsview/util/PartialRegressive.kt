/*
 * Smooths a point path point by point, using the same computation as Douglas.regressive but taking
 * and returning ArrayList. A point whose full window lies inside the list is replaced by the
 * window's weighted sum when the window's x/y correlation magnitude is at least 0.6, and kept as
 * it is otherwise.
 */
package com.veldenia.gsview.util

import android.graphics.PointF
import kotlin.math.abs

object PartialRegressive {

    fun partialRegressive(original: ArrayList<PointF>, weight: FloatArray): ArrayList<PointF> {
        val result = arrayListOf<PointF>()
        val pointNumHalf = weight.size / 2
        for (i in 0 until original.size) {
            val newPoint = PointF()
            val start = if (i >= pointNumHalf) i - pointNumHalf else 0
            val end = if (i < original.size - 1 - pointNumHalf) i + pointNumHalf else original.size - 1
            // Clipped windows leave the first and last weight.size / 2 points as copies, and every
            // other index also adds one point, so the output has the same length as the input.
            if (end - start != pointNumHalf * 2) {
                newPoint.x = original[i].x
                newPoint.y = original[i].y
                result.add(newPoint)
            } else {
                for (index in start..end) {
                    newPoint.x += original[index].x * weight[index - start]
                    newPoint.y += original[index].y * weight[index - start]
                }
                var dxVar = 0.0
                var dyVar = 0.0
                var covXY = 0.0
                if (start <= end) {
                    for (index in start..end) {
                        dxVar += ((original[index].x - newPoint.x) * (original[index].x - newPoint.x)).toDouble()
                        dyVar += ((original[index].y - newPoint.y) * (original[index].y - newPoint.y)).toDouble()
                        covXY += ((original[index].y - newPoint.y) * (original[index].x - newPoint.x)).toDouble()
                    }
                }
                dxVar /= weight.size
                dyVar /= weight.size
                covXY /= weight.size
                // When r < 0.6 the input object itself is kept. A window with zero x or y variance
                // makes r NaN, which fails the comparison and takes the smoothed point.
                val r = abs(covXY / Math.sqrt(dxVar * dyVar))
                if (r < 0.6) {
                    result.add(original[i])
                } else {
                    result.add(newPoint)
                }
            }
        }
        return result
    }
    /**
     * Equal weights of 0.2 over five points make each replacement a plain mean of the point and
     * two neighbours on each side.
     */
    fun partialRegressive(pointFList: ArrayList<PointF>): ArrayList<PointF> {
        val weight = floatArrayOf(0.2f, 0.2f, 0.2f, 0.2f, 0.2f)
        return  partialRegressive(pointFList, weight)
    }


}
