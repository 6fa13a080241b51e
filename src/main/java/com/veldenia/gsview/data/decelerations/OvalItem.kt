/*
 * Draws the inherited content rectangle as an oval with rectPaint; copy builds a new OvalItem
 * without passing this item's fields.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.Canvas

class OvalItem() : RectItem() {

    override fun onDraw(canvas: Canvas) {
        canvas.drawOval(contentDstRectF,rectPaint)
    }

    override fun copy(): MarkItem {
        return OvalItem()
    }

}
