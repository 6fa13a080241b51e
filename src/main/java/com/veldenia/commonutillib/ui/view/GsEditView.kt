/*
 * An edit text that, outside the layout editor, subscribes to its own rxTextChanges stream through
 * bindonDestroy on this view and commit with an empty handler.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import android.util.AttributeSet
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit

class GsEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    init {
        // The subscription is skipped in the layout editor preview, where isInEditMode is true.
        if (!isInEditMode)
            rxTextChanges().bindonDestroy(this).commit { }
    }

}
