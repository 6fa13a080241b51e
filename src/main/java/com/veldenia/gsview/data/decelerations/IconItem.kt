/*
 * A mark that draws the bitmap for its type into contentDstRectF, mirrored vertically about
 * location. The bitmap is loaded through MarkView when the item is constructed, and bitmapRect
 * covers the whole bitmap as the source. Copies keep the type, scale and angle, with the rect
 * shifted.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

open class IconItem(val type: Int) : MarkItem() {
    protected open var bitmap: Bitmap = MarkView.getBitmap(MarkView.convertResId(type))
    private val bitmapRect = Rect(0, 0, bitmap.width, bitmap.height)
    private val boundsTemp = Rect()

    /**
     * save and restore keep the vertical flip about location limited to this bitmap draw.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.scale(1f, -1f, location.x, location.y)
        canvas.drawBitmap(bitmap, bitmapRect, contentDstRectF, paint)
        canvas.restore()
    }

    override val isDrawRotate: Boolean get() {
        return true
    }

    override fun toMarkItemInfo(): MarkItemInfo {
        val super_ = super.toMarkItemInfo()
        return super_.apply {
            type = this@IconItem.type
        }
    }

    override fun copy(): MarkItem {
        val newItem = IconItem(type)
        newItem.location = PointF(location.x, location.y)
        newItem.scale = scale
        newItem.rotateAngle = rotateAngle
        newItem.contentDstRectF = RectF(contentDstRectF)
        // The offset here is a fixed (20, 20) applied only to the rect, while location keeps its
        // original value.
        newItem.contentDstRectF.offset(20f,20f)
        return newItem
    }
}
