/*
 * Reads the seatSwitch entry of a string map as a Boolean. A missing key passes null to
 * toBooleanOrDefault.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Function

object SeatSwitchFilter : Function<Map<String, String>, Boolean> {
    override fun apply(it: Map<String, String>): Boolean {
        return it["seatSwitch"].toBooleanOrDefault()
    }
}
