/*
 * RxJava mapping step that turns map info into its id string.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.MapDataInfo

import io.reactivex.functions.Function

object MapIdExtractor : Function<MapDataInfo, String> {
    override fun apply(it: MapDataInfo): String {
        // As a side effect, the whole MapDataInfo is cached in DeployHelper before the id goes
        // downstream.
        DeployHelper.curMapData = it
        return it.id
    }
}
