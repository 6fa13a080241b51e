/*
 * Ignores the incoming map list and returns the id set it was built with, the same instance on
 * every call.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.MapDataInfo

import io.reactivex.functions.Function

internal class ReturnMapIdsFunction(private val mapIds: HashSet<String>) :
    Function<List<MapDataInfo>, HashSet<String>> {
    override fun apply(maps: List<MapDataInfo>): HashSet<String> {
        return mapIds
    }
}
