/*
 * Draws a rounded rectangle inset 3 pt from its bounds, filled with a horizontal two-color
 * gradient and surrounded by a soft shadow. All drawing state is in one Paint: onBoundsChange
 * swaps in a gradient sized to the new bounds, and setAlpha and setColorFilter change that same
 * Paint before asking for a redraw.
 */
package com.veldenia.elevator.site.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

import com.veldenia.commonutillib.util.pt2px

class DragDrawable : Drawable() {

    /**
     * Shared by every drawing call; the zero offsets center the 5 pt shadow blur around the shape
     * as a glow.
     */
    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#091D42")
        style = Paint.Style.FILL
        setShadowLayer(pt2px(5), 0f, 0f, Color.parseColor("#0036A6"))
    }

    override fun draw(canvas: Canvas) {
        val rect = RectF(
            bounds.left + pt2px(3),
            bounds.top + pt2px(3),
            bounds.right - pt2px(3),
            bounds.bottom - pt2px(3)
        )
        canvas.drawRoundRect(rect, pt2px(16), pt2px(16), paint)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Both y values are 0, so the gradient varies only from left to right; it is rebuilt here
        // because its x coordinates are absolute and must follow the current bounds.
        paint.shader = LinearGradient(
            bounds.left + 3f,
            0f,
            bounds.right - 3f,
            0f,
            Color.parseColor("#FBFDFF"),
            Color.parseColor("#F3F9FF"),
            Shader.TileMode.MIRROR
        )
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
