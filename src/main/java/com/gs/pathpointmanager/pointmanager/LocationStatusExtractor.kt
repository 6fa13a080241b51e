/*
 * Pulls the locationStatus entry from a string map; a missing key yields null.
 */
package com.gs.pathpointmanager.pointmanager

import io.reactivex.functions.Function

object LocationStatusExtractor : Function<Map<String, String>, String?> {

    @Throws(Exception::class)
    override fun apply(it: Map<String, String>): String? {
        return it["locationStatus"]
    }
}
