/*
 * True when the JSON's currentMap differs from the given map name; a missing currentMap counts as
 * an empty name.
 */
package com.brabevan.settingmodule.deploy

import com.google.gson.JsonObject
import io.reactivex.functions.Function

internal class NeedChangeMapFilter(private val mapName: String) :
        Function<JsonObject, Boolean> {
    override fun apply(it: JsonObject): Boolean {
        val cMap = it["currentMap"]?.asString ?: ""
        return mapName != cMap
    }
}
