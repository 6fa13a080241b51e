/*
 * Draws a 300-degree tick-mark dial with a blue progress arc, as a RelativeLayout that can also
 * hold child views. The dial runs clockwise from lower left (angle -60) over the top to lower
 * right (angle 240), with one tick every 6 degrees. Setting progress maps a 0..1 fraction to an
 * angle snapped to the tick grid. An ObjectAnimator then walks currentProgress toward that angle
 * through setCurrentProgress, and each step redraws. The view measures itself at a fixed square
 * size and shifts its drawing centre and its centred children down by offsetY, so both stay
 * aligned.
 */
package com.veldenia.gsnav.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.veldenia.commonutillib.util.pt2px

class MeterView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {
    /**
     * Shared downward shift, used both for the dial centre in onSizeChanged and for centred
     * children in onFinishInflate.
     */
    private val offsetY = pt2px(50)
    private var startAngle = -60 
    private var allAngle = 300 
    private var centerX = 0
    private var centerY = 0
    private var insideRadius = pt2px(300f) 
    /**
     * Animates the "currentProgress" property, which the animator reaches through
     * setCurrentProgress, so that setter must stay public. Its start and end values are replaced
     * on every progress change.
     */
    private val progressAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofInt(this, "currentProgress", 0, 0).setDuration(300)
    }

    private val pt20 = pt2px(20)
    private val pt60 = pt2px(20) * 3
    private var outsideRadius = pt2px(390f)

    private var currentProgress = 0

    /**
     * A single EXACTLY spec of 810pt, which onMeasure uses for both width and height.
     */
    private val measureSpec = View.MeasureSpec.makeMeasureSpec(pt2px(810).toInt(), View.MeasureSpec.EXACTLY)

    private lateinit var outsidePaint: Paint

    private lateinit var insidePaint: Paint

    private lateinit var progressLongPaint: Paint

    private lateinit var progressPaint: Paint

    private lateinit var rouletteTextPaint: Paint

    /**
     * Called by progressAnimator on each frame; invalidate() makes onDraw paint the arc up to the
     * new angle.
     */
    fun setCurrentProgress(v: Int) {
        currentProgress = v
        invalidate()
    }

    /**
     * The initializer writes the backing field directly and does not run the setter, so in edit
     * mode currentProgress stays 0 and no animation starts.
     */
    var progress: Float = if (isInEditMode) 0.5f else 0f
        set(value) {
            field = value
            if (field < 0f) field = 0f
            if (field > 1f) field = 1f
            // Maps the fraction onto the dial, where 0 is -60 and 1 is 240, and removes the
            // remainder so the angle lands on a 6-degree tick. For example, 0.51 gives 93, then 93
            // - 3 = 90. Kotlin's % keeps the sign, so negatives move toward zero: 0.05 gives -45 -
            // (-3) = -42.
            val targetValue =
                (field * 300f - 60f - ((field * 300f - 60f) % 6)).toInt()
            // Cancelling first lets a new target restart from wherever the previous animation had
            // reached, because currentProgress becomes the new start value.
            if (progressAnimator.isRunning) {
                progressAnimator.cancel()
            }
            progressAnimator.duration = 300
            progressAnimator.setIntValues(currentProgress, targetValue)
            progressAnimator.start()
        }

    private fun initView() {
        // RelativeLayout is a ViewGroup and skips onDraw by default; without this call the dial
        // would not be painted.
        setWillNotDraw(false)

        insidePaint = Paint()
        insidePaint.isAntiAlias = true
        insidePaint.strokeWidth = pt2px(3f)
        insidePaint.style = Paint.Style.FILL
        insidePaint.strokeCap = Paint.Cap.ROUND
        insidePaint.color = Color.parseColor("#FF2F364A")

        // The copy constructor carries over anti-aliasing, FILL style and the round cap; only the
        // width and colour are overridden.
        outsidePaint = Paint(insidePaint)
        outsidePaint.strokeWidth = pt2px(6f)
        outsidePaint.color = Color.parseColor("#FF15172D")

        rouletteTextPaint = Paint(insidePaint)
        rouletteTextPaint.color = Color.parseColor("#FF2F364A")
        rouletteTextPaint.textSize = pt2px(40f)

        progressPaint = Paint(insidePaint)
        progressPaint.strokeWidth = pt2px(6f)
        progressPaint.color = Color.parseColor("#FF1B5CF3")

        progressLongPaint = Paint(insidePaint)
        progressLongPaint.strokeWidth = pt2px(8f)
        progressLongPaint.color = Color.parseColor("#FF1B5CF3")
    }

    /**
     * The incoming specs are ignored, so the view is always 810pt square whatever the parent asks
     * for.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(measureSpec, measureSpec)
    }

    init {
        initView()
    }

    override fun onDraw(canvas: Canvas) {

        canvas.save()
        // All geometry is relative to the dial centre. Each tick is a line on the negative x axis,
        // and rotating the canvas places it at its angle.
        canvas.translate(centerX.toFloat(), centerY.toFloat())

        val textX = -insideRadius + pt2px(50f)
        canvas.drawText("20", textX, +15f, rouletteTextPaint)

        val textY = -insideRadius + pt2px(80f)
        canvas.drawText("50", -25f, textY, rouletteTextPaint)

        val textX2 = insideRadius - pt2px(90f)
        canvas.drawText("80", textX2, +15f, rouletteTextPaint)

        // Positive canvas rotation is clockwise, so after this rotation the negative x axis points
        // to lower left. Each loop pass then adds 6 degrees, covering -60..240 in 51 ticks.
        canvas.rotate(startAngle.toFloat()) 
        // One tick every 6 degrees; angles 0, 90 and 180 get long inner ticks
        for (i in startAngle until (startAngle + allAngle + 6) step 6) {
            if (i == 0 || i == 90 || i == 180) {
                canvas.drawLine(
                    -insideRadius,
                    0f,
                    -insideRadius + pt20,
                    0f,
                    insidePaint
                )
                // The tick at the top is extended pt20 further outward than the others.
                if (i == 90) {

                    canvas.drawLine(
                        -outsideRadius - pt20,
                        0f,
                        -outsideRadius + pt60,
                        0f,
                        outsidePaint
                    )
                } else {

                    canvas.drawLine(
                        -outsideRadius,
                        0f,
                        -outsideRadius + pt60,
                        0f,
                        outsidePaint
                    )
                }
            } else {
                canvas.drawLine(
                    -insideRadius,
                    0f,
                    -insideRadius + pt2px(8f),
                    0f,
                    insidePaint
                )

                canvas.drawLine(
                    -outsideRadius,
                    0f,
                    -outsideRadius + pt60,
                    0f,
                    outsidePaint
                )
            }

            if (i < startAngle) {

                if (i == 90) {
                    canvas.drawLine(
                        -outsideRadius - pt20,
                        0f,
                        -outsideRadius + pt60,
                        0f,
                        progressLongPaint
                    )
                } else {
                    canvas.drawLine(
                        -outsideRadius,
                        0f,
                        -outsideRadius + pt60,
                        0f,
                        progressPaint
                    )
                }
            }

            canvas.rotate(6f)
        }

        canvas.restore()

        // The label and tick pass has already run, so progress 0 shows only the grey scale.
        if (progress == 0f) return

        canvas.save()
        canvas.translate(centerX.toFloat(), centerY.toFloat())
        canvas.rotate(startAngle.toFloat()) 
        // Colours the ticks from -60 up to and including currentProgress. For example, progress
        // 0.5 gives 90 and colours 26 ticks. Intermediate animator values colour only the ticks at
        // or below them.
        for (i in startAngle until (currentProgress + 6) step 6) {
            if (i == 90) {
                canvas.drawLine(
                    -outsideRadius - pt20,
                    0f,
                    -outsideRadius + pt60,
                    0f,
                    progressLongPaint
                )
            } else {
                canvas.drawLine(-outsideRadius, 0f, -outsideRadius + pt60, 0f, progressPaint)
            }

            canvas.rotate(6f)
        }

        canvas.restore()
    }

    /**
     * The colour setters use postInvalidate, so they can be called from a non-UI thread.
     */
    fun outsideColor(color: Int) {
        outsidePaint.color = color
        postInvalidate()
    }

    fun insideColor(color: Int) {
        insidePaint.color = color
        postInvalidate()
    }

    fun textColor(color: Int) {
        rouletteTextPaint.color = color
        postInvalidate()
    }

    fun progressColor(color: Int) {
        progressLongPaint.color = color
        progressPaint.color = color
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = width / 2
        // Centres the dial horizontally and lowers it by offsetY.
        centerY = height / 2 + offsetY.toInt()
        invalidate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount = this.childCount
        for (i in 0 until childCount) {
            val child = this.getChildAt(i)
            if (child.visibility != View.GONE) {
                val layoutParams = child.layoutParams as LayoutParams
                // RelativeLayout stores an enabled verb as -1, so only children with
                // centerInParent are moved down to match the lowered dial centre.
                if (layoutParams.rules[CENTER_IN_PARENT] == -1) {
                    child.translationY = offsetY
                }
            }
        }
    }
}
