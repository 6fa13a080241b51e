package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.base.GsDownloadController
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.CustomService
import com.veldenia.gsservicesdkgenerate.DataService
import com.veldenia.gsservicesdkgenerate.GreeterArea
import com.veldenia.gsservicesdkgenerate.InfoService
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.PostPreferencesResult
import com.veldenia.gsservicesdkgenerate.RealTimeDataService
import com.veldenia.gsservicesdkgenerate.ResetPwdRequest
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.RotateAngle
import com.veldenia.gsservicesdkgenerate.ScanInitPointData
import com.veldenia.gsservicesdkgenerate.SceneModeConfig
import com.veldenia.gsservicesdkgenerate.SensorDataService
import com.veldenia.gsservicesdkgenerate.SiteAsyncResult
import com.veldenia.gsservicesdkgenerate.SiteUploadBean
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.google.gson.JsonElement

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

// Forwards each request to the service object that handles it.
class RealApi : ApiService, CmdService, DataService, InfoService, RealTimeDataService,
SensorDataService, GsOperatorDelegate, OtherNewApiService, CleanModeDelegate, DeployDelegate ,CustomService{
    /**
     * A bare cmdService here would resolve to this property, which is still uninitialised, so the
     * package-level value must be named in full. The same applies to the other services below.
     * Every method in this class only forwards. The request that goes out is built by the
     * delegate, so the HTTP annotations here only mirror its signature, and editing one of them
     * here does not change what is sent.
     */
    private val cmdService: CmdService = com.veldenia.gsdatalib.http.cmdService

    private val dataService: DataService = com.veldenia.gsdatalib.http.dataService

    private val realTimeDataService: RealTimeDataService = com.veldenia.gsdatalib.http.realTimeDataService

    /**
     * gsOperator and cleanModeApi are constructed for each RealApi. The service fields above
     * instead take the package-level instances.
     */
    private val gsOperator = GsOperateApi()

    private val otherNewApiService: OtherNewApiService = com.veldenia.gsdatalib.http.otherNewApiService
    private val cleanModeApi = CleanModeApi()

    @GET("/gs-robot/cmd/rename_init_point")
    override fun renameInitPoint(
        @Query("map_name") map_name: String,
        @Query("origin_init_point_name") origin_init_point_name: String,
        @Query("new_init_point_name") new_init_point_name: String
    ): GsCall<GsResponseBean<String>> =
        cmdService.renameInitPoint(
            map_name,
            origin_init_point_name,
            new_init_point_name
        )

    @GET("/gs-robot/cmd/rename_map")
    override fun renameMap(
        @Query("origin_map_name") origin_map_name: String,
        @Query("new_map_name") new_map_name: String
    ): GsCall<GsResponseBean<String>> = cmdService.renameMap(origin_map_name, new_map_name)

    /**
     * Clean-mode operations carry no path annotation. cleanModeApi alone decides how they are
     * sent, and the result is typed Any, so callers must cast it themselves.
     */
    override fun renameMode(cleanModeId: String, cleanModeName: String): Observable<Any> {
        return cleanModeApi.renameMode(cleanModeId, cleanModeName)
    }

    @GET("/gs-robot/cmd/rename_offline_path")
    override fun renameOfflineCoverPath(
        @Query("map_name") map_name: String,
        @Query("origin_path_name") origin_path_name: String,
        @Query("new_path_name") new_path_name: String
    ): Observable<GsResponseBean<Any>> =
        cmdService.renameOfflineCoverPath(map_name, origin_path_name, new_path_name)

    @GET("/gs-robot/cmd/rename_path")
    override fun renamePath(
        @Query("map_name") map_name: String,
        @Query("origin_path_name") origin_path_name: String,
        @Query("new_path_name") new_path_name: String
    ): GsCall<GsResponseBean<String>> =
        cmdService.renamePath(map_name, origin_path_name, new_path_name)

    @GET("/gs-robot/cmd/rename_position")
    override fun renamePosition(
        @Query("map_name") map_name: String,
        @Query("origin_name") origin_name: String,
        @Query("new_name") new_name: String
    ): GsCall<GsResponseBean<String>> = cmdService.renamePosition(map_name, origin_name, new_name)

    @GET("/gs-robot/cmd/reset_brush_usage")
    override fun resetBrushUsage(): GsCall<GsResponseBean<String>> = cmdService.resetBrushUsage()

    /**
     * The delegate is not chosen by URL prefix. This /cmd path goes to otherNewApiService,
     * robotStartStatus on a /data path also goes there, and the scheduler form of resumeTask goes
     * to cmdService. Keep each method's delegate unchanged when moving or regrouping methods.
     */
    @GET("/gs-robot/cmd/reset_device_usage")
    override fun resetConsumables(@Query("device") device: String): Observable<GsResponseBean<String>> {
        return otherNewApiService.resetConsumables(device)
    }

    override fun resetDefaultSettings(type: String): Observable<Any> {
        return cleanModeApi.resetDefaultSettings(type)
    }

    @GET("/gs-robot/cmd/reset_dust_push_usage")
    override fun resetDustPushUsage(): GsCall<GsResponseBean<String>> =
        cmdService.resetDustPushUsage()

    @GET("/gs-robot/cmd/reset_dust_push_usage")
    override fun resetDustUsage(): GsCall<GsResponseBean<String>> = cmdService.resetDustUsage()

    @GET("/gs-robot/cmd/reset_filter_usage")
    override fun resetFilterUsage(): GsCall<GsResponseBean<String>> = cmdService.resetFilterUsage()

    override fun resetPreferencesParas(postData: PostPreferencesResult): Observable<String> {
        return cleanModeApi.resetPreferencesParas(postData)
    }

    @GET("/gs-robot/cmd/reset_recovery_flag")
    override fun resetRecoveryFlag(): Observable<GsResponseBean<Any>> {
        return otherNewApiService.resetRecoveryFlag()
    }

    @GET("/gs-robot/cmd/reset_robot_setting")
    override fun resetRobotSetting(): GsCall<GsResponseBean<String>> =
        cmdService.resetRobotSetting()

    @GET("/gs-robot/cmd/reset_sucktion_blade_usage")
    override fun resetSucktionBladeUsage(): GsCall<GsResponseBean<String>> =
        cmdService.resetSucktionBladeUsage()

    @GET("/gs-robot/cmd/reset_total_mileage")
    override fun resetTotalMileage(): GsCall<GsResponseBean<String>> =
        cmdService.resetTotalMileage()

    /**
     * The new password travels in the POST body inside ResetPwdRequest, not as a query parameter.
     */
    @POST("/gs-robot/cmd/user/reset_password")
    override fun resetUserPwd(@Body request: ResetPwdRequest): GsCall<GsResponseBean<String>> =
        cmdService.resetUserPwd(request)

    @GET("/gs-robot/cmd/restore_calibration_config")
    override fun restoreCalibrationConfig(@Query("type") type: String): GsCall<GsResponseBean<String>> =
        cmdService.restoreCalibrationConfig(type)

    @GET("/gs-robot/scheduler/resume")
    override fun resume(): Observable<GsResponseBean<JsonElement>> {
        return otherNewApiService.resume()
    }

    /**
     * Each resume variant (cross task, multi task, navigate, task, greeter, dock test, scheduler)
     * has its own endpoint and delegate. Resuming one does not resume the others.
     */
    @GET("/gs-robot/cmd/resume_cross_task")
    override fun resumeCrossTask(): Observable<GsResponseBean<JsonElement>> =
        cmdService.resumeCrossTask()

    @GET("/gs-robot/cmd/dock_test_resume")
    override fun resumeDockTest(): Observable<GsResponseBean<JsonElement>> {
        return otherNewApiService.resumeDockTest()
    }

    @GET("/gs-robot/cmd/resume_greeter")
    override fun resumeGreeter(): GsCall<GsResponseBean<String>> = cmdService.resumeGreeter()

    @GET("/gs-robot/cmd/resume_multi_task")
    override fun resumeMultiTask(): Observable<GsResponseBean<JsonElement>> =
        cmdService.resumeMultiTask()

    @GET("/gs-robot/cmd/resume_navigate")
    override fun resumeNavigate(): GsCall<GsResponseBean<JsonElement>> =
        cmdService.resumeNavigate()

    @GET("/gs-robot/cmd/resume_task")
    override fun resumeTask(): GsCall<GsResponseBean<JsonElement>> = cmdService.resumeTask()

    /**
     * This resumeTask takes an instanceId, targets the scheduler endpoint and returns an
     * Observable. The no-argument overload above targets /cmd/resume_task and returns a GsCall, so
     * the two overloads are not interchangeable.
     */
    @GET("/gs-robot/scheduler/task/resume")
    override fun resumeTask(@Query("instance_id") instanceId: String): Observable<GsResponseBean<JsonElement>> {
        return cmdService.resumeTask(instanceId)
    }

    @GET("/gs-robot/data/robot_param_by_name")
    override fun robotParamByName(@Query("param_name") paramName: String): Observable<GsResponseBean<RobotParamList>> {
        return dataService.robotParamByName(paramName)
    }

    @GET("/gs-robot/data/robot_param_list")
    override fun robotParamList(): GsCall<GsResponseBean<List<RobotParamList>>> =
        dataService.robotParamList()

    @GET("/gs-robot/data/robot_start_status")
    override fun robotStartStatus(): GsCall<GsResponseBean<Boolean>> =
        otherNewApiService.robotStartStatus()

    /**
     * The flag is sent as the query parameter sumary_info. The key must keep exactly this spelling
     * to match the server.
     */
    @GET("/gs-robot/real_time_data/robot_status")
    override fun robotStatus(@Query("sumary_info") sumary: Boolean): GsCall<GsResponseBean<RobotWorkStatus>> {
        return realTimeDataService.robotStatus(sumary)
    }

    @POST("/gs-robot/cmd/rotate")
    override fun rotate(@Body data:RotateAngle): GsCall<GsResponseBean<String>> =
        cmdService.rotate(data)

    @POST("/gs-robot/cmd/save_greeter_areas")
    override fun saveGreeterAreas(@Body data: GreeterArea): GsCall<GsResponseBean<String>> =
        cmdService.saveGreeterAreas(data)

    @POST("/gs-robot/cmd/save_local_site")
    override fun saveLocalSite(@Body data: SiteUploadBean): Observable<GsResponseBean<SiteAsyncResult>> {
        return otherNewApiService.saveLocalSite(data)
    }

    @GET("/gs-robot/cmd/save_motor_driver_config")
    override fun saveMotorDriverConfig(): GsCall<GsResponseBean<String>> =
        cmdService.saveMotorDriverConfig()

    @POST("/gs-robot/cmd/create_oil_path_task")
    override fun saveStainsTask(@Body saveTaskQueue: TaskQueues): Observable<GsResponseBean<String>> {
        return cmdService.saveStainsTask(saveTaskQueue)
    }

    @POST("/gs-robot/cmd/save_task_queue")
    override fun saveTaskQueue(@Body saveTaskQueue: TaskQueues): GsCall<GsResponseBean<String>> =
        cmdService.saveTaskQueue(saveTaskQueue)

    @GET("/gs-robot/real_time_data/scan_candidate_init_data")
    override fun scanCandidateInitData(): GsCall<GsResponseBean<List<PositionList>>> {
        return realTimeDataService.scanCandidateInitData()
    }

    @GET("/gs-robot/real_time_data/scan_candidate_position_data")
    override fun scanCandidatePositionData(): GsCall<GsResponseBean<List<PositionList>>> {
        return realTimeDataService.scanCandidatePositionData()
    }

    @GET("/gs-robot/real_time_data/scan_init_point_data")
    override fun scanInitPointData(): GsCall<GsResponseBean<ScanInitPointData>> =
        realTimeDataService.scanInitPointData()

    /**
     * This scanMapPng takes a path, hands it to gsOperator and returns a GsDownloadController. The
     * no-argument overload below returns the raw response body instead.
     */
    override fun scanMapPng(path: String): GsDownloadController = gsOperator.scanMapPng(path)

    @GET("/gs-robot/real_time_data/scan_map_png")
    @Streaming
    override fun scanMapPng(): Observable<ResponseBody> {
        return otherNewApiService.scanMapPng()
    }

    @GET("/gs-robot/real_time_data/scan_map_submap_data")
    override fun scanMapSubmapData(): GsCall<GsResponseBean<String>> =
        realTimeDataService.scanMapSubmapData()

    @GET("/gs-robot/data/scene_mode_config")
    override fun sceneModeConfig(): GsCall<GsResponseBean<SceneModeConfig>> =
        dataService.sceneModeConfig()

    @GET("/gs-robot/scheduler/task/stop")
    override fun schedulerStopTask(): Observable<GsResponseBean<Any>> {
        return otherNewApiService.schedulerStopTask()
    }

    @GET("/gs-robot/cmd/send_task_report")
    override fun sendTaskReport(
        @Query("task_queue_id") task_queue_id: String,
        @Query("execute_time") execute_time: String
    ): GsCall<GsResponseBean<String>> =
        cmdService.sendTaskReport(task_queue_id, execute_time)

    @GET("/gs-robot/v1/sensor/sensor_list")
    override fun sensorList(): Observable<GsResponseBean<JsonElement>> {
        return otherNewApiService.sensorList()
    }

    @POST("/gs-robot/cmd/set_app_info")
    override fun setAppInfo(@Body info: Map<String, String>): Observable<GsResponseBean<String>> {
        return otherNewApiService.setAppInfo(info)
    }

    @GET("/gs-robot/cmd/set_is_sleep_mode_actived")
    override fun setAutoSleepEnable(@Query("is_sleep_mode_actived") enable:Boolean):Observable<GsResponseBean<Any>>{
        return cmdService.setAutoSleepEnable(enable)
    }

    @GET("/gs-robot/cmd/set_brush_alert")
    override fun setBrushAlert(@Query("alert") alert: String): GsCall<GsResponseBean<String>> =
        cmdService.setBrushAlert(alert)

    @GET("/gs-robot/cmd/set_cleaning_mode")
    override fun setCleaningMode(@Query("cleaning_mode") cleaning_mode: String): GsCall<GsResponseBean<String>> =
        cmdService.setCleaningMode(cleaning_mode)

    /**
     * The session id is sent under the lower-case query key sessionid, while the uuid keeps its
     * own name.
     */
    @GET("/gs-robot/cmd/set_current_site")
    override fun setCurrentSite(
        @Query("uuid") uuid: String,
        @Query("sessionid") sessionId: String
    ): Observable<GsResponseBean<JsonElement>> {
        return otherNewApiService.setCurrentSite(uuid, sessionId)
    }

    @GET("/gs-robot/cmd/set_filter_alert")
    override fun setFilterAlert(@Query("alert") alert: String): GsCall<GsResponseBean<String>> =
        cmdService.setFilterAlert(alert)

    @GET("/gs-robot/cmd/set_flip")
    override fun setFlip(@Query("sensor_id") sensor_id: String): Observable<GsResponseBean<String>> {
        return otherNewApiService.setFlip(sensor_id)
    }

    @GET("/gs-robot/cmd/set_heart")
    override fun setHeart(@Query("flag") flag: String): GsCall<GsResponseBean<String>> =
        cmdService.setHeart(flag)

    @GET("/gs-robot/cmd/set_info")
    override fun setInfo(
        @Query("model_type") model_type: String,
        @Query("product_id") product_id: String
    ): GsCall<GsResponseBean<String>> = cmdService.setInfo(model_type, product_id)

    @GET("/gs-robot/cmd/set_local_lora_addr")
    override fun setLoraAddress(@Query("lora_addr") loraAddress: String): Observable<GsResponseBean<String>> {
        return otherNewApiService.setLoraAddress(loraAddress)
    }

    @GET("/gs-robot/cmd/set_sound_volume")
    override fun setLoudspeakerVolume(@Query("volume") value:Int): Observable<GsResponseBean<String>> {
        return cmdService.setLoudspeakerVolume(value)
    }

    override fun setManualCleaningMode(cleanModeId: String): Observable<Any> {
        return cleanModeApi.setManualCleaningMode(cleanModeId)
    }

    @POST("/gs-robot/cmd/set_map_scene")
    override fun setMapScene(@Body request: HashMap<String, String>): Observable<GsResponseBean<String>> {
        return otherNewApiService.setMapScene(request)
    }

    @GET("/gs-robot/cmd/set_mobile_status")
    override fun setMobileStatus(@Query("available") available:Boolean): Observable<GsResponseBean<Any>> {
        return cmdService.setMobileStatus(available)
    }

    @GET("/gs-robot/cmd/set_navigation_speed_level")
    override fun setNavigationSpeedLevel(@Query("level") level: String): GsCall<GsResponseBean<String>> =
        cmdService.setNavigationSpeedLevel(level)

    @GET("/gs-robot/cmd/set_monitor_network_qos_switch")
    override fun setNetworkQosStatus(@Query("on") on: Boolean): Observable<GsResponseBean<Any>> {
        return otherNewApiService.setNetworkQosStatus(on)
    }

    @GET("/gs-robot/cmd/set_protector")
    override fun setProtector(@Query("protector") protector: String): GsCall<GsResponseBean<String>> =
        cmdService.setProtector(protector)

}
