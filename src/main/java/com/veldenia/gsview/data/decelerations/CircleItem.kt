/*
 * A mark drawn as a red, 2px, anti-aliased stroked circle centred on location, with a radius of
 * half the width of contentDstRectF.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

class CircleItem : MarkItem() {
    protected val circlePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.RED
        strokeWidth = 2f
        isAntiAlias = true
    }

    /**
     * The radius uses only the rect's width, so its height has no effect on the drawn circle.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(
            location.x,
            location.y,
            contentDstRectF.width() / 2,
            circlePaint
        )
    }

    /**
     * The radius is passed last; for example, a rect 40 wide gives a radius of 20.
     */
    override fun toMarkItemInfo(): MarkItemInfo {
        return MarkItemInfo(
            scale, rotateAngle, location,
            null, null, null, (contentDstRectF.width() / 2)
        )
    }

    /**
     * Copies values into the new item's own location and rect with no offset, so the copy sits
     * exactly on the original.
     */
    override fun copy(): MarkItem {
        val newItem = CircleItem()
        newItem.scale = scale
        newItem.rotateAngle = rotateAngle
        newItem.location.set(location)
        newItem.contentDstRectF.set(contentDstRectF)
        return newItem
    }

}
