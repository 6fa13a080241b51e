/*
 * Reduces a robot parameter list to the emergency type and emergency auto-resume method codes,
 * matching entries by namespace.
 */
package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.util.toIntOrDefault
import io.reactivex.functions.Function

object RobotParamsToEmergencyCodes
    : Function<List<TipsView.Service.RobotParamList>, Pair<Int, Int>> {
    override fun apply(it: List<TipsView.Service.RobotParamList>): Pair<Int, Int> {
        // Missing params fall back to type 0 and resume method 1
        val emergencyType = it
                .find { it.namespace == "/device/mcu/emergency_type" }
                ?.value
                .toIntOrDefault(0)
        // find returns the first entry whose namespace matches, so any later duplicates are
        // ignored.
        val emergencyMethod = it
                .find { it.namespace == "/strategy/console/emergency_auto_resume_method" }
                ?.value
                .toIntOrDefault(1)
        // For example, a list with emergency_type "2" and no resume method entry yields 2 to 1.
        return emergencyType to emergencyMethod
    }
}
