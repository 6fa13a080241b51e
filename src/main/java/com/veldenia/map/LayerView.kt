/*
 * Base view for one map layer. It refuses touches unless isInteraction is set, and it wraps
 * drawing so a subclass can skip it. Drawing errors are rethrown only in debug builds. Canvas
 * helpers draw around a point while cancelling the map's zoom or rotation, or flipping Y, using
 * mapMatrixScale and mapMatrixAngle.
 */
package com.veldenia.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.Debug
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

abstract class LayerView(context: Context) : View(context), LayerChild {


    protected val tag: String by lazy { this.javaClass.simpleName }
    /**
     * Inside subclasses, Paint() resolves to this function, which gives an anti-aliased stroke
     * paint with round joins and caps and corners rounded at radius 10.
     */
    protected fun Paint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        pathEffect = CornerPathEffect(10f)
    }

    /**
     * Inside subclasses, ArrayList() and HashMap() resolve to these functions and return
     * concurrent collections.
     */
    protected fun <E> ArrayList() = java.util.concurrent.CopyOnWriteArrayList<E>()

    protected fun <K, V> HashMap() = ConcurrentHashMap<K, V>()

    /**
     * Scratch point that drawBitmapLayer(matrix) overwrites on every call.
     */
    protected val tempPointF: PointF = PointF()

    //<editor-fold desc="触摸事件">
    open var isInteraction = false

    final override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // When isInteraction is false, the event is refused here, so onTouchEvent is never
        // reached.
        return if (isInteraction)
            super.dispatchTouchEvent(event) else
            false;

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
    //</editor-fold>

    //<editor-fold desc="绘制">
    final override fun draw(canvas: Canvas) {
        // When isNotDraw() returns true, super.draw is skipped, so nothing is drawn, not even the
        // background.
        if (isNotDraw()) return
        try {
            super.draw(canvas)
        } catch (e: Exception) {
            // Rethrown in debug builds and only printed otherwise, so a failing layer does not
            // stop release drawing.
            if (Debug.isDebug())
                throw e else
                e.printStackTrace()
        }
    }

    protected abstract fun isNotDraw(): Boolean

    override fun onDraw(canvas: Canvas) {

    }
    //</editor-fold>


    protected fun checkUIThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) throw RuntimeException("此方法不能在主线程调用！")
    }


    fun <T> Observable<T>.get(): T {
        // Blocks the calling thread until the first item arrives, with the stream passed through
        // bindonDestroy for this view.
        return this.bindonDestroy(this@LayerView).blockingFirst()
    }

    fun Canvas.keepSize(
            centerX: Float,
            centerY: Float,
            draw: (Canvas) -> Unit
    ) {
        save()
        // Dividing by mapMatrixScale cancels the zoom around the center: at scale 2 the content is
        // drawn at 0.5.
        scale(1f / mapMatrixScale, 1f / mapMatrixScale, centerX, centerY)
        draw(this)
        restore()
    }

    fun Canvas.keepOrientation(
            centerX: Float,
            centerY: Float,
            draw: (Canvas) -> Unit
    ) {
        save()
        rotate(mapMatrixAngle, centerX, centerY)
        draw(this)
        restore()
    }

    fun Canvas.invertY(
            centerX: Float,
            centerY: Float,
            draw: (Canvas) -> Unit) {
        save()
        scale(1f, -1f, centerX, centerY)
        draw(this)
        restore()
    }

    fun Canvas.drawTextLayer(
            text: String,
            x: Float, y: Float,
            centerX: Float, centerY: Float,
            paint: Paint,
            keepOrientation: Boolean = true,
            autoX: Boolean = true) {
        if (keepOrientation) {
            save()
            rotate(mapMatrixAngle, centerX, centerY)
            scale(1f, -1f, centerX, centerY)
            // With autoX, the text is centered on centerX: a 40-pixel-wide text with centerX 100
            // starts at x 60. The value of y is used as given.
            val x = if (autoX)
                centerX - paint.measureText(text) / 2 else
                x
            drawText(text, x, y, paint)
            restore()
        } else {
            save()
            scale(1f, -1f, centerX, centerY)
            val x = if (autoX)
                centerX - paint.measureText(text) / 2 else
                x
            drawText(text, x, y, paint)
            restore()
        }
    }

    fun Canvas.drawBitmapLayer(
            bitmap: Bitmap,
            dst: RectF,
            src: Rect? = null,
            paint: Paint? = null
    ) {

        val centerX = dst.centerX()
        val centerY = dst.centerY()
        save()
        scale(1f, -1f, centerX, centerY)
        drawBitmap(bitmap, src, dst, paint)
        restore()
    }

    fun Canvas.drawBitmapLayer(
            bitmap: Bitmap,
            matrix: Matrix,
            paint: Paint? = null
    ) {
        // The bitmap's center is mapped through the matrix, so the Y flip happens where the bitmap
        // lands.
        tempPointF.set(bitmap.width / 2f, bitmap.height / 2f)
        tempPointF.transform(matrix)
        val centerX = tempPointF.x
        val centerY = tempPointF.y
        save()
        scale(1f, -1f, centerX, centerY)
        drawBitmap(bitmap, matrix, paint)
        restore()
    }

    fun Canvas.drawDrawableLayer(drawable: Drawable) {

        // The flip uses the drawable's current bounds, so the bounds need to be set before this
        // call.
        val rect = drawable.bounds
        val centerX = rect.exactCenterX()
        val centerY = rect.exactCenterY()
        save()
        scale(1f, -1f, centerX, centerY)
        drawable.draw(this)
        restore()
    }
}
