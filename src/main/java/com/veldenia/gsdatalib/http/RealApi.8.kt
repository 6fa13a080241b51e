package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.TaskCheckContent
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.CleanTestTaskRequest
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.CustomService
import com.veldenia.gsservicesdkgenerate.DataService
import com.veldenia.gsservicesdkgenerate.InfoService
import com.veldenia.gsservicesdkgenerate.KVData
import com.veldenia.gsservicesdkgenerate.MultiTaskQueue
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.RealTimeDataService
import com.veldenia.gsservicesdkgenerate.SensorDataService
import com.veldenia.gsservicesdkgenerate.StopDownload
import com.veldenia.gsservicesdkgenerate.SyncCameraImage
import com.veldenia.gsservicesdkgenerate.SyncGpsData
import com.veldenia.gsservicesdkgenerate.SyncMapList
import com.veldenia.gsservicesdkgenerate.TaskParam
import com.veldenia.gsservicesdkgenerate.TaskQueueExceptions
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// Forwards each API call to the matching service delegate.
internal class RealApi : ApiService, CmdService, DataService, InfoService, RealTimeDataService,
    SensorDataService, GsOperatorDelegate, OtherNewApiService, CleanModeDelegate, DeployDelegate,
    CustomService {
    /**
     * Each delegate reference is read once, when this RealApi is constructed. This instance keeps
     * forwarding to those same objects for its whole life.
     */
    private val cmdDelegate = cmdService
    private val dataDelegate = dataService
    private val realTimeDataDelegate = realTimeDataService
    private val otherNewApiDelegate = otherNewApiService
    /**
     * Unlike the other delegates, clean mode calls go to a CleanModeApi created for this instance
     * rather than to a shared service object.
     */
    private val cleanModeDelegate = CleanModeApi()


    /**
     * This method only forwards to the delegate. The path and query annotations here match the
     * delegate's endpoint, but editing them here does not change the request that gets sent.
     */
    @POST("/gs-robot/cmd/start_cleaning")
    override fun startCleaning(
        @Query("cleaning_mode") cleaning_mode: String,
        @Body customMode: CleanMode
    ): GsCall<GsResponseBean<String>> = cmdDelegate.startCleaning(cleaning_mode, customMode)

    /**
     * This overload takes a TaskQueues body and returns GsCall. The TaskParam overload at the end
     * of the class uses the scheduler path and returns an Observable, so the argument type decides
     * which endpoint is used.
     */
    @POST("/gs-robot/cmd/start_task")
    override fun startTask(@Body startTaskQueue: TaskQueues): GsCall<GsResponseBean<JsonElement>> =
        cmdDelegate.startTask(startTaskQueue)

    @GET("/gs-robot/cmd/stop_cleaning")
    override fun stopCleaning(): GsCall<GsResponseBean<String>> = cmdDelegate.stopCleaning()

    @GET("/gs-robot/cmd/start_record_path")
    override fun startRecordPath(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String,
        @Query("record_status") isRecordStatus: String,
        @Query("optimization_path") isOptimizationPath: Boolean,
        @Query("record_type") record_type: Int
    ): GsCall<GsResponseBean<String>> =
        cmdDelegate.startRecordPath(
            map_name,
            path_name,
            isRecordStatus,
            isOptimizationPath,
            record_type
        )

    @GET("/gs-robot/cmd/stop_record_path")
    override fun stopRecordPath(): GsCall<GsResponseBean<String>> = cmdDelegate.stopRecordPath()

    @GET("/gs-robot/cmd/start_record_area")
    override fun startRecordArea(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String,
        @Query("record_type") record_type: Int
    ): GsCall<GsResponseBean<String>> =
        cmdDelegate.startRecordArea(map_name, path_name, record_type)

    @GET("/gs-robot/cmd/stop_record_area")
    override fun stopRecordArea(): GsCall<GsResponseBean<String>> = cmdDelegate.stopRecordArea()

    @GET("/gs-robot/cmd/stop_task")
    override fun stopTask(): GsCall<GsResponseBean<String>> = cmdDelegate.stopTask()

    /**
     * This overload differs from the no-argument stopTask. It stops the scheduler task named by
     * instanceId and returns an Observable instead of a GsCall.
     */
    @GET("/gs-robot/scheduler/task/stop")
    override fun stopTask(@Query("instance_id") instanceId: String): Observable<GsResponseBean<Any>> {
        return cmdDelegate.stopTask(instanceId)
    }

    @GET("/gs-robot/cmd/stop_current_task")
    override fun stopCurrentTask(): GsCall<GsResponseBean<String>> = cmdDelegate.stopCurrentTask()

    @POST("/gs-robot/cmd/start_app_event")
    override fun startEvent(
        @Body content: JsonObject
    ): Observable<GsResponseBean<String>> = cmdDelegate.startEvent(content)

    @GET("/gs-robot/cmd/shutdown_map_loader")
    override fun shutdownMapLoader(): GsCall<GsResponseBean<String>> = cmdDelegate.shutdownMapLoader()

    @GET("/gs-robot/cmd/shutdown_map_editor")
    override fun shutdownMapEditor(): GsCall<GsResponseBean<String>> = cmdDelegate.shutdownMapEditor()

    @GET("/gs-robot/cmd/shutdown_system_updater")
    override fun shutdownSystemUpdater(): GsCall<GsResponseBean<String>> = cmdDelegate.shutdownSystemUpdater()

    @GET("/gs-robot/cmd/start_charge")
    override fun startCharge(): GsCall<GsResponseBean<String>> = cmdDelegate.startCharge()

    @GET("/gs-robot/cmd/stop_charge")
    override fun stopCharge(): GsCall<GsResponseBean<String>> = cmdDelegate.stopCharge()

    @GET("/gs-robot/cmd/start_calibrate")
    override fun startCalibrate(@Query("calibrate_type") calibrate_type: String): GsCall<GsResponseBean<String>> =
        cmdDelegate.startCalibrate(calibrate_type)

    @GET("/gs-robot/cmd/stop_calibrate")
    override fun stopCalibrate(@Query("calibrate_type") calibrate_type: String): GsCall<GsResponseBean<String>> =
        cmdDelegate.stopCalibrate(calibrate_type)

    @GET("/gs-robot/cmd/start_greeter")
    override fun startGreeter(
        @Query("map_name") map_name: String,
        @Query("greeter_name") greeter_name: String
    ): GsCall<GsResponseBean<String>> = cmdDelegate.startGreeter(map_name, greeter_name)

    @GET("/gs-robot/cmd/stop_greeter")
    override fun stopGreeter(): GsCall<GsResponseBean<String>> = cmdDelegate.stopGreeter()

    @GET("/gs-robot/cmd/skip_greeter")
    override fun skipGreeter(): GsCall<GsResponseBean<String>> = cmdDelegate.skipGreeter()

    @GET("/gs-robot/cmd/start_cross_task")
    override fun startCrossTask(
        @Query("map_name") mapName: String,
        @Query("position_name") positionName: String
    ): Observable<GsResponseBean<JsonElement>> =
        cmdDelegate.startCrossTask(mapName, positionName)

    @GET("/gs-robot/cmd/stop_cross_task")
    override fun stopCrossTask(): Observable<GsResponseBean<String>> =
        cmdDelegate.stopCrossTask()

    @GET("/gs-robot/cmd/sync_map")
    override fun syncMap(
        @Query("type") type: Int,
        @Query("map_name") map_name: String
    ): Observable<GsResponseBean<String>> = cmdDelegate.syncMap(type, map_name)

    @GET("/gs-robot/cmd/stop_detect_similar_position")
    override fun stopDetectSimilarPosition(): Observable<GsResponseBean<String>> =
        cmdDelegate.stopDetectSimilarPosition()

    @GET("/gs-robot/cmd/stop_scan_map")
    override fun stopScanMap(): GsCall<GsResponseBean<String>> = cmdDelegate.stopScanMap()

    @GET("/gs-robot/cmd/set_speed_level")
    override fun setSpeedLevel(@Query("level") level: String): GsCall<GsResponseBean<String>> =
        cmdDelegate.setSpeedLevel(level)

    @GET("/gs-robot/cmd/set_ultrasonic")
    override fun setUltrasonic(@Query("ultrasonic") ultrasonic: String): GsCall<GsResponseBean<String>> =
        cmdDelegate.setUltrasonic(ultrasonic)

    /**
     * This overload sends the whole queue list as the body. The overload below starts a stored
     * multi-task by id, so the argument types pick the endpoint.
     */
    @POST("/gs-robot/cmd/start_customized_multi_task")
    override fun startMultiTask(@Body taskQueues: List<MultiTaskQueue>): Observable<GsResponseBean<JsonElement>> =
        cmdDelegate.startMultiTask(taskQueues)

    /**
     * loop_count is forwarded alongside loop without any check on its range.
     */
    @GET("/gs-robot/cmd/start_multi_task")
    override fun startMultiTask(
        @Query("id") id: String,
        @Query("loop") loop: Boolean,
        @Query("loop_count") loop_count: Int,
        @Query("task_running_mode") task_running_mode: String
    ): Observable<GsResponseBean<Any>> = cmdDelegate.startMultiTask(id, loop, loop_count, task_running_mode)

    @GET("/gs-robot/cmd/stop_multi_task")
    override fun stopMultiTask(): Observable<GsResponseBean<String>> = cmdDelegate.stopMultiTask()

    @GET("/gs-robot/cmd/stop_initialize")
    override fun stopInitialize(): GsCall<GsResponseBean<String>> = cmdDelegate.stopInitialize()

    /**
     * Map list sync is the only data read in this group, and it goes to dataDelegate instead of
     * cmdDelegate.
     */
    @GET("/gs-robot/data/sync_map_list")
    override fun syncMapList(): GsCall<GsResponseBean<List<SyncMapList>>> = dataDelegate.syncMapList()

    @POST("/gs-robot/cmd/delay_task")
    override fun delayTask(@Body data: Map<String, Int>): GsCall<GsResponseBean<String>> =
        cmdDelegate.delayTask(data)

    @POST("/gs-robot/cmd/sync_camera_image")
    override fun syncCameraImage(@Body data: SyncCameraImage): GsCall<GsResponseBean<String>> =
        cmdDelegate.syncCameraImage(data)

    @POST("/gs-robot/cmd/sync_gps_data")
    override fun syncGpsData(@Body data: SyncGpsData): GsCall<GsResponseBean<String>> =
        cmdDelegate.syncGpsData(data)

    @GET("/gs-robot/cmd/operate_device")
    override fun operateDevice(@Query("value") value: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.operateDevice(value)
    }

    /**
     * The method name does not match the path. This calls operate_device_single with both a value
     * and a key, while operateDevice above sends only a value.
     */
    @GET("/gs-robot/cmd/operate_device_single")
    override fun startEffortlessCalibrate(
        @Query("value") value: String,
        @Query("key") key: String
    ): Observable<GsResponseBean<String>> {
        return cmdDelegate.startEffortlessCalibrate(value, key)
    }


    @GET("/gs-robot/scheduler/task/start_trial_task")
    override fun startTestRun(): Observable<GsResponseBean<JsonElement>> = cmdDelegate.startTestRun()
    /**
     * Both startScanMap overloads share this path. This one sends an Int type, the next sends a
     * String map_scene, and the type of the second argument chooses between them.
     */
    @GET("/gs-robot/cmd/start_scan_map")
    override fun startScanMap(
        @Query("map_name") map_name: String,
        @Query("type") type: Int
    ): Observable<GsResponseBean<String>> = cmdDelegate.startScanMap(map_name, type)

    @GET("/gs-robot/cmd/start_scan_map")
    override fun startScanMap(
        @Query("map_name") map_name: String,
        @Query("map_scene") mapScene: String
    ): Observable<GsResponseBean<String>>  = cmdDelegate.startScanMap(map_name, mapScene)

    @GET("/gs-robot/cmd/set_wifi_status")
    override fun setWifiStatus(@Query("available") available: Boolean): Observable<GsResponseBean<Any>> {
        return cmdDelegate.setWifiStatus(available)
    }

    @POST("/gs-robot/cmd/set_rear_light")
    override fun setRearLightState(@Body hashMap: HashMap<String, Boolean>): Observable<GsResponseBean<JsonObject>> {
        return cmdDelegate.setRearLightState(hashMap)
    }

    /**
     * This call has no endpoint annotation; the clean mode delegate decides how the request is
     * made. tempSettings may be null and is passed through unchanged.
     */
    override fun startManualCleaning(cleanModeId: String, tempSettings: List<KVData>?): Observable<Any> {
        return cleanModeDelegate.startManualCleaning(cleanModeId, tempSettings)

    }

    /**
     * The manual and auto temporary settings take one KVData each. Only startManualCleaning
     * accepts a whole list.
     */
    override fun setTempManualModeSetting(config: KVData): Observable<Any> {
        return cleanModeDelegate.setTempManualModeSetting(config)
    }

    override fun setTempAutoModeSetting(config: KVData): Observable<Any> {
        return cleanModeDelegate.setTempAutoModeSetting(config)
    }

    override fun stopManualCleaning(): Observable<Any> {
        return cleanModeDelegate.stopManualCleaning()
    }

    /**
     * This is stop() on the navigation scheduler. It is not one of the stopTask variants.
     */
    @GET("/gs-robot/scheduler/navigation/stop")
    override fun stop(): Observable<GsResponseBean<Any>> {
        return otherNewApiDelegate.stop()
    }

    @POST("/gs-robot/cmd/scan_map/navigate")
    override fun startNavScanMap(@Body data: Any): Observable<GsResponseBean<Any>> {
        return otherNewApiDelegate.startNavScanMap(data)
    }

    @GET("/gs-robot/cmd/scan_map/navigate/stop")
    override fun stopNavScanMap(): Observable<GsResponseBean<Any>> {
        return otherNewApiDelegate.stopNavScanMap()
    }

    @GET("/gs-robot/cmd/set_sucktion_blade_alert")
    override fun setSucktionBladeAlert(@Query("alert") alert: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.setSucktionBladeAlert(alert)
    }

    /**
     * The result is a list of ErrorData, so an empty list is a possible result and is separate
     * from a failed call.
     */
    @POST("/gs-robot/data/task_check_real_time_warning_list")
    override fun taskCheckRealTimeWarningList(@Body data: TaskCheckContent): Observable<GsResponseBean<List<ErrorData>>> {
        return otherNewApiDelegate.taskCheckRealTimeWarningList(data)
    }

    /**
     * username is nullable and forwarded as is. Unlike the other paths, this one does not start
     * with a slash.
     */
    @GET("gs-robot/cmd/set_user_unit")
    override fun setUserUnit(@Query("username") username: String?, @Query("unit") unit: Int): Observable<Any> {
        return cmdDelegate.setUserUnit(username, unit)
    }

    /**
     * The request is a POST with no body.
     */
    @POST("/gs-robot/system/stop_firmware_download")
    override fun stopDownload(): Observable<GsResponseBean<StopDownload>> {
        return otherNewApiDelegate.stopDownload()
    }

    @GET("/gs-robot/cmd/upload_clean_fail_image_message")
    override fun uploadCleanFailImageMessage(
        @Query("image_data_l") imageDataL: String,
        @Query("image_data_r") imageDataR: String,
        @Query("create_time") createTime: String
    ): GsCall<GsResponseBean<String>> {
        return cmdDelegate.uploadCleanFailImageMessage(imageDataL, imageDataR, createTime)
    }

    /**
     * 此命令用来获取导航是否异常，常初始化，导航
     */
    @GET("/gs-robot/real_time_data/task_queue_exceptions")
    override fun taskQueueExceptions(): GsCall<GsResponseBean<List<TaskQueueExceptions>>> {
        return realTimeDataDelegate.taskQueueExceptions()
    }

    /**
     * cmd is sent as the raw request body. It is not a query parameter.
     */
    @POST("/gs-robot/cmd/set_router")
    override fun setRouter(@Body cmd: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.setRouter(cmd)
    }

    @POST("/gs-robot/v1/workstation/start_broadcast_detect")
    override fun startBroadcastDetect(@Body hashMap: HashMap<String, Int>): Observable<GsResponseBean<JsonElement>> {
        return otherNewApiDelegate.startBroadcastDetect(hashMap)
    }

    @POST("/gs-robot/v1/workstation/stop_broadcast_detect")
    override fun stopBroadcastDetect(): Observable<GsResponseBean<JsonElement>> {
        return otherNewApiDelegate.stopBroadcastDetect()
    }

    /**
     * Although the path is under workstation, this is answered by dataDelegate, unlike the other
     * broadcast calls that go to otherNewApiDelegate.
     */
    @POST("/gs-robot/v1/workstation/get_support_broadcast")
    override fun supportBroadcast(): Observable<GsResponseBean<Boolean>> {
        return dataDelegate.supportBroadcast()
    }

    @GET("/gs-robot/cmd/dock_test_start")
    override fun startDockTest(
        @Query("map_name") map_name: String,
        @Query("position_name") position_name: String
    ): Observable<GsResponseBean<JsonElement>> = otherNewApiDelegate.startDockTest(map_name, position_name)

    @GET("/gs-robot/cmd/dock_test_stop")
    override fun stopDockTest(): Observable<GsResponseBean<JsonElement>> =
        otherNewApiDelegate.stopDockTest()

    @POST("/gs-robot/cmd/start_clean_test_task")
    override fun startCleanTestTask(@Body request: CleanTestTaskRequest): Observable<GsResponseBean<JsonElement>> =
        otherNewApiDelegate.startCleanTestTask(request)

    /**
     * startDetect and stopDetect share one path and both take action. Only the action value sent
     * tells the two apart.
     */
    @GET("/gs-robot/cmd/peripheral_detect")
    override fun startDetect(@Query("action") action: String): Observable<GsResponseBean<String>> =
        otherNewApiDelegate.startDetect(action)

    @GET("/gs-robot/cmd/peripheral_detect")
    override fun stopDetect(@Query("action") action: String): Observable<GsResponseBean<String>> =
        otherNewApiDelegate.stopDetect(action)

    @GET("/gs-robot/cmd/open_camera")
    override fun startCamera(@Query("sensor_id") sensor_id: String): Observable<GsResponseBean<String>> =
        otherNewApiDelegate.startCamera(sensor_id)

    /**
     * The method name does not match the path: this calls start_single_detect. The map is typed
     * Any, so its values are not checked here.
     */
    @POST("/gs-robot/v1/workstation/start_single_detect")
    override fun startFlicker(@Body hashMap: HashMap<String, Any>): Observable<GsResponseBean<JsonElement>> {
        return otherNewApiDelegate.startFlicker(hashMap)
    }

    /**
     * 启动任务
     */
    @POST("/gs-robot/scheduler/task/start")
    override fun startTask(@Body taskStartContent: TaskParam): Observable<GsResponseBean<JsonElement>> {
        return cmdDelegate.startTask(taskStartContent)
    }
}
