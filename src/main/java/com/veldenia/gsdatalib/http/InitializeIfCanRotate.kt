/*
 * Puts a boolean gate in front of the initialize request. True sends initialize(mapName,
 * initPointName) through cmdService and streams its result, while false sends nothing and emits
 * one canned response.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class InitializeIfCanRotate(private val mapName: String, private val initPointName: String)
    : Function<Boolean, Observable<GsResponseBean<String>>> {
    override fun apply(it: Boolean): Observable<GsResponseBean<String>> {
        return if (it) {
            val initService = cmdService
            initService.initialize(mapName, initPointName).rx()
        } else {
            // The canned bean carries the flag path as its message and "failed" as its last field,
            // so downstream code still gets one response even though no request was made.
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
