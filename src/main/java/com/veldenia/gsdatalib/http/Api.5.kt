package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.gsdatalib.base.GsDownloadController
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.DataTrafficItem
import com.veldenia.gsservicesdkgenerate.EcobotParam
import com.veldenia.gsservicesdkgenerate.GraphPathData
import com.veldenia.gsservicesdkgenerate.GraphPathDetailData2Up
import com.veldenia.gsservicesdkgenerate.GreeterArea
import com.veldenia.gsservicesdkgenerate.InitializeCustomized
import com.veldenia.gsservicesdkgenerate.InitializeStatus
import com.veldenia.gsservicesdkgenerate.LaserRaw
import com.veldenia.gsservicesdkgenerate.LoadMapStatus
import com.veldenia.gsservicesdkgenerate.LogFiles
import com.veldenia.gsservicesdkgenerate.LoginResult
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsservicesdkgenerate.MobileData
import com.veldenia.gsservicesdkgenerate.ModifyAreaRequest
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.RecoveryData
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.veldenia.gsservicesdkgenerate.SensorHeaderPhit
import com.veldenia.gsservicesdkgenerate.SeparateMapData
import com.veldenia.gsservicesdkgenerate.SeparateMapRequest
import com.veldenia.gsservicesdkgenerate.SimilarPointCheckData
import com.veldenia.gsservicesdkgenerate.SiteAsyncResult
import com.veldenia.gsservicesdkgenerate.SitesAsyncResult
import com.veldenia.gsservicesdkgenerate.WifiData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

// Forwards the ApiService requests to the wrapped apiService.
class Api private constructor(private val apiService: ApiService) : ApiService, PloyService {
    /**
     * Requests that return Observable are sent only when subscribed, and each new subscription
     * sends another request.
     */
    @GET("/gs-robot/data/wifi_data_traffic")
    override fun getWifiDataTraffic(): Observable<GsResponseBean<List<DataTrafficItem>>> = apiService.getWifiDataTraffic()

    @GET("/gs-robot/data/wifi_list")
    override fun getWifiList(): Observable<GsResponseBean<WifiData>> = apiService.getWifiList()

    @GET("/gs-robot/data/wifi_status")
    override fun getWifiStatus(): Observable<GsResponseBean<Boolean>> = apiService.getWifiStatus()

    /**
     * The POST body is a GraphPathDetailData2Up, and the reply is a list of PathDataList.
     */
    @POST("/gs-robot/data/graph_data")
    override fun graphData(@Body data: GraphPathDetailData2Up): GsCall<GsResponseBean<List<PathDataList>>> =
            apiService.graphData(data)

    /**
     * Both map_name and graph_path_name are required query values for this path lookup.
     */
    @GET("/gs-robot/data/graph_path_data")
    override fun graphPathData(@Query("map_name") map_name: String,
                               @Query("graph_path_name") graph_path_name: String): GsCall<GsResponseBean<GraphPathData>> =
            apiService.graphPathData(map_name, graph_path_name)

    @GET("/gs-robot/data/graph_paths")
    override fun graphPaths(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<GraphPathData>>> =
            apiService.graphPaths(map_name)

    @GET("/gs-robot/data/greeter_areas")
    override fun greeterAreas(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<GreeterArea>>> =
            apiService.greeterAreas(map_name)

    @GET("/gs-robot/cmd/has_task_running")
    override fun hasTaskRunning(): Observable<GsResponseBean<JsonObject>> = apiService.hasTaskRunning()

    @GET("/gs-robot/data/health_status")
    override fun healthStatus(): GsCall<GsResponseBean<String>> = apiService.healthStatus()

    @GET("/gs-robot/cmd/ignore_warning")
    override fun ignoreWarning(@Query("code") code: Int): Observable<GsResponseBean<String>> =
            apiService.ignoreWarning(code)

    @GET("/gs-robot/data/init_points")
    override fun initPoints(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<PositionList>>> =
            apiService.initPoints(map_name)

    @GET("/gs-robot/cmd/initialize")
    override fun initialize(@Query("map_name") map_name: String,
                            @Query("init_point_name") init_point_name: String): GsCall<GsResponseBean<String>> =
            apiService.initialize(map_name, init_point_name)

    /**
     * The whole InitializeCustomized object goes in the JSON body, not in query parameters.
     */
    @POST("/gs-robot/cmd/initialize_customized")
    override fun initializeCustomized(@Body data: InitializeCustomized): GsCall<GsResponseBean<String>> =
            apiService.initializeCustomized(data)

    /**
     * Takes the same map and init point as initialize but calls initialize_directly, a separate
     * endpoint.
     */
    @GET("/gs-robot/cmd/initialize_directly")
    override fun initializeDirectly(@Query("map_name") map_name: String,
                                    @Query("init_point_name") init_point_name: String): GsCall<GsResponseBean<String>> =
            apiService.initializeDirectly(map_name, init_point_name)

    @GET("/gs-robot/real_time_data/initialize_status")
    override fun initializeStatus(): GsCall<GsResponseBean<InitializeStatus>> = apiService.initializeStatus()

    @GET("/gs-robot/real_time_data/intensity_map_png")
    @Streaming
    override fun intensityMapPng(): Observable<Response<ResponseBody>> = apiService.intensityMapPng()

    @GET("/gs-robot/cmd/is_async_load_map_finished")
    override fun isAsyncLoadMapFinished(): Observable<GsResponseBean<LoadMapStatus>> = apiService.isAsyncLoadMapFinished()

    @GET("/gs-robot/cmd/is_calibrate_finished")
    override fun isCalibrateFinished(): GsCall<GsResponseBean<String>> = apiService.isCalibrateFinished()

    /**
     * Calls can_scan_qr_code, not an is_* path.
     */
    @GET("/gs-robot/cmd/can_scan_qr_code")
    override fun isCanScan(): Observable<GsResponseBean<String>> = apiService.isCanScan()

    /**
     * The path targets the 5G variant specifically. The payload is a raw JsonElement, so its shape
     * is left to the caller.
     */
    @GET("/gs-robot/cmd/is_connect_wifi5G_finished")
    override fun isConnectWifiFinished(): Observable<GsResponseBean<JsonElement>> = apiService.isConnectWifiFinished()

    @GET("/gs-robot/cmd/is_cross_task_finished")
    override fun isCrossTaskFinished(): Observable<GsResponseBean<Boolean>> = apiService.isCrossTaskFinished()

    @GET("/gs-robot/cmd/is_detect_similar_position_finished")
    override fun isDetectSimilarPointFinished(): Observable<GsResponseBean<SimilarPointCheckData>> = apiService.isDetectSimilarPointFinished()

    /**
     * This sits under /scheduler/task, separate from is_task_finished under /cmd, which
     * isTaskFinished calls.
     */
    @GET("/gs-robot/scheduler/task/isFinished") override fun isFinished(): Observable<GsResponseBean<Boolean>> = apiService.isFinished()

    @GET("/gs-robot/cmd/is_generate_graph_area_path_finished")
    override fun isGenerateGraphAreaPathFinished(): GsCall<GsResponseBean<String>> = apiService.isGenerateGraphAreaPathFinished()

    @GET("/gs-robot/cmd/is_graph_path_exist")
    override fun isGraphPathExist(@Query("map_name") map_name: String,
                                  @Query("graph_path_name") graph_path_name: String): GsCall<GsResponseBean<String>> =
            apiService.isGraphPathExist(map_name, graph_path_name)

    @GET("/gs-robot/cmd/is_initialize_finished")
    override fun isInitializeFinished(): GsCall<GsResponseBean<String>> = apiService.isInitializeFinished()

    /**
     * Checks the set_local_lora_addr command, as the path shows.
     */
    @GET("/gs-robot/cmd/is_set_local_lora_addr_finished")
    override fun isLoraSetFinished(): Observable<GsResponseBean<String>> = apiService.isLoraSetFinished()

    @GET("/gs-robot/cmd/is_multi_task_finished")
    override fun isMultiTaskFinished(): Observable<GsResponseBean<Boolean>> = apiService.isMultiTaskFinished()

    @GET("/gs-robot/cmd/need_recovery")
    override fun isNeedRecovery(): Observable<GsResponseBean<String>> = apiService.isNeedRecovery()

    @GET("/gs-robot/cmd/is_recalculate_area_path_finished")
    override fun isRecalculateAreaPathFinished(): GsCall<GsResponseBean<String>> =
            apiService.isRecalculateAreaPathFinished()

    @GET("/gs-robot/cmd/is_task_recovery_finished")
    override fun isRecoveryFinished(): Observable<GsResponseBean<RecoveryData>> = apiService.isRecoveryFinished()

    @GET("/gs-robot/cmd/is_rotate_finished") override fun isRotateFinished(): GsCall<GsResponseBean<String>> = apiService.isRotateFinished()

    /**
     * The "stains" names map to "oil" endpoints. This one calls check_oil_task_limit, and
     * markStainsPoint calls oil_point_mark.
     */
    @GET("/gs-robot/cmd/check_oil_task_limit")
    override fun isStainsLimit(@Query("map_name") map_name: String): Observable<GsResponseBean<String>> =
            apiService.isStainsLimit(map_name)

    @GET("/gs-robot/cmd/is_stop_record_area_finished")
    override fun isStopRecordAreaFinished(): GsCall<GsResponseBean<String>> = apiService.isStopRecordAreaFinished()

    @GET("/gs-robot/cmd/is_stop_scan_finished") override fun isStopScanFinished(): Observable<GsResponseBean<String>> =
            apiService.isStopScanFinished()

    /**
     * Returns a Boolean and goes through GsCall, while many other is_*_finished checks here return
     * a String payload.
     */
    @GET("/gs-robot/cmd/is_task_finished") override fun isTaskFinished(): GsCall<GsResponseBean<Boolean>> = apiService.isTaskFinished()

    @GET("/gs-robot/cmd/is_unfilled_path_exist")
    override fun isUnfilledPathExist(@Query("map_name") map_name: String): GsCall<GsResponseBean<String>> =
            apiService.isUnfilledPathExist(map_name)

    /**
     * The username goes into the URL as a query parameter.
     */
    @GET("/gs-robot/data/protocol/agreed-record")
    override fun isUserAgreedRecord(@Query("username") username: String): Observable<GsResponseBean<JsonObject>> =
            apiService.isUserAgreedRecord(username)

    @GET("/gs-robot/cmd/joystick_level")
    override fun joystickLevel(@Query("level") level: String): GsCall<GsResponseBean<String>> =
            apiService.joystickLevel(level)

    @GET("/gs-robot/sensor_data/laser_center_phit")
    override fun laserCenterPhit(): GsCall<GsResponseBean<SensorHeaderPhit>> = apiService.laserCenterPhit()

    @GET("/gs-robot/sensor_data/laser_phit") override fun laserPhit(): GsCall<GsResponseBean<SensorHeaderPhit>> = apiService.laserPhit()

    @GET("/gs-robot/sensor_data/laser_raw") override fun laserRaw(): GsCall<GsResponseBean<LaserRaw>> = apiService.laserRaw()

    @GET("/gs-robot/sensor_data/laser_window_phit")
    override fun laserWindowPhit(): GsCall<GsResponseBean<SensorHeaderPhit>> = apiService.laserWindowPhit()

    @GET("/gs-robot/cmd/launch_map_editor") override fun launchMapEditor(): GsCall<GsResponseBean<String>> = apiService.launchMapEditor()

    @GET("/gs-robot/cmd/launch_map_loader") override fun launchMapLoader(): GsCall<GsResponseBean<String>> = apiService.launchMapLoader()

    @GET("/gs-robot/cmd/launch_system_updater") override fun launchSystemUpdater(): GsCall<GsResponseBean<String>> = apiService.launchSystemUpdater()

    @GET("/gs-robot/cmd/load_area_costmap")
    override fun loadAreaCostmap(@Query("map_name") map_name: String): GsCall<GsResponseBean<String>> =
            apiService.loadAreaCostmap(map_name)

    @GET("/gs-robot/cmd/load_map_cache") override fun loadMapCache(): GsCall<GsResponseBean<String>> = apiService.loadMapCache()

    /**
     * The Kotlin name uuid is sent as site_id. The session query key is the lowercase "sessionid",
     * the same as in loadSites and localCurrentSite.
     */
    @GET("/gs-robot/data/load_site_info")
    override fun loadSite(@Query("site_id") uuid: String,
                          @Query("sessionid") sessionId: String): Observable<GsResponseBean<SiteAsyncResult>> =
            apiService.loadSite(uuid, sessionId)

    @GET("/gs-robot/data/sites")
    override fun loadSites(@Query("sessionid") sessionId: String): Observable<GsResponseBean<SitesAsyncResult>> =
            apiService.loadSites(sessionId)

    @GET("/gs-robot/cmd/load_current_site")
    override fun localCurrentSite(@Query("sessionid") sessionId: String): Observable<GsResponseBean<SiteAsyncResult>> =
            apiService.localCurrentSite(sessionId)

    @GET("/gs-robot/data/log_files") override fun logFiles(): GsCall<GsResponseBean<List<LogFiles>>> = apiService.logFiles()

    /**
     * Credentials travel in the POST body as a UserBean, not in the query string.
     */
    @POST("/gs-robot/cmd/user/login") override fun login(@Body user: UserBean): GsCall<GsResponseBean<LoginResult>> = apiService.login(user)

    @GET("/gs-robot/cmd/loop_closure") override fun loopClosure(): Observable<GsResponseBean<String>> = apiService.loopClosure()

    /**
     * The method name differs from the endpoint. losePoint calls clear_init_status.
     */
    @GET("/gs-robot/cmd/clear_init_status") override fun losePoint(): Observable<GsResponseBean<String>> = apiService.losePoint()

    @GET("/gs-robot/data/map")
    override fun map(@Query("map_name") map_name: String,
                     @Query("id") id: String,
                     @Query("check_area") checkArea: String?): GsCall<GsResponseBean<MapDataInfo>> =
            apiService.map(map_name, id, checkArea)

    /**
     * Partitioning and modifyArea both return SeparateMapData. Either call can be handled by the
     * same consumer.
     */
    @POST("/gs-robot/cmd/map_partition")
    override fun mapPartition(@Body request: SeparateMapRequest): Observable<GsResponseBean<SeparateMapData>> =
            apiService.mapPartition(request)

    /**
     * Unlike intensityMapPng, the bare ResponseBody means a non-2xx reply arrives as an error, not
     * as a value. The streamed body still has to be closed by whoever consumes it.
     */
    @GET("/gs-robot/data/map_png")
    @Streaming
    override fun mapPng(@Query("map_name") mapName: String): Observable<ResponseBody> = apiService.mapPng(mapName)

    /**
     * This is the only member without an HTTP annotation. It hands back the GsDownloadController
     * from apiService, built from the path, map name and map id.
     */
    override fun mapPngByMd5(path: String, mapName: String, mapId: String): GsDownloadController =
            apiService.mapPngByMd5(path, mapName, mapId)

    @GET("/gs-robot/data/maps") override fun maps(): GsCall<GsResponseBean<List<MapDataInfo>>> = apiService.maps()

    @GET("/gs-robot/cmd/oil_point_mark")
    override fun markStainsPoint(@Query("map_name") map_name: String): Observable<GsResponseBean<JsonElement>> =
            apiService.markStainsPoint(map_name)

    @GET("/gs-robot/real_time_data/mobile_data") override fun mobileData(): GsCall<GsResponseBean<MobileData>> = apiService.mobileData()

    /**
     * Both the mode and the day/night name are needed to pick the parameter list.
     */
    @GET("/gs-robot/data/mode_param_list")
    override fun modeParamList(@Query("mode_name") mode_name: String,
                               @Query("day_night_name") day_night_name: String): GsCall<GsResponseBean<List<RobotParamList>>> =
            apiService.modeParamList(mode_name, day_night_name)

    @POST("/gs-robot/cmd/modify_subarea_attributes")
    override fun modifyArea(@Body request: ModifyAreaRequest): Observable<GsResponseBean<SeparateMapData>> =
            apiService.modifyArea(request)

    /**
     * A single EcobotParam body, unlike modifyRobotParam, which sends a list.
     */
    @POST("/gs-robot/cmd/modify_robot_mode_param")
    override fun modifyRobotModeParam(@Body data: EcobotParam): GsCall<GsResponseBean<String>> =
	    apiService.modifyRobotModeParam(data)

    /**
     * The full list is serialized as one JSON array body, so a single request carries every
     * parameter entry.
     */
    @POST("/gs-robot/cmd/modify_robot_param")
    override fun modifyRobotParam(@Body data: List<RobotParamList>): GsCall<GsResponseBean<String>> =
	    apiService.modifyRobotParam(data)
}
