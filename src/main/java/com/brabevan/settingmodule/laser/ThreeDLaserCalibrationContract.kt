/*
 * Collects the MVP contract for 3D laser calibration: the presenter actions the screen calls, the
 * view callbacks that move it between the steps and the result, and the Retrofit endpoints behind
 * them. Every endpoint is a GET, and only asyncLoadMap takes a parameter. Each one returns an
 * RxJava Observable of GsResponseBean. Commands sit under /cmd, and data queries sit under /data.
 */
package com.brabevan.settingmodule.laser

import com.brabevan.settingmodule.bean.LaserResult
import com.brabevan.settingmodule.bean.LoadMapResult
import com.brabevan.settingmodule.bean.PositionListBean
import com.brabevan.settingmodule.bean.ProcessResult
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.google.gson.JsonElement

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

class ThreeDLaserCalibrationContract {
    interface LaserCalibrationPresenter : BasePresenter {
        fun stopLaserCalibration()
        fun cancelLaserCalibration()
    }

    interface LaserCalibrationView : BaseView {
        fun restart()
        fun jumpStep2()
        fun jumpStep3()
        fun jumpResult(statusCode: Int)
    }

    interface LaserService {


        /**
         * Start, stop and cancel form the calibration command set; of the three, only stop returns
         * a LaserResult payload.
         */
        @GET("/gs-robot/cmd/start_3d_calibrate")
        fun startThreedCalibrate(): Observable<GsResponseBean<String>>

        @GET("/gs-robot/cmd/stop_3d_calibrate")
        fun stopThreedCalibrate(): Observable<GsResponseBean<LaserResult>>


        /**
         * The body is typed as a nullable JsonElement, so no fixed payload shape is assumed.
         */
        @GET("/gs-robot/cmd/cancel_3d_calibrate")
        fun cancelThreedCalibrate(): Observable<GsResponseBean<JsonElement?>>


        @GET("/gs-robot/data/3d_calibrate_progress")
        fun checkStep2Status(): Observable<GsResponseBean<ProcessResult>>

        @GET("/gs-robot/data/get_current_init_point")
        fun getLastPoint(): Observable<GsResponseBean<PositionListBean?>>




        //加载地图
        @GET("/gs-robot/cmd/async_load_map")
        fun asyncLoadMap(@Query("map_name") mapName: String): Observable<GsResponseBean<LoadMapResult>>

        //确认加载地图
        @GET("/gs-robot/cmd/is_async_load_map_finished")
        fun isAsyncLoadMapFinished(): Observable<GsResponseBean<LoadMapResult>>

    }


}
