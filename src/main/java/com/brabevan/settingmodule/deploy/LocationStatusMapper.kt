/*
 * Converts the map's locationStatus entry, which may be null, to a boolean with
 * toBooleanOrDefault.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Function

internal object LocationStatusMapper : Function<Map<String, String>, Boolean> {
    override fun apply(it: Map<String, String>): Boolean {
        return it["locationStatus"].toBooleanOrDefault()
    }
}
