/*
 * Both listeners registered in create call refit, which measures the text at the starting size and
 * scales the size down in proportion to the room left.
 */
package com.veldenia.commonutillib.util

import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.TextView

/**
 * Shrinks a single-line TextView's text size until its text fits the width, never below 8sp and
 * never above the size it was created with.
 */
class AutofitHelper private constructor(private val view: TextView) {

    /**
     * Read once at creation, so shrinking never lowers this ceiling.
     */
    private val maxTextSize = view.textSize
    private val minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8f, view.resources.displayMetrics)

    private fun refit() {
        val width = view.width - view.compoundPaddingLeft - view.compoundPaddingRight
        // Multi-line views, views not yet laid out and empty text are left untouched.
        if (view.maxLines != 1 || width <= 0 || view.text.isEmpty()) return
        val textWidth = TextPaint(view.paint).apply { textSize = maxTextSize }.measureText(view.text.toString())
        // The size scales linearly: max 40px, room 300px and text 400px give 30px, but never less
        // than the 8sp floor.
        val size = if (textWidth <= width) maxTextSize else (maxTextSize * width / textWidth).coerceAtLeast(minTextSize)
        if (size != view.textSize) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    companion object {
        @JvmStatic
        fun create(view: TextView) = AutofitHelper(view).apply {
            view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> refit() }
            view.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = refit()
            })
        }
    }
}
