/*
 * Draws a pulsing red glow along the view's edges. startBlur sets the bluring flag and starts an
 * endless animator that drives blurValue, whose setter swaps the paint's BlurMaskFilter radius and
 * repaints. stopBlur clears the flag and cancels the animator. The rectangle is recomputed on
 * every size change.
 */
package com.gs.gscontroler.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Property
import android.view.View

/**
 * @Description：边界红色线条的呼吸模糊警示效果
 */
class ScanMapWarningBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) :
    View(context, attrs) {
    private var bluring = false
    private val blurRect = Rect()

    /**
     * The initializer bypasses the setter, so the paint has no mask filter until the animator
     * first writes a value.
     */
    private var blurValue = 1f
        set(value) {
            field = value
            //更新模糊半径
            paint.apply {
                val filter = BlurMaskFilter(value, BlurMaskFilter.Blur.SOLID)
                maskFilter = filter
            }
            invalidate()
        }

    private val blurAnim: ObjectAnimator by lazy {
        // Animates blurValue through a Property wrapper; radius goes 1 to 32 and
        // back, 800 ms each way, until cancelled.
        ObjectAnimator.ofFloat(this, object : Property<ScanMapWarningBlurView, Float>(Float::class.javaObjectType, "blurValue") {
            override fun get(view: ScanMapWarningBlurView): Float = view.blurValue
            override fun set(view: ScanMapWarningBlurView, value: Float) {
                view.blurValue = value
            }
        }, 1f, 32f).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 800L
        }
    }

    private val paint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#D9E80000")
            // This is called on the view, not the paint, because BlurMaskFilter needs software
            // rendering and hardware-accelerated canvases ignore it.
            setLayerType(View.LAYER_TYPE_SOFTWARE, this)
            strokeWidth = 40f
            style = Paint.Style.STROKE
        }
    }

    private fun setBluring(bluring: Boolean) {
        this.bluring = bluring
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rectangle sits 20 px, half the 40 px stroke, outside each edge, so the stroke spans
        // -40..0 and its solid part lies off-view; only the blur halo, up to the animated radius,
        // reaches inside.
        blurRect.set(-paint.strokeWidth.toInt() / 2,
            -paint.strokeWidth.toInt() / 2,
            w + paint.strokeWidth.toInt() / 2,
            h + paint.strokeWidth.toInt() / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bluring)
            canvas.drawRect(blurRect, paint)
    }

    fun startBlur() {
        // This guard keeps a second call from restarting the animation from radius 1.
        if(!bluring) {
            setBluring(true)
            blurAnim.start()
        }
    }

    fun stopBlur() {
        setBluring(false)
        blurAnim.cancel()
    }
}
