package com.veldenia.gsview.util

import android.content.Context
import android.util.TypedValue

/**
 * dp and sp to pixels with the display metrics of the given context.
 */
object DensityUtil {

    fun dip2px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun sp2px(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
}
