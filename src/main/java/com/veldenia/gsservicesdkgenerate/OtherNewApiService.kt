/*
 * Declares, as a Retrofit interface, the HTTP calls the app makes to the robot's services. Each
 * method pairs an HTTP verb and an absolute path with query, header or body parameters and a
 * result type, and Retrofit builds the request when the method is called on a proxy made from this
 * interface. Most results are RxJava Observables of GsResponseBean; a few are raw ResponseBody
 * streams, bare types or GsCall. The interface holds no state. Related start, poll and stop calls
 * share only the values the caller passes, so any order between them is up to the caller.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.TaskCheckContent
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path segment the base URL carries. Kotlin default arguments declared here are
 * filled in by the Kotlin caller on each call, not by Retrofit. A Java caller must pass every
 * argument, and a default such as a random session id is computed again on each call.
 */
interface OtherNewApiService {

    /**
     * The data payload is typed Any, so its runtime shape is whatever the converter builds from
     * the reply, and a caller that reads it must check or cast it. Many command endpoints below
     * use Any, JsonElement or JsonObject in the same way when no model class is given.
     */
    @POST("/gs-robot/cmd/device_controller")
    fun deviceGeneral(@Body data: DeviceGeneralBean): Observable<GsResponseBean<Any>>

    /**
     * 设备信息列表
     */
    @GET("/gs-robot/cmd/device_info_list")
    fun deviceInfoList(): Observable<GsResponseBean<List<DeviceInfo>>>

    @GET("/gs-robot/cmd/confirm_manual_charging")
    fun chargingConfirm(): Observable<GsResponseBean<Any>>

    /**
     * Despite the name, this sends a GET to pop_manual_charging_wnd with no parameters.
     * chargingConfirm above and closeManualChargeDialog and detectManualCharger below use sibling
     * paths under /gs-robot/cmd.
     */
    @GET("/gs-robot/cmd/pop_manual_charging_wnd")
    fun commonViewShowed(): Observable<GsResponseBean<Any>>


    /**
     * 机器运行状态
     */
    @GET("/gs-robot/real_time_data/work_status")
    fun workStatus(): Observable<GsResponseBean<CurrentWorkStatusBean>>

    /**
     * The Kotlin parameter is named app_update_status, but the query key sent is updateStatus. The
     * Int goes out as decimal text, so 2 becomes updateStatus=2.
     */
    @GET("/gs-robot/system/app_update_status")
    fun apkInstallFail(@Query("updateStatus") app_update_status: Int): Observable<GsResponseBean<JsonObject>>

    @POST("/gs-robot/cmd/initialize_customized_directly")
    fun appInitializeCustomizedDirectly(@Body bean: InitializeCustomized): Observable<GsResponseBean<String>>


    /**
     * The first argument, named type, is sent under the site_id query key, and the task goes in
     * the JSON body. getSiteMultiTask and deleteMultiTask address a site by the same site_id key.
     */
    @POST("/gs-robot/cmd/site/add_multi_task")
    fun addMultiTask(@Query("site_id") type: String, @Body multiTask: PostMultiTask): Observable<GsResponseBean<String>>

    /**
     * 查询多任务队列
     */
    @GET("/gs-robot/data/multi_tasks")
    fun getMultiTask(): Observable<GsResponseBean<ArrayList<MultiTask>>>

    /**
     * 点位编辑
     */
    @POST("/gs-robot/cmd/peripheral_position")
    fun updatePoint(
        @Query("map_name") map_name: String,
        @Query("origin_name") origin_name: String,
        @Body bean: UpdatePointBean
    ): Observable<GsResponseBean<String>>

    /**
     * 新增点位
     */
    @POST("/gs-robot/cmd/peripheral_add_position")
    fun addActionPoint(@Body body: PeripheralPointNet): Observable<GsResponseBean<String>>

    /**
     * Both names go out as URL query values, which Retrofit percent-encodes. A position name with
     * spaces or non-ASCII characters is therefore sent encoded rather than breaking the URL.
     */
    @GET("/gs-robot/cmd/delete_position")
    fun deletePoint(
        @Query("map_name") map_name: String,
        @Query("position_name") position_name: String
    ): Observable<GsResponseBean<String>>

    /**
     * Unlike most calls here, the result is not wrapped in GsResponseBean, so the whole reply
     * reaches the caller as an untyped value.
     */
    @GET("/gs-robot/cmd/clear_partition_record")
    fun clearPartitionRecord(@Query("map_name") mapName: String): Observable<Any>

    /**
     * 点位编辑
     * @Body AddPosition对象
     */
    @POST("/gs-robot/cmd/position/edit_position")
    fun editPosition(@Body data: AddPosition): GsCall<GsResponseBean<String>>

    /**
     * The body is declared Any, so what gets serialized depends on the runtime type the caller
     * passes. getManualDeviceLimits takes its body the same way but parses the reply as
     * DeviceLimit instead of a list of strings.
     */
    @POST("/gs-robot/cmd/device_limits")
    fun getAutoDeviceLimits(@Body body: Any): Observable<GsResponseBean<List<String>>>

    @GET("/gs-robot/data/accessible_area_color")
    fun getAccessibleAreaColor(@Query("map_name") mapName: String, @Query("id") id: Int): Observable<GsResponseBean<List<String>>>

    @GET("/gs-robot/system/get_new_app_name")
    fun getApkName(): Observable<GsResponseBean<ApkName>>

    /**
     * 查询APP信息
     */
    @GET("/gs-robot/data/get_app_info")
    fun getAppInfo(): Observable<GsResponseBean<kotlin.collections.Map<String, String>>>

    /**
     * 加消抖百分比区域信息
     */
    @GET("/gs-robot/data/custom_area_perc_params")
    fun getCustomAreaParams(): Observable<GsResponseBean<Params>>

    /**
     * 查询固件下载状态
     */
    @GET("/gs-updater/system/firmware_download_progress")
    fun downloadProgressV2(): Observable<GsResponseBean<DownLoadProgress>>

    /**
     * 查询固件下载状态
     */
    @GET("/gs-robot/system/firmware_download_progress")
    fun downloadProgress(): Observable<GsResponseBean<DownLoadProgress>>

    /**
     * map_scene is the same query key that getAreaSupportAttr sends.
     */
    @GET("/gs-robot/data/get_ground_material_info")
    fun getMaterialInfo(
        @Query("map_scene") mapScene: String
    ): Observable<GsResponseBean<MaterialInfo>>

    /**
     * 查询点位截图
     */
    @GET("/gs-robot/data/list_position_with_png")
    fun getImagePosition(@Query("map_name") map_name: String): Observable<GsResponseBean<List<PositionList>>>


    /**
     * 下载apk
     */
    @GET("/gs-robot/system/get_new_app_package")
    @Streaming
    fun downloadApk(): Observable<ResponseBody>

    @GET("/gs-robot/static")
    @Streaming
    fun downloadStaticFile(@Query("path") path: String): Observable<ResponseBody>

    /**
     * 查询当前版本信息
     */
    @GET("/gs-robot/info/version_information ")
    fun getCurrentFirmwareInformation(): Observable<GsResponseBean<FirmwareInformation>>

    /**
     * 下载固件
     */
    @POST("/gs-robot/system/download_firmware")
    fun downloadFirmware(@Body information : FirmwareInformation): Observable<GsResponseBean<JsonObject>>

    /**
     * 下载固件
     */
    @GET("/gs-robot/system/download_firmware")
    fun downloadFirmwareV2(): Observable<GsResponseBean<JsonObject>>


    /**
     * 查询失败原因
     */
    @GET("/gs-robot/system/get_failure_step ")
    fun getFailReason(): Observable<GsResponseBean<FailReason>>

    /**
     * 查询最新的固件信息
     */
    @GET("/gs-robot/system/update_information")
    fun getNewFirmwareInfomation(): Observable<GsResponseBean<NewFirmwareInformation>>

    @POST("/gs-robot/cmd/manual_device_limits")
    fun getManualDeviceLimits(@Body body: Any): Observable<GsResponseBean<DeviceLimit>>

    /**
     * This method and editPosition return GsCall instead of an Observable, so callers drive them
     * through GsCall and not through RxJava operators.
     */
    @GET("/gs-robot/data/robot_start_status")
    fun robotStartStatus(): GsCall<GsResponseBean<Boolean>>

    @GET("/gs-robot/real_time_data/is_supported_intensity_map_png")
    fun getReflectivityConfig(): Observable<GsResponseBean<Boolean>>

    /**
     * 上传AP修改
     */
    @POST("/gs-robot/cmd/set_ap_info")
    fun putApConfig(@Query("name") name: String, @Query("passwd") passwd: String): Observable<GsResponseBean<String>>

    /**
     * 查询AP修改
     */
    @GET("/gs-robot/cmd/get_ap_info")
    fun getApConfig(): Observable<GsResponseBean<JsonObject>>

    @GET("/gs-robot/data/show_scene_language")
    fun getSceneParams(): Observable<GsResponseBean<List<SceneParams>>>

    @GET("/gs-robot/cmd/cancel_order_workstation")
    fun cancelOrderWorkstation(): Observable<GsResponseBean<JsonObject>>

    @GET("/gs-robot/cmd/close_ramp_assist")
    fun closeRampAssist(): Observable<GsResponseBean<Any>>

    /**
     * mode is sent unchanged as a query value, and the reply is parsed as RampAssistData.
     * closeRampAssist above takes no argument.
     */
    @GET("/gs-robot/cmd/open_ramp_assist")
    fun openRampAssist(@Query("mode") mode: String): Observable<GsResponseBean<RampAssistData>>

    /**
     * Starting takes an untyped body and returns an untyped result. stopNavScanMap ends the scan
     * with no arguments. updateNavScanMapData reads CostMapData in an independent GET that nothing
     * here ties to a started scan.
     */
    @POST("/gs-robot/cmd/scan_map/navigate")
    fun startNavScanMap(@Body data: Any): Observable<GsResponseBean<Any>>

    @GET("/gs-robot/cmd/scan_map/navigate/stop")
    fun stopNavScanMap(): Observable<GsResponseBean<Any>>

    @GET("/gs-robot/real_time_data/costmap_map_data")
    fun updateNavScanMapData(): Observable<GsResponseBean<CostMapData>>

    @GET("/gs-robot/cmd/close_camera")
    fun closeCamera(): Observable<GsResponseBean<String>>

    @GET("/gs-robot/cmd/open_camera")
    fun startCamera(@Query("sensor_id") sensor_id: String): Observable<GsResponseBean<String>>

    /**
     * The query key here is mapName in camel case, not the map_name spelling most map endpoints
     * use. The two keys cannot be swapped.
     */
    @GET("/gs-robot/data/position_group")
    fun getPositionGroup(
        @Query("mapName") mapName: String,
        @Query("group") group: String
    ): Observable<GsResponseBean<List<PositionList>>>

    @GET("/gs-robot/cmd/cancel_timed_task_expire")
    fun cancelDelayTask(
        @Query("timedTaskId") taskId: String
    ): Observable<GsResponseBean<Any>>

    /**
     * auto_recovery defaults to false. Because the type is a non-null Boolean, the key is always
     * sent, so closeWorkstation() produces ?auto_recovery=false.
     */
    @GET("/gs-robot/cmd/close_workstation")
    fun closeWorkstation(@Query("auto_recovery") autoRecovery: Boolean = false): Observable<GsResponseBean<JsonObject>>

    @GET("/gs-robot/cmd/notify_close_manual_charger_wnd")
    fun closeManualChargeDialog(): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/cmd/manual_charger_detected")
    fun detectManualCharger(): Observable<GsResponseBean<HashMap<String, Boolean>>>

    /**
     * operate defaults to "open". Passing any other value sends that string unchanged.
     */
    @GET("/gs-robot/cmd/operate_sensors")
    fun operateSensors(@Query("operate") operate: String = "open"): Observable<GsResponseBean<String>>

    @GET("/gs-robot/cmd/cancel_recovery")
    fun cancelAbnormalRecovery(): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/localization/cancel_confirm_map")
    fun cancelConfirmMap(): Observable<GsResponseBean<String>>

    /**
     * confirmMap names the map in map_name, while cancelConfirmMap above takes nothing.
     */
    @GET("/gs-robot/localization/confirm_map")
    fun confirmMap(@Query("map_name") map_name: String): Observable<GsResponseBean<Any>>

    /**
     * 固件下载取消
     */
    @POST("/gs-robot/system/cancel_firmware_download")
    fun cancelDownload(): Observable<GsResponseBean<CancelDownload>>

    @GET("/gs-robot/data/buildings")
    fun getBuildings(): Observable<GsResponseBean<List<Building>>>

    /**
     * 继续固件下载
     */
    @POST("/gs-robot/system/continue_firmware_download")
    fun continueDownload(): Observable<GsResponseBean<ContinueDownload>>

    /**
     * 更新固件
     */
    @POST("/gs-robot/system/update_firmware")
    fun updateFirmware(): Observable<GsResponseBean<JsonObject>>

    /**
     * 更新固件
     */
    @GET("/gs-robot/system/update_firmware")
    fun updateFirmwareV2(): Observable<GsResponseBean<JsonObject>>

    /**
     * offset defaults to 0 and is always sent, so delayNotice() requests offset=0.
     */
    @GET("/gs_updater/system/delay_notice")
    fun delayNotice(@Query("offset") offset : Int = 0): Observable<GsResponseBean<Any>>

    /**
     * 暂停固件下载
     */
    @POST("/gs-robot/system/stop_firmware_download")
    fun stopDownload(): Observable<GsResponseBean<StopDownload>>

    /**
     * 获取升级状态
     */
    @GET("/gs-robot/system/firmware_update_progress")
    fun updateProgress(): Observable<GsResponseBean<FirmWareProgress>>


    /**
     * 获取站点信息
     */
    @GET("/gs-robot/data/sites")
    fun loadSites(@Query("sessionid") sessionId:String = UUID.randomUUID().toString()): Observable<GsResponseBean<SitesAsyncResult>>

    @GET("/gs-robot/cmd/trigger_edit_finished")
    fun triggerEditFinished(@Query("map_name") mapName: String): Observable<GsResponseBean<JsonElement>>

    /**
     * The JSON element goes in the body and the map name in the query. Retrofit matches them by
     * annotation, not by parameter order.
     */
    @POST("/gs-robot/cmd/update_gate")
    fun updateGate(@Body jsonElement: JsonElement, @Query("map_name") mapName: String): Observable<GsResponseBean<JsonElement>>


    /**
     * updateGlassDoor and updateParkingPlace post a caller-built JsonElement as is, under
     * /gs-robot/v1/map_edit. Unlike updateGate above, they carry no map_name query.
     */
    @POST("/gs-robot/v1/map_edit/update_glass_doors")
    fun updateGlassDoor(@Body jsonElement: JsonElement): Observable<GsResponseBean<JsonElement>>

    @POST("/gs-robot/v1/map_edit/update_parking_space")
    fun updateParkingPlace(@Body jsonElement: JsonElement): Observable<GsResponseBean<JsonElement>>


    @GET("/gs-robot/power_protect/cancel")
    fun cancelRobotAutoShutDown(): Observable<GsResponseBean<Any>>

    @GET("/gs-robot/cmd/trigger_workstation")
    fun triggerWorkstation(): Observable<GsResponseBean<String>>


    /**
     * The list becomes the request body as a single JSON array, one element per
     * ScrubberConfigBean. operateRelay below sends its Relay list the same way.
     */
    @POST("/gs-robot/cmd/operate_scrubber_device")
    fun operateScrubberDevice(@Body data: List<ScrubberConfigBean>): Observable<GsResponseBean<String>>

    @POST("/gs-robot/cmd/operate_relay")
    fun operateRelay(@Body request: List<Relay>): Observable<GsResponseBean<Any>>


    /**
     * language defaults to "zh" and loop to 0, and both are always sent. playSound("a.mp3")
     * requests filename=a.mp3&language=zh&loop=0. The reply is left untyped, with no
     * GsResponseBean wrapper.
     */
    @GET("/gs-robot/cmd/play_sound")
    fun playSound(@Query("filename") filename: String, @Query("language") language: String = "zh", @Query("loop") loopCount:Int = 0): Observable<Any>


    /**
     * ssid and password travel as URL query values. isConnectWifiFinished below takes no argument,
     * so it cannot name the connection attempt it reports on.
     */
    @GET("/gs-robot/cmd/connect_wifi5G")
    fun connectWifi(@Query("ssid") ssid: String, @Query("password") password: String): Observable<GsResponseBean<String>>
    @GET("/gs-robot/cmd/is_connect_wifi5G_finished")
    fun isConnectWifiFinished(): Observable<GsResponseBean<JsonElement>>

    /**
     * The reply is SeparateMapData, the same type that mapPartition, undoMapPartition and
     * getSubareas return, so callers can handle all four with one model.
     */
    @POST("/gs-robot/cmd/modify_subarea_attributes")
    fun modifyArea(@Body request: ModifyAreaRequest): Observable<GsResponseBean<SeparateMapData>>

    @GET("/gs-robot/scheduler/pause")
    fun pause(): Observable<GsResponseBean<Any>>

    @GET("/gs-robot/scheduler/resume")
    fun resume(): Observable<GsResponseBean<JsonElement>>

    /**
     * stop and schedulerStopTask hit different paths under /gs-robot/scheduler: navigation/stop
     * and task/stop. pause, resume and both stops take no id, unlike cancelTask, which names an
     * instance_id.
     */
    @GET("/gs-robot/scheduler/navigation/stop")
    fun stop(): Observable<GsResponseBean<Any>>

    @GET("/gs-robot/scheduler/task/stop")
    fun schedulerStopTask(): Observable<GsResponseBean<Any>>

    @GET("/gs-robot/data/get_subareas")
    fun getSubareas(@Query("map_name") mapName: String): Observable<GsResponseBean<SeparateMapData>>

    @GET("/gs-robot/cmd/ignore_warning")
    fun ignoreWarning(@Query("code") code: Int): Observable<GsResponseBean<String>>

    /**
     * The detect calls under /gs-robot/v1/workstation take plain maps as bodies, so the caller
     * chooses the key names and nothing here checks them. stopBroadcastDetect has no body, and
     * getBroadcastDetectResult parses a list of PeripheralInfo.
     */
    @POST("/gs-robot/v1/workstation/start_broadcast_detect")
    fun startBroadcastDetect(@Body hashMap: HashMap<String, Int>): Observable<GsResponseBean<JsonElement>>

    @POST("/gs-robot/v1/workstation/start_single_detect")
    fun startFlicker(@Body hashMap: HashMap<String, Any>): Observable<GsResponseBean<JsonElement>>

    @POST("/gs-robot/v1/workstation/stop_broadcast_detect")
    fun stopBroadcastDetect(): Observable<GsResponseBean<JsonElement>>

    @POST("/gs-robot/v1/workstation/get_broadcast_detect_result")
    fun getBroadcastDetectResult(@Body hashMap: HashMap<String, Int>): Observable<GsResponseBean<List<PeripheralInfo>>>

    /**
     * The route between two points, as point names.
     */
    @POST("/gs-robot/cmd/point_plan")
    fun getPointPlan(@Body params: HashMap<String, String>): Observable<PointPlanResponse>


    @GET("/gs-robot/system/update_status")
    fun getUpdateStatus(): Observable<GsResponseBean<UpdateStatus>>

    /**
     * This call is tied to setLoraAddress below only by its path. It takes no argument, so nothing
     * here links a finished check to a particular set call.
     */
    @GET("/gs-robot/cmd/is_set_local_lora_addr_finished")
    fun isLoraSetFinished(): Observable<GsResponseBean<String>>

    @GET("/gs-robot/cmd/set_local_lora_addr")
    fun setLoraAddress(@Query("lora_addr") loraAddress: String): Observable<GsResponseBean<String>>


    @GET("/gs-robot/cmd/query_local_lora_addr")
    fun getLoraAddress(): Observable<GsResponseBean<String>>

    /**
     * 测试本地与指定的lora地址连通性
     */
    @GET("/gs-robot/cmd/lora_connection_test")
    fun testLora(@Query("lora_address") lora_address: String): Observable<GsResponseBean<String>>

    /**
     * 获取站点信息
     */
    @GET("/gs-robot/data/load_site_info")
    fun loadSite(@Query("site_id") uuid: String, @Query("sessionid") sessionId: String): Observable<GsResponseBean<SiteAsyncResult>>

    /**
     * 设置本地站点信息
     */
    @POST("/gs-robot/cmd/save_local_site")
    fun saveLocalSite(@Body data: SiteUploadBean): Observable<GsResponseBean<SiteAsyncResult>>

    /**
     * 设置当前使用的站点
     */
    @GET("/gs-robot/cmd/set_current_site")
    fun setCurrentSite(@Query("uuid") uuid: String, @Query("sessionid") sessionId: String): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/data/site/multi_tasks")
    fun getSiteMultiTask(@Query("site_id") siteId: String): Observable<GsResponseBean<ArrayList<MultiTask>>>

    /**
     * As in loadSites, the default session id is a fresh random UUID string made at each Kotlin
     * call. Two calls therefore do not share an id unless the caller passes it, and Java callers
     * get no default at all.
     */
    @GET("/gs-robot/data/local_sites")
    fun getSimpleSites(@Query("sessionid") sessionid: String = UUID.randomUUID().toString()): Observable<GsResponseBean<SimpleSiteResult>>

    /**
     * Here, as in loadSite, setCurrentSite, deleteCurrentSite and detectElevatorLoraAsync, the
     * session id has no default. The caller chooses it and can send the same value to several
     * calls.
     */
    @GET("/gs-robot/cmd/load_current_site")
    fun localCurrentSite(@Query("sessionid") sessionId: String): Observable<GsResponseBean<SiteAsyncResult>>

    @GET("/gs-robot/cmd/delete_site")
    fun deleteCurrentSite(@Query("uuid") uuid: String, @Query("sessionid") sessionId: String): Observable<GsResponseBean<SiteAsyncResult>>


    /**
     * Reads the binding for one position on one map. bindingTask below sets it with an extra
     * task_queue_id, and deleteQrTask removes it using the same two keys.
     */
    @GET("/gs-robot/cmd/get_qr_task")
    fun getBindingInfo(
        @Query("position_name") pointName: String,
        @Query("map_name") mapName: String
    ): Observable<GsResponseBean<BindingRelation>>


    @GET("/gs-robot/cmd/set_qr_task")
    fun bindingTask(
        @Query("position_name") pointName: String,
        @Query("map_name") mapName: String,
        @Query("task_queue_id") taskId: String
    ): Observable<GsResponseBean<String>>


    @GET("/gs-robot/cmd/scan_qr")
    fun controlScanServer(
        @Query("flag") flag: Int
    ): Observable<GsResponseBean<String>>

    /**
     * The trailing comma after the last parameter is legal Kotlin and changes nothing in the
     * request.
     */
    @GET("/gs-robot/cmd/delete_qr_task")
    fun deleteQrTask(
        @Query("position_name") pointName: String,
        @Query("map_name") mapName: String,
    ): Observable<GsResponseBean<String>>

    /**
     * Detection starts from three query values. The result call below takes no argument, so it
     * cannot say which detection it refers to.
     */
    @GET("/gs-robot/cmd/elevator_lora_detect")
    fun detectElevatorLoraAsync(@Query("sessionid") sessionId: String, @Query("local_addr") localAddress: String, @Query("elevator_addr") elevatorAddress: String): Observable<GsResponseBean<SiteAsyncResult>>

    @GET("/gs-robot/cmd/get_elevator_detect_result")
    fun detectElevatorLoraAsyncResult(): Observable<GsResponseBean<SiteAsyncResult>>

    /**
     * startDetect and stopDetect share one path and differ only in the default action value. An
     * explicit action overrides the default, so startDetect("stop") sends the same request as
     * stopDetect().
     */
    @GET("/gs-robot/cmd/peripheral_detect")
    fun startDetect(@Query("action") action: String = "start"): Observable<GsResponseBean<String>>

    @GET("/gs-robot/cmd/peripheral_detect")
    fun stopDetect(@Query("action") action: String = "stop"): Observable<GsResponseBean<String>>

    @POST("/gs-robot/cmd/add_timed_task")
    fun addDelayTask(@Body delayTask: DelayTask): Observable<GsResponseBean<String>>

    /**
     * Add and update both post a full DelayTask. Delete posts only a JSON array of ids, and
     * cancelDelayTask above names one id through the timedTaskId query.
     */
    @POST("/gs-robot/cmd/update_timed_task")
    fun updateDelayTask(@Body delayTask: DelayTask): Observable<GsResponseBean<Any?>>

    @POST("/gs-robot/cmd/delete_timed_task")
    fun deleteDelayTask(@Body idList: List<String>): Observable<GsResponseBean<Any?>>

    /**
     * pageIndex defaults to -1 and is always sent. recordPerPage defaults to null, and Retrofit
     * leaves out a null query value. So getDelayTasks() requests only pageIndex=-1, while
     * getDelayTasks(0, 20) also sends recordPerPage=20.
     */
    @GET("/gs-robot/cmd/query_timed_task_all")
    fun getDelayTasks(@Query("pageIndex") pageIndex: Int = -1, @Query("recordPerPage") recordPerPage: Int? = null): Observable<GsResponseBean<List<DelayTask>>>

    /**
     * 查询摄像头数据
     * @return ResponseBody
     */
    @GET("/gs-robot/cmd/camera_data")
    @Streaming
    fun getCameraData(@Query("sensor_id") sensor_id: String): Observable<ResponseBody>

    @GET("/gs-robot/cmd/camera_list")
    fun getCameraList(): Observable<GsResponseBean<CameraDataList>>

    /**
     * 查询脏污地图
     * @return ResponseBody
     */
    @GET("/gs-robot/real_time_data/intensity_map_png")
    @Streaming
    fun intensityMapPng(): Observable<Response<ResponseBody>>

    /**
     * 查询地图
     * @return ResponseBody
     */
    @GET("/gs-robot/real_time_data/scan_map_png")
    @Streaming
    fun scanMapPng(): Observable<ResponseBody>

    /**
     * 查询地图
     */
    @GET("/gs-robot/data/map_png")
    @Streaming
    fun mapPng(@Query("map_name") mapName: String): Observable<ResponseBody>


    /**
     * The sensor is named by sensor_id, the same key that startCamera and getCameraData use.
     */
    @GET("/gs-robot/cmd/set_flip")
    fun setFlip(@Query("sensor_id") sensor_id: String): Observable<GsResponseBean<String>>

    /**
     * 获取各实景地图md5
     * @query map_name
     */
    @GET("/gs-robot/data/map_png_md5")
    fun getMapMD5(@Query("map_name") map_name: String, @Query("type") type: Int?): Observable<GsResponseBean<String>>

    @GET("/gs-robot/real_time_data/selected_map")
    fun getSelectedMap(): Observable<GsResponseBean<JsonObject>>

    @GET("/gs-robot/real_time_data/current_main_path")
    fun getScanMapPaths(): Observable<GsResponseBean<List<PathDataList>>>

    /**
     * reason defaults to CANCEL_IN_COUNTDOWN and is always sent.
     */
    @GET("/gs-robot/cmd/cancel_lowpower_mode")
    fun cancelLowPowerMode(@Query("reason") reason: String = "CANCEL_IN_COUNTDOWN"): Observable<GsResponseBean<JsonElement>>

    @POST("/gs-robot/data/get_map_info")
    fun getMapInfo(@Body mapInfoRequest: MapInfoRequest): Observable<GsResponseBean<List<MapInfoElevatorPoint>>>

    /**
     * The four fetch calls here each post a HashMap of nullable strings and differ only in path
     * and result list type. The caller chooses the keys, and how null values are written depends
     * on the JSON converter in use.
     */
    @POST("/gs-robot/v1/map/query_elevator_areas")
    fun fetchElevatorAreas(@Body fetchRequest: HashMap<String, String?>): Observable<GsResponseBean<List<ElevatorArea>>>

    @POST("/gs-robot/v1/site/query_map_elevators")
    fun fetchElevators(@Body fetchRequest: HashMap<String, String?>): Observable<GsResponseBean<List<ElevatorInfo>>>

    @POST("/gs-robot/v1/site/query_floor_manager_page_info")
    fun fetchFloorsInfo(@Body fetchRequest: HashMap<String, String?>): Observable<GsResponseBean<List<FloorInfo>>>

    @POST("/gs-robot/v1/site/query_site_elevator_areas")
    fun fetchElevatorAreasBindInfo(@Body fetchRequest: HashMap<String, String?>): Observable<GsResponseBean<List<ElevatorAreasInfo>>>

    @POST("/gs-robot/v1/map/bind_elevator_area")
    fun updateElevatorAreasBindInfo(@Body postBody: BindElevatorAreaPost): Observable<GsResponseBean<JsonElement>>

    @POST("/gs-robot/cmd/recovery_login")
    fun recoveryLogin(@Body request: JsonElement): Observable<GsResponseBean<LoginResult>>

    @GET("/gs-robot/cmd/update_elevator_waiting_position")
    fun updateElevatorPosition(@Query("site_id") siteId: String, @Query("building_id") buildingId: String): Observable<GsResponseBean<List<ElevatorUpdateResult>>>

    /**
     * bind_type is an Int whose meaning is not defined here. The position name, map name and map
     * id go as query values, and the reply is StationBindResult.
     */
    @GET("/gs-robot/v1/map/station_bind")
    fun updateStationBindStatus(
        @Query("position_name") pointName: String,
        @Query("bind_type") bindStatus: Int,
        @Query("map_name") mapName: String,
        @Query("map_id") mapId: String
    ): Observable<GsResponseBean<StationBindResult>>

    @GET("/gs-robot/real_time_data/oil_point_list")
    fun getStainsPoints(@Query("map_name") map_name: String): Observable<GsResponseBean<List<StainsPointData>>>

    /**
     * The Kotlin parameter path_name is sent under the task_name key, alongside map_name.
     */
    @GET("/gs-robot/data/oilpoints_data")
    fun getStainsPointForPath(@Query("map_name") map_name: String, @Query("task_name") path_name: String): Observable<GsResponseBean<List<StainsPointData>>>

    @GET("/gs-robot/cmd/check_oil_task_limit")
    fun isStainsLimit(@Query("map_name") map_name: String): Observable<GsResponseBean<String>>


    /**
     * The getter returns a JsonObject. setNetworkQosStatus below sends on=true or on=false and
     * types its payload as Any?.
     */
    @GET("/gs-robot/cmd/get_monitor_network_qos_switch")
    fun getNetworkQosStatus(): Observable<GsResponseBean<JsonObject>>

    @GET("/gs-robot/cmd/set_monitor_network_qos_switch")
    fun setNetworkQosStatus(@Query("on") on: Boolean): Observable<GsResponseBean<Any?>>

    /**
     * The query key is mapName in camel case, as in getPositionGroup, not map_name.
     */
    @GET("/gs-robot/cmd/get_workstation_front_areas")
    fun getWaitPoints(@Query("mapName") mapName: String): Observable<GsResponseBean<List<WaitPointData>>>

    @GET("/gs-robot/cmd/dequeue_wait_workstation")
    fun dequeueWaitWorkstation(): Observable<GsResponseBean<JsonObject>>

    @GET("/gs-robot/cmd/oil_point_mark")
    fun markStainsPoint(@Query("map_name") map_name: String): Observable<GsResponseBean<JsonElement>>

    /**
     * index is sent as a decimal query value, and nothing in this interface checks it against the
     * list from getStainsPoints.
     */
    @GET("/gs-robot/cmd/oil_point_delete")
    fun deleteStainsPoint(@Query("map_name") map_name: String, @Query("index") index: Int): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/cmd/create_oil_task")
    fun generateStainsTask(@Query("map_name") map_name: String, @Query("task_queue_name") task_queue_name: String, @Query("task_name") task_name: String): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/v1/sensor/sensor_list")
    fun sensorList(): Observable<GsResponseBean<JsonElement>>

    /**
     * The body is a map of nullable strings whose keys come from the caller.
     */
    @POST("/gs-robot/cmd/set_map_scene")
    fun setMapScene(@Body request: HashMap<String, String?>): Observable<GsResponseBean<String>>

    /**
     * addFreeze and getFreezeInfo both post an AddFreezeRequest and both return FreezeInfo.
     * deleteFreeze takes only an id in the query.
     */
    @POST("/gs-robot/cmd/add_freeze_timeslot")
    fun addFreeze(@Body request: AddFreezeRequest): Observable<GsResponseBean<FreezeInfo>>

    @POST("/gs-robot/cmd/get_freeze_timeslot")
    fun getFreezeInfo(@Body request: AddFreezeRequest): Observable<GsResponseBean<FreezeInfo>>

    @GET("/gs-robot/cmd/delete_freeze_timeslot")
    fun deleteFreeze(@Query("id") id: String): Observable<GsResponseBean<String>>

    @GET("/gs-robot/cmd/site/delete_multi_task")
    fun deleteMultiTask(@Query("task_id") id: String, @Query("site_id") siteId: String): Observable<GsResponseBean<String>>

    /**
     * The body is a caller-built JsonObject rather than a model class, so its field names are not
     * checked at compile time.
     */
    @POST("/gs-robot/cmd/update_multi_task_work_mode")
    fun updateMultiTaskWorkMode(@Body dataJsonObject: JsonObject): Observable<GsResponseBean<Any>>

    /**
     * Only start carries arguments, the map and position names. stop, pause, resume and
     * dockTestResult take none and name no test.
     */
    @GET("/gs-robot/cmd/dock_test_start")
    fun startDockTest(@Query("map_name") map_name: String, @Query("position_name") position_name: String): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/cmd/dock_test_stop")
    fun stopDockTest(): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/cmd/dock_test_pause")
    fun pauseDockTest(): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/cmd/dock_test_resume")
    fun resumeDockTest(): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/cmd/dock_test_result")
    fun dockTestResult(): Observable<GsResponseBean<DockTestStatus>>

    @POST("/gs-robot/cmd/start_clean_test_task")
    fun startCleanTestTask(@Body request: CleanTestTaskRequest): Observable<GsResponseBean<JsonElement>>

    /**
     * Both reboot methods hit the same path. A Kotlin call written reboot() resolves to the
     * parameterless overload below, because Kotlin prefers the candidate that needs no default.
     * This type value is therefore sent only when passed explicitly, as in
     * reboot("power_to_reboot_host_computer").
     */
    @GET("/gs-robot/cmd/reboot")
    fun reboot(@Query("type") type: String = "power_to_reboot_host_computer"): Observable<GsResponseBean<Any>>

    /**
     * Sends the reboot request with no type query at all.
     */
    @GET("/gs-robot/cmd/reboot")
    fun reboot(): Observable<GsResponseBean<Any>>

    @GET("/gs-robot/cmd/reset_device_usage")
    fun resetConsumables(@Query("device") device: String): Observable<GsResponseBean<String>>

    @GET("/gs-robot/cmd/can_scan_qr_code")
    fun isCanScan(): Observable<GsResponseBean<String>>

    @GET("/gs-robot/cmd/force_terminate_warning_check")
    fun forceEndTesting(): Observable<GsResponseBean<JsonElement>>

    @GET("/gs-robot/data/available_supply_positions")
    fun getAvailableSupplyPositions(): Observable<GsResponseBean<List<AvailablePositionsData>>>

    @GET("/gs-robot/cmd/reset_recovery_flag")
    fun resetRecoveryFlag(): Observable<GsResponseBean<Any?>>

    /**
     * isRecoveryFinished, isNeedRecovery and resetRecoveryFlag above take no arguments. The first
     * parses RecoveryData, and the second returns a plain string.
     */
    @GET("/gs-robot/cmd/is_task_recovery_finished")
    fun isRecoveryFinished(): Observable<GsResponseBean<RecoveryData>>

    @GET("/gs-robot/cmd/need_recovery")
    fun isNeedRecovery(): Observable<GsResponseBean<String>>

    @GET("/gs-robot/scheduler/cancel")
    fun cancelTask(@Query("instance_id") instanceId: String): Observable<GsResponseBean<JsonElement>>

    @Headers("Time-Out: 3600")
    @POST("/gs-robot/cmd/finish_map_partition")
    fun finishMapPartition(@Body request: FinishMapPartitionRequest): Observable<GsResponseBean<Any?>>

    /**
     * mapPartition and undoMapPartition return the updated SeparateMapData, while
     * finishMapPartition above returns no typed data.
     */
    @POST("/gs-robot/cmd/map_partition")
    fun mapPartition(@Body request: SeparateMapRequest): Observable<GsResponseBean<SeparateMapData>>

    @GET("/gs-robot/cmd/undo_map_partition")
    fun undoMapPartition(@Query("map_name") mapName: String): Observable<GsResponseBean<SeparateMapData>>

    @POST("/gs-robot/cmd/get_deploy_flag_data")
    fun getDeployFlagData(@Body keys: Array<String>?): Observable<GsResponseBean<JsonObject>>

    @POST("/gs-robot/cmd/put_deploy_flag_data")
    fun putDeployFlagData(@Body data: HashMap<String, Any?>?): Observable<GsResponseBean<Any?>>

    /**
     * This method reads with a GET and no input. The task-check variant below posts a
     * TaskCheckContent and returns the same ErrorData list type.
     */
    @GET("/gs-robot/data/real_time_warning_list")
    fun realTimeWarningList(): Observable<GsResponseBean<List<ErrorData>>>

    /**
     * The default is a new TaskCheckContent() built at each Kotlin call made without an argument.
     */
    @POST("/gs-robot/data/task_check_real_time_warning_list")
    fun taskCheckRealTimeWarningList(@Body data: TaskCheckContent = TaskCheckContent()): Observable<GsResponseBean<List<ErrorData>>>

    @GET("/gs-robot/data/get_suppored_attr")
    fun getAreaSupportAttr(@Query("map_scene") mapScene: String): Observable<GsResponseBean<AreaSupportAttrData>>

    @POST("/gs-robot/path/update_properties")
    fun updatePathProperties(@Body user: PathProperties): Observable<GsResponseBean<JsonElement>>

    @POST("/gs-robot/cmd/delete_paths")
    fun deletePath(@Body bean: DeletePathData): Observable<GsResponseBean<Any?>>

    @POST("/gs-robot/cmd/user/add_user")
    fun addUser(@Body user: UserBean): Observable<GsResponseBean<String>>

    /**
     * 上报应用版本和当前语言，默认取本机的值
     */
    @POST("/gs-robot/cmd/set_app_info")
    fun setAppInfo(
        @Body info: kotlin.collections.Map<String, String> = mapOf(
            "appVersion" to GsCommSDK.appVersion,
            "acceptLanguage" to LanguageUtils.singleInstance.locale.toString()
        )
    ): Observable<GsResponseBean<String>>

    /**
     * The path carries its own fixed protocolName query. Retrofit keeps it and appends username
     * and agreeWithProtocol after it. lan becomes the Accept-Language header of this request only,
     * so "en" sends Accept-Language: en.
     */
    @GET("/gs-robot/data/protocol/protocol?protocolName=privacyAgreement")
    fun getPrivacyAgreement(
        @Query("username") username: String,
        @Query("agreeWithProtocol") agree: Boolean,
        @Header("Accept-Language") lan: String
    ): Observable<GsResponseBean<String>>

    /**
     * Same as getPrivacyAgreement, except for the fixed protocolName value in the path.
     */
    @GET("/gs-robot/data/protocol/protocol?protocolName=userAgreement")
    fun getUserAgreement(
        @Query("username") username: String,
        @Query("agreeWithProtocol") agree: Boolean,
        @Header("Accept-Language") lan: String
    ): Observable<GsResponseBean<String>>

    /**
     * Unlike the two protocol calls above, only username is sent, with no language header.
     */
    @GET("/gs-robot/data/protocol/agreed-record")
    fun isUserAgreedRecord(@Query("username") username: String): Observable<GsResponseBean<JsonObject>>
}
