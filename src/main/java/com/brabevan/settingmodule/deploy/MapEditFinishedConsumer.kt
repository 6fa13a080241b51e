/*
 * After the map list is fetched, this resets the map_management home step when no maps are
 * deployed and marks it finished otherwise; the list itself is ignored.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.MapDataInfo
import io.reactivex.functions.Consumer

internal object MapEditFinishedConsumer :
        Consumer<List<MapDataInfo>> {
    override fun accept(list: List<MapDataInfo>) {
        if (DeployHelper.deployedMaps.isEmpty()) {
            DeployHomeHelper.reset("map_management")
        } else {
            DeployHomeHelper.finished("map_management")
        }
    }
}
