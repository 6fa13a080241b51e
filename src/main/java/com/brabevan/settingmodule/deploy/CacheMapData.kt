/*
 * Records each emitted map data item as DeployHelper's current map, replacing any earlier one.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.MapDataInfo
import io.reactivex.functions.Consumer

internal object CacheMapData :
        Consumer<MapDataInfo> {
    override fun accept(info: MapDataInfo) {
        DeployHelper.curMapData = info
    }
}
