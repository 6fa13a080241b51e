/*
 * Declares read-style HTTP endpoints of the robot service as a Retrofit interface, mostly GET
 * requests under /gs-robot/data plus a few POSTs. Every method wraps its payload in
 * GsResponseBean, whose generic type tells the converter what to parse. Each method returns either
 * a GsCall or an RxJava 2 Observable, so the Retrofit instance built from this interface needs a
 * call adapter for both types. Query parameters come from @Query arguments and request bodies from
 * @Body objects. The methods share no state and need no calling order, and each invocation builds
 * one independent request.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.base.RobotFeatures
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.UserBean
import com.google.gson.JsonObject

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime. Because every path here starts with a slash,
 * it resolves against the host of the base URL and drops any path segment the base URL carries.
 */
interface DataService {

    //建图时获取 当前地图
    @GET("/gs-robot/data/map")
    fun map(@Query("map_name") map_name: String, @Query("id") id: String, @Query("check_area") checkArea:String? = null): GsCall<GsResponseBean<MapDataInfo>>

    /**
     * Unlike map, this takes no name or id and returns a list of the same MapDataInfo type rather
     * than one entry.
     */
    @GET("/gs-robot/data/maps")
    fun maps(): GsCall<GsResponseBean<List<MapDataInfo>>>

    //    地图信息列表
    @GET("/gs-robot/data/positions")
    fun positions(@Query("map_name") map_name: String, @Query("type") type: String): GsCall<GsResponseBean<List<PositionList>>>

    /**
     * A one-argument call positions(name) picks this overload, because the one above requires a
     * String second argument, and it sends docktest_status=false. Both overloads hit the same path
     * and return the same list type.
     */
    @GET("/gs-robot/data/positions")
    fun positions(@Query("map_name") map_name: String, @Query("docktest_status") docktest_status: Boolean = false): GsCall<GsResponseBean<List<PositionList>>>

    //    获取请记录
    @GET("/gs-robot/data/greeter_areas")
    fun greeterAreas(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<GreeterArea>>>

    //    获取当前电池电量
    @GET("/gs-robot/data/charge_status")
    fun chargeStatus(): GsCall<GsResponseBean<String>>

    //    获取路劲列表
    @GET("/gs-robot/data/paths")
    fun paths(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<RecordPathList>>>

    //    获取路劲
    @GET("/gs-robot/data/path_data")
    fun pathData(@Query("map_name") map_name: String, @Query("path_name") path_name: String): GsCall<GsResponseBean<PathData>>

    //    获取路劲中转态
    @GET("/gs-robot/data/path_data_list")
    fun pathDataList(@Query("map_name") map_name: String, @Query("path_name") path_name: String): GsCall<GsResponseBean<PathDataList>>

    //    获取未录制路劲
    @GET("/gs-robot/data/unfilled_path")
    fun unfilledPath(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<UnfilledPath>>>

    //    获取未录制路劲中转态
    @GET("/gs-robot/data/unfilled_path_data")
    fun unfilledPathData(@Query("map_name") map_name: String): GsCall<GsResponseBean<PathDataList>>

    //    查询图路径列表
    @GET("/gs-robot/data/graph_paths")
    fun graphPaths(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<GraphPathData>>>

    //    获取任务队列列表
    @GET("/gs-robot/data/task_queues")
    fun taskQueues(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<TaskQueues>>>

    // 获取推荐任务队列
    @GET("/gs-robot/data/priority_all_task_queues")
    fun getRecommendTasks(@Query("record") record: Int = 3): GsCall<GsResponseBean<List<RecommendTask>>>

    /**
     * Takes no map name, unlike taskQueues, yet returns the same TaskQueues list type.
     */
    @GET("/gs-robot/data/priority_task_queues")
    fun priorityTaskQueues(): GsCall<GsResponseBean<List<TaskQueues>>>

    /**
     * Returns one VirtualObstacles object for the named map, not a list.
     */
    @GET("/gs-robot/data/virtual_obstacles")
    fun virtualObstacles(@Query("map_name") map_name: String): GsCall<GsResponseBean<VirtualObstacles>>

//    获取已有帐号列表
    @GET("/gs-robot/data/users")
    fun users(): GsCall<GsResponseBean<List<UserBean>>>

    // workerstation接口
    @GET("/gs-robot/data/log_files")
    fun logFiles(): GsCall<GsResponseBean<List<LogFiles>>>

    @GET("/gs-robot/data/sync_map_list")
    fun syncMapList(): GsCall<GsResponseBean<List<SyncMapList>>>

    @GET("/gs-robot/data/bag_files")
    fun bagFiles(): GsCall<GsResponseBean<List<BagFile>>>

    @GET("/gs-robot/data/function_list")
    fun functionList(): GsCall<GsResponseBean<List<NameList>>>

    /**
     * The payload type is nullable, so a successful response may carry no init point, and callers
     * must check for null before using it.
     */
    @GET("/gs-robot/data/get_current_init_point")
    fun getCurrentInitPoint(): GsCall<GsResponseBean<PositionList?>>

    /**
     * Takes no filter, while modeParamList below returns the same RobotParamList type narrowed by
     * mode and day/night name.
     */
    @GET("/gs-robot/data/robot_param_list")
    fun robotParamList(): GsCall<GsResponseBean<List<RobotParamList>>>

    /**
     * Both query values are non-null Strings, so Retrofit always sends mode_name and
     * day_night_name.
     */
    @GET("/gs-robot/data/mode_param_list")
    fun modeParamList(@Query("mode_name") mode_name: String, @Query("day_night_name") day_night_name: String): GsCall<GsResponseBean<List<RobotParamList>>>

    /**
     * Returns a single SceneModeConfig object rather than a list.
     */
    @GET("/gs-robot/data/scene_mode_config")
    fun sceneModeConfig(): GsCall<GsResponseBean<SceneModeConfig>>

    /**
     * Uses the same PositionList element type as positions, but is queried by map name alone, with
     * no type or dock test flag.
     */
    @GET("/gs-robot/data/init_points")
    fun initPoints(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<PositionList>>>

    /**
     * Paired with updateElevators below, which posts an UpdateElevatorData body and may get it
     * back as nullable data.
     */
    @GET("/gs-robot/data/elevators")
    fun elevators(): GsCall<GsResponseBean<List<Elevators>>>


    // 点位等级偏号
    @POST("/gs-robot/data/update_elevators")
    fun updateElevators(@Body data: UpdateElevatorData): GsCall<GsResponseBean<UpdateElevatorData?>>

    /**
     * Both the list and the response data are nullable, so a missing result needs a null check and
     * not just an isEmpty test.
     */
    @GET("/gs-robot/data/cleaning_modes")
    fun cleaningModes(): GsCall<GsResponseBean<List<CleanMode>?>>

    /**
     * Fetches one cleaning mode chosen by the cleaning_mode query, and the result is nullable.
     */
    @GET("/gs-robot/data/cleaning_mode")
    fun cleaningMode(@Query("cleaning_mode") cleaning_mode: String): GsCall<GsResponseBean<CleanMode?>>

    /**
     * The ConfigStatus payload is nullable, so callers handle a null data field.
     */
    @GET("/gs-robot/data/get_config_status")
    fun getConfigStatus(): GsCall<GsResponseBean<ConfigStatus?>>

    /**
     * Despite the get prefix, this is a POST to the cmd path rather than under /gs-robot/data. The
     * String map is serialized as the request body by the configured converter, and the reply is
     * parsed as a nullable list of CleanMode.
     */
    @POST("/gs-robot/cmd/device_controller")
    fun getDeviceCleanModels(@Body params: kotlin.collections.Map<String, String>): GsCall<GsResponseBean<List<CleanMode>?>>

    /**
     * Takes only mode_name, while modeParamList also needs day_night_name, and the config payload
     * is nullable.
     */
    @GET("/gs-robot/data/get_night_day_config")
    fun getNightDayConfig(@Query("mode_name") mode_name: String): GsCall<GsResponseBean<NightDayConfig?>>

//    获取ap网络列表
    @GET("/gs-robot/data/wifi_list")
    fun getWifiList(): Observable<GsResponseBean<WifiData?>>

    //    查询图路径原始数据
    @GET("/gs-robot/data/graph_path_data")
    fun graphPathData(@Query("map_name") map_name: String, @Query("graph_path_name") graph_path_name: String): GsCall<GsResponseBean<GraphPathData>>

    //    项目工具 - 获取正在执行的task队列
    @GET("/gs-robot/data/get_current_task_status")
    fun getCurrentTaskStatus(): GsCall<GsResponseBean<CurrentTaskStatus?>>


    //    获取健康状态
    @GET("/gs-robot/data/health_status")
    fun healthStatus(): GsCall<GsResponseBean<String?>>

    //    根据参数名查询对应参数的数据
    @GET("/gs-robot/data/robot_param_by_name")
    fun robotParamByName(@Query("param_name") paramName: String): Observable<GsResponseBean<RobotParamList?>>

    // 获取扬声器音量
    @GET("/gs-robot/data/get_sound_volume")
    fun getLoudspeakerVolume(): Observable<GsResponseBean<JsonObject?>>

    //    Motor-Driver参数列表内容
    @GET("/gs-robot/data/motor_driver_param_list")
    fun motorDriverParamList(): GsCall<GsResponseBean<List<MotorDriverParam>?>? >

    // 获取五区地图虚拟机器人的默认初始位置
    @GET("/gs-robot/data/get_groundlamp_position")
    fun addLampMark(): GsCall<GsResponseBean<GridPosition>>

    //    查询请求机器人的路径数据
    @POST("/gs-robot/data/navigation_path")
    fun navigationPath(@Body data: NavigationPathReq): GsCall<GsResponseBean<NavigationPath?>?>

    // 地图Graph路径点信息 （找记录点、Greeter、导览功能）
    @POST("/gs-robot/data/graph_data")
    fun graphData(@Body data: GraphPathDetailData2Up): GsCall<GsResponseBean<List<PathDataList?>?>?>

    /**
     * The DeviceStatus payload is nullable, unlike currentTaskQueueLog below, whose declared data
     * type is non-null.
     */
    @GET("/gs-robot/data/device_status")
    fun deviceStatus(): GsCall<GsResponseBean<DeviceStatus?>>

    @GET("/gs-robot/data/current_task_queue_log")
    fun currentTaskQueueLog(): GsCall<GsResponseBean<CurrentTaskQueueLog>>

    @GET("/gs-robot/data/backup_list")
    fun backupList(): GsCall<GsResponseBean<List<BackupList>>>

    @GET("/gs-robot/data/apk_list")
    fun apkList(): GsCall<GsResponseBean<List<Apk>>>

    /**
     * 操作设备列表
     */
    @GET("/gs-robot/data/operational_device_list")
    fun operationalDeviceList(): GsCall<GsResponseBean<List<ConfigBean>>>

    /**
     * 预约充电
     */
    @GET("/gs-robot/data/action_list")
    fun actionList(): GsCall<GsResponseBean<List<ActionsList>>>

    // 获取机型已定机能支持的属性
    @GET("/gs-robot/features")
    fun getFeatures() :Observable<GsResponseBean<RobotFeatures?>>

    //满足获取 5g 通信模块的状态，是否正常的需求
    @GET("/gs-robot/data/mobile_status")
    fun getMobileStatus() :Observable<GsResponseBean<Boolean?>>

    //满足获取 5g 通信模块是否可用的需求
    @GET("/gs-robot/data/mobile_available")
    fun getMobileAvailable() :Observable<GsResponseBean<Boolean?>>

    //满足获取 wifi 通信模块的状态，是否正常的需求
    @GET("/gs-robot/data/wifi_status")
    fun getWifiStatus() :Observable<GsResponseBean<Boolean?>>

    //满足获取 wifi 通信模块是否可用的需求
    @GET("/gs-robot/data/wifi_available")
    fun getWifiAvailable() :Observable<GsResponseBean<Boolean?>>

    //    任务工作模式集合
    @GET("/gs-robot/data/task_work_modes")
    fun getTaskQueModes(): Observable<GsResponseBean<SubTaskCleanModel>>

    /**
     * Posts with no body and lives under /gs-robot/v1/workstation rather than /gs-robot/data. The
     * answer is a nullable Boolean.
     */
    @POST("/gs-robot/v1/workstation/get_support_broadcast")
    fun supportBroadcast(): Observable<GsResponseBean<Boolean?>>

    /**
     * 获取通讯模块流量信息 wifi
     */
    @GET("/gs-robot/data/wifi_data_traffic")
    fun getWifiDataTraffic(): Observable<GsResponseBean<List<DataTrafficItem>?>>

    /**
     * 获取通讯模块流量信息 5g
     */
    @GET("/gs-robot/data/mobile_data_traffic")
    fun getMobileDataTraffic(): Observable<GsResponseBean<List<DataTrafficItem>?>>

    /**
     * 获取睡眠模式状态
     */
    @GET("/gs-robot/data/sleep_mode")
    fun checkAutoSleepStatus() :Observable<GsResponseBean<String?>>
    /**
     * 获取虚拟线参数
     */
    @GET("/gs-robot/data/get_existent_info")
    fun getMapVirtualObstacleData(@Query("map_id") mapId: String, @Query("map_name") mapName: String):Observable<GsResponseBean<VirtualObstacleData?>>

    /**
     * 获取报警数据
     */
    @GET("/gs-robot/data/history_warning_list")
    fun getHistoryWarningList(@Query("page") page: Int) :Observable<GsResponseBean<List<ErrorData>>>

    /**
     * The version arrives as a nullable Int inside the response wrapper.
     */
    @GET("/gs-robot/data/get_lora_protocol_version")
    fun getLoraVersion(): Observable<GsResponseBean<Int?>>

   //    获取路径拓扑图(环线）
    @GET("/gs-robot/data/roadnets")
    fun getRoadNetPath(@Query("map_name") map_name: String):GsCall<GsResponseBean<RoadNetPath>>


    /**
     * Returns the same RealTimeAutoCover list type as getInspectionTaskList, from a different
     * path, for the same map_name.
     */
    @GET("/gs-robot/data/dynamic_paths")
    fun dynamicPaths(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<RealTimeAutoCover>?>>

    // 巡检自动覆盖任务路径
    @GET("/gs-robot/data/inspection_paths")
    fun getInspectionTaskList(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<RealTimeAutoCover>?>>

    // 获取离线执行AutoCover路径
    @GET("/gs-robot/data/offline_paths")
    fun getOfflineCoverPath(@Query("map_name") map_name: String): Observable<GsResponseBean<List<OfflineAutoCover>?>>

    /**
     * A no-argument call getRecommendTasks() resolves to this overload, not to the one with the
     * record parameter, because Kotlin prefers the candidate that needs no default values. It
     * sends record = 3 to priority_all_task_queues as well.
     */
    @GET("/gs-robot/data/priority_all_task_queues?record=3")
    fun getRecommendTasks():GsCall<GsResponseBean<List<RecommendTask>?>>


}
