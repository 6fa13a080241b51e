/*
 * Reads the "autoMode" entry of a string-keyed map as a Boolean, for use as an RxJava mapping
 * function.
 */
package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Function

object AutoModeFlag : Function<Map<String, String>, Boolean> {
    override fun apply(it: Map<String, String>): Boolean {
        return it["autoMode"].toBooleanOrDefault()
    }
}
