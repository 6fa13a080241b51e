/*
 * Declares four Retrofit GET calls for map confirmation, pause, resume and stop, each returning an
 * Observable of GsResponseBean that wraps an untyped JsonElement.
 */
package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.http.GsResponseBean
import com.google.gson.JsonElement

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface Service {

    /**
     * Sends the map name as the map_name query parameter.
     */
    @GET("/gs-robot/localization/confirm_map")
    fun confirmMap(@Query("map_name") mapName: String): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/scheduler/pause")
    fun pause(): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/scheduler/resume")
    fun resume(): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/scheduler/navigation/stop")
    fun stop(): Observable<GsResponseBean<JsonElement>>

}
