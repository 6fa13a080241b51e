package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.base.GsDownloadController
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.GreeterArea
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.PostPreferencesResult
import com.veldenia.gsservicesdkgenerate.ResetPwdRequest
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.RotateAngle
import com.veldenia.gsservicesdkgenerate.ScanInitPointData
import com.veldenia.gsservicesdkgenerate.SceneModeConfig
import com.veldenia.gsservicesdkgenerate.SiteAsyncResult
import com.veldenia.gsservicesdkgenerate.SiteUploadBean
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.google.gson.JsonElement
import io.reactivex.Observable
import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

// REST endpoint overrides that each forward their call to the wrapped ApiService held in apiService.
class Api(private val apiService: ApiService) :
    ApiService by apiService,
    PloyService {

    /**
     * 重命名物定点标
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/rename_init_point")
    override fun renameInitPoint(
        @Query("map_name") map_name: String,
        @Query("origin_init_point_name") origin_init_point_name: String,
        @Query("new_init_point_name") new_init_point_name: String
    ): GsCall<GsResponseBean<String>> = apiService.renameInitPoint(map_name, origin_init_point_name, new_init_point_name)

    /**
     * 更改地图名称
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/rename_map")
    override fun renameMap(
            @Query("origin_map_name") origin_map_name: String,
            @Query("new_map_name") new_map_name: String
    ): GsCall<GsResponseBean<String>> = apiService.renameMap(origin_map_name,new_map_name)

    /**
     * 重命名模式
     *
     * **Authorization** required
     */
    override fun renameMode(
        cleanModeId: String,
        cleanModeName: String
    ): Observable<Any> = apiService.renameMode(cleanModeId,cleanModeName)

    /**
     * 重命名离线覆盖路径
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/rename_offline_path")
    override fun renameOfflineCoverPath(
        @Query("map_name") map_name: String,
        @Query("origin_path_name") origin_path_name: String,
        @Query("new_path_name") new_path_name: String
    ): Observable<GsResponseBean<Any>> = apiService.renameOfflineCoverPath(map_name, origin_path_name, new_path_name)

    /**
     * 请求重命名覆盖路径
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/rename_path")
    override fun renamePath(
        @Query("map_name") map_name: String,
        @Query("origin_path_name") origin_path_name: String,
        @Query("new_path_name") new_path_name: String
    ): GsCall<GsResponseBean<String>> = apiService.renamePath(map_name,origin_path_name,new_path_name)

    /**
     * 请求物品重命名
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/rename_position")
    override fun renamePosition(
        @Query("map_name") map_name: String,
        @Query("origin_name") origin_name: String,
        @Query("new_name") new_name: String
    ): GsCall<GsResponseBean<String>> = apiService.renamePosition(map_name,origin_name,new_name)

    /**
     * 重置刷子使用情况
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/reset_brush_usage")
    override fun resetBrushUsage(): GsCall<GsResponseBean<String>> = apiService.resetBrushUsage()

    /**
     * 重置设备使用量
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/reset_device_usage")
    override fun resetConsumables(@Query("device") device: String): Observable<GsResponseBean<String>> = apiService.resetConsumables(device)

    /**
     * 重置所有默认参数
     *
     * **Authorization** required
     */
    override fun resetDefaultSettings(type: String): Observable<Any> = apiService.resetDefaultSettings(type)

    /**
     * 重置灰尘使用情况
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/reset_dust_push_usage")
    override fun resetDustPushUsage(): GsCall<GsResponseBean<String>> = apiService.resetDustPushUsage()

    /**
     * 重置灰尘使用情况
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/reset_dust_push_usage")
    override fun resetDustUsage(): GsCall<GsResponseBean<String>> = apiService.resetDustUsage()

    /**
     * 重置滤芯使用情况
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/reset_filter_usage")
    override fun resetFilterUsage(): GsCall<GsResponseBean<String>> = apiService.resetFilterUsage()

    /**
     * 重置偏好设置参数
     *
     * @param postData 参数
     *
     * **Authorization** required
     */
    override fun resetPreferencesParas(postData: PostPreferencesResult): Observable<String> = apiService.resetPreferencesParas(postData)

    /**
     * 重置上次任务恢复标记
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/reset_recovery_flag")
    override fun resetRecoveryFlag(): Observable<GsResponseBean<Any>> = apiService.resetRecoveryFlag()

    /**
     * 恢复默认设置
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/reset_robot_setting")
    override fun resetRobotSetting(): GsCall<GsResponseBean<String>> = apiService.resetRobotSetting()

    /**
     * 重置吸条使用情况
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/reset_sucktion_blade_usage")
    override fun resetSucktionBladeUsage(): GsCall<GsResponseBean<String>> = apiService.resetSucktionBladeUsage()

    /**
     * 请求重置总距离
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/reset_total_mileage")
    override fun resetTotalMileage(): GsCall<GsResponseBean<String>> = apiService.resetTotalMileage()

    /**
     * 重置密码
     *
     * **Authorization** required
     */
    @POST("/gs-robot/cmd/user/reset_password")
    override fun resetUserPwd(@Body request: ResetPwdRequest): GsCall<GsResponseBean<String>> = apiService.resetUserPwd(request)

    /**
     * 恢复出厂标定设置
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/restore_calibration_config")
    override fun restoreCalibrationConfig(@Query("type") type: String): GsCall<GsResponseBean<String>> = apiService.restoreCalibrationConfig(type)

    /**
     * 恢复机器人
     *
     * **Authorization** required
     */
    @GET("/gs-robot/scheduler/resume")
    override fun resume(): Observable<GsResponseBean<JsonElement>> = apiService.resume()

    /**
     * 恢复跨顺控任务
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/resume_cross_task")
    override fun resumeCrossTask(): Observable<GsResponseBean<JsonElement>> = apiService.resumeCrossTask()

    /**
     * 恢复对接测试
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/dock_test_resume")
    override fun resumeDockTest(): Observable<GsResponseBean<JsonElement>> = apiService.resumeDockTest()

    /**
     * 恢复欢迎区
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/resume_greeter")
    override fun resumeGreeter(): GsCall<GsResponseBean<String>> = apiService.resumeGreeter()

    /**
     * 恢复多任务
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/resume_multi_task")
    override fun resumeMultiTask(): Observable<GsResponseBean<JsonElement>> = apiService.resumeMultiTask()

    /**
     * 恢复导航
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/resume_navigate")
    override fun resumeNavigate(): GsCall<GsResponseBean<JsonElement>> = apiService.resumeNavigate()

    /**
     * 恢复任务
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/resume_task")
    override fun resumeTask(): GsCall<GsResponseBean<JsonElement>> = apiService.resumeTask()

    /**
     * （调试）进行任务
     *
     * **Authorization** required
     */
    @GET("/gs-robot/scheduler/task/resume")
    override fun resumeTask(@Query("instance_id") instanceId: String): Observable<GsResponseBean<JsonElement>> = apiService.resumeTask(instanceId)

    /**
     * 机器人参数列表（通过参数名称）
     *
     * **Authorization** required
     */
    @GET("/gs-robot/data/robot_param_by_name")
    override fun robotParamByName(@Query("param_name") paramName: String): Observable<GsResponseBean<RobotParamList>> = apiService.robotParamByName(paramName)

    /**
     * 机器人的参数列表
     *
     * **Authorization** required
     */
    @GET("/gs-robot/data/robot_param_list")
    override fun robotParamList(): GsCall<GsResponseBean<List<RobotParamList>>> = apiService.robotParamList()

    /**
     * 请求机器人启动的状态
     *
     * **Authorization** required
     */
    @GET("/gs-robot/data/robot_start_status")
    override fun robotStartStatus(): GsCall<GsResponseBean<Boolean>> = apiService.robotStartStatus()

    /**
     * 机器人状态
     *
     * **Authorization** required
     */
    @GET("/gs-robot/real_time_data/robot_status")
    override fun robotStatus(): GsCall<GsResponseBean<RobotWorkStatus>> = apiService.robotStatus()

    /**
     * 机器人状态
     *
     * **Authorization** required
     */
    @GET("/gs-robot/real_time_data/robot_status")
    override fun robotStatus(@Query("sumary_info") sumary: Boolean): GsCall<GsResponseBean<RobotWorkStatus>> = apiService.robotStatus(sumary)

    /**
     * 请求旋转
     *
     * @param data 角度和方向
     *
     * **Authorization** required
     */
    @POST("/gs-robot/cmd/rotate")
    override fun rotate(@Body data: RotateAngle): GsCall<GsResponseBean<String>> = apiService.rotate(data)

    /**
     * 保存欢迎区
     *
     * **Authorization** required
     */
    @POST("/gs-robot/cmd/save_greeter_areas")
    override fun saveGreeterAreas(@Body data: GreeterArea): GsCall<GsResponseBean<String>> = apiService.saveGreeterAreas(data)

    /**
     * 保存本地地点
     *
     * 异步结果
     *
     * **Authorization** required
     */
    @POST("/gs-robot/cmd/save_local_site")
    override fun saveLocalSite(@Body data: SiteUploadBean): Observable<GsResponseBean<SiteAsyncResult>> = apiService.saveLocalSite(data)

    /**
     * 保存驱动电机器配置
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/save_motor_driver_config")
    override fun saveMotorDriverConfig(): GsCall<GsResponseBean<String>> = apiService.saveMotorDriverConfig()

    /**
     * 保存污渍任务
     *
     * **Authorization** required
     */
    @POST("/gs-robot/cmd/create_oil_path_task")
    override fun saveStainsTask(@Body saveTaskQueue: TaskQueues): Observable<GsResponseBean<String>> = apiService.saveStainsTask(saveTaskQueue)

    /**
     * 保存任务队列
     *
     * **Authorization** required
     */
    @POST("/gs-robot/cmd/save_task_queue")
    override fun saveTaskQueue(@Body saveTaskQueue: TaskQueues): GsCall<GsResponseBean<String>> = apiService.saveTaskQueue(saveTaskQueue)

    /**
     * 从初始化数据列表扫描候选点
     *
     * **Authorization** required
     */
    @GET("/gs-robot/real_time_data/scan_candidate_init_data")
    override fun scanCandidateInitData(): GsCall<GsResponseBean<List<PositionList>>> = apiService.scanCandidateInitData()

    /**
     * 扫描候选位置数据
     *
     * **Authorization** required
     */
    @GET("/gs-robot/real_time_data/scan_candidate_position_data")
    override fun scanCandidatePositionData(): GsCall<GsResponseBean<List<PositionList>>> = apiService.scanCandidatePositionData()

    /**
     * 扫描初始点数据
     *
     * **Authorization** required
     */
    @GET("/gs-robot/real_time_data/scan_init_point_data")
    override fun scanInitPointData(): GsCall<GsResponseBean<ScanInitPointData>> = apiService.scanInitPointData()

    /**
     * 扫描地图png
     *
     * **Authorization** required
     */
    override fun scanMapPng(path: String): GsDownloadController = apiService.scanMapPng(path)

    /**
     * 扫描地图png
     *
     * **Authorization** required
     */
    @GET("/gs-robot/real_time_data/scan_map_png")
    @Streaming
    override fun scanMapPng(): Observable<ResponseBody> = apiService.scanMapPng()

    /**
     * 扫描地图子地图数据
     *
     * **Authorization** required
     */
    @GET("/gs-robot/real_time_data/scan_map_submap_data")
    override fun scanMapSubmapData(): GsCall<GsResponseBean<String>> = apiService.scanMapSubmapData()

    /**
     * 场景模式配置
     *
     * **Authorization** required
     */
    @GET("/gs-robot/data/scene_mode_config")
    override fun sceneModeConfig(): GsCall<GsResponseBean<SceneModeConfig>> = apiService.sceneModeConfig()

    /**
     * 计划停止任务
     *
     * **Authorization** required
     */
    @GET("/gs-robot/scheduler/task/stop")
    override fun schedulerStopTask(): Observable<GsResponseBean<Any>> = apiService.schedulerStopTask()

    /**
     * 发送任务队列的任务报告
     *
     * @param task_queue_id 任务队列id
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/send_task_report")
    override fun sendTaskReport(
        @Query("task_queue_id") task_queue_id: String,
        @Query("execute_time") execute_time: String
    ): GsCall<GsResponseBean<String>> = apiService.sendTaskReport(task_queue_id, execute_time)

    /**
     * 传感器列表
     *
     * **Authorization** required
     */
    @GET("/gs-robot/v1/sensor/sensor_list")
    override fun sensorList(): Observable<GsResponseBean<JsonElement>> = apiService.sensorList()

    /**
     * 设置应用信息
     *
     * **Authorization** required
     */
    @POST("/gs-robot/cmd/set_app_info")
    override fun setAppInfo(@Body info: Map<String, String>): Observable<GsResponseBean<String>> = apiService.setAppInfo(info)

    /**
     * 机器人是否开始自动睡眠
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_is_sleep_mode_actived")
    override fun setAutoSleepEnable(@Query("is_sleep_mode_actived") enable: Boolean): Observable<GsResponseBean<Any>> = apiService.setAutoSleepEnable(enable)

    /**
     * 设置刷子警报
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_brush_alert")
    override fun setBrushAlert(@Query("alert") alert: String): GsCall<GsResponseBean<String>> = apiService.setBrushAlert(alert)

    /**
     * 请求设置清理方式
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_cleaning_mode")
    override fun setCleaningMode(@Query("cleaning_mode") cleaning_mode: String): GsCall<GsResponseBean<String>> = apiService.setCleaningMode(cleaning_mode)

    /**
     * 设置当前站点
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_current_site")
    override fun setCurrentSite(
        @Query("uuid") uuid: String,
        @Query("sessionid") sessionId: String
    ): Observable<GsResponseBean<JsonElement>> = apiService.setCurrentSite(uuid, sessionId)

    /**
     * 设置滤芯警报
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_filter_alert")
    override fun setFilterAlert(@Query("alert") alert: String): GsCall<GsResponseBean<String>> = apiService.setFilterAlert(alert)

    /**
     * 设置翻转
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_flip")
    override fun setFlip(@Query("sensor_id") sensor_id: String): Observable<GsResponseBean<String>> = apiService.setFlip(sensor_id)

    /**
     * 设置心跳
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_heart")
    override fun setHeart(@Query("flag") flag: String): GsCall<GsResponseBean<String>> = apiService.setHeart(flag)

    /**
     * set_info
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_info")
    override fun setInfo(
        @Query("model_type") model_type: String,
        @Query("product_id") product_id: String
    ): GsCall<GsResponseBean<String>> = apiService.setInfo(model_type, product_id)

    /**
     * 设置LoRa地址
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_local_lora_addr")
    override fun setLoraAddress(@Query("lora_addr") loraAddress: String): Observable<GsResponseBean<String>> = apiService.setLoraAddress(loraAddress)

    /**
     * set_sound_volume
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_sound_volume")
    override fun setLoudspeakerVolume(@Query("volume") value: Int): Observable<GsResponseBean<String>> =
        apiService.setLoudspeakerVolume(value)

    /**
     * 切换到手动清洗模式
     *
     * @param cleanModeId 清洗模式id
     *
     * **Authorization** required
     */
    override fun setManualCleaningMode(cleanModeId: String): Observable<Any> = apiService.setManualCleaningMode(cleanModeId)

    /**
     * 设置地图场景
     *
     * **Authorization** required
     */
    @POST("/gs-robot/cmd/set_map_scene")
    override fun setMapScene(@Body request: HashMap<String, String>): Observable<GsResponseBean<String>> = apiService.setMapScene(request)

    /**
     * 设置移动设备状态
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_mobile_status")
    override fun setMobileStatus(@Query("available") available: Boolean): Observable<GsResponseBean<Any>> = apiService.setMobileStatus(available)

    /**
     * 设置导航速度等级
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_navigation_speed_level")
    override fun setNavigationSpeedLevel(@Query("level") level: String): GsCall<GsResponseBean<String>> = apiService.setNavigationSpeedLevel(level)

    /**
     * set_monitor_network_qos_switch
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_monitor_network_qos_switch")
    override fun setNetworkQosStatus(@Query("on") on: Boolean): Observable<GsResponseBean<Any>> = apiService.setNetworkQosStatus(on)

    /**
     * 设置保护器
     *
     * **Authorization** required
     */
    @GET("/gs-robot/cmd/set_protector")
    override fun setProtector(@Query("protector") protector: String): GsCall<GsResponseBean<String>> = apiService.setProtector(protector)
}
