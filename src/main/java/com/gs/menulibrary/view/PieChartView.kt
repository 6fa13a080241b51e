/*
 * Draws two filled pie wedges for a used and an available fraction, starting at the bottom of the
 * view and going clockwise. The init block reads the radius, fractions and colours from XML
 * attributes. The two paints are declared after it, so they pick up those colours. onMeasure uses
 * the radius only to cap the size under AT_MOST, while onSizeChanged stretches the drawing oval to
 * the full view bounds. Both setters redraw at once.
 */
package com.gs.menulibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.veldenia.commonutillib.util.ScreenCompat
import com.gs.menulibrary.R

import kotlin.math.min

/**
 * 饼图
 */
class PieChartView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attributeSet, defStyleAttr) {
    /**
     * width and height are still 0 during construction, so this rect starts empty; onSizeChanged
     * sets its right and bottom to the real size.
     */
    private val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
    private var radius = 0f
    private var usedPercentage = 0f
    private var availablePercentage = 0f
    private var usedColor = Color.BLACK
    private var availableColor = Color.BLACK

    init {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.PieChartView)
        radius = a.getFloat(R.styleable.PieChartView_Radius, ScreenCompat.pt2px(250f))
        usedPercentage = a.getFloat(R.styleable.PieChartView_UsedPercentage, 0f)
        availablePercentage = a.getFloat(R.styleable.PieChartView_AvailablePercentage, 0f)
        usedColor = a.getColor(R.styleable.PieChartView_UsedColor, Color.BLACK)
        availableColor = a.getColor(R.styleable.PieChartView_AvailableColor, Color.BLACK)
        a.recycle()
    }

    /**
     * Property initializers run in declaration order, so this runs after init and gets the
     * attribute colour; placed above init, it would always use Color.BLACK.
     */
    private var usedPaint = Paint().apply {
        style = Paint.Style.FILL
        color = usedColor
        isAntiAlias = true
    }
    private var availablePaint = Paint().apply {
        style = Paint.Style.FILL
        color = availableColor
        isAntiAlias = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        // Under AT_MOST, the width is the smaller of the diameter and the limit, e.g. radius 300px
        // with a limit of 800 gives 600. Under other modes it takes the spec size.
        val w = if(wMode == MeasureSpec.AT_MOST) min((radius * 2).toInt(),wSize) else wSize
        val h = if(hMode == MeasureSpec.AT_MOST) min((radius * 2).toInt(), hSize) else hSize
        setMeasuredDimension(
            w,
            h
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //编辑模式下显示所有图形
        if(isInEditMode){
            // In layout preview the fields are overwritten so both wedges are visible.
            usedPercentage = 0.1f
            availablePercentage = 0.9f
        }
        // Canvas angles run clockwise from 3 o'clock, so 90° starts at 6 o'clock. The values are
        // fractions of the circle: 0.25 sweeps 90°, ending at 180°.
        canvas.drawArc(
            rectF,
            360f * 0f + 90f,
            360f * usedPercentage,
            true,
            usedPaint
        )
        // This wedge starts where the used wedge ends. For used 0.25 and available 0.75, it starts
        // at 180° and sweeps 270°, closing the circle at 450°, the same point as 90°.
        canvas.drawArc(
            rectF,
            360f * usedPercentage + 90f,
            360f * availablePercentage,
            true,
            availablePaint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF.right = w.toFloat()
        rectF.bottom = h.toFloat()
        invalidate()
    }

    fun setUsedPercentage(usedPercentage: Float) {
        this.usedPercentage = usedPercentage
        invalidate()
    }

    fun setAvailablePercentage(availablePercentage: Float) {
        this.availablePercentage = availablePercentage
        invalidate()
    }
}
