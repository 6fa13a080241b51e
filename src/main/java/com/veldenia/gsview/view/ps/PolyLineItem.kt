/*
 * Mark item that keeps a mutable list of points for a polyline.
 */
package com.veldenia.gsview.view.ps

import android.graphics.Canvas
import android.graphics.PointF

class PolyLineItem: MarkItem() {
    val polyline = mutableListOf<PointF>()
    override fun onDraw(canvas: Canvas) {
    }
}
