/*
 * Declares Retrofit endpoints that read the robot's footprint, reference points and live obstacle
 * path points, and that start, stop or cancel an obstacle recording. Each call returns an RxJava
 * Observable that wraps a GsResponseBean, so no request is sent until something subscribes.
 */
package com.gs.gscontroler.mapmange.service

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.GridPosition

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RecordSpecialAreaService {
    @GET("/gs-robot/real_time_data/footprint_new")
    fun getFootPrintInfo(): Observable<GsResponseBean<FootPrintData>>

    @GET("/gs-robot/data/get_ref_points")
    fun getRefPoints(@Query("type") type: Int): Observable<GsResponseBean<List<GridPosition>>>


    @GET("/gs-robot/real_time_data/obstacle_paths")
    fun getRealTimeRecordData(): Observable<GsResponseBean<List<GridPosition>>>

    @POST("/gs-robot/cmd/start_record_obstacle")
    fun startRecord(@Body recordData: RecordData): Observable<GsResponseBean<String>>


    /**
     * stopRecord returns the recorded path as a RecordPath, while cancelRecord returns only a
     * string.
     */
    @GET("/gs-robot/cmd/stop_record_obstacle")
    fun stopRecord(): Observable<GsResponseBean<RecordPath>>

    @GET("/gs-robot/cmd/cancel_record_obstacle")
    fun cancelRecord(): Observable<GsResponseBean<String>>

}
