package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.BindElevatorAreaPost
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.CostMapData
import com.veldenia.gsservicesdkgenerate.CurrentWorkStatusBean
import com.veldenia.gsservicesdkgenerate.CustomService
import com.veldenia.gsservicesdkgenerate.DataService
import com.veldenia.gsservicesdkgenerate.ElevatorUpdateResult
import com.veldenia.gsservicesdkgenerate.FirmWareProgress
import com.veldenia.gsservicesdkgenerate.GraphPathData
import com.veldenia.gsservicesdkgenerate.InfoService
import com.veldenia.gsservicesdkgenerate.KVData
import com.veldenia.gsservicesdkgenerate.NightDayConfig
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsservicesdkgenerate.PathProperties
import com.veldenia.gsservicesdkgenerate.PostPreferencesResult
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.RealTimeDataService
import com.veldenia.gsservicesdkgenerate.SensorDataService
import com.veldenia.gsservicesdkgenerate.SensorHeaderPhit
import com.veldenia.gsservicesdkgenerate.SeparateMapData
import com.veldenia.gsservicesdkgenerate.StationBindResult
import com.veldenia.gsservicesdkgenerate.TaskQueueStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsservicesdkgenerate.UltrasonicRaw
import com.veldenia.gsservicesdkgenerate.UnfilledPath
import com.veldenia.gsservicesdkgenerate.UpdateElevatorData
import com.veldenia.gsservicesdkgenerate.UpdateLaserParam
import com.veldenia.gsservicesdkgenerate.UpdatePathPoint
import com.veldenia.gsservicesdkgenerate.UpdatePointBean
import com.veldenia.gsservicesdkgenerate.VerifyGraphLine
import com.veldenia.gsservicesdkgenerate.VerifyGraphPath
import com.veldenia.gsservicesdkgenerate.VirtualObstacles
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// Each endpoint forwards to the delegate that implements the matching service.
class RealApi : ApiService, CmdService, DataService, InfoService, RealTimeDataService,
    SensorDataService, GsOperatorDelegate, OtherNewApiService,
    CleanModeDelegate, DeployDelegate, CustomService {
    /**
     * These delegates are read once at construction, so reassigning the source values afterwards
     * does not affect an existing RealApi.
     */
    private val cmdDelegate: CmdService = cmdService
    private val dataDelegate: DataService = dataService
    private val infoDelegate: InfoService = infoService
    private val sensorDataDelegate: SensorDataService = sensorDataService
    private val otherNewApiDelegate: OtherNewApiService = otherNewApiService
    /**
     * Unlike the other delegates, this one is built here, so each RealApi owns its own
     * CleanModeApi. The un-annotated updateCleaningMode overloads and updatePreferencesParas go
     * through it.
     */
    private val cleanModeDelegate: CleanModeApi = CleanModeApi()

    /**
     * Depending on the service interface, endpoints return either GsCall or an RxJava Observable.
     * Switching a method between the two changes the type every caller handles.
     */
    @GET("/gs-robot/cmd/task_queue_status")
    override fun taskQueueStatus(
    ): GsCall<GsResponseBean<TaskQueueStatus>> = cmdDelegate.taskQueueStatus()

    @GET("/gs-robot/cmd/inactivate_short_distance_move")
    override fun temporaryMovePause(
    ): Observable<GsResponseBean<JsonElement>> = cmdDelegate.temporaryMovePause()

    @GET("/gs-robot/cmd/activate_short_distance_move")
    override fun temporaryMoveStart(
    ): Observable<GsResponseBean<JsonElement>> = cmdDelegate.temporaryMoveStart()

    @GET(" /gs-robot/cmd/lora_connection_test")
    override fun testLora(
        @Query("lora_address") lora_address: String
    ): Observable<GsResponseBean<String>> = otherNewApiDelegate.testLora(lora_address)

    @GET("/gs-robot/cmd/trigger_edit_finished")
    override fun triggerEditFinished(
        @Query("map_name") mapName: String
    ): Observable<GsResponseBean<JsonElement>> = otherNewApiDelegate.triggerEditFinished(mapName)

    @GET("/gs-robot/cmd/trigger_workstation")
    override fun triggerWorkstation(
    ): Observable<GsResponseBean<String>> = otherNewApiDelegate.triggerWorkstation()

    @GET("/gs-robot/sensor_data/ultrasonic_phit")
    override fun ultrasonicPhit(
    ): GsCall<GsResponseBean<SensorHeaderPhit>> = sensorDataDelegate.ultrasonicPhit()

    @GET("/gs-robot/sensor_data/ultrasonic_raw")
    override fun ultrasonicRaw(
        @Query("frame_id") frame_id: String
    ): GsCall<GsResponseBean<UltrasonicRaw>> = sensorDataDelegate.ultrasonicRaw(frame_id)

    @GET("/gs-robot/sensor_data/ultrasonic_window_phit")
    override fun ultrasonicWindowPhit(
    ): GsCall<GsResponseBean<SensorHeaderPhit>> = sensorDataDelegate.ultrasonicWindowPhit()

    @GET("/gs-robot/cmd/undo_map_partition")
    override fun undoMapPartition(
        @Query("map_name") mapName: String
    ): Observable<GsResponseBean<SeparateMapData>> = otherNewApiDelegate.undoMapPartition(mapName)

    @GET("/gs-robot/data/unfilled_path")
    override fun unfilledPath(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<List<UnfilledPath>>> = dataDelegate.unfilledPath(map_name)

    @GET("/gs-robot/data/unfilled_path_data")
    override fun unfilledPathData(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<PathDataList>> = dataDelegate.unfilledPathData(map_name)

    /**
     * This and updateAutoSleepRule post the same AutoSleepRule body to the same path. They differ
     * only in which cmdDelegate method they reach.
     */
    @POST("/gs-robot/cmd/update_sleep_rule")
    override fun upLoadSleepParam(
        @Body sourceAutoSleep: AutoSleepRule
    ): Observable<GsResponseBean<Any>> = cmdDelegate.upLoadSleepParam(sourceAutoSleep)

    @POST("/gs-robot/cmd/update_sleep_rule")
    override fun updateAutoSleepRule(
        @Body autoSleepRule: AutoSleepRule
    ): Observable<GsResponseBean<Any>> = cmdDelegate.updateAutoSleepRule(autoSleepRule)

    /**
     * Only this updateCleaningMode overload carries a Retrofit mapping. The mode name goes in the
     * query and the full CleanMode goes in the body.
     */
    @POST("/gs-robot/cmd/update_cleaning_mode")
    override fun updateCleaningMode(
        @Query("cleaning_mode") cleaning_mode: String, @Body data: CleanMode
    ): GsCall<GsResponseBean<String>> = cmdDelegate.updateCleaningMode(cleaning_mode, data)

    /**
     * This overload has no HTTP annotation and goes to CleanModeApi. It returns a plain
     * Observable<Any>, not a GsResponseBean.
     */
    override fun updateCleaningMode(cleanMode: CleanMode): Observable<Any> =
        cleanModeDelegate.updateCleaningMode(cleanMode)

    /**
     * Takes a mode id plus temporary key-value settings instead of a whole CleanMode, and is also
     * handled by CleanModeApi.
     */
    override fun updateCleaningMode(cleanModeId: String, tempSettings: List<KVData>): Observable<Any> =
        cleanModeDelegate.updateCleaningMode(cleanModeId, tempSettings)

    @POST("/gs-robot/cmd/update_cleaning_modes")
    override fun updateCleaningModes(
        @Body data: List<CleanMode>
    ): GsCall<GsResponseBean<String>> = cmdDelegate.updateCleaningModes(data)

    @POST("/gs-robot/cmd/update_timed_task")
    override fun updateDelayTask(
        @Body delayTask: DelayTask
    ): Observable<GsResponseBean<Any>> = otherNewApiDelegate.updateDelayTask(delayTask)

    /**
     * Both body and reply are raw JsonElement with no GsResponseBean wrapper, so any structure
     * checks fall to the caller.
     */
    @POST("/gs-robot/cmd/update_deploy_info")
    override fun updateDeployInfo(
        @Body data: JsonElement
    ): Observable<JsonElement> = cmdDelegate.updateDeployInfo(data)

    @POST("/gs-robot/cmd/update_dynamic_path")
    override fun updateDynamicPath(
        @Body data: RealTimeAutoCover
    ): GsCall<GsResponseBean<String>> = cmdDelegate.updateDynamicPath(data)

    @POST("/gs-robot/v1/map/bind_elevator_area")
    override fun updateElevatorAreasBindInfo(
        @Body postBody: BindElevatorAreaPost
    ): Observable<GsResponseBean<JsonElement>> =
        otherNewApiDelegate.updateElevatorAreasBindInfo(postBody)

    /**
     * Although named as an update, this is a GET with site_id and building_id in the query. The
     * reply is a list of ElevatorUpdateResult.
     */
    @GET("/gs-robot/cmd/update_elevator_waiting_position")
    override fun updateElevatorPosition(
        @Query("site_id") siteId: String, @Query("building_id") buildingId: String
    ): Observable<GsResponseBean<List<ElevatorUpdateResult>>> =
        otherNewApiDelegate.updateElevatorPosition(siteId, buildingId)

    @POST("/gs-robot/data/update_elevators")
    override fun updateElevators(
        @Body data: UpdateElevatorData
    ): GsCall<GsResponseBean<UpdateElevatorData>> = dataDelegate.updateElevators(data)

    /**
     * updateFirmware and updateFirmwareV2 share one path and differ only in HTTP method: this one
     * is POST, the V2 variant is GET.
     */
    @POST("/gs-robot/system/update_firmware")
    override fun updateFirmware(
    ): Observable<GsResponseBean<JsonObject>> = otherNewApiDelegate.updateFirmware()

    @GET("/gs-robot/system/update_firmware")
    override fun updateFirmwareV2(
    ): Observable<GsResponseBean<JsonObject>> = otherNewApiDelegate.updateFirmwareV2()

    /**
     * Here the body comes before map_name in the parameter list, the reverse of updatePoint, which
     * puts its query values first.
     */
    @POST("/gs-robot/cmd/update_gate")
    override fun updateGate(
        @Body jsonElement: JsonElement, @Query("map_name") mapName: String
    ): Observable<GsResponseBean<JsonElement>> =
        otherNewApiDelegate.updateGate(jsonElement, mapName)

    /**
     * The body is an untyped JsonElement, so its shape is not checked on this side.
     */
    @POST("/gs-robot/v1/map_edit/update_glass_doors")
    override fun updateGlassDoor(
        @Body jsonElement: JsonElement
    ): Observable<GsResponseBean<JsonElement>> = otherNewApiDelegate.updateGlassDoor(jsonElement)

    @POST("/gs-robot/cmd/update_graph_path")
    override fun updateGraphPath(
        @Body data: GraphPathData
    ): GsCall<GsResponseBean<String>> = cmdDelegate.updateGraphPath(data)

    @POST("/gs-robot/cmd/update_inspection_path")
    override fun updateInspectionTask(
        @Body data: RealTimeAutoCover
    ): GsCall<GsResponseBean<String>> = cmdDelegate.updateInspectionTask(data)

    @POST("/gs-robot/cmd/update_laser_param")
    override fun updateLaserParam(
        @Body data: UpdateLaserParam
    ): GsCall<GsResponseBean<String>> = cmdDelegate.updateLaserParam(data)

    /**
     * The body is a raw JsonObject, so no field names are checked before sending.
     */
    @POST("/gs-robot/cmd/update_multi_task_work_mode")
    override fun updateMultiTaskWorkMode(
        @Body dataJsonObject: JsonObject,
    ): Observable<GsResponseBean<Any>> = otherNewApiDelegate.updateMultiTaskWorkMode(dataJsonObject)

    /**
     * Although named as an update, this reads the real-time costmap with a GET and sends no
     * parameters.
     */
    @GET("/gs-robot/real_time_data/costmap_map_data")
    override fun updateNavScanMapData(
    ): Observable<GsResponseBean<CostMapData>> = otherNewApiDelegate.updateNavScanMapData()

    @POST("/gs-robot/cmd/update_night_day_config")
    override fun updateNightDayConfig(
        @Body data: NightDayConfig
    ): GsCall<GsResponseBean<String>> = cmdDelegate.updateNightDayConfig(data)

    @POST("/gs-robot/cmd/update_offline_path")
    override fun updateOfflineCoverPath(
        @Body data: OfflineAutoCover
    ): Observable<GsResponseBean<Any>> = cmdDelegate.updateOfflineCoverPath(data)

    /**
     * The body is an untyped JsonElement, so its shape is not checked on this side.
     */
    @POST("/gs-robot/v1/map_edit/update_parking_space")
    override fun updateParkingPlace(
        @Body jsonElement: JsonElement
    ): Observable<GsResponseBean<JsonElement>> = otherNewApiDelegate.updateParkingPlace(jsonElement)

    @POST("/gs-robot/cmd/update_path_point")
    override fun updatePathPoint(
        @Body data: UpdatePathPoint
    ): GsCall<GsResponseBean<String>> = cmdDelegate.updatePathPoint(data)

    @POST("/gs-robot/path/update_properties")
    override fun updatePathProperties(
        @Body user: PathProperties
    ): Observable<GsResponseBean<JsonElement>> = otherNewApiDelegate.updatePathProperties(user)

    /**
     * The endpoint is peripheral_position, whose name does not match the method. map_name and
     * origin_name go in the query and the point data travels in the body.
     */
    @POST("/gs-robot/cmd/peripheral_position")
    override fun updatePoint(
        @Query("map_name") map_name: String,
        @Query("origin_name") origin_name: String,
        @Body bean: UpdatePointBean
    ): Observable<GsResponseBean<String>> =
        otherNewApiDelegate.updatePoint(map_name, origin_name, bean)

    /**
     * Returns Observable<String> with no GsResponseBean wrapper, so callers receive whatever the
     * delegate emits directly.
     */
    override fun updatePreferencesParas(postData: PostPreferencesResult): Observable<String> =
        cleanModeDelegate.updatePreferencesParas(postData)

    @GET("/gs-robot/system/firmware_update_progress")
    override fun updateProgress(
    ): Observable<GsResponseBean<FirmWareProgress>> = otherNewApiDelegate.updateProgress()

    @GET("/gs-robot/cmd/update_scene_mode_config")
    override fun updateSceneModeConfig(
        @Query("current_mode") current_mode: String
    ): GsCall<GsResponseBean<String>> = cmdDelegate.updateSceneModeConfig(current_mode)

    /**
     * bind_type is an Int and is written into the query as its decimal text. All four parameters
     * are non-null, so every call must supply each one.
     */
    @GET("/gs-robot/v1/map/station_bind")
    override fun updateStationBindStatus(
        @Query("position_name") pointName: String,
        @Query("bind_type") bindStatus: Int,
        @Query("map_name") mapName: String,
        @Query("map_id") mapId: String
    ): Observable<GsResponseBean<StationBindResult>> =
        otherNewApiDelegate.updateStationBindStatus(pointName, bindStatus, mapName, mapId)

    /**
     * This shares its path with updateVirtualObstacles. It adds map_name and obstacle_name as
     * query parameters, while the other sends only the body.
     */
    @POST("/gs-robot/cmd/update_virtual_obstacles")
    override fun updateSubVirtualObstacles(
        @Query("map_name") mapName: String,
        @Query("obstacle_name") obstacleName: String,
        @Body data: VirtualObstacles
    ): GsCall<GsResponseBean<String>> =
        cmdDelegate.updateSubVirtualObstacles(mapName, obstacleName, data)

    @POST("/gs-robot/cmd/update_task_queues")
    override fun updateTaskQueue(
        @Body list: List<TaskQueues>
    ): Observable<GsResponseBean<String>> = cmdDelegate.updateTaskQueue(list)

    @POST("/gs-robot/cmd/update_virtual_obstacles")
    override fun updateVirtualObstacles(
        @Body data: VirtualObstacles
    ): GsCall<GsResponseBean<String>> = cmdDelegate.updateVirtualObstacles(data)

    @GET("/gs-robot/cmd/user_operating")
    override fun userOperating(
    ): Observable<GsResponseBean<Any>> = cmdDelegate.userOperating()

    @GET("/gs-robot/data/users")
    override fun users(
    ): GsCall<GsResponseBean<List<UserBean>>> = dataDelegate.users()

    @POST("/gs-robot/cmd/verify_graph")
    override fun verifyGraph(
        @Body data: GraphPathData
    ): GsCall<GsResponseBean<String>> = cmdDelegate.verifyGraph(data)

    @POST("/gs-robot/cmd/verify_graph_line")
    override fun verifyGraphLine(
        @Body data: VerifyGraphLine
    ): GsCall<GsResponseBean<String>> = cmdDelegate.verifyGraphLine(data)

    @POST("/gs-robot/cmd/verify_graph_path")
    override fun verifyGraphPath(
        @Body data: VerifyGraphPath
    ): GsCall<GsResponseBean<String>> = cmdDelegate.verifyGraphPath(data)

    @POST("/gs-robot/cmd/user/verify")
    override fun verifyUser(
        @Body user: UserBean
    ): GsCall<GsResponseBean<String>> = cmdDelegate.verifyUser(user)

    @GET("/gs-robot/info/version")
    override fun version(
    ): GsCall<GsResponseBean<JsonObject>> = infoDelegate.version()

    @GET("/gs-robot/data/virtual_obstacles")
    override fun virtualObstacles(
        @Query("map_name") map_name: String
    ): GsCall<GsResponseBean<VirtualObstacles>> = dataDelegate.virtualObstacles(map_name)

    @GET("/gs-robot/real_time_data/work_status")
    override fun workStatus(
    ): Observable<GsResponseBean<CurrentWorkStatusBean>> = otherNewApiDelegate.workStatus()

}
