/*
 * For each map id, sets the map_management and test_mode request keys to empty item lists in the
 * map given at construction, mutating and returning that same map.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.DeployItem
import io.reactivex.functions.Function
import java.util.HashSet

internal class MapStatusResetter(private val dataMap: MutableMap<String, List<DeployItem>>) :
        Function<HashSet<String>, Map<String, List<DeployItem>>> {
    override fun apply(mapIds: HashSet<String>): Map<String, List<DeployItem>> {
        mapIds.forEach {
            dataMap[DeployHelper.getRequestKey("map_management", it)] = emptyList()
            dataMap[DeployHelper.getRequestKey("test_mode", it)] = emptyList()
        }
        return dataMap
    }
}
