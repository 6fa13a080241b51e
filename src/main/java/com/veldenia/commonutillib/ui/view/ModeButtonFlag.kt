/*
 * Reads the "modeButton" entry of a string-keyed map as a Boolean, for use as an RxJava mapping
 * function.
 */
package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Function

object ModeButtonFlag : Function<Map<String, String>, Boolean> {
    override fun apply(map: Map<String, String>): Boolean {
        return map["modeButton"].toBooleanOrDefault()
    }
}
