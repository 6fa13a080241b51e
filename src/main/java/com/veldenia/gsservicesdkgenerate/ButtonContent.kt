/*
 * Holds button text and a click value; a type outside 1 and 2 matches neither check.
 */
package com.veldenia.gsservicesdkgenerate

data class ButtonContent(val type: Int,         // 1-setting, 2-reset
                         val content: String,
                         val click: String
)
{
    fun isSetting() = type == 1
    fun isReset() = type == 2
}
