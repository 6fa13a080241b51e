/*
 * A mark item drawn as a red, anti-aliased, 2-pixel outline circle centred on its location. Its
 * radius is half the width of contentDstRectF.
 */
package com.veldenia.gsview.view.ps

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

class CircleItem : MarkItem() {
    protected val circlePaint = Paint().apply {
        color = Color.RED
        strokeWidth = 2f
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(location.x, location.y, contentDstRectF.width() / 2, circlePaint)
    }

    override fun toMarkItemInfo(): MarkItemInfo {
        // The radius is read from the current destination rectangle, so a rectangle 100 wide gives
        // a radius of 50.
        return MarkItemInfo(scale = scale, rotateAngle = rotateAngle, location = location, radius = contentDstRectF.width() / 2)
    }
}
