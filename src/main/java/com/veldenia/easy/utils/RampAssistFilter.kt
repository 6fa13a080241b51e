/*
 * Reads rampAssistStatus as a Boolean, where a missing or unreadable value gives false.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Function

object RampAssistFilter : Function<Map<String, String>, Boolean> {
    override fun apply(t: Map<String, String>): Boolean {
        return t["rampAssistStatus"].toBooleanOrDefault()
    }

}
