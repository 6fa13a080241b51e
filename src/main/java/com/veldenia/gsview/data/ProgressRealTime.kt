/*
 * Retrofit interface for the robot's cleaning-progress endpoints. Each call is a GET that takes an
 * index query and returns an Observable of GsResponseBean.
 */
package com.veldenia.gsview.data

import com.veldenia.commonutillib.http.GsResponseBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 小车清扫实时已走点
 */
interface ProgressRealTime {
    /**
     * 小车清扫实时已走点
     */
    @GET("/gs-robot/data/travelled_points")
    fun getProgressPoints(
        @Query("index") index: Int
    ): Observable<GsResponseBean<RealTimeProgressPoints>>

    /**
     * Takes the same index parameter as the travelled-points call but reads the unfilled path
     * points endpoint.
     */
    @GET("/gs-robot/data/unfilled_path_points")
    fun getAutoCoverUnilledPoints(
        @Query("index") index: Int
    ): Observable<GsResponseBean<RealTimeProgressPoints>>

    /**
     * index defaults to 0 for Kotlin callers, and the body type is CompressedTravelledPoints
     * rather than RealTimeProgressPoints.
     */
    @GET("/gs-robot/data/compressed_travelled_points")
    fun getCompressedTravelledPoints(
        @Query("index") index: Int = 0
    ): Observable<GsResponseBean<CompressedTravelledPoints>>
}
