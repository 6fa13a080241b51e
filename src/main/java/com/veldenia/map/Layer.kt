/*
 * Defines what every map layer shares: the map's size, transform matrix, scale, angle, center and
 * name, plus no-op hooks for map and matrix changes. Helper extensions move points between
 * coordinate spaces and build square rects, reusing shared scratch objects.
 */
package com.veldenia.map

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF

interface Layer {
    fun onMapChanged() = Unit
    fun onMapMatrixChanged() = Unit
    fun clear() = Unit
    val mapWidth: Int

    val mapHeight: Int

    val mapMatrix: Matrix

    /**
     * Recomputed on each access into one shared Matrix, so a reference someone holds changes
     * whenever this is read again. If mapMatrix cannot be inverted, the shared matrix keeps its
     * old value.
     */
    val invertMatrix: Matrix
        get() {
            mapMatrix.invert(inverseMatrix)
            return inverseMatrix
        }

    /**
     * Returns the shared RectF, so use it before the next call. For example, (50,50) with r 10
     * gives 40,40,60,60.
     */
    fun PointF.toRectF(r: Float): RectF {
        tempRectF.set(
            x - r,
            y - r,
            x + r,
            y + r
        )
        return tempRectF
    }

    val mapMatrixScale: Float

    val mapMatrixAngle: Float

    val center: PointF

    val mapName: String

    companion object {
        private val tempPointer = floatArrayOf(0f, 0f)
        private val inverseMatrix = Matrix()
        private val tempRectF = RectF()
    }

    /**
     * Changes and returns the receiver itself. By default it maps through the inverse matrix.
     */
    fun PointF.transform(matrix: Matrix = invertMatrix): PointF {
        tempPointer[0] = x
        tempPointer[1] = y
        matrix.mapPoints(tempPointer)
        set(tempPointer[0], tempPointer[1])
        return this
    }

    fun PointF.coerceInMap(): PointF {
        // Clamps to the last valid pixel: x 1000 on an 800-wide map becomes 799.
        x = x.coerceIn(0f, mapWidth - 1f)
        y = y.coerceIn(0f, mapHeight - 1f)
        return this
    }
}
