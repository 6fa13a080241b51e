/*
 * Touch handler that gets the event, a list of T and the current Matrix and returns a Boolean,
 * with a nullable R result reported separately.
 */
package com.veldenia.gsview.controlviewlistener

import android.graphics.Matrix
import android.view.MotionEvent

interface IGsViewTouchListener<T, R> {
    fun viewTouch(event: MotionEvent, data: List<T>, matrix: Matrix): Boolean
    fun touchResult(result: R?)
}
