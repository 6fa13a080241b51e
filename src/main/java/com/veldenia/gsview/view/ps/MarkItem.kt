/*
 * An abstract sticker-like item on a canvas, placed by its centre point, turned about that point
 * and resized, with delete, rotate and scale handles drawn at its corners whenever mode is not
 * idle. Hit tests in checkTouchInItem first turn the touch point back by rotateAngle, so every
 * rectangle here stays axis-aligned in the item's unturned frame. onMoveTouchEvent then sends drag
 * steps to move, rotate or scale logic by mode. The location setter rebuilds contentDstRectF from
 * offset and the current scale, and updateRectFs keeps the three handle rectangles tied to its
 * corners.
 */
package com.veldenia.gsview.view.ps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.veldenia.gsview.R
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.scale
import kotlin.math.cos
import kotlin.math.sin

abstract class MarkItem() {
    var mode = Mode.idle
    internal var matrix = Matrix()
    /**
     * offset is the half side of the content square before scaling, and offsetMenu the half side
     * of each handle square (120 / 4 = 30); offsetMenu is worked out once, so later changes to
     * offset do not reach it.
     */
    var offset = 120//距离增量
    var offsetMenu = offset / 4//距离增量
    var scale = 1f//缩放
    protected open val isDrawRotate = false//是否绘制旋转图片
    var location = PointF()//当前资源文件任意位置
        set(pointF) {
            field = pointF
            // Example: location (200, 200), offset 120 and scale 1 give the square 80..320 on both
            // axes.
            contentDstRectF.set(pointF.x - offset, pointF.y - offset, pointF.x + offset, pointF.y + offset)
            scaleRect(contentDstRectF, scale)
            updateRectFs()
        }
    var rotateAngle = 0f//当前贴纸任意旋转角度
    var contentDstRectF = RectF()//旋转和缩放的矩形大小
        set(rectF) {
            field = rectF
            updateRectFs()
        }

    internal open fun draw(canvas: Canvas, matrix: Matrix) {
        canvas.save()
        canvas.rotate(rotateAngle, location.x, location.y)
        onDraw(canvas)
        if (mode != Mode.idle) {
            // Stroke width and handle size are divided by the scale read from the passed matrix,
            // so they shrink as that scale grows.
            val scale = matrix.scale()
            paint.strokeWidth = 5f / scale
            canvas.drawRoundRect(contentDstRectF, 1f, 1f, paint)

            val scaleMenu = 1.2f / scale
            // The handle is drawn into the scratch rectangle, so the stored handle rectangles keep
            // their size for hit testing, which applies the same 1.2 factor.
            rectFTemp.set(deleteDstRectF)
            scaleRect(rectFTemp, scaleMenu)
            canvas.drawBitmap(deleteBitmap, menuRect, rectFTemp, null)

            if (isDrawRotate) {
                rectFTemp.set(rotateDstRectF)
                scaleRect(rectFTemp, scaleMenu)
                canvas.drawBitmap(rotateBitmap, menuRect, rectFTemp, null)
            }

            rectFTemp.set(scaleDstRectF)
            scaleRect(rectFTemp, scaleMenu)
            canvas.drawBitmap(scaleBitmap, menuRect, rectFTemp, null)
        }
        canvas.restore()
    }

    internal fun onMoveTouchEvent(pointF: PointF, dx: Float, dy: Float) {
        when (mode) {
            Mode.move -> moveEvent(dx, dy)
            Mode.rotate -> rotateEvent(pointF)
            Mode.scale -> scaleEvent(pointF, dx, dy)
            else -> Unit
        }
    }

    private fun moveEvent(dx: Float, dy: Float) {
        // location.offset changes the point in place and skips the setter, so the content
        // rectangle must be shifted by hand.
        location.offset(dx, dy)
        contentDstRectF.offset(dx, dy)
        updateRectFs()
    }

    protected open fun rotateEvent(pointF: PointF) {
        // The new angle is the angle of the touch about the centre minus that of the rotate
        // handle's unturned centre; negative results are wrapped into 0..360.
        rotateAngle = DegreeUtil.calcAngle(pointF.x, pointF.y, location.x, location.y) - DegreeUtil.calcAngle(rotateDstRectF.centerX(), rotateDstRectF.centerY(), location.x, location.y)
        if (rotateAngle < 0) rotateAngle += 360f
    }

    protected open fun scaleEvent(pointF: PointF, dx: Float, dy: Float) {
        //2.事件点的角度 - 当前scale的角度(0~180~360)
        rotateAngle = DegreeUtil.calcAngle(pointF.x, pointF.y, location.x, location.y) - DegreeUtil.calcAngle(scaleDstRectF.centerX(), scaleDstRectF.centerY(), location.x, location.y)
        if (rotateAngle < 0) rotateAngle += 360f

        //3.计算变长
        touchPointF.set(pointF);rotatetouchPoint()//旋转目的： 得到的矩形边界必须是水平垂直的
        val baseX = scaleDstRectF.centerX() - location.x
        val baseY = scaleDstRectF.centerY() - location.y
        val baseL = PointF.length(baseX, baseY)
        val eventX = touchPointF.x - location.x
        val eventY = touchPointF.y - location.y
        val eventL = PointF.length(eventX, eventY)
        // Example: handle centre 100 from the centre and touch 150 away give scaleL 1.5.
        val scaleL = eventL / baseL

        // The step is ignored if view scale times item scale would drop below 0.2.
        if (matrix.scale() * scale * scaleL >= 0.2f) {
            scale *= scaleL
            scaleRect(contentDstRectF, scaleL)
            updateRectFs()
        }
    }

    protected fun updateRectFs() {
        // Delete sits on the bottom-left corner, rotate on the bottom-right and scale on the
        // top-right.
        deleteDstRectF.set(contentDstRectF.left - offsetMenu, contentDstRectF.bottom - offsetMenu, contentDstRectF.left + offsetMenu, contentDstRectF.bottom + offsetMenu)
        rotateDstRectF.set(contentDstRectF.right - offsetMenu, contentDstRectF.bottom - offsetMenu, contentDstRectF.right + offsetMenu, contentDstRectF.bottom + offsetMenu)
        scaleDstRectF.set(contentDstRectF.right - offsetMenu, contentDstRectF.top - offsetMenu, contentDstRectF.right + offsetMenu, contentDstRectF.top + offsetMenu)
    }

    internal fun checkTouchInItem(rectF: RectF, touchPointF: PointF): Boolean {
        this.touchPointF.set(touchPointF)
        rotatetouchPoint()
        // RectF equality compares coordinates, so only the content rectangle is tested unenlarged.
        if (rectF == contentDstRectF) {//不放大贴纸
            return rectF.contains(this.touchPointF.x, this.touchPointF.y)
        } else {
            rectFTemp.set(rectF)
            scaleRect(rectFTemp, 1.2f / matrix.scale())
            return rectFTemp.contains(this.touchPointF.x, this.touchPointF.y)
        }
    }

    /**
     * 根据旋转角度计算点经过旋转后的坐标点
     * 先平移到旋转中心，再旋转，然后平移回去
     */
    fun rotatetouchPoint(pointF: PointF = touchPointF, roatetAngle: Float = -rotateAngle) {
        // Turns the point about location by the given angle; results are cut to whole pixels by
        // toInt.
        val sin = sin(Math.toRadians(roatetAngle.toDouble())).toFloat()
        val cos = cos(Math.toRadians(roatetAngle.toDouble())).toFloat()
        pointF.set((location.x + (pointF.x - location.x) * cos - (pointF.y - location.y) * sin).toInt().toFloat(), (location.y + (pointF.y - location.y) * cos + (pointF.x - location.x) * sin).toInt().toFloat())
    }

    fun scaleRect(rect: RectF, scale: Float) {
        // Grows or shrinks about the centre: width 240 with scale 0.5 gives dw -120, so left moves
        // in 60 and right 60.
        val dw = rect.width() * scale - rect.width()
        val dh = rect.height() * scale - rect.height()
        rect.left -= dw / 2
        rect.top -= dh / 2
        rect.right += dw / 2
        rect.bottom += dh / 2
    }

    abstract fun onDraw(canvas: Canvas)
    open fun toMarkItemInfo(): MarkItemInfo {
        return MarkItemInfo(scale, rotateAngle, location)
    }

    protected val paint = Paint().apply { color = Color.parseColor("#1B5CF3");strokeWidth = 5f;isAntiAlias = true;style = Paint.Style.STROKE }
    /**
     * The delete icon's size serves as the source rectangle for all three handle bitmaps.
     */
    private val menuRect by lazy { Rect(0, 0, deleteBitmap.width, deleteBitmap.height) }
    private val deleteBitmap by lazy { MarkView.getBitmap(R.drawable.vm_sticker_delete) }
    val deleteDstRectF by lazy { RectF() }//删除按钮所在框
    private val rotateBitmap by lazy { MarkView.getBitmap(R.drawable.vm_sticker_rotate) }
    val rotateDstRectF by lazy { RectF() }//旋转按钮所在框
    private val scaleBitmap by lazy { MarkView.getBitmap(R.drawable.vm_sticker_scale) }
    val scaleDstRectF by lazy { RectF() }//缩放按钮所在框

    private val rectFTemp = RectF()
    protected val touchPointF = PointF()
}
