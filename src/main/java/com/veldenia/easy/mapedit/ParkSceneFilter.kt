/*
 * Returns true only when the map's scene string equals "park" exactly; any other spelling, case or
 * a null scene gives false.
 */
package com.veldenia.easy.mapedit

import com.veldenia.gsservicesdkgenerate.MapDataInfo
import io.reactivex.functions.Function

/**
 * 地图场景是否为 "park"
 */
internal object ParkSceneFilter : Function<MapDataInfo, Boolean> {
    override fun apply(info: MapDataInfo): Boolean {
        return info.mapScene == "park"
    }
}
