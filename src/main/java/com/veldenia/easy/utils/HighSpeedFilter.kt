/*
 * True only when speedLevel reads as 1; a missing or non-numeric value counts as 0.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.util.toIntOrDefault
import io.reactivex.functions.Function

object HighSpeedFilter : Function<Map<String, String>, Boolean> {
    override fun apply(t: Map<String, String>): Boolean {
        return t["speedLevel"].toIntOrDefault(0) == 1
    }

}
