/*
 * An InputFilter that checks the text an edit would produce and rejects it by returning "". It
 * keeps the edit by returning null when the value is within maxValue and has no more than
 * decimalPlaces digits after '.'.
 */
package com.veldenia.commonutillib.util

import android.text.InputFilter
import android.text.Spanned
import com.veldenia.commonutillib.R

class MaxValueFilter(private val maxValue: Double, private val decimalPlaces: Int = 1) ://第一个参数是最大值的数值界限，第二个参数表示小数的最大位数
    InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // The resulting text is built by splicing the new characters into the current content.
        val input: String =
            StringBuilder(dest).replace(dstart, dend, source?.subSequence(start, end).toString())
                .toString()
        // Clearing the field is always allowed.
        if (input.isEmpty()) return null
        try {
            if (input.toDouble() > maxValue) {
                warnToast(getString(R.string.maximum_value) + getSub2(maxValue))
                return ""
            }
            val index = input.indexOf('.')
            // With decimalPlaces 1, "99.5" passes, while "99.55" gives 5-2-1=2 digits and is
            // rejected.
            return if (index == -1 || input.length - index - 1 <= decimalPlaces) {
                null
            } else {
                ""
            }
        } catch (ignored: NumberFormatException) {
        }
        // Text that cannot be parsed, such as a lone ".", is rejected.
        return ""
    }
}
