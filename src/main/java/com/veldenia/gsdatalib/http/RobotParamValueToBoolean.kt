/*
 * Parses the value with String.toBoolean: only "true", ignoring case, gives true, and anything
 * else gives false.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.functions.Function

internal object RobotParamValueToBoolean : Function<RobotParamList, Boolean> {
    override fun apply(it: RobotParamList): Boolean {
        return it.value.toBoolean()
    }
}
