package com.veldenia.gsview.util

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import java.util.LinkedList

/**
 * Pools of scratch matrices and rects: each take is paired with a given once the object is done.
 */
object PictureMathUtil {

    private val matrixPool = LinkedList<Matrix>()

    private val rectFPool = LinkedList<RectF>()

    /** An identity matrix. */
    @Synchronized
    fun matrixTake(): Matrix = (matrixPool.poll() ?: Matrix()).apply { reset() }

    @Synchronized
    fun matrixGiven(matrix: Matrix) {
        matrixPool.offer(matrix)
    }

    /** A rect holding the bounds of rect. */
    @Synchronized
    fun rectFTake(rect: Rect): RectF = (rectFPool.poll() ?: RectF()).apply { set(rect) }

    @Synchronized
    fun rectFGiven(rectF: RectF) {
        rectFPool.offer(rectF)
    }
}
