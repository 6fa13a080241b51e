package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.InitializeCustomized
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * This uses the same gate as InitializeIfCanRotate but sends the customized payload. A false flag
 * yields one canned response naming the flag path instead of a request.
 */
internal class InitializeCustomizedIfCanRotate(private val data: InitializeCustomized)
    : Function<Boolean, Observable<GsResponseBean<String>>> {
    override fun apply(it: Boolean): Observable<GsResponseBean<String>> {
        return if (it) {
            val initService = cmdService
            initService.initializeCustomized(data).rx()
        } else {
            Observable.just(
                GsResponseBean(
                    true,
                    "/strategy/console/initialize_with_circle is false",
                    "",
                    "failed"
                )
            )
        }
    }
}
