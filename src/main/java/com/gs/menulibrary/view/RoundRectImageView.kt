/*
 * Clips its drawing to a rounded rectangle with 32pt corners before the image is drawn, so the
 * image gets rounded corners.
 */
package com.gs.menulibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.veldenia.commonutillib.util.pt2px

/**
 * 圆角图片
 */
class RoundRectImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attributeSet, defStyleAttr) {
    private val paint = Paint()
    private val path = Path()

    init {
        paint.apply {
            color = Color.BLACK
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Rebuilt on each draw from the current size, so the clip follows any resize.
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, 32f.pt2px(), 32f.pt2px(), Path.Direction.CW)
        // The clip must come before super.onDraw; clipping afterwards would not affect the image
        // already drawn.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
