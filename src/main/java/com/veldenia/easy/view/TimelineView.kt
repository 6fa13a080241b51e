/*
 * Draws one node of a vertical timeline: a circle centred in the view, plus optional line segments
 * from the top edge to the circle and from the circle to the bottom edge. Three flags toggle these
 * parts, and each setter redraws only when its value changes. The width shrinks to the dot size
 * when the parent allows it.
 */
package com.veldenia.easy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R

class TimelineView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr){

    private lateinit var mPaintCircle: Paint
    private lateinit var mPaintLine: Paint
    /**
     * Dot diameter in px. It is also the preferred width under AT_MOST and the gap between the two
     * line segments that the circle fills.
     */
    private val mDefaultWidth = 12F.pt2pxInt()

    var mShowTop: Boolean = true
        set(value) {
            // Equal values return early to avoid a redundant redraw; postInvalidate may also be
            // called off the UI thread.
            if (value == field) return
            field = value
            postInvalidate()
        }

    var mShowBottom: Boolean = true
        set(value) {
            if (value == field) return
            field = value
            postInvalidate()
        }

    var mShowCircle: Boolean = true
        set(value) {
            if (value == field) return
            field = value
            postInvalidate()
        }

    init {
        mPaintCircle = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(R.color.common_util_color_time_line)
        }

        mPaintLine = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#FF192C49")
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Under AT_MOST (wrap_content) the width is the smaller of the dot size and the limit, so
        // a 12px dot under a 100px limit gives 12. EXACTLY and UNSPECIFIED take the spec size as
        // is.
        val measureWidth = if(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST){
            Math.min(mDefaultWidth, MeasureSpec.getSize(widthMeasureSpec))
        }else{
            MeasureSpec.getSize(widthMeasureSpec)
        }

        setMeasuredDimension(measureWidth, MeasureSpec.getSize(heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if(mShowTop){
            // The upper segment stops at the circle's top edge. With a height of 100 and a 12px
            // dot, it runs from y=0 to y=44.
            canvas.drawLine(measuredWidth / 2F , 0F, measuredWidth / 2F, measuredHeight / 2F - mDefaultWidth / 2, mPaintLine)
        }

        if(mShowCircle){
            canvas.drawCircle(measuredWidth / 2F, measuredHeight / 2F, mDefaultWidth / 2F, mPaintCircle)
        }

        if(mShowBottom){
            // The lower segment starts at the circle's bottom edge (y=56 in the same example) and
            // runs to the bottom of the view.
            canvas.drawLine(measuredWidth / 2F , measuredHeight / 2F + mDefaultWidth / 2F, measuredWidth / 2F, measuredHeight.toFloat(), mPaintLine)
        }
    }
}
