/*
 * Declares three initialization calls, each returning an Observable of a GsResponseBean with a
 * String payload; two take a map name and an initial point name, and one takes an
 * InitializeCustomized object.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.http.GsResponseBean

import io.reactivex.Observable

interface CustomService {

    fun appInitialize(
        map_name: String,
        init_point_name: String,
    ): Observable<GsResponseBean<String>>

    fun appInitializeDirectly(
        map_name: String,
        init_point_name: String,
    ): Observable<GsResponseBean<String>>

    fun appInitializeCustom(
        data: InitializeCustomized
    ): Observable<GsResponseBean<String>>
}
