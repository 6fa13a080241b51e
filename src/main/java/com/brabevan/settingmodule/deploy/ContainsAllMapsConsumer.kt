/*
 * Finishes the "test_mode" deploy step when every fetched map id is in the held set, else resets
 * it; an empty map list also finishes it.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.MapDataInfo

import io.reactivex.functions.Consumer

internal class ContainsAllMapsConsumer(private val mapIds: HashSet<String>) :
    Consumer<List<MapDataInfo>> {
    override fun accept(maps: List<MapDataInfo>) {
        if (mapIds.containsAll(maps.map { it.id })) {
            DeployHomeHelper.finished("test_mode")
        } else {
            DeployHomeHelper.reset("test_mode")
        }
    }
}
