/*
 * Runs as a side effect on a position-list response. When the body exists and reports success, its
 * mapName becomes the SDK's current map, and the Response is returned unchanged.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.PositionList
import retrofit2.Response

internal object SetCurrentMapFromInitPoint :
    (Response<GsResponseBean<PositionList?>>) -> Response<GsResponseBean<PositionList?>> {
    override fun invoke(it: Response<GsResponseBean<PositionList?>>): Response<GsResponseBean<PositionList?>> {
        it.body().apply {
            if (this != null && successed) {
                // A successful body with null data throws here.
                GsSDK.setCurrentMapName(data!!.mapName)
            }
        }
        return it
    }
}
