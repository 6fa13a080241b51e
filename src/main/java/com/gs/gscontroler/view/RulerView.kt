/*
 * Draws a square grid over the whole view around its centre, with cells RESOLUTION pixels wide,
 * plus a red one-cell scale bar labelled in metres, only while showRuler is true. Size changes and
 * setRESOLUTION both recompute centre, bounds and line counts through getCenterPoint, and setting
 * mapMatrix or showRuler repaints.
 */
package com.gs.gscontroler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.util.mUnit
import com.gs.gscontroler.R
import com.gs.gscontroler.util.DegreeUtil
import com.gs.gscontroler.util.DensityUtil
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * @Description: 金尺
 */
class RulerView(context: Context) : View(context), LifecycleOwnerScope {

    //金尺画笔
    private val rulerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(54, 54, 54)
    }

    //金尺中心
    private var centerPoint = Point()

    //金尺线数量
    private var mYCount = 0
    /**
     * Line counts on each side of the centre: mXCount for horizontal lines, taken from the height,
     * and mYCount for vertical lines, taken from the width.
     */
    private var mXCount = 0

    //金尺区域
    private var gridRect = Rect()

    private var RESOLUTION = 20

    //地图矩阵
    var mapMatrix = Matrix()
        set(value) {
            field = value
            invalidate()
        }

    //地图一米对应的像素数
    var mapResolution: Int by object : ObservableProperty<Int>(20) {
        // Equal values are rejected, so setRESOLUTION runs only on a real change.
        override fun beforeChange(property: KProperty<*>, oldValue: Int, newValue: Int): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            setRESOLUTION(newValue)
        }
    }

    //默认不可见
    var showRuler: Boolean by object : ObservableProperty<Boolean>(false) {
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            invalidate()
        }
    }

    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textWidth: Float

    init {
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.RED
            textSize = DensityUtil.getDimen(R.dimen.x8).toFloat()
        }
        textWidth = textPaint.measureText("2.0m")
    }

    override fun onDraw(canvas: Canvas) {
        //不显示则不绘制
        if (!showRuler) {
            return
        }
        //绘制金尺
        drawRuler(canvas)
    }

    private fun drawRuler(canvas: Canvas) {
        val scale = DegreeUtil.getScale(mapMatrix)
        canvas.save()
        // The grid zooms with the map about the centre, and dividing the stroke widths by scale
        // keeps lines at a constant on-screen width; at scale 0 the widths keep their last values.
        canvas.scale(scale, scale, centerPoint.x.toFloat(), centerPoint.y.toFloat())

        if (scale != 0f) {
            rulerPaint.strokeWidth = 1 / scale
            textPaint.strokeWidth = 5 / scale
        }
        // Example: a 400 x 200 view with RESOLUTION 20 gives mYCount 10 and mXCount 5, so i runs
        // -10..10, drawing 21 vertical lines and only the 11 horizontal ones with |i| <= 5, all 20
        // px apart.
        for (i in -mYCount..mYCount) {
            //横向
            if (i in -mXCount..mXCount) {
                canvas.drawLine(
                    gridRect.left.toFloat(),
                    centerPoint.y + RESOLUTION * i.toFloat(),
                    gridRect.right.toFloat(),
                    centerPoint.y + RESOLUTION * i.toFloat(),
                    rulerPaint
                )
            }
            if(i <= mYCount) { //画竖线 注意两个数的关系
                canvas.drawLine(
                    centerPoint.x + RESOLUTION * i.toFloat(),
                    gridRect.top.toFloat(),
                    centerPoint.x + RESOLUTION * i.toFloat(),
                    gridRect.bottom.toFloat(),
                    rulerPaint
                )
            }

        }

        canvas.drawLine(
            centerPoint.x.toFloat(),
            centerPoint.y.toFloat(),
            centerPoint.x + RESOLUTION.toFloat(),
            centerPoint.y.toFloat(),
            textPaint
        )
        canvas.save()
        // The label is drawn at half scale, which is why setRESOLUTION doubles the text size. The
        // x offset always resolves to RESOLUTION/2f, and the text reads RESOLUTION / mapResolution
        // metres, e.g. 20/20 gives 1.0.
        canvas.scale(0.5f, 0.5f, centerPoint.x.toFloat(), centerPoint.y.toFloat())

        canvas.drawText(
            mUnit("${RESOLUTION / (mapResolution * 1f)}m"),
            centerPoint.x + (RESOLUTION / 2 - (textWidth / 2)).coerceAtLeast(RESOLUTION / 2f),
            centerPoint.y - RESOLUTION.coerceAtLeast(4) / 4f,
            textPaint
        )
        canvas.restore()
        // These two restores pair with the two saves, dropping the half scale first and then the
        // map scale.
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        getCenterPoint()
    }

    private fun getCenterPoint() {
        //获取中心点
        centerPoint = Point(width / 2, height / 2)
        //获取宫格区域
        gridRect = Rect(0, 0, width, height)
        // RESOLUTION must be nonzero, since both counts divide by it.
        mXCount = height / RESOLUTION / 2
        mYCount = width / RESOLUTION / 2
        invalidate()
    }

    //设置尺子格子大小，文字大小随之缩放
    fun setRESOLUTION(resolution: Int) {
        this.RESOLUTION = resolution
        // Text size follows cell size against the default of 20, so 40 doubles the x8 dimension;
        // the floor of 2 followed by doubling keeps it at least 4.
        val size = DensityUtil.getDimen(R.dimen.x8) * resolution / 20f
        textPaint.textSize = size.coerceAtLeast(2f) * 2
        textWidth = textPaint.measureText("2.0m")
        getCenterPoint()
    }

}
