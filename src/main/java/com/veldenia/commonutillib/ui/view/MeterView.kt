/*
 * Draws a fixed-size gauge dial inside a RelativeLayout: inner and outer rings of tick marks every
 * 6 degrees from -60 to 240, the labels 20, 50 and 80, and an overlay of progress-coloured outer
 * ticks. Setting progress turns the 0..1 value into a target angle and starts progressAnimator,
 * which steps currentProgress toward it. Each step invalidates, and onDraw repaints the overlay up
 * to that angle. onSizeChanged sets the dial centre, shifted down by offsetY, and onFinishInflate
 * moves centred children by the same offset so they sit over it.
 */
package com.veldenia.commonutillib.ui.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Property
import android.view.View
import android.widget.RelativeLayout
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.util.pt2px

class MeterView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    /**
     * All five paints are built in initView, which runs from init; the other four start as copies
     * of insidePaint, so they share its anti-aliasing, round caps and FILL style.
     */
    private lateinit var outsidePaint: Paint
    private lateinit var insidePaint: Paint
    private lateinit var rouletteTextPaint: Paint
    private lateinit var progressPaint: Paint
    private lateinit var progressLongPaint: Paint

    /**
     * 圆心
     */
    private var centerX = 0
    /**
     * Both centre coordinates stay 0 until onSizeChanged runs; onDraw translates the canvas to
     * them, so every radius below is measured from this point.
     */
    private var centerY = 0

    /**
     * 垂直偏移距离
     */
    private val offsetY = pt2px(50)

    /**
     * 起始角度
     */
    private var startAngle = -60

    /**
     * 总角度
     */
    private var allAngle = 300

    /**
     * 内圈半径
     */
    private var insideRadius = pt2px(240f)
    /**
     * pt20 is the extra length of the major inner ticks and how far the tick at 90 reaches past
     * outsideRadius; pt60 is the length of every outer tick.
     */
    private val pt20 = pt2px(20)
    private val pt60 = pt20 * 3

    /**
     * 外圈半径
     */
    private var outsideRadius = pt2px(310f)

    /**
     * 进度
     */
    var progress = if (isInEditMode) 0.5f else 0f

        set(value) {
            field = value
            // Out-of-range values are clamped, so 1.7 is stored as 1 and -0.2 as 0.
            if (field < 0) field =0f
            if (field > 1) field = 1f
            // Maps progress onto the dial angle and truncates toward zero to a multiple of 6 so it
            // lands on a tick; for 0.25, 300 * 0.25 - 60 = 15, 15 % 6 = 3, target 12; for 0.5 the
            // target is 90, the top tick.
            val targetValue =
                (allAngle * field - 60 - (allAngle * field - 60) % 6).toInt()

            // 如果之前的属性动画未结束，则先停止
            if (progressAnimator.isRunning) {
                progressAnimator.cancel()
            }
            progressAnimator.duration = 300
            // Starting from currentProgress rather than the last target lets a cancelled animation
            // carry on from wherever it stopped.
            progressAnimator.setIntValues(currentProgress, targetValue)
            progressAnimator.start()
        }

    /**
     * 当前进度
     */
    private var currentProgress: Int = 0
        set(value) {
            field = value
            // Each animator step lands here, and this invalidate makes onDraw repaint the overlay;
            // mid-animation values can fall between ticks, since ofInt passes through every
            // integer.
            invalidate()
        }

    private val measureSpec: Int


    init {
        initView()
        // Both dimensions are fixed to 650pt EXACTLY; onMeasure passes this spec instead of the
        // parent's, so the view measures 650pt square whatever its layout parameters ask for.
        measureSpec = MeasureSpec.makeMeasureSpec(pt2px(650).toInt(), MeasureSpec.EXACTLY)
    }


    private fun initView() {
        // A ViewGroup skips onDraw by default; clearing that flag lets the dial be painted.
        setWillNotDraw(false)
        insidePaint = Paint()
        insidePaint.isAntiAlias = true
        insidePaint.strokeWidth = pt2px(3f)
        insidePaint.style = Paint.Style.FILL
        insidePaint.strokeCap = Paint.Cap.ROUND
        insidePaint.color = context.resources.getColor(R.color.common_util_color11)

        outsidePaint = Paint(insidePaint)
        outsidePaint.strokeWidth = pt2px(6f)
        outsidePaint.color = context.resources.getColor(R.color.common_util_color11)

        rouletteTextPaint = Paint(insidePaint)
        rouletteTextPaint.color = context.resources.getColor(R.color.common_util_color11)
        rouletteTextPaint.textSize = pt2px(40f)

        progressPaint = Paint(insidePaint)
        progressPaint.strokeWidth = pt2px(6f)
        progressPaint.color = context.resources.getColor(R.color.common_util_color10)

        progressLongPaint = Paint(insidePaint)
        progressLongPaint.strokeWidth = pt2px(8f)
        progressLongPaint.color = context.resources.getColor(R.color.common_util_color10)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(measureSpec, measureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        //绘制不同区域表盘与文字
        canvas.save()
        // The labels are placed around the centre: 20 on the left, 50 above, 80 on the right,
        // beside the major ticks at 0, 90 and 180.
        canvas.translate(centerX.toFloat(), centerY.toFloat())
        canvas.drawText(
            "20",
            -insideRadius + pt2px(50f),
            15f, rouletteTextPaint
        )
        canvas.drawText(
            "50",
            -25f,
            -insideRadius + pt2px(80f),
            rouletteTextPaint
        )
        canvas.drawText(
            "80",
            insideRadius - pt2px(90f),
            15f, rouletteTextPaint
        )
        // After this rotation a line along the negative x axis points at angle -60; each 6-degree
        // turn in the loop moves it one tick, so i matches the angle of the tick being drawn.
        canvas.rotate(startAngle.toFloat())
        run {
            var i = -60
            // The bound is 300 - 60 + 6 = 246, so i runs from -60 to 240 and draws 51 ticks, the
            // last at the end of the 300-degree span.
            while (i < allAngle + startAngle + 6) {
                //根据刻度位置选择刻度线长度
                if (i == 0 || i == 90 || i == 180) {
                    canvas.drawLine(
                        -insideRadius, 0f,
                        -insideRadius + pt20, 0f, insidePaint
                    )
                    // At 90 the outer tick starts pt20 further out, making the top tick longer
                    // than the rest.
                    if (i == 90) {
                        canvas.drawLine(
                            -outsideRadius - pt20, 0f,
                            -outsideRadius + pt60, 0f, outsidePaint
                        )
                    } else {
                        canvas.drawLine(
                            -outsideRadius, 0f,
                            -outsideRadius + pt60, 0f, outsidePaint
                        )
                    }
                } else {
                    canvas.drawLine(
                        -insideRadius, 0f,
                        -insideRadius + pt2px(8f), 0f, insidePaint
                    )
                    canvas.drawLine(
                        -outsideRadius, 0f,
                        -outsideRadius + pt60, 0f, outsidePaint
                    )
                }
                if (i < startAngle) {
                    if (i == 90) {
                        canvas.drawLine(
                            -outsideRadius - pt20, 0f,
                            -outsideRadius + pt60, 0f, progressLongPaint
                        )
                    } else {
                        canvas.drawLine(
                            -outsideRadius, 0f,
                            -outsideRadius + pt60, 0f, progressPaint
                        )
                    }
                }
                canvas.rotate(6f)
                i += 6
            }
        }
        canvas.restore()

        // The target progress is checked, so once progress is set to 0 no overlay is drawn even
        // while currentProgress is still animating down.
        if (progress == 0f) {
            return
        }

        //绘制进度
        canvas.save()
        canvas.translate(centerX.toFloat(), centerY.toFloat())
        canvas.rotate(startAngle.toFloat())
        var i = startAngle
        // Redraws each outer tick from startAngle up to and including the one at currentProgress
        // over the base ticks; with currentProgress 90 that is (90 + 60) / 6 + 1 = 26 ticks.
        while (i < currentProgress + 6) {
            if (i == 90) {
                canvas.drawLine(
                    -outsideRadius - pt20, 0f,
                    -outsideRadius + pt60, 0f, progressLongPaint
                )
            } else {
                canvas.drawLine(
                    -outsideRadius, 0f,
                    -outsideRadius + pt60, 0f, progressPaint
                )
            }
            canvas.rotate(6f)
            i += 6
        }
        canvas.restore()
    }

    /**
     * 外圈刻度颜色
     */
    fun outsideColor(color: Int) {
        outsidePaint.color = color
        // postInvalidate queues the redraw, so these colour setters can be called off the UI
        // thread.
        postInvalidate()
    }

    /**
     * 内圈刻度颜色
     */
    fun insideColor(color: Int) {
        insidePaint.color = color
        postInvalidate()
    }

    /**
     * 文字颜色
     *
     * @param color
     */
    fun textColor(color: Int) {
        rouletteTextPaint.color = color
        postInvalidate()
    }

    /**
     * 进度颜色
     */
    fun progressColor(color: Int) {
        // Both progress paints take one colour so the longer top tick matches the others.
        progressLongPaint.color = color
        progressPaint.color = color
        postInvalidate()
    }

    /**
     * 进度更新动画，单位为6度
     *
     */
    private val progressAnimator: ObjectAnimator by lazy {
        // The animator sets currentProgress through a Property object, so its private setter is reached.
        // It is lazy because the progress setter, declared above, already uses it.
        ObjectAnimator.ofInt(this, object : Property<MeterView, Int>(Int::class.java, "currentProgress") {
            override fun get(view: MeterView): Int = view.currentProgress
            override fun set(view: MeterView, value: Int) {
                view.currentProgress = value
            }
        }, 0, 0)
            .setDuration(300)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = width / 2
        // centerY is moved down by offsetY, so the dial sits below the middle of the view.
        centerY = height / 2 + offsetY.toInt()
        invalidate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView.visibility != View.GONE) {
                val lp =
                    childView.layoutParams as LayoutParams
                val rules = lp.rules
                // A rule value of -1 is RelativeLayout.TRUE, so only children with centerInParent
                // set are shifted, by the same offsetY as the dial centre; GONE children are
                // skipped.
                if (rules[RelativeLayout.CENTER_IN_PARENT] == -1) {
                    childView.translationY = offsetY
                }
            }
        }
    }
}
