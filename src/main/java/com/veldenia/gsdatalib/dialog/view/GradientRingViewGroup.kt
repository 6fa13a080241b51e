/*
 * Draws a ring stroked with a white-to-blue sweep gradient and spins it by 5 degrees every 100 ms,
 * while child views stay upright. An Rx interval changes mProgress and calls invalidate. onDraw
 * rotates the canvas by mProgress before drawing the ring, and dispatchDraw then undoes that
 * rotation before the children draw. onSizeChanged must run first, because the ring is drawn only
 * once the gradient exists. The timer starts in init and restarts on attach, and it is disposed on
 * detach.
 */
package com.veldenia.gsdatalib.dialog.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.pt2px
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class GradientRingViewGroup @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private var mDisposable: Disposable? = null
    private var mProgress = 0f
    private val mRadius = pt2px(115f)
    private val mPaintWidth = pt2px(12f)
    private var mSweepGradient: SweepGradient? = null

    private val mPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = mPaintWidth
        color = Color.WHITE
        isAntiAlias = true
        isDither = true
        strokeCap = Paint.Cap.ROUND
    }

    init {
        // A non-null background drawable, even a transparent one, stops the ViewGroup from
        // skipping onDraw.
        setBackgroundColor(Color.TRANSPARENT)
        startRotate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mSweepGradient == null) return

        canvas.rotate(mProgress, measuredWidth / 2f, measuredHeight / 2f)
        canvas.drawCircle(
            measuredWidth / 2f,
            measuredHeight / 2f,
            mRadius - mPaintWidth,
            mPaint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mSweepGradient = SweepGradient(
            measuredWidth / 2f,
            measuredHeight / 2f,
            Color.WHITE,
            Color.parseColor("#FF1B5CF3")
        )
        mPaint.shader = mSweepGradient
    }

    /**
     * 子控件永远不旋转
     * 默认旋转子控件和自己
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.rotate(-mProgress, measuredWidth / 2f, measuredHeight / 2f)  //子控件逆向旋转
        // Because onDraw has already rotated this canvas by mProgress, the net turn for children
        // is zero. At 45 degrees, for example, the canvas goes +45 and then -45.
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRotate()
    }

    override fun onDetachedFromWindow() {
        mDisposable?.dispose()
        mDisposable = null
        super.onDetachedFromWindow()
    }

    private fun startRotate() {
        // init and onAttachedToWindow both call this, so the old timer is cancelled first to keep
        // two timers from doubling the speed.
        mDisposable?.dispose()
        // context must be a LifecycleOwner, or this cast throws while the view is being built.
        mDisposable = Observable.interval(0, 100, TimeUnit.MILLISECONDS).bindToLifecycle(context as LifecycleOwner).commit {
            mProgress += 5
            // Steps of 5 reach exactly 360 after 72 ticks, which is one turn every 7.2 s.
            if (mProgress == 360f) mProgress = 0f
            invalidate()
        }
    }
}
