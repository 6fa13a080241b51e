/*
 * Reads the locationStatus entry of a string map and converts it with toBooleanOrDefault, passing
 * false as the default.
 */
package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Function

internal object LocationStatusMapper : Function<Map<String,String>,Boolean> {
    override fun apply(it: Map<String, String>) = it["locationStatus"].toBooleanOrDefault(false)
}
