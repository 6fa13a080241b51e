/*
 * A mark item that draws the bitmap MarkView gives for its type, scaled from the full bitmap into
 * contentDstRectF. It adds that type to the base item info.
 */
package com.veldenia.gsview.view.ps

import android.graphics.Canvas
import android.graphics.Rect

class IconItem(val type: Int) : MarkItem() {
    private val bitmap = MarkView.getBitmap(MarkView.convertResId(type))
    private val bitmapRect = Rect(0, 0, bitmap.width, bitmap.height)

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Flips the canvas vertically about the item's location so the bitmap is not drawn upside
        // down. restore then undoes the flip so later drawing is unaffected.
        canvas.scale(1f, -1f, location.x, location.y)
        canvas.drawBitmap(bitmap, bitmapRect, contentDstRectF, null)
        canvas.restore()
    }

    override fun toMarkItemInfo(): MarkItemInfo {
        return super.toMarkItemInfo().apply { type = this@IconItem.type }
    }
}
