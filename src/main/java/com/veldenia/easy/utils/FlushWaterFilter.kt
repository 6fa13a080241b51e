/*
 * Maps a status map to its flushWater flag, false when missing or unreadable.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Function

object FlushWaterFilter : Function<Map<String, String>, Boolean> {
    override fun apply(t: Map<String, String>): Boolean {
        return t["flushWater"].toBooleanOrDefault()
    }

}
