/*
 * Holds a mutable list of polyline points; onDraw draws nothing, and copy returns a new
 * PolyLineItem that does not carry these points over.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.Canvas
import android.graphics.PointF

class PolyLineItem() : MarkItem() {
    override fun copy(): MarkItem {
        return PolyLineItem()
    }

    val polyline: MutableList<PointF> = mutableListOf()
    override fun onDraw(canvas: Canvas) {

    }
}
