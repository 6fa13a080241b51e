/*
 * Draws a red outlined rectangle from the shared content rectangle and reshapes it while a corner
 * is dragged. scaleEvent builds the new edges in a temporary rectangle, copies back only the axes
 * that stay wider than 5 units, then calls updateRectFs.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF

/**
 * 矩形图形
 */
open class RectItem : MarkItem() {

    //    图形画笔
    protected val rectPaint = Paint().apply {
        color = Color.RED
        strokeWidth = 2f
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    //    矩形坐标
    private val contentDstRectFTemp = RectF()

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(contentDstRectF, rectPaint)
    }

    /**
     * The touch point after rotateTouchPoint sets the right and top edges, and the same touch
     * rotated by 180 degrees sets the left and bottom edges.
     */
    override fun scaleEvent(pointF: PointF, dx: Float, dy: Float) {
        touchPointF.set(pointF)
        rotateTouchPoint()
        contentDstRectFTemp.set(contentDstRectF)
        contentDstRectFTemp.right = touchPointF.x
        contentDstRectFTemp.top = touchPointF.y

        rotateTouchPoint(roatetAngle = 180f)
        contentDstRectFTemp.left = touchPointF.x
        contentDstRectFTemp.bottom = touchPointF.y

        // Each axis is checked on its own: a temporary width of 3 keeps the old left and right
        // while a height of 20 still applies, and a crossed, negative width is rejected too.
        if (contentDstRectFTemp.width() > 5) {
            contentDstRectF.left = contentDstRectFTemp.left
            contentDstRectF.right = contentDstRectFTemp.right
        }
        if (contentDstRectFTemp.height() > 5) {
            contentDstRectF.top = contentDstRectFTemp.top
            contentDstRectF.bottom = contentDstRectFTemp.bottom
        }
        updateRectFs()
    }

    override fun toMarkItemInfo(): MarkItemInfo {
        return MarkItemInfo(
            scale = scale,
            angle = rotateAngle,
            location = location,
            contentRecF = contentDstRectF
        )
    }

    override fun copy(): MarkItem {
        return RectItem()
    }

    override val isDrawRotate: Boolean get() {
        return true
    }
}
