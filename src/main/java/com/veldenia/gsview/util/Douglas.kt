/*
 * Simplifies point paths by recursive Douglas-Peucker style splitting, and can first smooth them
 * with a sliding-window mean that is applied only where the window looks roughly linear. Each
 * compress entry cuts the input into two halves and reduces each half on its own. As a result, the
 * last point of the first half and the first point of the second half always survive. The PointF
 * variants return bare points. The PointCompress variants tag each kept point with its index in
 * the list they were given, so callers can map kept points back to positions. Smoothing returns
 * one point per input, so indices stay valid after it.
 */
package com.veldenia.gsview.util

import android.graphics.PointF
import com.veldenia.commonutillib.util.Debug
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsview.kt.PointCompress
import java.util.Arrays
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object Douglas {

    @JvmStatic
    fun compress(points: List<PointF>, epsilon: Double): List<PointF> {
        // Each half is reduced on its own, so both halves keep their own endpoints. For 10 points
        // the halves cover indices 0..4 and 5..9. At least 2 points are needed, since reduce reads
        // points[0] of each half.
        val start = points.subList(0, points.size / 2)
        val end = points.subList(points.size / 2, points.size)
        val startCompressed = reduce(start, epsilon)
        val endCompressed = reduce(end, epsilon)
        val reduced: MutableList<PointF> = ArrayList()
        reduced.addAll(startCompressed)
        reduced.addAll(endCompressed)
        return reduced
    }

    /**
     * Finds the interior point farthest from the chord between the first and last point. If that
     * distance exceeds epsilon, the list is split there and both sides are reduced; otherwise only
     * the two endpoints remain. A two-point list comes back unchanged, and a single point comes
     * back twice because the chord starts and ends on it.
     */
    private fun reduce(points: List<PointF>, epsilon: Double): List<PointF> {
        if (epsilon < 0) {
            throw IllegalArgumentException("Epsilon cannot be less then 0.")
        }
        val baseLine = Line(points[0], points[points.size - 1])
        var distanceMax = 0.0
        var index = 0
        val end = points.size - 1
        // Only interior indices 1 to size-2 are tested, so index stays 0 and distanceMax stays 0.0
        // when nothing lies off the chord, which takes the else branch for any epsilon of 0 or
        // more.
        for (i in 1 until end) {
            val distance = baseLine.distance(points[i])
            if (distance > distanceMax) {
                index = i
                distanceMax = distance
            }
        }
        // The comparison is strict, so a point exactly epsilon away is dropped.
        return if (distanceMax > epsilon) {
            val l1: List<PointF> = reduce(
                points.subList(0, index + 1),
                epsilon
            )
            // Both sublists contain the point at index, so l2 starts with the point l1 ends with.
            // Example: 5 points with the farthest at index 2 give sublists 0..2 and 2..4, joined
            // as 0..2 plus 3..4.
            val l2: List<PointF> = reduce(points.subList(index, points.size), epsilon)
            val reduced: MutableList<PointF> = ArrayList(l1)
            reduced.addAll(l2.subList(1, l2.size))
            reduced
        } else {
            baseLine.asList()
        }
    }

    @JvmStatic
    fun regressiveAndCompress(points: List<PointF>, epsilon: Double): List<PointF> {
        return compress(regressive(points), epsilon)
    }

    @JvmStatic
    fun regressiveAndCompressForPointCompress(points: List<GridPosition>,
                                              epsilon: Double = 0.5
    ) : List<PointCompress> {
        val pointF = points.map { gsPosition-> PointF(gsPosition.x.toFloat(), gsPosition.y.toFloat()) }
        // Below 5 points, the size of the smoothing window, smoothing and simplification are
        // skipped and every point is wrapped with index 0.
        if(pointF.size < 5) {
            return pointF.map {
                PointCompress(0,it)
            }.toMutableList()
        }
        // Because regressive yields one point per input, the indices recorded later also match
        // positions in points.
        return compressForPointCompress(regressive(pointF), epsilon)
    }

    @JvmStatic
    fun compressForPointCompress(points: List<PointF>, epsilon: Double): List<PointCompress> {
        // The second half's indices are offset by points.size / 2, so for 10 points its local
        // index 0 is reported as 5.
        val start = points.subList(0, points.size / 2)
        val end = points.subList(points.size / 2, points.size)
        //记录开始点元素在list中的位置
        val startCompressed = reduceForCompress(start, epsilon, 0)
        //记录结束点元素在list中的位置
        val endCompressed = reduceForCompress(end, epsilon , points.size / 2)
        val reduced: MutableList<PointCompress> = ArrayList()
        reduced.addAll(startCompressed)
        reduced.addAll(endCompressed)
        Debug.d("inpoints:" + points.size)
        Debug.d("outpoints:" + reduced.size)
        return reduced
    }

    /**
     * Uses the same splitting as reduce, but startIndex is the position of points[0] in the list
     * given to compressForPointCompress, and each kept point is tagged with startIndex plus its
     * local index. An empty list gives an empty result.
     */
    private fun reduceForCompress(points: List<PointF>, epsilon: Double, startIndex: Int): List<PointCompress> {
        if (epsilon < 0) {
            throw IllegalArgumentException("Epsilon cannot be less then 0.")
        }
        if(points.isEmpty()) {
            return ArrayList()
        }
        var distanceMax = 0.0
        var index = 0
        val endIndex = points.size - 1
        val startP = points[0]
        val endP = points[endIndex]
        for (i in 1 until endIndex) {
            val distance = DegreeUtil.pointToLine(startP.x, startP.y, endP.x, endP.y, points[i].x,
                points[i].y)
            if (distance > distanceMax) {
                index = i
                distanceMax = distance
            }
        }
        return if (distanceMax > epsilon) {
            val l1: List<PointCompress> = reduceForCompress(ArrayList(points.subList(0, index + 1)),
                    epsilon, startIndex)
            // The right part begins at the split point, so its offset is startIndex + index; for
            // example, startIndex 5 and index 2 tag the shared split point as 7.
            val l2: List<PointCompress> = reduceForCompress(ArrayList(points.subList(index, points.size)),
                    epsilon, startIndex + index)
            val reduced: MutableList<PointCompress> = ArrayList(l1)
            reduced.addAll(l2.subList(1, l2.size))
            reduced
        } else {
            // The last local index is points.size - 1, so the end point is tagged startIndex +
            // points.size - 1.
            listOf(PointCompress(startIndex, startP), PointCompress(startIndex+points.size-1, endP))
        }
    }

    /**
     * Holds the chord between two points, with dx, dy, sxey and exsy computed once so that each
     * distance call costs only a few multiplications.
     */
    private class Line(val start: PointF, val end: PointF) {
        fun asList(): List<PointF> {
            return Arrays.asList(start, end)
        }

        private val dx = (start.x - end.x).toDouble()
        private val dy = (start.y - end.y).toDouble()
        private val sxey = (start.x * end.y).toDouble()
        private val exsy = (end.x * start.y).toDouble()
        private val length = Math.sqrt(dx * dx + dy * dy)

        internal fun distance(p: PointF): Double {
            // When start and end coincide the chord has no direction, so the plain distance to
            // start is used instead of dividing by zero.
            return if (length == 0.0) {
                Math.sqrt((start.x - p.x).toDouble() * (start.x - p.x) + (start.y - p.y).toDouble() * (start.y - p.y))
            } else {
                // Cross-product form of point-to-line distance. Example: the chord (0,0)-(10,0)
                // gives dx -10, dy 0 and length 10, so p (5,3) yields |0 + 30 + 0 - 0| / 10 = 3.
                Math.abs(dy * p.x - dx * p.y + sxey - exsy) / length
            }
        }
    }

    /**
     * Each point gets a window of weight.size points centred on it, two on each side for the
     * five-weight call. If the window's x/y correlation magnitude is at least 0.6, the point is
     * replaced by the window's weighted sum. Roughly straight runs are therefore smoothed, while
     * bends keep the original point.
     */
    private fun regressive(original:List<PointF>, weight: FloatArray): List<PointF> {
        val result = mutableListOf<PointF>()
        val pointNumHalf = weight.size / 2
        for (i in 0 until original.size) {
            val newPoint = PointF()
            val start = if(i >= pointNumHalf) i - pointNumHalf else 0
            val end = if(i < original.size - 1 - pointNumHalf) i + pointNumHalf else original.size - 1
            // end - start equals 2 * pointNumHalf only when the window is not clipped; with 10
            // points and half 2, indices 0, 1, 8 and 9 are copied unchanged.
            if(end - start != pointNumHalf * 2) {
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
                if(start <= end) {
                    for (index in start..end) {
                        dxVar += ((original[index].x - newPoint.x) * (original[index].x - newPoint.x)).toDouble()
                        dyVar += ((original[index].y - newPoint.y) * (original[index].y - newPoint.y)).toDouble()
                        covXY += ((original[index].y - newPoint.y) * (original[index].x - newPoint.x)).toDouble()
                    }
                }
                // Variances and covariance are averaged over weight.size, and r is |covariance /
                // sqrt(varX * varY)|. If varX or varY is zero the covariance is zero too, so r is
                // NaN, r < 0.6 is false and the smoothed point is used.
                dxVar /= weight.size
                dyVar /= weight.size
                covXY /= weight.size
                val r = abs(covXY / Math.sqrt(dxVar * dyVar))
                if(r < 0.6) {
                    // This adds the input instance itself, whereas the clipped branch adds a copy.
                    result.add(original[i])
                } else {
                    result.add(newPoint)
                }
            }
        }
        return result
    }

    @JvmStatic
    fun regressive(original:List<PointF>): List<PointF> {
        // Five equal weights of 0.2 make the weighted sum a plain mean of the point and its two
        // neighbours on each side.
        val weight = floatArrayOf(0.2f, 0.2f, 0.2f, 0.2f, 0.2f)
        return regressive(original, weight)
    }
}

/**
 * Extension form of regressiveAndCompressForPointCompress, so a GridPosition list can call it
 * directly.
 */
fun List<GridPosition>.regressiveAndCompressForPointCompress(epsilon: Double = 0.5): List<PointCompress> =
    Douglas.regressiveAndCompressForPointCompress(this, epsilon)
