/*
 * Draws a horizontal row of numbered step circles joined by lines, with a status label under each
 * circle, to show progress through a sequence of steps. The init block reads colors, radius, line
 * width, row width and step count from XML attributes. initOther then sets up the paints and
 * replaces three of the colors it read with fixed ones. Callers change state through setCount and
 * the currentIndex property, and both redraw the view. onDraw spreads the circles across
 * circleTotalWidth, centered in the view, and styles each one by whether it lies before, at or
 * after currentIndex.
 */
package com.brabevan.settingmodule.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.pt2px

class ProgressHorizontalView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    private val paintBefore by lazy { Paint() }
    private val paintCurrent by lazy { Paint() }
    private val paintAfter by lazy { Paint() }
    private val paintDotted by lazy { Paint() }
    private val paintCircleText by lazy { Paint() }
    private val paintProgressText by lazy { Paint() }
    /**
     * Drawn inside each passed circle; onDraw dereferences it with !!, so the drawable resource
     * must resolve.
     */
    private val checkDrawable by lazy { ContextCompat.getDrawable(context, R.drawable.setting_svg_check) }
    private var currentFillColor: Int
    private var currentStrokeColor: Int
    private var beforeFillColor: Int
    private var beforeStrokeColor: Int
    private var afterFillColor: Int
    private var afterStrokeColor: Int
    private var dottedLineColor: Int
    private var textColor: Int
    private var circleRadius: Float
    private var dottedLineWidth: Float
    /**
     * Horizontal span in pixels from the left edge of the first circle to the right edge of the
     * last circle; onDraw centers this span in the view.
     */
    private var circleTotalWidth: Int
    /**
     * 0 draws nothing, 1 draws one centered circle with no text, and larger counts use the full
     * layout.
     */
    private var circleCount: Int

    /**
     * Reused for every check icon, so onDraw allocates no Rect per circle.
     */
    private val checkBounds = Rect()

    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.ProgressHorizontalView)
        currentFillColor = array.getColor(R.styleable.ProgressHorizontalView_currentFillColor, Color.parseColor("#FF1B5CF3"))
        currentStrokeColor = array.getColor(R.styleable.ProgressHorizontalView_currentStrokeColor, Color.parseColor("#FF1B5CF3"))
        beforeFillColor = array.getColor(R.styleable.ProgressHorizontalView_beforeFillColor, Color.parseColor("#00000000"))
        beforeStrokeColor = array.getColor(R.styleable.ProgressHorizontalView_beforeStrokeColor, Color.parseColor("#FF1B5CF3"))
        afterFillColor = array.getColor(R.styleable.ProgressHorizontalView_afterFillColor, Color.parseColor("#00000000"))
        afterStrokeColor = array.getColor(R.styleable.ProgressHorizontalView_afterStrokeColor, Color.parseColor("#FFFFFFFF"))
        dottedLineColor = array.getColor(R.styleable.ProgressHorizontalView_dottedLineColor, Color.parseColor("#FFFFFFFF"))
        textColor = array.getColor(R.styleable.ProgressHorizontalView_textColor, Color.parseColor("#FFFFFFFF"))
        circleRadius = array.getDimension(R.styleable.ProgressHorizontalView_circleRadius, pt2px(30f))
        dottedLineWidth = array.getDimension(R.styleable.ProgressHorizontalView_dottedLineWidth, pt2px(3f))
        circleTotalWidth = array.getDimension(R.styleable.ProgressHorizontalView_circleTotalWidth, pt2px(1120f)).toInt()
        // With the default of 0, the view draws nothing until setCount is called or the attribute
        // is set.
        circleCount = array.getInteger(R.styleable.ProgressHorizontalView_circleCount, 0)
        // A TypedArray must be recycled once every value has been read from it.
        array.recycle()

        initOther()
    }

    private fun initOther() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paintCurrent.isAntiAlias = true
        paintBefore.isAntiAlias = true
        paintAfter.isAntiAlias = true
        paintDotted.isAntiAlias = true
        paintCircleText.isAntiAlias = true
        paintProgressText.isAntiAlias = true

        // The before, current and after stroke colors read from XML are overwritten here, so these
        // three paints always use the fixed colors below.
        beforeStrokeColor = Color.parseColor("#FF358EF4")
        paintBefore.color = beforeStrokeColor
        paintBefore.style = Paint.Style.FILL

        currentStrokeColor = Color.parseColor("#FF00BE3A")
        paintCurrent.color = currentStrokeColor
        paintCurrent.style = Paint.Style.FILL

        afterStrokeColor = Color.parseColor("#FFCCDBE9")
        paintAfter.color = afterStrokeColor
        paintAfter.style = Paint.Style.FILL

        paintDotted.color = dottedLineColor

        // These starting text colors are replaced during onDraw, which sets a per-state color
        // before each text draw.
        paintCircleText.color = textColor
        paintProgressText.color = textColor

        paintCircleText.textAlign = Paint.Align.CENTER
        paintCircleText.textSize = pt2px(50f)
        paintProgressText.textAlign = Paint.Align.CENTER
        paintProgressText.textSize = pt2px(36f)

        paintDotted.strokeWidth = dottedLineWidth
    }

    /**
     * Property initializers run in declaration order, so these are assigned after the init block,
     * and initOther must not read them.
     */
    private val currentCircleTextColor = Color.parseColor("#FFFFFFFF")
    private val afterTextColor = Color.parseColor("#FF5F6C81")
    private val beforeProgressTextColor = Color.parseColor("#FF333333")
    private val currentProgressTextColor = Color.parseColor("#FF1EC035")
    private val afterProgressTextColor = Color.parseColor("#FF666666")
    private val beforeDottedColor = Color.parseColor("#FF56A2FF")
    private val afterDottedColor = Color.parseColor("#FFABBDD3")

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        var width = widthSpecSize
        // Under an AT_MOST spec the view takes a fixed 300pt by 200pt; EXACTLY and UNSPECIFIED use
        // the spec size as given.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = pt2px(300).toInt()
        }

        var height = heightSpecSize
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = pt2px(200f).toInt()
        }

        setMeasuredDimension(width, height)
    }

    /**
     * Circles below this index draw as passed and circles above it as waiting; a value equal to
     * circleCount marks every step passed.
     */
    var currentIndex = 0
        set(value) {
            // The early return compares the raw value before clamping to 0..circleCount; for
            // example, with circleCount 4, setting 9 stores 4 and redraws.
            if(value == field) return
            field = value
            if(value < 0) field = 0
            if(value > circleCount) field = circleCount
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Paired with restore at the end, so the translation does not leak into later drawing on
        // this canvas.
        canvas.save()
        // Works out to (measuredWidth - circleTotalWidth) / 2; for example, width 1200 and total
        // 1120 give 40, and a row wider than the view gives a negative offset, so the outer
        // circles are clipped.
        val startX = (measuredWidth / 2f) - (circleTotalWidth / 2f)

        // 移动到中点
        canvas.translate(startX, 0f)

        // Space left for gaps once every diameter is removed; for example, total 1120, radius 30
        // and count 3 give 940, or 470 per gap.
        val realWidth = circleTotalWidth - circleCount * circleRadius * 2f

        // Handled on its own because the per-gap division by circleCount - 1 would divide by zero.
        if (circleCount == 1) {
            canvas.drawCircle(circleTotalWidth / 2f, measuredHeight / 2f, circleRadius, paintCurrent)
        } else {
            (0 until circleCount).forEach { index ->
                // 圆内数字垂直居中的基线
                val fontTop = paintCircleText.fontMetrics.top
                val fontBottom = paintCircleText.fontMetrics.bottom
                // fontTop is negative, so subtracting half of top and half of bottom moves the
                // baseline down by the glyph box midpoint; for example, top -50 and bottom 12 give
                // measuredHeight/2 + 19, where measuredHeight / 2 is integer division.
                val baseLineRealCircleText = measuredHeight / 2 - fontTop / 2 - fontBottom / 2

                if(index < currentIndex) {
                    // Circle centers are realWidthGap * index + radius; with the example numbers
                    // the step is 530, which gives centers 30, 560 and 1090, so the last circle
                    // ends exactly at 1120.
                    val realWidthGap = circleRadius * 2f + realWidth / (circleCount - 1f)
                    canvas.drawCircle(
                        realWidthGap * index + circleRadius,
                        measuredHeight / 2f,
                        circleRadius,
                        paintBefore
                    )
                    // The icon box is one radius wide and as tall as the drawable's intrinsic
                    // height, centered on the circle.
                    checkBounds.set(
                        (realWidthGap * index + circleRadius - circleRadius / 2f).toInt(),
                        (measuredHeight / 2f - checkDrawable!!.intrinsicHeight / 2).toInt(),
                        (realWidthGap * index + circleRadius + circleRadius / 2f).toInt(),
                        (measuredHeight / 2f + checkDrawable!!.intrinsicHeight / 2).toInt()
                    )
                    checkDrawable?.bounds = checkBounds
                    checkDrawable?.draw(canvas)

                    // The label sits 60pt below the number's baseline, which places it under the
                    // circle.
                    paintProgressText.color = beforeProgressTextColor
                    canvas.drawText(
                        getString(R.string.set_str_progress_horizontal_pass),
                        realWidthGap * index + circleRadius,
                        baseLineRealCircleText + pt2px(60f),
                        paintProgressText
                    )
                } else if(index == currentIndex) {
                    val realWidthGap = circleRadius * 2f + realWidth / (circleCount - 1f)
                    canvas.drawCircle(
                        realWidthGap * index + circleRadius,
                        measuredHeight / 2f,
                        circleRadius,
                        paintCurrent
                    )
                    // The text paints are shared by all circles, so each branch sets its color
                    // just before drawing.
                    paintCircleText.color = currentCircleTextColor
                    canvas.drawText(
                        (index + 1).toString(),
                        realWidthGap * index + circleRadius,
                        baseLineRealCircleText,
                        paintCircleText
                    )

                    paintProgressText.color = currentProgressTextColor
                    canvas.drawText(
                        getString(R.string.set_str_progress_horizontal_testing),
                        realWidthGap * index + circleRadius,
                        baseLineRealCircleText + pt2px(60f),
                        paintProgressText
                    )
                } else if(index > currentIndex) {
                    val realWidthGap = circleRadius * 2f + realWidth / (circleCount - 1f)
                    canvas.drawCircle(
                        realWidthGap * index + circleRadius,
                        measuredHeight / 2f,
                        circleRadius,
                        paintAfter
                    )
                    paintCircleText.color = afterTextColor
                    canvas.drawText(
                        (index + 1).toString(),
                        realWidthGap * index + circleRadius,
                        baseLineRealCircleText,
                        paintCircleText
                    )

                    paintProgressText.color = afterProgressTextColor
                    canvas.drawText(
                        getString(R.string.set_str_progress_horizontal_watting),
                        realWidthGap * index + circleRadius,
                        baseLineRealCircleText + pt2px(60f),
                        paintProgressText
                    )
                }

                // The line drawn at this index joins circle index-1 to circle index, so it takes
                // the passed color once this circle is reached.
                if(index <= currentIndex) {
                    paintDotted.color = beforeDottedColor
                } else {
                    paintDotted.color = afterDottedColor
                }
                // Index 0 has no circle to its left; when currentIndex equals circleCount, no
                // connecting lines are drawn at all.
                if(currentIndex == circleCount || index == 0) {

                } else {
                    // The line starts at the right edge of circle index-1, gap*(index-1) +
                    // diameter*index, and ends one gap later; in the example, index 1 runs from 60
                    // to 530, the left edge of circle 1.
                    canvas.drawLine(
                        realWidth / (circleCount - 1f) * (index - 1) + circleRadius * 2f * index,
                        measuredHeight / 2f,
                        realWidth / (circleCount - 1f) * (index - 1) + circleRadius * 2f * index + realWidth / (circleCount - 1f),
                        measuredHeight / 2f,
                        paintDotted
                    )
                }
            }
        }

        canvas.restore()
    }

    /**
     * Redraws with the new number of steps; currentIndex is not re-clamped here, so it keeps its
     * value until it is set again.
     */
    fun setCount(count: Int) {
        if(count == circleCount) return
        this.circleCount = count
        invalidate()
    }
}
