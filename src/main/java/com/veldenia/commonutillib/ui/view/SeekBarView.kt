/*
 * Draws a horizontal seek bar as a row of short vertical ticks: grey ticks for the whole track,
 * gradient ticks up to the current position, and a thumb bitmap that switches to a second image at
 * zero progress. Two values are kept in step: progress, rounded to whole numbers in
 * 0..maxProgress, and currentCount, the number of filled ticks in 0..count. Setting progress posts
 * updateCurrentCount. Changing currentCount rebuilds the progress path, moves the thumb and writes
 * back progress, which fires the change listener. onSizeChanged sets count and builds the tick
 * paths before anything useful is drawn.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.annotation.FloatRange

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.rx.RxLife
import com.veldenia.commonutillib.util.pt2px

import io.reactivex.Observable

import kotlin.math.roundToInt
import kotlin.properties.Delegates

class SeekBarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : View(context, attributeSet) {

    /**
     * 笔触宽度
     */
    private val strokeWith = if (isInEditMode) 6F else pt2px(6)

    /**
     * X轴单位移动的步长
     */
    private var intervalX = strokeWith * 1.5f

    /**
     * 整个SeekBar分成几份
     */
    private var count = 100

    /**
     * 画笔
     */
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        if (!isInEditMode) {
            pathEffect = CornerPathEffect(pt2px(1))
        }
        this.strokeWidth = strokeWith
        this.color = Color.parseColor("#666A73")
        this.style = Paint.Style.STROKE
        this.strokeJoin = Paint.Join.ROUND
        this.strokeCap = Paint.Cap.ROUND
    }

    /**
     * Starts as a copy of the back paint's settings; onSizeChanged then gives it a gradient
     * shader.
     */
    private val progressPaint = Paint(backPaint)

    /**
     * 当前进度
     */
    var progress = 50F
        set(value) {
            if (field != value) {
                // The equality check compares the raw value, but the stored value is rounded, so
                // 50.4 is kept as 50; the tick update is posted instead of running directly.
                field = value.roundToInt().toFloat()
                onChangelistener(field)
                post { updateCurrentCount() }
            }
        }

    /**
     * 最大进度
     */
    @FloatRange(from = 0.0, to = 1000000.0)
    var maxProgress: Int = 100

    /**
     * 单个刻度、背景和进度的Path
     */
    private val unitPath = Path()
    private val backPath = Path()
    private val progressPath = Path()

    /**
     * 滑块的图片
     */
    private val thumb = BitmapFactory.decodeResource(resources, R.drawable.icon_progress_thumb)

    private val thumbClose = BitmapFactory.decodeResource(resources, R.drawable.icon_progress_thumb_close)

    /**
     * 观察者 用作修改进度，变化时改变进度的Path
     */
    private var currentCount: Int by Delegates.observable(20) { _, _, newValue ->
        progressPath.reset()
        // Fills ticks 0 to newValue-1, so a count of 0 leaves the progress path empty.
        for (i in 0..(newValue - 1)) {
            progressPath.addPath(unitPath, intervalX * i, 0f)
        }
        // The thumb's left edge sits at tick newValue's offset, and ticks are drawn half a thumb
        // width to the right of their offset, so the thumb is centred on that tick.
        dstRect.left = (intervalX * newValue).toInt()
        dstRect.top = 0
        dstRect.right = (intervalX * newValue + thumb.width).toInt()
        dstRect.bottom = (1f * height).roundToInt()
        postInvalidate()
        val currentProgress = (newValue.toFloat() * maxProgress / count).roundToInt().toFloat()
        if (progress != currentProgress) {
            progress = currentProgress
        }
    }

    private val srcRect = Rect(0, 0, thumb.width, thumb.height)
    private val dstRect = Rect()

    /**
     * 根据当前进度修改当前格数
     */
    private fun updateCurrentCount() {
        // This is the inverse of the observer's mapping; assigning only when the count differs
        // stops the two values from updating each other again.
        val newCount = (progress / maxProgress * count).roundToInt()
        if (currentCount != newCount) {
            currentCount = newCount
        }
    }

    override fun onSizeChanged(
            w: Int,
            h: Int,
            oldw: Int,
            oldh: Int
    ) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The gradient runs across the full width from a dark green to green, mirrored beyond that
        // width.
        progressPaint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, Color.parseColor("#688A5E"), Color.GREEN, Shader.TileMode.MIRROR)
        // The thumb width is left out so that a thumb at the last tick still ends inside the view.
        count = ((width - thumb.width) / intervalX).toInt()
        //确定Path相关
        unitPath.reset()
        // Each tick is a vertical line from 20% to 60% of the height.
        unitPath.moveTo(thumb.width / 2f, height * 0.2f)
        unitPath.lineTo(thumb.width / 2f, height * 0.6f)
        backPath.reset()
        // The range is inclusive, so the track has count+1 ticks, one for each possible
        // currentCount.
        for (i in 0..(count)) {
            backPath.addPath(unitPath, intervalX * i, 0f)
        }
        // Example: width 500, thumb 40 px and intervalX 9 give count 51; progress 50 of 100 gives
        // round(25.5)=26 ticks, which maps back to round(26*100/51)=51, so progress becomes 51 and
        // the listener fires.
        currentCount = (progress / maxProgress * count).roundToInt()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(backPath, backPaint)
        canvas.drawPath(progressPath, progressPaint)
        // Because progress is stored rounded, any value set below 0.5 also shows the closed thumb.
        if (progress == 0F) {
            canvas.drawBitmap(thumbClose, srcRect, dstRect, null)
        } else {
            canvas.drawBitmap(thumb, srcRect, dstRect, null)
        }
    }

    private val touchRect = Rect()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // The x position maps straight to the nearest tick and is clamped to 0..count.
                var newCount = (event.x / intervalX).roundToInt()
                if (newCount < 0) {
                    newCount = 0
                } else if (newCount > count) {
                    newCount = count
                }
                if (currentCount != newCount) {
                    currentCount = newCount
                }
            }
            MotionEvent.ACTION_DOWN -> {
                // The hit area is the thumb rectangle widened by half a thumb width on each side.
                touchRect.set(dstRect)
                touchRect.left -= thumb.width / 2
                touchRect.right += thumb.width / 2
                val requestDisallowInterceptTouchEvent = touchRect.contains(
                        event.x.toInt(),
                        event.y.toInt())
                // A press inside the hit area stops the parent from intercepting, and returning
                // true keeps the move and up events coming; a press outside returns false, so the
                // rest of the gesture goes elsewhere.
                parent.requestDisallowInterceptTouchEvent(requestDisallowInterceptTouchEvent)
                return requestDisallowInterceptTouchEvent
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Reports the already rounded progress when the gesture ends.
                afterProgressChangedListener(progress)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 进度变化的回调
     */
    private var onChangelistener: (progress: Float) -> Unit = {}

    fun setOnProgressChangeListener(listener: (progress: Float) -> Unit) {
        this.onChangelistener = listener
    }

    fun onProgressChange(): Observable<Float> {
        // Subscribing replaces any listener set through setOnProgressChangeListener, since both
        // share the single onChangelistener field; the emitter is never completed here.
        return Observable.create<Float> { emitter ->
            setOnProgressChangeListener { emitter.onNext(it) }
        }
                .compose(RxLife.with(this).bindOnDestroy())
    }

    private var afterProgressChangedListener: (progress: Float) -> Unit = {}

    /**
     * 进度变化后的回调
     */
    fun setOnAfterProgressChangeListener(afterProgressChangedLister: (progress: Float) -> Unit) {
        this.afterProgressChangedListener = afterProgressChangedLister
    }
}
