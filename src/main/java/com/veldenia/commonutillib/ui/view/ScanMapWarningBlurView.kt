/*
 * Draws a thick red stroked rectangle around the view's edges whose blur radius pulses while the
 * warning is on. startBlur sets the bluring flag and starts an endless, reversing animator that
 * pushes values from 1 to 32 into blurValue through a Property. Each value swaps the paint's
 * BlurMaskFilter and invalidates. onDraw draws blurRect only while the flag is set, and stopBlur
 * clears the flag and cancels the animator.
 */
package com.veldenia.commonutillib.ui.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Property
import android.view.View

class ScanMapWarningBlurView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val paint by lazy {
        Paint().apply {
            color = Color.parseColor("#D9E80000")
            // Inside apply, this is the Paint, so this call is the View's setLayerType: it
            // switches the view to a software layer using this paint, which BlurMaskFilter needs
            // in order to render.
            setLayerType(LAYER_TYPE_SOFTWARE, this)
            this.strokeWidth = 40F
            this.style = Paint.Style.STROKE
        }
    }

    private val blurAnim by lazy {
        ObjectAnimator.ofFloat(this, object : Property<ScanMapWarningBlurView, Float>(Float::class.javaObjectType, "blurValue") {
            override fun get(view: ScanMapWarningBlurView): Float = view.blurValue
            override fun set(view: ScanMapWarningBlurView, value: Float) {
                view.blurValue = value
            }
        }, 1f, 32f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 800L
        }
    }

    /**
     * Driven by blurAnim through a Property named "blurValue".
     */
    @Suppress("unused")
    private var blurValue: Float = 1f
        set(value) {
            field = value
            // A new filter is built for every animated value; SOLID keeps the stroke itself opaque
            // and adds a halo of radius value around it.
            paint.maskFilter = BlurMaskFilter(value, BlurMaskFilter.Blur.SOLID)
            invalidate()
        }

    private var bluring: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private val blurRect = Rect()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With the 40 px stroke the rect spans -20 to w+20, so on the left and top the stroke
        // covers -40 to 0, wholly outside the view, and only its inward halo reaches the visible
        // area.
        blurRect.set(
                -(paint.strokeWidth.toInt()) / 2,
                -(paint.strokeWidth.toInt()) / 2,
                w + paint.strokeWidth.toInt() / 2,
                h + paint.strokeWidth.toInt() / 2
                )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bluring) {
            canvas.drawRect(blurRect, paint)
        }
    }

    fun startBlur() {
        // The guard keeps a second call from restarting an animation that is already running.
        if (!bluring) {
            bluring = true
            blurAnim.start()
        }
    }

    fun stopBlur() {
        bluring = false
        blurAnim.cancel()
    }
}
