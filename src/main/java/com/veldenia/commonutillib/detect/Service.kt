/*
 * Declares the robot's HTTP endpoints for reading parameters, detecting similar positions and
 * adding positions. Each endpoint returns an Observable of a GsResponseBean wrapper. Detection has
 * two flows, one for a single point and one for a whole map. Each flow has a start call, a
 * finished-check call and a stop call.
 */
package com.veldenia.commonutillib.detect

import com.veldenia.commonutillib.http.GsResponseBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface Service {
    @GET("/gs-robot/data/robot_param_list")
    fun robotParamList(): Observable<GsResponseBean<List<RobotParamList>>>

    @GET("/gs-robot/data/robot_param_by_name")
    fun robotParamByName(@Query("param_name") paramName: String): Observable<GsResponseBean<RobotParamList>>


    @POST("/gs-robot/cmd/start_detect_similar_position")
    fun detectSimilarPoint(@Body data: PointInfoBean): Observable<GsResponseBean<String>>

    @GET("/gs-robot/cmd/is_detect_similar_position_finished")
    fun isDetectSimilarPointFinished(): Observable<GsResponseBean<DetectSimilarPointResultBean?>>

    @GET("/gs-robot/cmd/stop_detect_similar_position")
    fun stopDetectSimilarPoint(): Observable<GsResponseBean<String>>


    @GET("/gs-robot/cmd/start_update_similar_position")
    fun detectMapSimilarPoint(@Query("map_name") mapName: String): Observable<GsResponseBean<String>>

    @GET("/gs-robot/cmd/is_update_similar_position_finished")
    fun isDetectMapSimilarPointFinished(): Observable<GsResponseBean<DetectSimilarPointResultBean?>>

    @GET("/gs-robot/cmd/stop_update_similar_position")
    fun stopDetectMapSimilarPoint(): Observable<GsResponseBean<String>>


    /**
     * All four arguments go out as query parameters on a GET request.
     */
    @GET("/gs-robot/cmd/add_position")
    fun addPosition(@Query("position_name") position_name: String,
                    @Query("type") type: Int,
                    @Query("can_init") canInit: Boolean,
                    @Query("position_function") position_function: String): Observable<GsResponseBean<String>>
}
