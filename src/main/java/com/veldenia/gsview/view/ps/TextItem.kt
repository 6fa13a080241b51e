/*
 * Draws a multi-line text mark. The text is split into lines, and their measured size times scale
 * sets contentDstRectF, centred on location; onDraw then paints each line inside that box. Setting
 * text redoes this layout, draw does it once if it has not run yet, and nothing is drawn for empty
 * text.
 */
package com.veldenia.gsview.view.ps

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsview.R
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

class TextItem : MarkItem() {

    protected val textPaint = Paint().apply {
        color = 0xff000000.toInt()
        strokeWidth = 10f
        textSize = 40f
        isAntiAlias = true
    }

    /**
     * Line height from the font's top to its bottom, read once from textPaint at size 40.
     */
    private val textHeight by lazy {
        abs(textPaint.fontMetrics.top) + abs(textPaint.fontMetrics.bottom)
    }

    private var texts: MutableList<String> = CopyOnWriteArrayList()

    /**
     * The initial value skips the setter, so the layout waits for the first draw.
     */
    var text = getString(R.string.map_input_text_tips)
        set(value) {
            field = value
            parseText()
        }

    private fun parseText() {
        texts.clear()
        // Each line is padded with a space on each side, which widens its measured box.
        val txts = text.split("\n").map { " $it " }
        texts.addAll(txts)
        // split always returns at least one element, so max() is non-null.
        val maxWidth = txts.map { textPaint.measureText(it) }.max()!! * scale
        val totalHeight = (textHeight * texts.size) * scale
        contentDstRectF.set(
            location.x - maxWidth / 2,
            location.y - totalHeight / 2,
            location.x + maxWidth / 2,
            location.y + totalHeight / 2
        )
        updateRectFs()
    }

    override fun draw(canvas: Canvas, matrix: Matrix) {
        if (texts.isEmpty()) parseText()
        if (text.isEmpty()) {
            return
        }
        super.draw(canvas, matrix)
    }


    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // 变换成坐标系在内容的左上角
        canvas.scale(1f, -1f, location.x, location.y)
        // After flipping y about location, this scales about the box's top-left, so lines are
        // placed in unscaled units; each baseline sits 0.75 line heights into its row.
        canvas.scale(scale, scale, contentDstRectF.left, contentDstRectF.top)
        texts.forEachIndexed { index, txt ->
            canvas.drawText(
                txt,
                contentDstRectF.left,
                contentDstRectF.top + textHeight * (index + 0.75f),
                textPaint
            )
        }

        canvas.restore()
    }

    override fun toMarkItemInfo(): MarkItemInfo {
        return super.toMarkItemInfo().apply {
            content = this@TextItem.text
        }
    }
}
