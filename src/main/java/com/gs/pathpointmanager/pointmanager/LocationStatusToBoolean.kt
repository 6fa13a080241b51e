/*
 * Turns a location status string into a Boolean via toBooleanOrDefault, with false passed as the
 * default.
 */
package com.gs.pathpointmanager.pointmanager

import com.veldenia.commonutillib.util.toBooleanOrDefault

import io.reactivex.functions.Function

object LocationStatusToBoolean : Function<String, Boolean> {

    @Throws(Exception::class)
    override fun apply(it: String): Boolean {
        return it.toBooleanOrDefault(false)
    }
}
