/*
 * Draws contentDstRectF as a red, 2-pixel, anti-aliased outline with rotation drawing enabled.
 * When scaling, the touch point after rotatetouchPoint sets the right and top edges, and after a
 * 180-degree call it sets left and bottom.
 */
package com.veldenia.gsview.view.ps

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF

open class RectItem():MarkItem() {
    protected val rectPaint:Paint = Paint().apply {
        color = Color.RED
        strokeWidth = 2f
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(contentDstRectF, rectPaint)
    }

    override fun isDrawRotate(): Boolean {
        return true
    }

    private  val contentDstRectFTemp = RectF()
    override fun scaleEvent(pointF: PointF,dx:Float,dy:Float) {
        // 更新目标矩形，宽或高不大于5时该方向保持不变
        touchPointF.set(pointF)
        rotatetouchPoint()
        // A scratch copy takes the candidate edges, so a result that is too small leaves
        // contentDstRectF unchanged on that axis; e.g. a candidate width of 4 keeps the old left
        // and right while the height may still change.
        contentDstRectFTemp.set(contentDstRectF)
        contentDstRectFTemp.right = touchPointF.x
        contentDstRectFTemp.top = touchPointF.y
        rotatetouchPoint(angle = 180f)
        contentDstRectFTemp.left = touchPointF.x
        contentDstRectFTemp.bottom = touchPointF.y
        if(contentDstRectFTemp.width() > 5){
            contentDstRectF.left = contentDstRectFTemp.left
            contentDstRectF.right = contentDstRectFTemp.right
        }
        if(contentDstRectFTemp.height() > 5){
            contentDstRectF.top = contentDstRectFTemp.top
            contentDstRectF.bottom = contentDstRectFTemp.bottom
        }
        updateRectFs()
    }

    override fun toMarkItemInfo(): MarkItemInfo {
        // The returned info sets only contentRecF among the kind fields, so its toMarkItem takes
        // the rectangle branch.
        return MarkItemInfo(scale, rotateAngle, location, contentRecF = contentDstRectF)
    }
}
