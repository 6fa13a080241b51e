/*
 * When a load-map call reports success, records the map name given at construction as the current
 * map. Nothing is taken from the response body, and the Response is returned as is.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.LoadMapStatus
import retrofit2.Response

internal class SetCurrentMapOnMapLoaded(private val mapName: String) :
    (Response<GsResponseBean<LoadMapStatus>>) -> Response<GsResponseBean<LoadMapStatus>> {
    override fun invoke(it: Response<GsResponseBean<LoadMapStatus>>): Response<GsResponseBean<LoadMapStatus>> {
        val box = it.body()
        // A null body or a failed call leaves the current map untouched.
        if (box != null && box.successed) {
            GsSDK.setCurrentMapName(mapName)
        }
        return it
    }

}
