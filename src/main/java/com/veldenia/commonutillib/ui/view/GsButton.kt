/*
 * Button that always centers its label and shows text in the given case instead of forcing
 * capitals, set once at construction.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatButton

class GsButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null

) : AppCompatButton(context, attrs) {
    init {
        gravity = Gravity.CENTER
        isAllCaps = false
    }
}
