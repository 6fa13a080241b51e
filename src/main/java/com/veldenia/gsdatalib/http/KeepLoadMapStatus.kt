/*
 * Whatever initialize-status response arrives, returns the load-map response captured at
 * construction instead, so the status call acts only as a step while the original load result
 * flows on.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.InitializeStatus
import com.veldenia.gsservicesdkgenerate.LoadMapStatus
import io.reactivex.functions.Function

internal class KeepLoadMapStatus(
    private val loadStatus: GsResponseBean<LoadMapStatus>
) : Function<GsResponseBean<InitializeStatus>, GsResponseBean<LoadMapStatus>> {
    override fun apply(it: GsResponseBean<InitializeStatus>): GsResponseBean<LoadMapStatus> {
        return loadStatus
    }

}
