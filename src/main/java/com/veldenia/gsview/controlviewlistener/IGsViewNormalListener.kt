/*
 * Provides a host view's centre point and measured width and height on request.
 */
package com.veldenia.gsview.controlviewlistener

import android.graphics.PointF

interface IGsViewNormalListener {
    fun getCenterPoint(): PointF
    fun getMeasureWidth(): Int
    fun getMeasureHeight(): Int
}
