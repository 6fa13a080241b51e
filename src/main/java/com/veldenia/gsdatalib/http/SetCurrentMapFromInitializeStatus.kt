/*
 * Passes an initialize-status Response through unchanged while copying its reported currentMap
 * into GsSDK. Unlike the init-point and load-map variants, it does not check success; it needs
 * only a non-null body and a non-empty currentMap.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.InitializeStatus
import retrofit2.Response

internal object SetCurrentMapFromInitializeStatus :
    (Response<GsResponseBean<InitializeStatus>>) -> Response<GsResponseBean<InitializeStatus>> {
    override fun invoke(it: Response<GsResponseBean<InitializeStatus>>): Response<GsResponseBean<InitializeStatus>> {
        val body = it.body()
        if (body != null) {
            val currentMap = body.data?.currentMap
            // Null and empty names are skipped, so setCurrentMapName is never called with "".
            if (currentMap != null && currentMap.isNotEmpty()) {
                // Keep the SDK's current map in sync with the map reported by the status
                GsSDK.setCurrentMapName(currentMap)
            }
        }
        return it
    }
}
