/*
 * Sends the given Int to Api.controlScanServer; on failure it completes without emitting, so
 * errors never reach the stream it joins.
 */
package com.gs.pathpointmanager.pointmanager

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.http.Api

import io.reactivex.Observable
import io.reactivex.functions.Function

object ScanServerControl : Function<Int, Observable<GsResponseBean<String>>> {

    @Throws(Exception::class)
    override fun apply(it: Int): Observable<GsResponseBean<String>> {
        return Api.controlScanServer(it).onErrorResumeNext(Observable.empty())
    }
}
