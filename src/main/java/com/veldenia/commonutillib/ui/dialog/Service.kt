/*
 * Declares Retrofit GET endpoints under /gs-robot and the data classes that model their JSON
 * bodies. The parameter list and status queries return GsCall, while both emergency auto-resume
 * commands return RxJava Observables with an untyped JsonElement payload. RobotWorkStatus nests
 * RobotStatus, which nests MapDataInfo and then MapInfo, mirroring the status response.
 */
package com.veldenia.commonutillib.ui.dialog

import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.Observable

import retrofit2.http.GET

internal interface Service {

    @GET(value = "/gs-robot/data/robot_param_list")
    fun robotParamList(): GsCall<GsResponseBean<List<RobotParamList>>>


    /**
     * 实时机器人的状态数据
     */
    @GET(value = "/gs-robot/real_time_data/robot_status")
    fun robotStatus(): GsCall<GsResponseBean<RobotWorkStatus>>


    /**
     *电机解锁超时自动恢复功能设置
     */
    @GET(value = "/gs-robot/cmd/trigger_mergency_auto_resume")
    fun emergencyResume(): Observable<GsResponseBean<JsonElement>>

    /**
     * Shares emergencyResume's untyped JsonElement payload, so callers read any result data by
     * hand.
     */
    @GET(value = "/gs-robot/cmd/cancel_emergency_auto_resume")
    fun emergencyCancel(): Observable<GsResponseBean<JsonElement>>


    //======================= 机器人状态数据

    data class RobotWorkStatus(var robotStatus: RobotStatus, var statusData: JsonObject)

    data class RobotStatus(var map: MapDataInfo, var workType: String, var workTypeId: Int)

    /**
     * No name annotations are used, so fields such as DIYPngName and lower_bound must keep their
     * exact spelling to match response keys.
     */
    data class MapDataInfo(var DIYPngName:String,
          var createdAt:String,
          var dataFileName:String,
          var extendDataFileName:String,
          var id:String,
          var lethalPgmName:String,
          var lethalPngName:String,
          var name:String,
          var obstacleFileName:String,
          var pgmFileName:String,
          var pngFileName:String,
          var slopeFileName:String,
          var yamlFileName:String,
          var md5:String,
          var updatedAt:String,
          var mapInfo: MapInfo)

    data class MapInfo(
            var gridHeight:Int,
            var gridWidth:Int,
            var originX:Double,
            var originY:Double,
            var resolution: Double)

    data class RobotParamList(var namespace: String, var type: String, var value: String) {
        // Declared outside the constructor, so limit is left out of equals, hashCode, toString and
        // copy, and stays null when absent.
        var limit: Limit? = null
    }

    /**
     * Bounds are strings, like value, so callers must parse them before comparing numerically.
     */
    data class Limit(var lower_bound: String, var upper_bound: String)

}
