/*
 * Rectangle mark that draws the ellipse inscribed in its content rectangle.
 */
package com.veldenia.gsview.view.ps

import android.graphics.Canvas

class OvalItem : RectItem() {
    override fun onDraw(canvas: Canvas) {
        canvas.drawOval(contentDstRectF, rectPaint)
    }
}
