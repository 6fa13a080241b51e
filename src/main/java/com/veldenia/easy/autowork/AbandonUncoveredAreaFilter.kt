/*
 * Finds the first entry with namespace /strategy/console/auto_abandon_uncovered_area and converts
 * its value with toBooleanOrDefault, which gets null when no entry matches.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.functions.Function

object AbandonUncoveredAreaFilter : Function<List<RobotParamList>, Boolean> {
    override fun apply(it: List<RobotParamList>): Boolean {
        val value = it.firstOrNull { it.namespace == "/strategy/console/auto_abandon_uncovered_area" }
        return value?.value.toBooleanOrDefault()
    }
}
