/*
 * If map_loaded is anything but "waiting", fetches the initialize status, then re-emits the
 * original load-map response through KeepLoadMapStatus. While it is "waiting", the response is
 * re-emitted at once.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.LoadMapStatus
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object RefreshInitializeStatusUnlessWaiting :
    Function<GsResponseBean<LoadMapStatus>, Observable<GsResponseBean<LoadMapStatus>>> {
    override fun apply(loadStatus: GsResponseBean<LoadMapStatus>): Observable<GsResponseBean<LoadMapStatus>> {
        // Null data throws here, before either branch.
        return if (loadStatus.data!!.map_loaded!="waiting") {
            RealApi.initializeStatus().rx().map(KeepLoadMapStatus(loadStatus))
        }else{
            Observable.just(loadStatus)
        }
    }
}
