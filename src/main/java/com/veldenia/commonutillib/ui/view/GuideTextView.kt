/*
 * Centered text view for onboarding guides that draws two white L-shaped corner marks, at top left
 * and bottom right, around its text. The corner path is rebuilt whenever the size changes and is
 * stroked in onDraw after the text. Padding equal to the corner arm length keeps the text clear of
 * the marks.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.veldenia.commonutillib.util.pt2pxInt

/**
 * 功能:新手引导
 */
class GuideTextView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attributeSet, defStyleAttr) {


    /**
     * Length of each corner arm, also used as padding on every side.
     */
    private var frameLineLength = pt2pxInt(20)

    private var framePaintWidth = pt2pxInt(6)

    private val framePath = Path()

    init {
        setPadding(frameLineLength, frameLineLength, frameLineLength, frameLineLength)

        gravity = Gravity.CENTER
    }

    private val framePaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = framePaintWidth.toFloat()
            strokeJoin = Paint.Join.ROUND
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)


        // Reset drops corners built for an earlier size; e.g. at 300x100 with 20 px arms the
        // bottom-right mark runs from (280,100) to (300,100) to (300,80).
        framePath.reset()
        // 对角
        // 左上
        framePath.moveTo(0F, frameLineLength.toFloat())
        framePath.lineTo(0F, 0F)
        framePath.lineTo(frameLineLength.toFloat(), 0F)
        // 右下
        framePath.moveTo(w - frameLineLength.toFloat(), h.toFloat())
        framePath.lineTo(w.toFloat(), h.toFloat())
        framePath.lineTo(w.toFloat(), h - frameLineLength.toFloat())

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after super so the corners sit on top of the text and background.
        canvas.drawPath(framePath, framePaint)
    }

}
