/*
 * Supplies the current map's data for the map-edit step and ignores its string input.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MapEditStepLoader : Function<String, Observable<MapDataInfo>> {
    override fun apply(it: String): Observable<MapDataInfo> {
        // The first call has no cached data, so it fetches the data for GsSDK.currentMapName and
        // caches it through CacheMapData; later calls emit the cached value without a request.
        return if (DeployHelper.curMapData == null) {
            Api.map(GsSDK.currentMapName, "").rxData().doOnNext(CacheMapData)
        } else {
            Observable.just(DeployHelper.curMapData)
        }

    }
}
