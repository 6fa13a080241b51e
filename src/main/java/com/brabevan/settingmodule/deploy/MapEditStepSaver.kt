/*
 * Records whether the given map counts as deployed, based on the current step list, then uploads
 * the full deployed-map collection under map_management.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MapEditStepSaver :
        Function<MapDataInfo, Observable<String>> {
    override fun apply(it: MapDataInfo): Observable<String> {
        if (with(StatusManager) { DeployHelper.currentList.isFinished() }) {
            DeployHelper.deployedMaps.add(it.id)
        } else {
            DeployHelper.deployedMaps.remove(it.id)
        }
        // The shared collection itself is sent, so the add or remove above must happen first for
        // the upload to reflect this map.
        return Api.putDeployedMaps(hashMapOf("map_management" to DeployHelper.deployedMaps)).rxData()
    }
}
