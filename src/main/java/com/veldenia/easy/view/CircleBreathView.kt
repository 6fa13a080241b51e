/*
 * Draws a solid circle with several copies behind it that grow outward and fade, repeating as a
 * breathing pulse. The init block reads the count and colour from XML attributes and builds one
 * staggered ValueAnimator per ring. It plays them all in one AnimatorSet, which restarts itself
 * whenever it ends. onMeasure requires a square view and enlarges it so the rings have room.
 * onDraw reads each animator's current fraction and asks to be drawn again straight away.
 */
package com.veldenia.easy.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.veldenia.easy.R
import java.security.InvalidParameterException

class CircleBreathView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    /**
     * Fraction of the base radius that a ring adds at its largest; onMeasure and onDraw both use
     * it, so the widest ring just fits the view.
     */
    private val factor = 0.6f
    private val animators = mutableListOf<Animator>()
    private var originSize = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var circleCount = 3
    var circleColor = Color.parseColor("#43B3FF")

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.CircleBreathView).run {
            circleCount = getInt(R.styleable.CircleBreathView_circleCount, circleCount)
            circleColor = getColor(R.styleable.CircleBreathView_circleColor, circleColor)
            recycle()
        }
        paint.color = circleColor
        // Each ring starts 300 ms after the one before it; with 3 rings the last starts at 600 ms
        // and ends at 2400 ms.
        for (i in 0 until circleCount) {
            animators += ValueAnimator.ofFloat(0f, 1f).apply {
                repeatMode = ValueAnimator.RESTART
                duration = 1800
                startDelay = i * 300L
            }
        }
        AnimatorSet().run {
            playTogether(animators)
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                // The set ends only when its slowest ring ends, so restarting it here loops all
                // rings together.
                override fun onAnimationEnd(animation: Animator?) {
                    start()
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val realWidth = resolveSize(layoutParams.width, widthMeasureSpec)
        val realHeight = resolveSize(layoutParams.height, heightMeasureSpec)
        // A non-square size would make the centred rings uneven, so this case throws instead of
        // drawing.
        if (realWidth != realHeight) {
            throw InvalidParameterException("This widget should set same width with height")
        }
        originSize = realWidth
        // Leave room for the breathing circles to grow by factor
        val size = originSize + (originSize * factor).toInt()
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        animators.forEach {
            val animator = it as ValueAnimator
            // Fades from 255 at fraction 0 to 0 at fraction 1; at 0.5 it gives 127.
            paint.alpha = (255f - 255 * animator.animatedFraction).toInt()
            canvas.drawCircle(
                width / 2f,
                height / 2f,
                originSize / 2f + (originSize / 2f) * animator.animatedFraction * factor,
                paint
            )
        }
        // Alpha is reset so the centre circle stays fully opaque after the faded rings.
        paint.alpha = 255
        canvas.drawCircle(width / 2f, height / 2f, originSize / 2f, paint)
        // Requests the next frame at once, so the rings keep moving without animator update
        // listeners.
        invalidate()
    }
}
