/*
 * Renders multi-line text as a mark whose content rectangle is centred on location and sized from
 * the measured lines. Setting text splits and measures it through parseText, which draw also runs
 * once if no lines were parsed yet; onDraw then paints each line inside that rectangle.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs

/**
 * 文字标识类
 */
class TextItem : MarkItem() {

    //    内容画笔
    protected val textPaint = Paint().apply {
        color = Color.BLACK
        strokeWidth = 10F
        textSize = 40f
        isAntiAlias = true
    }

    //    文字行高
    private val textHeight: Float by lazy {
        abs(textPaint.fontMetrics.top) + abs(textPaint.fontMetrics.bottom)
    }

    //    拆分文字，因为文字可能是多行，绘制时单独每一行
    private val texts: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

    //    内容
    var text: String = ""
        set(value) {
            field = value
            parseText()
        }

    /**
     * split always returns at least one entry, so the max calls always have a value. For two lines
     * whose widest measures 100, with scale 1 and textHeight 50, the rectangle spans location.x ±
     * 50 and location.y ± 50.
     */
    private fun parseText() {
        texts.clear()
        texts.addAll(text.split("\n").map {
            " $it "
        })
        contentDstRectF.set(
            location.x - texts.map {
                textPaint.measureText(it)
            }.max()!! * scale / 2,
            location.y - textHeight * texts.size * scale  / 2,
            location.x+ texts.map {
                textPaint.measureText(it)
            }.max()!! * scale / 2,
            location.y + textHeight * texts.size * scale  / 2,
        )
        updateRectFs()
    }

    override fun draw(canvas: Canvas, matrix: Matrix) {
        if (texts.isEmpty()) {
            parseText()
        }
        if (text.isNotEmpty()) {
            super.draw(canvas, matrix)
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Mirrors vertically about location, then scales about the rectangle's top-left corner, so
        // the unscaled line offsets grow to fill a rectangle that is already scaled.
        canvas.scale(1F, -1F, location.x, location.y)
        canvas.scale(scale, scale, contentDstRectF.left, contentDstRectF.top)
        texts.forEachIndexed { index, s ->
            canvas.drawText(
                s,
                contentDstRectF.left,
                contentDstRectF.top + (index + 0.75f) * textHeight,
                textPaint
            )
        }
        canvas.restore()
    }

    override fun toMarkItemInfo(): MarkItemInfo {
        return super.toMarkItemInfo().apply {
            content = text
        }
    }

    override fun copy(): MarkItem {
        return TextItem()
    }
}
