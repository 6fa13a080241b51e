/*
 * Reads the "locationStatus" entry of a string map as a boolean, with true passed as the fallback
 * value.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Function

object LocationStatusFilter : Function<Map<String, String>, Boolean> {
    override fun apply(it: Map<String, String>): Boolean {
        return it["locationStatus"].toBooleanOrDefault(true)
    }
}
