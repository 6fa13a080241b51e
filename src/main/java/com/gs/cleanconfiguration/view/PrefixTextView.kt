/*
 * A TextView that shows "prefix:  text" for non-blank text, with the prefix taken from the
 * prefix_text attribute; getText returns only the part after the prefix.
 */
package com.gs.cleanconfiguration.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.gs.cleanconfiguration.R

class PrefixTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : TextView(context, attributeSet) {
    private var prefixText: String = ""
    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.PrefixTextView).run {
            getString(R.styleable.PrefixTextView_prefix_text)?.let { prefixText = it }
            recycle()
        }

        setTextColor(getResources().getColor(R.color.common_util_color_font_assist))
        // This placeholder passes through setText, so it appears with the prefix.
        text = "--"
    }
    
    @SuppressLint("SetTextI18n")
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(
            (if (!text.isNullOrBlank()) (prefixText + ":  ") else "") + text
            , type
        )
    }

    override fun getText(): CharSequence {
        return super.getText().run {
            if (!isNullOrBlank() && contains("  ")) {
                // Cuts at the first double space and keeps one space, so "Speed:  5" reads back as
                // " 5"; text with no double space reads back as empty.
                subSequence(indexOf("  ") + 1, length).toString()
            } else ""
        }
    }
}
