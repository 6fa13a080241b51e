package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.UserBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CmdService {

    /**
     * 放弃回环
     */
    @GET("/gs-robot/cmd/abandon_loop_closure")
    fun abandonLoopClosure(): Observable<GsResponseBean<String>>

    /**
     * 废弃未填充路径
     * @param map_name 地图名称
     */
    @GET("/gs-robot/cmd/abandon_unfilled_path_task")
    fun abandonUnfilledPathTask(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 添加自动休眠规则
     * @param autoSleepRule 自动休眠规则
     */
    @POST("/gs-robot/cmd/add_sleep_rule")
    fun addAutoSleepRule(
        @Body autoSleepRule: AutoSleepRule
    ): Observable<GsResponseBean<Any>>

    /**
     * 添加初始点
     * @param init_point_name 初始点名称
     * @param type 标签 charge:充电点 其他保持为空
     */
    @GET("/gs-robot/cmd/add_init_point")
    fun addInitPoint(
        @Query("init_point_name") init_point_name: String,
        @Query("type") type: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 添加指定类型的 actions
     * @param data
     * [data.map_name] 地图名称
     * [data.path_name] 路径名称
     * [data.sub_path_name] 子路径名称
     * [data.actions] 动作列表
     *  - [name] 必须为 "say" 或 "stop"
     *  - [msg] 对于 "say", 应该是文本内容; 对于 "stop", 应该是停顿时间（秒）
     */
    @POST("/gs-robot/cmd/add_path_action")
    fun addPathAction(
        @Body data: ActionsList
    ): GsCall<GsResponseBean<String>>

    /**
     * 添加路径点
     * @param map_name 地图名称
     * @param path_name 路径名称
     * @param sub_path_name 子路径名称
     * @param point_name 地图导览点名称
     * @param percentage 位置百分比（0~1），必须保留两位小数，例如 0.50
     * @param type 点类型：0=起点；1=中间点；2=终点
     */
    @GET("/gs-robot/cmd/add_path_point")
    fun addPathPoint(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String,
        @Query("sub_path_name") sub_path_name: String,
        @Query("point_name") point_name: String,
        @Query("percentage") percentage: String,
        @Query("type") type: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 添加位置区域
     * @param position_name 位置名称
     * @param type 位置区域类型：0=禁止区域；1=耐跌落区域
     */
    @GET("/gs-robot/cmd/add_position")
    fun addPosition(
        @Query("position_name") position_name: String,
        @Query("type") type: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 添加埋点数据
     * @param trackEvent 埋点数据
     * @param trackEvent.type 0 表示本地存储，1 表示实时传送，2 表示并行，默认取 0
     * @param trackEvent.buried_event_id 埋点事件 ID，用来标识埋点数据是否需要新建数据库表进行存储
     *   取 "1" 则新表名称为 "track_1"
     * @param trackEvent.content 埋点数据，所有数据均以字符串格式提供
     */
    @POST("/gs-robot/cmd/add_track_event")
    fun addTrackEvent(
        @Body trackEvent: List<TrackEvent>
    ): Observable<GsResponseBean<String>>

    /**
     * 批量保存标准埋点数据
     * @param trackEvent2 埋点集合数据
     * @param trackEvent2.analytics_type 0 表示本地存储，1 表示实时传送，2 表示并行，默认取 0
     * @param trackEvent2.analytics_event_id 埋点事件 ID，用来标识埋点数据是否需要新建数据库表进行存储
     *   取 "1" 则新表名称为 "track_1"
     * @param trackEvent2.content 埋点数据，所有数据均以字符串格式提供
     */
    @POST("/gs-robot/cmd/multi_upload_standard_buried_point")
    fun addTrackEvent2(
        @Body trackEvent2: List<TrackEvent2>
    ): Observable<GsResponseBean<JsonElement>>

    @Suppress("SpellCheckingInspection")
    @GET("/gs-robot/cmd/async_generate_graph_area_path")
    fun asyncGenerateGraphAreaPath(
        @Query("map_name") map_name: String,
        @Query("graph_name") graph_name: String,
        @Query("graph_path_name") graph_path_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 异步地加载地图
     * @param map_name 地图名称
     * @param task_queue_name 任务队列名称
     */
    @GET("/gs-robot/cmd/async_load_map")
    fun asyncLoadMap(
        @Query("map_name") map_name: String,
        @Query("task_queue_name") task_queue_name: String
    ): GsCall<GsResponseBean<LoadMapStatus>>

    /**
     * Overload of asyncLoadMap that omits task_queue_name from the URL entirely rather than
     * sending it empty. It returns an Observable, while the two-argument form returns a GsCall.
     * The parameter count decides which overload a call site gets. Both carry LoadMapStatus, which
     * is also what isAsyncLoadMapFinished returns.
     */
    @GET("/gs-robot/cmd/async_load_map")
    fun asyncLoadMap(
        @Query("map_name") map_name: String
    ): Observable<GsResponseBean<LoadMapStatus>>

    /**
     * 异步地停止录制区域
     */
    @GET("/gs-robot/cmd/async_stop_record_area")
    fun asyncStopRecordArea(): GsCall<GsResponseBean<String>>

    /**
     * Async form of stopping a map scan. The status query with the matching name is
     * isStopScanFinished, which returns a String rather than a Boolean. stopScanMap is the
     * non-async route for the same action.
     */
    @GET("/gs-robot/cmd/async_stop_scan_map")
    fun asyncStopScanMap(): Observable<GsResponseBean<String>>

    /**
     * The body is a raw Gson tree and is sent as built, so the caller decides the JSON shape.
     * Nothing in this signature fixes its keys. The result type is Any, so the data field is left
     * unparsed for the caller to inspect.
     */
    @POST("/gs-robot/cmd/backup_obstacle_file")
    fun backupObstacleFile(
        @Body jsonElement: JsonElement?
    ): Observable<GsResponseBean<Any>>

    /**
     * The Kotlin name id maps to the query key "sessionid". When id is null the key is omitted
     * from the URL. The method name says "ElevatorPosition", but the route is
     * can_update_elevator_waiting_position.
     */
    @GET("/gs-robot/cmd/can_update_elevator_waiting_position")
    fun canUpdateElevatorPosition(
        @Query("sessionid") id: String?
    ): Observable<GsResponseBean<Any>>

    /**
     * 取消当前导航（目前全局规划导航任务）
     */
    @GET("/gs-robot/cmd/cancel_navigate")
    fun cancelNavigate(): GsCall<GsResponseBean<String>>

    /**
     * 取消录制区域
     */
    @GET("/gs-robot/cmd/cancel_record_area")
    fun cancelRecordArea(): GsCall<GsResponseBean<String>>

    /**
     * 取消录制路径
     */
    @GET("/gs-robot/cmd/cancel_record_path")
    fun cancelRecordPath(): GsCall<GsResponseBean<String>>

    /**
     * 取消检测恢复
     */
    @GET("/gs-robot/cmd/cancel_checker_recovery")
    fun cancelRecovery(): Observable<GsResponseBean<String>>

    /**
     * 取消当前指令
     * @param type "driver" 电机停止及关闭, "control" 遥控控制, "heartbeat" 心跳
     */
    @GET("/gs-robot/cmd/remote_cancel")
    fun cancelRemote(@Query("type") type: String): Observable<Any>

    /**
     * 释放远程控制
     */
    @GET("/gs-robot/cmd/release_remote_control")
    fun cancelRemoteControl(): Observable<GsResponseBean<String>>

    /**
     * 取消远程任务
     */
    @GET("/gs-robot/cmd/cancel_remote_task")
    fun cancelRemoteTask(): Observable<GsResponseBean<String>>

    /**
     * 取消当前扫描任务
     */
    @GET("/gs-robot/cmd/cancel_scan_map")
    fun cancelScanMap(): Observable<GsResponseBean<String>>

    /**
     * 停止版面识别
     */
    @GET("/gs-robot/cmd/cancel_slam_floor_recognition")
    fun cancelSlamFloorRecognition(): Observable<GsResponseBean<String>>

    /**
     * 切换 Lora 设备灯光
     */
    @GET("/gs-robot/cmd/single_detect_lora_device")
    fun changeLoraLight(
        @Query("action") action: String = "start",
        @Query("lora_addr") lora_addr: String?,
        @Query("device_id") device_id: String?,
        @Query("device_type") device_type: String?
    ): Observable<Any>

    /**
     * 改变搜寻 Lora 设备状态
     */
    @GET("/gs-robot/cmd/broadcast_detect_lora_device")
    fun changeSearchLoraStatus(
        @Query("action") action: String = "start",
        @Query("station_type") station_type: Int
    ): Observable<Any>

    /**
     * Returns a GsCall, while loopClosure and abandonLoopClosure on the neighbouring loop-closure
     * routes return Observable. Callers need the matching call style for each method.
     */
    @GET("/gs-robot/cmd/check_loop_closure")
    fun checkLoopClosure(): GsCall<GsResponseBean<String>>

    /**
     * 清除警告提示
     */
    @GET("/gs-robot/cmd/clear")
    fun clear(): GsCall<GsResponseBean<String>>

    /**
     * 清除单片机误差
     */
    @GET("/gs-robot/cmd/clear_warning")
    fun clearMcuError(
        @Query("error_id") error_id: String
    ): Observable<GsResponseBean<String>>

    /**
     * 清除报警，不论是无效任务、急停按钮按下、检视点无法到达
     */
    @POST("/gs-robot/cmd/clean_warning_list")
    fun clearWarn(): Observable<GsResponseBean<Any>>

    /**
     * 连接 wifi
     * @param connectWifi.bssid wifi
     * @param connectWifi.pwd 连接 wifi 的密码，当不需要密码时，为空字符串 ""
     */
    @POST("/gs-robot/cmd/wifi_connect")
    fun connectWifi(
        @Body connectWifi: ConnectWifi
    ): Observable<GsResponseBean<JsonObject>>

    /**
     * 从现有地图复制新的地图
     * @param originName 原始地图名称
     * @param newName 新的地图名称
     */
    @GET("/gs-robot/cmd/copy_map")
    fun copyMap(
        @Query("origin_map_name") originName: String,
        @Query("new_map_name") newName: String?
    ): Observable<GsResponseBean<String>>

    /**
     * 创建检视路径
     * @param data 自动覆盖路径行驶信息
     * [data.map_name] 地图名称
     * [data.coverage_parameter] 覆盖参数
     *  - [coverage_parameter.path_name] 路径名称
     *  - [coverage_parameter.is_one_way] 是否单向覆盖
     *  - [coverage_parameter.theta] 覆盖弧度
     *  - [coverage_parameter.velocity] 线速度
     *  - [coverage_parameter.step] 步长
     *  - [coverage_parameter.use_teb] 是否使用 teb
     */
    @POST("/gs-robot/cmd/generate_inspection_path")
    fun createInspectionTask(
        @Body data: RealTimeAutoCover
    ): GsCall<GsResponseBean<String>>

    /**
     * 新建离线覆盖路径
     * @param data 自动覆盖路径行驶信息
     * [data.map_name] 地图名称
     * [data.path_name] 路径名称
     */
    @POST("/gs-robot/cmd/generate_offline_path")
    fun createOfflineCoverPath(@Body data: OfflineAutoCover): Observable<GsResponseBean<Any>>

    /**
     * Takes a raw JsonObject, unlike addAutoSleepRule and updateAutoSleepRule, which take a typed
     * AutoSleepRule. The caller builds the keys itself, so renaming a field in AutoSleepRule will
     * not update this request.
     */
    @POST("/gs-robot/cmd/delete_sleep_rule")
    fun delAutoSleepRule(@Body json: JsonObject): Observable<GsResponseBean<Any>>

    /**
     * 删除动态覆盖路径
     * @param map_name 地图名称
     * @param path_name 路径名称
     */
    @GET("/gs-robot/cmd/delete_dynamic_path")
    fun deleteDynamicPath(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 删除电梯
     * @param elevator_name 电梯名称
     */
    @GET("/gs-robot/cmd/delete_elevator")
    fun deleteElevator(
        @Query("elevator_name") elevator_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 删除图法路线
     * @param map_name 地图名称
     * @param graph_path_name 路线名称
     */
    @GET("/gs-robot/cmd/delete_graph_path")
    fun deleteGraphPath(
        @Query("map_name") map_name: String,
        @Query("graph_path_name") graph_path_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * Uses the same map_name and greeter_name query keys as startGreeter. The saved counterpart is
     * saveGreeterAreas, which posts a GreeterArea body instead of query values.
     */
    @GET("/gs-robot/cmd/delete_greeter_areas")
    fun deleteGreeterAreas(
        @Query("map_name") map_name: String,
        @Query("greeter_name") greeter_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 删除初始点
     * @param map_name 地图名称
     * @param init_point_name 初始点名称
     */
    @GET("/gs-robot/cmd/delete_init_point")
    fun  deleteInitPoint(
        @Query("map_name") map_name: String,
        @Query("init_point_name") init_point_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 删除检视路径
     * @param mapName 地图名称
     * @param pathName 路径名称
     */
    @GET("/gs-robot/cmd/delete_inspection_path")
    fun deleteInspectionTask(
        @Query("map_name") mapName: String?,
        @Query("path_name") pathName: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 删除地图
     * @param map_name 地图名称
     */
    @GET("/gs-robot/cmd/delete_map")
    fun deleteMap(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 删除离线覆盖路径
     * @param map_name 地图名称
     * @param path_name 路径名称
     */
    @GET("/gs-robot/cmd/delete_offline_path")
    fun deleteOfflineCoverPath(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String
    ): Observable<GsResponseBean<Any>>

    /**
     * 删除路径规划
     * @param map_name 地图名称
     * @param path_name 路径名称
     */
    @GET("/gs-robot/cmd/delete_path")
    fun deletePath(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 删除位置区域
     * @param map_name 地图名称
     * @param position_name 位置名称
     */
    @GET("/gs-robot/cmd/delete_position")
    fun deletePosition(
        @Query("map_name") map_name: String,
        @Query("position_name") position_name: String
    ): GsCall<GsResponseBean<Any>>

    /**
     * 删除运行文件
     * @param file_path 文件路径
     */
    @GET("/gs-robot/cmd/delete_runtime_file")
    fun deleteRuntimeFile(
        @Query("file_path") file_path: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 删除任务队列
     * @param map_name 地图名称
     * @param task_queue_name 任务队列名称
     */
    @GET("/gs-robot/cmd/delete_task_queue")
    fun deleteTaskQueue(
        @Query("map_name") map_name: String,
        @Query("task_queue_name") task_queue_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 删除未填满的路径
     * @param map_name 地图名称
     */
    @GET("/gs-robot/cmd/delete_unfilled_path")
    fun deleteUnfilledPath(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 删除用户
     * @param username 用户名称
     */
    @GET("/gs-robot/cmd/delete_user")
    fun deleteUser(
        @Query("username") username: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 开始检测相似点
     */
    @POST("/gs-robot/cmd/start_detect_similar_position")
    fun detectSimilarPosition(@Body data: InitializeCustomized): Observable<GsResponseBean<String>>

    /**
     * 设备控制
     * @param data 设备控制指令数据
     * [data.operation] 设备控制指令（升：adjust_max，举：adjust_low，降：adjust_min，停：stop）
     * [data.type] 升降杆动作类型（快：high，慢：low）
     * @return 操作结果
     */
    @POST("/gs-robot/cmd/device_controller")
    fun deviceController(@Body data: DeviceControllerCmd): Observable<JsonElement>

    /**
     * 设备控制
     * @param data 设备控制指令数据
     * [data.operation] 设备控制指令（升：adjust_max，举：adjust_low，降：adjust_min，停：stop）
     * [data.type] 升降杆动作类型（快：high，慢：low）
     * @return 操作结果
     */
    @POST("/gs-robot/cmd/device_controller")
    fun deviceControllerInternal(@Body data: DeviceControllerCmd): GsCall<GsResponseBean<JsonElement>>

    /**
     * 断开 debug 连接
     */
    @GET("/gs-robot/cmd/disconnect")
    fun disconnect(): GsCall<GsResponseBean<String>>

    /**
     * 导航距离
     * @param distance 导航距离
     */
    @GET("/gs-robot/cmd/distance/navigate")
    fun distanceNavigate(
        @Query("distance") distance: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 编辑地图
     * @param data 编辑地图数据
     * [data.map_name] 地图名称
     * [data.map_data_json] 地图数据内容 json
     * [data.edit_rules_param_json] 编辑规则 json
     * [data.cut_map] 是否裁剪地图
     * [data.publish_map] 是否发布地图
     * [data.source_map_name] 源地图名称
     */
    @POST("/gs-robot/cmd/edit_map")
    fun editMap(@Body data: EditMap): GsCall<GsResponseBean<String>>

    /**
     * 编辑原始地图
     * @param data 编辑地图数据
     * [data.map_name] 地图名称
     * [data.map_data_json] 地图数据内容 json
     * [data.edit_rules_param_json] 编辑规则 json
     * [data.cut_map] 是否裁剪地图
     * [data.publish_map] 是否发布地图
     * [data.source_map_name] 源地图名称
     */
    @POST("/gs-robot/cmd/edit_origin_map")
    fun editOriginMap(@Body data: EditMap): GsCall<GsResponseBean<String>>

    /**
     * 结束当前应用程序事件
     * @param ack 应用事件
     * [ack.app_event_id] APP 事件 ID
     */
    @POST("/gs-robot/cmd/end_app_event")
    fun endEvent(@Body ack: JsonObject): Observable<GsResponseBean<String>>

    /**
     * 新建动态覆盖路径
     * @param data 自动覆盖路径行驶信息
     * [data.map_name] 地图名称
     * [data.coverage_parameter.path_name] 路径名称
     * [data.coverage_parameter.is_one_way] 是否单向覆盖
     * [data.coverage_parameter.theta] 覆盖弧度
     * [data.coverage_parameter.velocity] 线速度
     * [data.coverage_parameter.step] 步长
     * [data.coverage_parameter.use_teb] 是否使用 teb
     */
    @POST("/gs-robot/cmd/generate_dynamic_path")
    fun generateDynamicPath(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<String>>

    /**
     * 生成图法区域路径
     * @param map_name 地图名称
     * @param graph_name 图法区域名称
     * @param graph_path_name 图法路径名称
     */
    @Suppress("SpellCheckingInspection")
    @GET("/gs-robot/cmd/generate_graph_area_path")
    fun generateGraphAreaPath(
        @Query("map_name") map_name: String,
        @Query("graph_name") graph_name: String,
        @Query("graph_path_name") graph_path_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 生成图表路径
     * @param data 地图数据
     * [data.map_name] 地图名称
     * [data.path_name] 路径名称
     * [data.is_generate_by_sub_graph] 是否由子图生成
     * [data.interval] 生成路径线路的间距
     */
    @POST("/gs-robot/cmd/generate_graph_path")
    fun generateGraphPath(@Body data: GraphPathData): GsCall<GsResponseBean<String>>

    /**
     * 生成无填充规则的路径
     * @param map_name 地图名称
     * @param data 地图数据
     * [data.source_mode] 地图数据源数值
     * [data.point_mode] 点模式
     * [data.path_name] 路径名称
     * [data.step] 步长
     * [data.use_teb] 是否使用 teb
     * [data.is_auto_create] 是否自动生成
     */
    @POST("/gs-robot/cmd/generate_unfilled_path")
    fun generateUnfilledPath(
        @Query("map_name") map_name: String,
        @Body data: List<UnfilledPath>
    ): GsCall<GsResponseBean<String>>

    /**
     * 请求 auto sleep rule 列表
     */
    @GET("/gs-robot/cmd/query_sleep_rule_all")
    fun getAutoSleepRuleList(): Observable<GsResponseBean<List<AutoSleepRule>>>

    /**
     * 获取部署 bootstrap 数据
     * @param keys 数据字段
     */
    @POST("/gs-robot/cmd/get_deploy_bootstrapper_data")
    fun getDeployData(@Body keys: List<String>): Observable<JsonElement>

    /**
     * 获取设备状态
     */
    @GET("/gs-robot/cmd/get_current_device_status")
    fun getDeviceList(): GsCall<GsResponseBean<List<DeviceModel>>>

    /**
     * 获取尾灯状态
     */
    @GET("/gs-robot/cmd/get_rear_light")
    fun getRearLightState(): Observable<GsResponseBean<Boolean>>

    /**
     * 查询是否有任务在执行
     */
    @GET("/gs-robot/cmd/has_task_running")
    fun hasTaskRunning(): Observable<GsResponseBean<JsonObject>>

    /**
     * 初始化
     * @param map_name 地图名称
     * @param init_point_name 初始点名称
     */
    @GET("/gs-robot/cmd/initialize")
    fun initialize(
        @Query("map_name") map_name: String,
        @Query("init_point_name") init_point_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 自定义初始化
     * @param data 传递数据类型
     * @param data.map_name 地图名称
     * @param data.init_point_name 初始点名称
     * @param data.navigate 是否需要导航
     * @param data.detect_similar_position 是否检查相似点
     */
    @POST("/gs-robot/cmd/initialize_customized")
    fun initializeCustomized(@Body data: InitializeCustomized): GsCall<GsResponseBean<String>>

    /**
     * 直接初始化
     * @param map_name 地图名称
     * @param init_point_name 初始点名称
     */
    @GET("/gs-robot/cmd/initialize_directly")
    fun initializeDirectly(
        @Query("map_name") map_name: String,
        @Query("init_point_name") init_point_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 是否异步加载地图完成
     */
    @GET("/gs-robot/cmd/is_async_load_map_finished")
    fun isAsyncLoadMapFinished(): Observable<GsResponseBean<LoadMapStatus>>

    /**
     * 校准是否完成
     */
    @GET("/gs-robot/cmd/is_calibrate_finished")
    fun isCalibrateFinished(): GsCall<GsResponseBean<String>>

    /**
     * Boolean status for the cross-floor task. Start, pause, resume and stop for that task are all
     * Observable-based, as this one is.
     */
    @GET("/gs-robot/cmd/is_cross_task_finished")
    fun isCrossTaskFinished(): Observable<GsResponseBean<Boolean>>

    /**
     * The method name says "Point", while the route and its partners detectSimilarPosition and
     * stopDetectSimilarPosition say "position". The data field is parsed into
     * SimilarPointCheckData rather than a Boolean.
     */
    @GET("/gs-robot/cmd/is_detect_similar_position_finished")
    fun isDetectSimilarPointFinished(): Observable<GsResponseBean<SimilarPointCheckData>>

    /**
     * Scheduler route, not under /cmd. It sends no instance_id, unlike the scheduler pauseTask,
     * resumeTask and stopTask overloads, which each require one.
     */
    @GET("/gs-robot/scheduler/task/isFinished")
    fun isFinished(): Observable<GsResponseBean<Boolean>>

    @Suppress("SpellCheckingInspection")
    @GET("/gs-robot/cmd/is_generate_graph_area_path_finished")
    fun isGenerateGraphAreaPathFinished(): GsCall<GsResponseBean<String>>

    /**
     * 判断图形路径是否存在
     * @param map_name 地图名称
     * @param graph_path_name 图形路径名称
     */
    @GET("/gs-robot/cmd/is_graph_path_exist")
    fun isGraphPathExist(
        @Query("map_name") map_name: String,
        @Query("graph_path_name") graph_path_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 是否完成初始化
     */
    @GET("/gs-robot/cmd/is_initialize_finished")
    fun isInitializeFinished(): GsCall<GsResponseBean<String>>

    /**
     * Boolean status for the multi-point task started by either startMultiTask overload. Each
     * subscription sends a fresh GET, so polling is done by resubscribing.
     */
    @GET("/gs-robot/cmd/is_multi_task_finished")
    fun isMultiTaskFinished(): Observable<GsResponseBean<Boolean>>

    /**
     * 是否完成重新计算区域路径
     */
    @GET("/gs-robot/cmd/is_recalculate_area_path_finished")
    fun isRecalculateAreaPathFinished(): GsCall<GsResponseBean<String>>

    /**
     * 是否完成旋转
     */
    @GET("/gs-robot/cmd/is_rotate_finished")
    fun isRotateFinished(): GsCall<GsResponseBean<String>>

    /**
     * 是否完成停止录制区域
     */
    @GET("/gs-robot/cmd/is_stop_record_area_finished")
    fun isStopRecordAreaFinished(): GsCall<GsResponseBean<String>>

    /**
     * Status for a scan stop, returned as a String rather than a Boolean. Callers compare the text
     * rather than testing a flag.
     */
    @GET("/gs-robot/cmd/is_stop_scan_finished")
    fun isStopScanFinished(): Observable<GsResponseBean<String>>

    /**
     * 任务是否完成
     */
    @GET("/gs-robot/cmd/is_task_finished")
    fun isTaskFinished(): GsCall<GsResponseBean<Boolean>>

    /**
     * 判断未填充路径是否存在
     */
    @GET("/gs-robot/cmd/is_unfilled_path_exist")
    fun isUnfilledPathExist(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 摇杆挡位设置
     * @param level: 1~10: rock_box_level
     * @param level: 11: disable_rock_box
     * @param level: 12: enable_rock_box
     */
    @GET("/gs-robot/cmd/joystick_level")
    fun joystickLevel(
        @Query("level") level: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 启动地图编辑器
     */
    @GET("/gs-robot/cmd/launch_map_editor")
    fun launchMapEditor(): GsCall<GsResponseBean<String>>

    /**
     * 启动地图加载器
     */
    @GET("/gs-robot/cmd/launch_map_loader")
    fun launchMapLoader(): GsCall<GsResponseBean<String>>

    /**
     * 启动系统更新器
     */
    @GET("/gs-robot/cmd/launch_system_updater")
    fun launchSystemUpdater(): GsCall<GsResponseBean<String>>

    /**
     * 加载区域成本图
     * @param map_name 地图名称
     */
    @GET("/gs-robot/cmd/load_area_costmap")
    fun loadAreaCostmap(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 用于加载当前地图并替换地图缓存
     */
    @GET("/gs-robot/cmd/load_map_cache")
    fun loadMapCache(): GsCall<GsResponseBean<String>>

    /**
     * 用户登录
     * @param user 用户 bean
     */
    @Suppress("SpellCheckingInspection")
    @POST("/gs-robot/cmd/user/login")
    fun login(@Body user: UserBean): GsCall<GsResponseBean<LoginResult>>

    /**
     * Observable counterpart among the loop-closure routes. checkLoopClosure uses a GsCall, and
     * abandonLoopClosure is another Observable route.
     */
    @GET("/gs-robot/cmd/loop_closure")
    fun loopClosure(): Observable<GsResponseBean<String>>

    /**
     * 脱困命令
     */
    @GET("/gs-robot/cmd/clear_init_status")
    fun losePoint(): Observable<GsResponseBean<String>>

    /**
     * 修改机器人模式参数
     * @param data 设置数据
     * [data.mode] 设置模式（1=正常, 2=自动, 3=节能）
     * [data.type] 类型（param=参数, elevator=升降杆）
     */
    @POST("/gs-robot/cmd/modify_robot_mode_param")
    fun modifyRobotModeParam(@Body data: EcobotParam): GsCall<GsResponseBean<String>>

    /**
     * 更改机器人参考
     * @param data 修改参数列表
     * [data.name] 参数名
     * [data.value] 参数值
     */
    @POST("/gs-robot/cmd/modify_robot_param")
    fun modifyRobotParam(@Body data: List<RobotParamList>): GsCall<GsResponseBean<String>>

    /**
     * 移动
     * @param data 运动数据
     * [data.v] 线速度
     * [data.theta] 角度
     * [data.lift_speed] 升降速度
     * [data.lift_height] 升降高度
     */
    @POST("/gs-robot/cmd/move")
    fun move(@Body data: Move): GsCall<GsResponseBean<String>>

    /**
     * Sends the same Move body as move but to the move_manual_mode route. Which route is chosen
     * depends only on the method called; the body is identical.
     */
    @POST("/gs-robot/cmd/move_manual_mode")
    fun moveManualMode(@Body data: Move): GsCall<GsResponseBean<String>>

    /**
     * 移动到指定位置
     * @param distance 距离
     * @param speed 速度
     */
    @GET("/gs-robot/cmd/move_to")
    fun moveTo(
        @Query("distance") distance: String,
        @Query("speed") speed: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 导航
     * @param data 导航数据
     * [data.navigation_angle] 导航角度
     * [data.target] 包含点名称和地址 ID 的 JSON 数组
     */
    @POST("/gs-robot/cmd/navigate")
    fun navigate(@Body data: Navigate): GsCall<GsResponseBean<JsonElement>>

    /**
     * The operation value is passed through as a raw string. Nothing in this signature restricts
     * it, so any value the caller supplies reaches the server as is.
     */
    @GET("/gs-robot/cmd/oncall_mode")
    fun onCallMode(@Query("operation") operation: String): Observable<GsResponseBean<Any>>

    /**
     * 操作
     */
    @POST("/gs-robot/cmd/op")
    fun op(@Body data: Op): GsCall<GsResponseBean<String>>

    /**
     * 打开省力模式
     */
    @GET("/gs-robot/cmd/operate_device_single")
    fun openEffortlessMode(
        @Query("value") value: String,
        @Query("key") key: String = "labor_saving"
    ): Observable<GsResponseBean<String>>

    /**
     * 设备操作
     */
    @POST("/gs-robot/cmd/operate_device")
    fun operateDevice(@Body data: List<ConfigBean>): GsCall<GsResponseBean<String>>

    /**
     * 命令电机驱动器
     * @param type 电机操作类型（enable=打开电机, disable=关闭电机）
     */
    @GET("/gs-robot/cmd/operate_motor_driver")
    fun operateMotorDriver(
        @Query("type") type: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 暂停跨楼层任务
     */
    @GET("/gs-robot/cmd/pause_cross_task")
    fun pauseCrossTask(): Observable<GsResponseBean<String>>

    /**
     * 暂停任务
     */
    @GET("/gs-robot/scheduler/task/pause")
    fun pauseTask(
        @Query("instance_id") instanceId: String
    ): Observable<GsResponseBean<Any>>

    /**
     * 暂停问候点
     */
    @GET("/gs-robot/cmd/pause_greeter")
    fun pauseGreeter(): GsCall<GsResponseBean<String>>

    /**
     * Pause returns a String result, while resumeMultiTask on the matching resume route returns a
     * JsonElement. The two should not share one response handler that assumes the same data type.
     */
    @GET("/gs-robot/cmd/pause_multi_task")
    fun pauseMultiTask(): Observable<GsResponseBean<String>>

    /**
     * 暂停导航
     */
    @GET("/gs-robot/cmd/pause_navigate")
    fun pauseNavigate(): GsCall<GsResponseBean<String>>

    /**
     * 暂停任务
     */
    @GET("/gs-robot/cmd/pause_task")
    fun pauseTask(): GsCall<GsResponseBean<String>>

    /**
     * 通过 ping 检查当前连接和网络
     */
    @GET("/gs-robot/cmd/ping")
    fun ping(): GsCall<GsResponseBean<String>>

    /**
     * 添加位置点
     * @param data 位置点数据
     */
    @POST("/gs-robot/cmd/position/add_position")
    fun  positionAddPosition(@Body data: AddPosition): GsCall<GsResponseBean<String>>

    /**
     * 导航到地图坐标
     * @param map_name 地图名称
     * @param position_name 位置名称
     * @param type 标签 charge:充电 或者其他的任意字符串 可为空
     */
    @GET("/gs-robot/cmd/position/navigate")
    fun positionNavigate(
        @Query("map_name") map_name: String,
        @Query("position_name") position_name: String,
        @Query("type") type: String
    ): GsCall<GsResponseBean<JsonElement>>

    /**
     * 关机
     */
    @GET("/gs-robot/cmd/power_off")
    fun powerOff(): GsCall<GsResponseBean<String>>

    /**
     * 生成动态覆盖路径
     * @param data 自动覆盖路径行驶信息
     * [data.map_name] 地图名称
     * [data.coverage_parameter.path_name] 路径名称
     * [data.coverage_parameter.is_one_way] 是否单向覆盖
     * [data.coverage_parameter.theta] 覆盖弧度
     * [data.coverage_parameter.velocity] 线速度
     * [data.coverage_parameter.step] 步长
     * [data.coverage_parameter.use_teb] 是否使用 teb
     */
    @POST("/gs-robot/cmd/preview_dynamic_path")
    fun previewDynamicPath(
        @Body data: RealTimeAutoCover
    ): GsCall<GsResponseBean<PathDataList>>

    /**
     * 预览检查路径
     * @param data 自动覆盖路径行驶信息
     * [data.map_name] 地图名称
     * [data.coverage_parameter.path_name] 路径名称
     * [data.coverage_parameter.is_one_way] 是否单向覆盖
     * [data.coverage_parameter.theta] 覆盖弧度
     * [data.coverage_parameter.velocity] 线速度
     * [data.coverage_parameter.step] 步长
     * [data.coverage_parameter.use_teb] 是否使用 teb
     */
    @POST("/gs-robot/cmd/preview_inspection_path")
    fun previewInspectionTask(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<PathDataList>>

    /**
     * 生成离线覆盖路径
     * @param data 自动覆盖路径行驶信息
     * [data.map_name] 地图名称
     * [data.path_name] 路径名称
     */
    @POST("/gs-robot/cmd/preview_offline_path")
    fun previewOfflineCoverPath(
        @Body data: OfflineAutoCover
    ): Observable<GsResponseBean<PathDataList>>

    /**
     * 保存部署 bootstrap 数据
     * @param data 字段属性
     */
    @POST("/gs-robot/cmd/put_deploy_bootstrapper_data")
    fun putDeployData(@Body data: JsonElement): Observable<JsonElement>

    /**
     * 请求 auto sleep 的启用状态
     */
    @GET("/gs-robot/cmd/get_is_sleep_mode_actived")
    fun queryAutoSleepEnable(): Observable<GsResponseBean<Boolean>>

    /**
     * Same Navigate body and JsonElement result as navigate, posted to the quick/navigate route
     * instead. Only the route differs between the two calls.
     */
    @POST("/gs-robot/cmd/quick/navigate")
    fun quickNavigate(@Body data: Navigate): GsCall<GsResponseBean<JsonElement>>

    /**
     * 重新计算区域路径
     * @param map_name 地图名称
     */
    @GET("/gs-robot/cmd/recalculate_area_path")
    fun recalculateAreaPath(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 恢复当前任务
     */
    @GET("/gs-robot/cmd/recovery_current_task")
    fun recoveryCurrentTask(): GsCall<GsResponseBean<JsonElement>>

    /**
     * 恢复地图
     * @param map_name 地图名称
     */
    @GET("/gs-robot/cmd/recovery_map")
    fun recoveryMap(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 恢复地图 v2
     * @param map_name 地图名称
     */
    @GET("/gs-robot/v2/map/recovery_map")
    fun recoveryMapV2(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<RecoveredMapResult>>

    /**
     * 重命名电梯
     * @param old_name 旧电梯名称
     * @param new_name 新名称
     */
    @GET("/gs-robot/cmd/rename_elevator")
    fun renameElevator(
        @Query("old_name") old_name: String,
        @Query("new_name") new_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 重命名图形路径
     * @param map_name 地图名称
     * @param origin_name 原始名称
     * @param new_name 新名称
     */
    @GET("/gs-robot/cmd/rename_graph_path")
    fun renameGraphPath(
        @Query("map_name") map_name: String,
        @Query("origin_name") origin_name: String,
        @Query("new_name") new_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 重命名初始点
     * @param map_name 地图名称
     * @param origin_init_point_name 原始初始点名称
     * @param new_init_point_name 新名称
     */
    @GET("/gs-robot/cmd/rename_init_point")
    fun renameInitPoint(
        @Query("map_name") map_name: String,
        @Query("origin_init_point_name") origin_init_point_name: String,
        @Query("new_init_point_name") new_init_point_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 重命名地图
     * @param origin_map_name 原始图名称
     * @param new_map_name 新名称
     */
    @GET("/gs-robot/cmd/rename_map")
    fun renameMap(
        @Query("origin_map_name") origin_map_name: String,
        @Query("new_map_name") new_map_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 重命名离线覆盖路径
     * @param map_name 地图名称
     * @param origin_path_name 原始路径名称
     * @param new_path_name 新路径名称
     */
    @GET("/gs-robot/cmd/rename_offline_path")
    fun renameOfflineCoverPath(
        @Query("map_name") map_name: String,
        @Query("origin_path_name") origin_path_name: String,
        @Query("new_path_name") new_path_name: String
    ): Observable<GsResponseBean<Any>>

    /**
     * 重命名路径
     * @param map_name 地图名称
     * @param origin_path_name 原始路径名称
     * @param new_path_name 新路径名称
     */
    @GET("/gs-robot/cmd/rename_path")
    fun renamePath(
        @Query("map_name") map_name: String,
        @Query("origin_path_name") origin_path_name: String,
        @Query("new_path_name") new_path_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 重命名位置点
     * @param map_name 地图名称
     * @param origin_name 原始名称
     * @param new_name 新名称
     */
    @GET("/gs-robot/cmd/rename_position")
    fun renamePosition(
        @Query("map_name") map_name: String,
        @Query("origin_name") origin_name: String,
        @Query("new_name") new_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * Bare GET with no parameters. The counter to reset is chosen only by the route name.
     */
    @GET("/gs-robot/cmd/reset_brush_usage")
    fun resetBrushUsage(): GsCall<GsResponseBean<String>>

    /**
     * Hits reset_dust_push_usage.
     */
    @GET("/gs-robot/cmd/reset_dust_push_usage")
    fun resetDustPushUsage(): GsCall<GsResponseBean<String>>

    /**
     * Sends exactly the same request as resetDustPushUsage, because both methods use the
     * reset_dust_push_usage route. Calling either one has the same effect on the wire.
     */
    @GET("/gs-robot/cmd/reset_dust_push_usage")
    fun resetDustUsage(): GsCall<GsResponseBean<String>>

    /**
     * Bare GET with no parameters. The reset target is chosen only by the route name.
     */
    @GET("/gs-robot/cmd/reset_filter_usage")
    fun resetFilterUsage(): GsCall<GsResponseBean<String>>

    /**
     * Bare GET with no parameters. Any confirmation before calling it has to happen on the
     * caller's side.
     */
    @GET("/gs-robot/cmd/reset_robot_setting")
    fun resetRobotSetting(): GsCall<GsResponseBean<String>>

    /**
     * Retrofit sends the path verbatim, so the "sucktion" spelling here must stay as written to
     * reach this route. setSucktionBladeAlert uses the same spelling.
     */
    @GET("/gs-robot/cmd/reset_sucktion_blade_usage")
    fun resetSucktionBladeUsage(): GsCall<GsResponseBean<String>>

    /**
     * Bare GET with no parameters. The reset target is chosen only by the route name.
     */
    @GET("/gs-robot/cmd/reset_total_mileage")
    fun resetTotalMileage(): GsCall<GsResponseBean<String>>

    /**
     * 重置用户密码
     * @param request 重置账号密码
     * @param request.name 用户名称
     * @param request.pwd 新密码
     * @param request.old_pwd 旧密码
     * @param request.password 同[request.pwd]
     * @param request.password_old 同[request.old_pwd]
     */
    @POST("/gs-robot/cmd/user/reset_password")
    fun resetUserPwd(@Body request: ResetPwdRequest): GsCall<GsResponseBean<String>>

    /**
     * 恢复校准配置
     * @param type 校准类型
     */
    @GET("/gs-robot/cmd/restore_calibration_config")
    fun restoreCalibrationConfig(
        @Query("type") type: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 恢复跨楼层任务
     */
    @GET("/gs-robot/cmd/resume_cross_task")
    fun resumeCrossTask(): Observable<GsResponseBean<JsonElement>>

    /**
     * 继续任务
     */
    @GET("/gs-robot/scheduler/task/resume")
    fun resumeTask(
        @Query("instance_id") instanceId: String
    ): Observable<GsResponseBean<JsonElement>>

    /**
     * 继续问候点
     */
    @GET("/gs-robot/cmd/resume_greeter")
    fun resumeGreeter(): GsCall<GsResponseBean<String>>

    /**
     * Returns a JsonElement, while pauseMultiTask returns a String. Each subscription resends the
     * resume request, so the Observable should not be resubscribed casually.
     */
    @GET("/gs-robot/cmd/resume_multi_task")
    fun resumeMultiTask(): Observable<GsResponseBean<JsonElement>>

    /**
     * 恢复导航
     */
    @GET("/gs-robot/cmd/resume_navigate")
    fun resumeNavigate(): GsCall<GsResponseBean<JsonElement>>

    /**
     * 继续任务
     */
    @GET("/gs-robot/cmd/resume_task")
    fun resumeTask(): GsCall<GsResponseBean<JsonElement>>

    /**
     * 旋转
     * @param data
     * [data.angle] 角度
     * @return 是否完成的 command id
     */
    @POST("/gs-robot/cmd/rotate")
    fun rotate(@Body data: RotateAngle): GsCall<GsResponseBean<String>>

    /**
     * Posts a typed GreeterArea body. Deletion goes through deleteGreeterAreas, which uses the
     * map_name and greeter_name query keys instead of a body.
     */
    @POST("/gs-robot/cmd/save_greeter_areas")
    fun saveGreeterAreas(@Body data: GreeterArea): GsCall<GsResponseBean<String>>

    /**
     * Bare GET with no parameters. The request carries no configuration values of its own.
     */
    @GET("/gs-robot/cmd/save_motor_driver_config")
    fun saveMotorDriverConfig(): GsCall<GsResponseBean<String>>

    /**
     * 异步的创建油渍污点检查任务
     */
    @POST("/gs-robot/cmd/create_oil_path_task")
    fun saveStainsTask(@Body saveTaskQueue: TaskQueues): Observable<GsResponseBean<String>>

    /**
     * 保存任务队列
     * @param saveTaskQueue 保存任务队列对象
     */
    @POST("/gs-robot/cmd/save_task_queue")
    fun saveTaskQueue(@Body saveTaskQueue: TaskQueues): GsCall<GsResponseBean<String>>

    /**
     * 发送任务报告文件
     * @param task_queue_id 任务队列 ID
     * @param execute_time 执行时间
     */
    @GET("/gs-robot/cmd/send_task_report")
    fun sendTaskReport(
        @Query("task_queue_id") task_queue_id: String,
        @Query("execute_time") execute_time: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 启用自动休眠
     * @param enable 是否启用自动休眠
     */
    @GET("/gs-robot/cmd/set_is_sleep_mode_actived")
    fun setAutoSleepEnable(@Query("is_sleep_mode_actived") enable: Boolean): Observable<GsResponseBean<Any>>

    /**
     * 设置毛刷提醒
     * @param alert 是否有效值：1
     */
    @GET("/gs-robot/cmd/set_brush_alert")
    fun setBrushAlert(
        @Query("alert") alert: String
    ): GsCall<GsResponseBean<String>>

    /**
     * Uses the same cleaning_mode query key as startCleaning and updateCleaningMode. This call
     * sends only the mode value, with no CleanMode body.
     */
    @GET("/gs-robot/cmd/set_cleaning_mode")
    fun setCleaningMode(@Query("cleaning_mode") cleaning_mode: String): GsCall<GsResponseBean<String>>

    /**
     * Same shape as setBrushAlert and setSucktionBladeAlert: a single alert string. For
     * setBrushAlert, the documented valid value is "1".
     */
    @GET("/gs-robot/cmd/set_filter_alert")
    fun setFilterAlert(@Query("alert") alert: String): GsCall<GsResponseBean<String>>

    /**
     * 心跳检测
     * @param flag 是否为加密包，路由版检测
     */
    @GET("/gs-robot/cmd/set_heart")
    fun setHeart(@Query("flag") flag: String): GsCall<GsResponseBean<String>>

    /**
     * 更改信息
     * @param model_type 模型类型
     * @param product_id 产品 ID
     */
    @GET("/gs-robot/cmd/set_info")
    fun setInfo(
        @Query("model_type") model_type: String,
        @Query("product_id") product_id: String
    ): GsCall<GsResponseBean<String>>

    /**
     * The Kotlin name value maps to the query key "volume". Retrofit writes the Int in decimal, so
     * 80 becomes volume=80. No range check is done before sending.
     */
    @GET("/gs-robot/cmd/set_sound_volume")
    fun setLoudspeakerVolume(@Query("volume") value: Int): Observable<GsResponseBean<String>>

    /**
     * Retrofit writes a Boolean query with toString, so true is sent as available=true and false
     * as available=false.
     */
    @GET("/gs-robot/cmd/set_mobile_status")
    fun setMobileStatus(@Query("available") available: Boolean): Observable<GsResponseBean<Any>>

    /**
     * 设置导航速度
     * @param level speed_level
     */
    @GET("/gs-robot/cmd/set_navigation_speed_level")
    fun setNavigationSpeedLevel(
        @Query("level") level: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 设置防护罩
     * @param protector value ： on，off控制防护罩
     */
    @GET("/gs-robot/cmd/set_protector")
    fun setProtector(
        @Query("protector") protector: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 设置尾灯状态
     */
    @POST("/gs-robot/cmd/set_rear_light")
    fun setRearLightState(@Body hashMap: HashMap<String, Boolean>): Observable<GsResponseBean<JsonObject>>

    /**
     * Same form as setMobileStatus: the Boolean goes out as available=true or available=false on
     * the set_wifi_status route.
     */
    @GET("/gs-robot/cmd/set_wifi_status")
    fun setWifiStatus(@Query("available") available: Boolean): Observable<GsResponseBean<Any>>

    /**
     * 下发路由器指定账号密码
     * @param cmd 路由器账号密码 JSON 对象
     */
    @POST("/gs-robot/cmd/set_router")
    fun setRouter(@Body cmd: String): GsCall<GsResponseBean<String>>


    /**
     * 设置速度等级
     * @param level 速度等级
     * 速度 0~30 ：level_spin
     * 速度 31~60 : level_shift
     * 速度 61~100 : level_front
     */
    @GET("/gs-robot/cmd/set_speed_level")
    fun setSpeedLevel(@Query("level") level: String): GsCall<GsResponseBean<String>>

    /**
     * The "sucktion" spelling in the path must stay as written; it matches
     * resetSucktionBladeUsage. The alert value is a raw string, in the same form as setBrushAlert.
     */
    @GET("/gs-robot/cmd/set_sucktion_blade_alert")
    fun  setSucktionBladeAlert(@Query("alert") alert: String): GsCall<GsResponseBean<String>>

    /**
     * The ultrasonic value is passed through as a raw string. Nothing in this signature restricts
     * which values are accepted.
     */
    @GET("/gs-robot/cmd/set_ultrasonic")
    fun setUltrasonic(@Query("ultrasonic") ultrasonic: String): GsCall<GsResponseBean<String>>

    @GET("gs-robot/cmd/set_user_unit")
    fun setUserUnit(@Query("username") username: String?, @Query("unit") unit: Int): Observable<Any>

    /**
     * 关闭地图编辑器
     */
    @GET("/gs-robot/cmd/shutdown_map_editor")
    fun shutdownMapEditor(): GsCall<GsResponseBean<String>>

    /**
     * 关闭地图加载器
     */
    @GET("/gs-robot/cmd/shutdown_map_loader")
    fun shutdownMapLoader(): GsCall<GsResponseBean<String>>

    /**
     * 关闭系统更新器
     */
    @GET("/gs-robot/cmd/shutdown_system_updater")
    fun shutdownSystemUpdater(): GsCall<GsResponseBean<String>>

    /**
     * 跳过问候点
     */
    @GET("/gs-robot/cmd/skip_greeter")
    fun skipGreeter(): GsCall<GsResponseBean<String>>

    /**
     * 启动校准
     * @param calibrate_type gyro
     */
    @GET("/gs-robot/cmd/start_calibrate")
    fun startCalibrate(
        @Query("calibrate_type") calibrate_type: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 开始充电
     */
    @GET("/gs-robot/cmd/start_charge")
    fun startCharge(): GsCall<GsResponseBean<String>>

    /**
     * 开始清洁
     * @param cleaning_mode 清洁模式
     * @param customMode 自定义模式
     */
    @POST("/gs-robot/cmd/start_cleaning")
    fun startCleaning(
        @Query("cleaning_mode") cleaning_mode: String,
        @Body customMode: CleanMode
    ): GsCall<GsResponseBean<String>>

    /**
     * 开始跨楼层任务
     */
    @GET("/gs-robot/cmd/start_cross_task")
    fun startCrossTask(
        @Query("map_name") mapName: String,
        @Query("position_name") positionName: String
    ): Observable<GsResponseBean<JsonElement>>

    /**
     * 开始省力模式校准
     */
    @GET("/gs-robot/cmd/operate_device_single")
    fun startEffortlessCalibrate(
        @Query("value") value: String,
        @Query("key") key: String = "labor_saving_tune"
    ): Observable<GsResponseBean<String>>

    /**
     * 开始一个应用程序事件
     * @param content id, type
     * @param content.id 排队 ID
     * @param content.type 任务类型 optimize_path
     */
    @POST("/gs-robot/cmd/start_app_event")
    fun startEvent(@Body content: JsonObject): Observable<GsResponseBean<String>>

    /**
     * Uses the same map_name and greeter_name keys as deleteGreeterAreas. Pause, resume, skip and
     * stop for the greeter take no arguments.
     */
    @GET("/gs-robot/cmd/start_greeter")
    fun startGreeter(
        @Query("map_name") map_name: String,
        @Query("greeter_name") greeter_name: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 开启多点任务
     * @param id 任务队列 ID
     * @param loop 是否循环
     * @param loop_count 循环次数
     * @param task_running_mode 任务运行模式（直线：0, 曲线：1）
     */
    @GET("/gs-robot/cmd/start_multi_task")
    fun startMultiTask(
        @Query("id") id: String,
        @Query("loop") loop: Boolean,
        @Query("loop_count") loop_count: Int,
        @Query("task_running_mode") task_running_mode: String
    ): Observable<GsResponseBean<Any>>

    /**
     * 开启多点任务
     * @param taskQueues 任务队列 list
     */
    @POST("/gs-robot/cmd/start_customized_multi_task")
    fun startMultiTask(@Body taskQueues: List<MultiTaskQueue>): Observable<GsResponseBean<JsonElement>>

    /**
     * 开始录制区域路径
     * @param map_name 地图名称
     * @param path_name 路径名称
     * @param record_type 录制类型（边缘：record_type = 0，中间：record_type = 1）
     */
    @GET("/gs-robot/cmd/start_record_area")
    fun startRecordArea(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String,
        @Query("record_type") record_type: Int = 0
    ): GsCall<GsResponseBean<String>>

    /**
     * 开始录制路径
     * @param map_name 地图名称
     * @param path_name 路径名称
     * @param isRecordStatus 录制状态
     * @param isOptimizationPath 路径优化
     * @param record_type 录制类型（边缘：record_type = 0，中间：record_type = 1）
     */
    @GET("/gs-robot/cmd/start_record_path")
    fun startRecordPath(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String,
        @Query("record_status") isRecordStatus: String,
        @Query("optimization_path") isOptimizationPath: Boolean,
        @Query("record_type") record_type: Int = 0
    ): GsCall<GsResponseBean<String>>

    /**
     * 启动扫描任务
     * @param map_name 地图名称
     * @param type 是否开启导航 0:自主建图, 1:导航建图
     */
    @GET("/gs-robot/cmd/start_scan_map")
    fun startScanMap(
        @Query("map_name") map_name: String,
        @Query("type") type: Int
    ): Observable<GsResponseBean<String>>

    /**
     * 启动扫描任务
     * @param map_name 地图名称
     * @param mapScene 地图场景
     */
    @GET("/gs-robot/cmd/start_scan_map")
    fun startScanMap(
        @Query("map_name") map_name: String,
        @Query("map_scene") mapScene: String
    ): Observable<GsResponseBean<String>>

    /**
     * 开始任务
     * @param startTaskQueue 任务
     */
    @POST("/gs-robot/cmd/start_task")
    fun startTask(@Body startTaskQueue: TaskQueues): GsCall<GsResponseBean<JsonElement>>

    /**
     * 开始任务
     * @param taskStartContent 任务参数
     */
    @POST("/gs-robot/scheduler/task/start")
    fun startTask(@Body taskStartContent: TaskParam): Observable<GsResponseBean<JsonElement>>

    /**
     * 开启测试任务
     */
    @GET("/gs-robot/scheduler/task/start_trial_task")
    fun startTestRun(): Observable<GsResponseBean<JsonElement>>

    /**
     * 停止校准
     */
    @GET("/gs-robot/cmd/stop_calibrate")
    fun stopCalibrate(
        @Query("calibrate_type") calibrate_type: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 停止充电
     */
    @GET("/gs-robot/cmd/stop_charge")
    fun stopCharge(): GsCall<GsResponseBean<String>>

    /**
     * 停止清洗
     */
    @GET("/gs-robot/cmd/stop_cleaning")
    fun stopCleaning(): GsCall<GsResponseBean<String>>

    /**
     * 停止跨楼层
     */
    @GET("/gs-robot/cmd/stop_cross_task")
    fun stopCrossTask(): Observable<GsResponseBean<String>>

    /**
     * 停止当前任务
     */
    @GET("/gs-robot/cmd/stop_current_task")
    fun stopCurrentTask(): GsCall<GsResponseBean<String>>

    /**
     * 停止检测
     */
    @GET("/gs-robot/cmd/stop_detect_similar_position")
    fun stopDetectSimilarPosition(): Observable<GsResponseBean<String>>

    /**
     * 停止问候点
     */
    @GET("/gs-robot/cmd/stop_greeter")
    fun stopGreeter(): GsCall<GsResponseBean<String>>

    /**
     * 停止初始化
     */
    @GET("/gs-robot/cmd/stop_initialize")
    fun stopInitialize(): GsCall<GsResponseBean<String>>

    /**
     * 停止多点任务
     */
    @GET("/gs-robot/cmd/stop_multi_task")
    fun stopMultiTask(): Observable<GsResponseBean<String>>

    /**
     * 停止录制
     */
    @GET("/gs-robot/cmd/stop_record_area")
    fun stopRecordArea(): GsCall<GsResponseBean<String>>

    /**
     * 停止录制
     */
    @GET("/gs-robot/cmd/stop_record_path")
    fun stopRecordPath(): GsCall<GsResponseBean<String>>

    /**
     * 停止扫描
     */
    @GET("/gs-robot/cmd/stop_scan_map")
    fun stopScanMap(): GsCall<GsResponseBean<String>>

    /**
     * 停止任务
     */
    @GET("/gs-robot/cmd/stop_task")
    fun stopTask(): GsCall<GsResponseBean<String>>

    /**
     * 停止任务
     */
    @GET("/gs-robot/scheduler/task/stop")
    fun stopTask(
        @Query("instance_id") instanceId: String
    ): Observable<GsResponseBean<Any>>

    /**
     * 同步相机图像
     * @param data 需要同步的数据
     */
    @POST("/gs-robot/cmd/delay_task")
    fun delayTask(@Body data: kotlin.collections.Map<String, Int>): GsCall<GsResponseBean<String>>

    @POST("/gs-robot/cmd/sync_camera_image")
    fun syncCameraImage(@Body data: SyncCameraImage): GsCall<GsResponseBean<String>>

    /**
     * 同步 GPS 数据
     * @param data 数据模型
     */
    @POST("/gs-robot/cmd/sync_gps_data")
    fun syncGpsData(@Body data: SyncGpsData): GsCall<GsResponseBean<String>>

    /**
     * Both values go in the query string. The Int type is written in decimal, so type=1 is sent as
     * the text "1".
     */
    @GET("/gs-robot/cmd/sync_map")
    fun syncMap(
        @Query("type") type: Int,
        @Query("map_name") map_name: String
    ): Observable<GsResponseBean<String>>

    /**
     * 获取任务队列状态
     */
    @GET("/gs-robot/cmd/task_queue_status")
    fun taskQueueStatus(): GsCall<GsResponseBean<TaskQueueStatus>>

    /**
     * The method name says pause, but the route is inactivate_short_distance_move. It is the
     * counterpart of temporaryMoveStart.
     */
    @GET("/gs-robot/cmd/inactivate_short_distance_move")
    fun temporaryMovePause(): Observable<GsResponseBean<JsonElement>>

    /**
     * The method name says start, but the route is activate_short_distance_move. It is the
     * counterpart of temporaryMovePause.
     */
    @GET("/gs-robot/cmd/activate_short_distance_move")
    fun temporaryMoveStart(): Observable<GsResponseBean<JsonElement>>

    /**
     * Same route, body type and result type as updateAutoSleepRule, so the two methods send
     * identical requests for the same rule.
     */
    @POST("/gs-robot/cmd/update_sleep_rule")
    fun upLoadSleepParam(@Body sourceAutoSleep: AutoSleepRule): Observable<GsResponseBean<Any>>

    /**
     * 更新自动休眠规则
     * @param autoSleepRule 自动休眠规则
     */
    @POST("/gs-robot/cmd/update_sleep_rule")
    fun updateAutoSleepRule(@Body autoSleepRule: AutoSleepRule): Observable<GsResponseBean<Any>>

    /**
     * 新增修改清洁模式
     * @param cleaning_mode 清洁模式
     * @param data 清洁模式所需要的数据
     */
    @POST("/gs-robot/cmd/update_cleaning_mode")
    fun updateCleaningMode(
        @Query("cleaning_mode") cleaning_mode: String,
        @Body data: CleanMode
    ): GsCall<GsResponseBean<String>>

    /**
     * 更新清洁模式
     */
    @POST("/gs-robot/cmd/update_cleaning_modes")
    fun updateCleaningModes(@Body data: List<CleanMode>): GsCall<GsResponseBean<String>>

    /**
     * 更新技工部署信息
     * @param data 数据模型
     */
    @POST("/gs-robot/cmd/update_deploy_info")
    fun updateDeployInfo(@Body data: JsonElement): Observable<JsonElement>

    /**
     * 修改动态覆盖路径
     * @param data 自动覆盖路径行驶信息
     * [data.map_name] 地图名称
     * [data.coverage_parameter.path_name] 路径名称
     * [data.coverage_parameter.is_one_way] 是否单向覆盖
     * [data.coverage_parameter.theta] 覆盖弧度
     * [data.coverage_parameter.velocity] 线速度
     * [data.coverage_parameter.step] 步长
     * [data.coverage_parameter.use_teb] 是否使用 teb
     */
    @POST("/gs-robot/cmd/update_dynamic_path")
    fun updateDynamicPath(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<String>>

    /**
     * 更新图法路径
     * @param data 地图数据
     * [data.map_name] 地图名称
     * [data.path_name] 路径名称
     * [data.is_generate_by_sub_graph] 是否按子图生成
     * [data.interval] 生成路径线路的间距
     */
    @POST("/gs-robot/cmd/update_graph_path")
    fun updateGraphPath(@Body data: GraphPathData): GsCall<GsResponseBean<String>>

    /**
     * 更新检视路径
     * @param data 自动覆盖路径行驶信息
     * [data.map_name] 地图名称
     * [data.path_name] 路径名称
     */
    @POST("/gs-robot/cmd/update_inspection_path")
    fun updateInspectionTask(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<String>>

    /**
     * 激光参数更新
     * @param data 激光参数
     */
    @POST("/gs-robot/cmd/update_laser_param")
    fun updateLaserParam(@Body data: UpdateLaserParam): GsCall<GsResponseBean<String>>

    /**
     * 更新日夜配置
     * @param data 日夜配置模型
     */
    @POST("/gs-robot/cmd/update_night_day_config")
    fun updateNightDayConfig(@Body data: NightDayConfig): GsCall<GsResponseBean<String>>

    /**
     * 更新离线覆盖路径
     * @param data 自动覆盖路径行驶信息
     * [map_name] 地图名称
     * [path_name] 路径名称
     */
    @POST("/gs-robot/cmd/update_offline_path")
    fun updateOfflineCoverPath(@Body data: OfflineAutoCover): Observable<GsResponseBean<Any>>

    /**
     * 更新路径点
     * @param data 更新路径点模型
     */
    @POST("/gs-robot/cmd/update_path_point")
    fun updatePathPoint(@Body data: UpdatePathPoint): GsCall<GsResponseBean<String>>

    /**
     * 更新场景模式配置
     * @param current_mode 场景模式
     */
    @GET("/gs-robot/cmd/update_scene_mode_config")
    fun updateSceneModeConfig(@Query("current_mode") current_mode: String): GsCall<GsResponseBean<String>>

    /**
     * Same route as updateVirtualObstacles, but it also sends map_name and obstacle_name as query
     * values on the POST next to the body. The two methods produce different URLs for one
     * endpoint.
     */
    @POST("/gs-robot/cmd/update_virtual_obstacles")
    fun updateSubVirtualObstacles(@Query("map_name") mapName: String, @Query("obstacle_name") obstacleName: String, @Body data: VirtualObstacles): GsCall<GsResponseBean<String>>

    /**
     * 更新任务队列
     */
    @POST("/gs-robot/cmd/update_task_queues")
    fun updateTaskQueue(@Body taskQueues: List<TaskQueues>): Observable<GsResponseBean<String>>

    /**
     * 更新虚拟障碍图层
     */
    @POST("/gs-robot/cmd/update_virtual_obstacles")
    fun updateVirtualObstacles(@Body data: VirtualObstacles): GsCall<GsResponseBean<String>>

    /**
     * 心跳用户操作
     */
    @GET("/gs-robot/cmd/user_operating")
    fun userOperating(): Observable<GsResponseBean<Any>>

    /**
     * 验证图
     */
    @POST("/gs-robot/cmd/verify_graph")
    fun verifyGraph(@Body data: GraphPathData): GsCall<GsResponseBean<String>>

    @GET("/gs-robot/cmd/upload_clean_fail_image_message")
    fun uploadCleanFailImageMessage(
        @Query("image_data_l") imageDataL: String,
        @Query("image_data_r") imageDataR: String,
        @Query("create_time") createTime: String
    ): GsCall<GsResponseBean<String>>

    /**
     * 验证图形线
     */
    @POST("/gs-robot/cmd/verify_graph_line")
    fun verifyGraphLine(@Body data: VerifyGraphLine): GsCall<GsResponseBean<String>>

    /**
     * 验证图形路径
     */
    @POST("/gs-robot/cmd/verify_graph_path")
    fun verifyGraphPath(@Body data: VerifyGraphPath): GsCall<GsResponseBean<String>>

    /**
     * 验证用户
     * @param user 用户名和密码
     */
    @Suppress("SpellCheckingInspection")
    @POST("/gs-robot/cmd/user/verify")
    fun verifyUser(@Body user: UserBean): GsCall<GsResponseBean<String>>
}
