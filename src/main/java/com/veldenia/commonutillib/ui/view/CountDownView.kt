package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The count shown before work starts; the work screen hides it once work starts or resumes.
 */
class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs)
