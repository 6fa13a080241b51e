package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.gsdatalib.base.GsDownloadController
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.CustomService
import com.veldenia.gsservicesdkgenerate.DataService
import com.veldenia.gsservicesdkgenerate.DataTrafficItem
import com.veldenia.gsservicesdkgenerate.EcobotParam
import com.veldenia.gsservicesdkgenerate.GraphPathData
import com.veldenia.gsservicesdkgenerate.GraphPathDetailData2Up
import com.veldenia.gsservicesdkgenerate.GreeterArea
import com.veldenia.gsservicesdkgenerate.InfoService
import com.veldenia.gsservicesdkgenerate.InitializeCustomized
import com.veldenia.gsservicesdkgenerate.LaserRaw
import com.veldenia.gsservicesdkgenerate.LogFiles
import com.veldenia.gsservicesdkgenerate.LoginResult
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsservicesdkgenerate.MobileData
import com.veldenia.gsservicesdkgenerate.ModifyAreaRequest
import com.veldenia.gsservicesdkgenerate.MotorDriverParam
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.RealTimeDataService
import com.veldenia.gsservicesdkgenerate.RecoveryData
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.veldenia.gsservicesdkgenerate.SensorDataService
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

// Forwards each endpoint call to the service delegate that implements it.
class RealApi : ApiService, CmdService, DataService, InfoService, RealTimeDataService,
    SensorDataService, GsOperatorDelegate, OtherNewApiService, CleanModeDelegate, DeployDelegate, CustomService {

    /**
     * Each delegate is bound once, when the object is created. The same service instances then
     * serve every call for the life of this object, and each method forwards its arguments
     * unchanged.
     */
    private val cmdServiceDelegate = cmdService
    private val dataServiceDelegate = dataService
    private val realTimeDataServiceDelegate = realTimeDataService
    private val sensorDataServiceDelegate = sensorDataService
    /**
     * This is the only delegate built here rather than taken from an outer value. Each RealApi
     * gets its own GsOperateApi instance.
     */
    private val gsOperateApiDelegate = GsOperateApi()
    private val otherNewApiServiceDelegate = otherNewApiService
    /**
     * Retrofit only builds proxies from interfaces, so it never reads this class's annotations.
     * They record the endpoint each method stands for, and editing one here does not change the
     * request the delegate sends. This holds for every annotated override below.
     */
    @GET("/gs-robot/data/wifi_data_traffic")
    override fun getWifiDataTraffic(): Observable<GsResponseBean<List<DataTrafficItem>>> {
        return dataServiceDelegate.getWifiDataTraffic()
    }

    @GET("/gs-robot/data/wifi_list")
    override fun getWifiList(): Observable<GsResponseBean<WifiData>> {
        return dataServiceDelegate.getWifiList()
    }

    @GET("/gs-robot/data/wifi_status")
    override fun getWifiStatus(): Observable<GsResponseBean<Boolean>> {
        return dataServiceDelegate.getWifiStatus()
    }

    /**
     * Unlike the other data reads, this one is a POST. The GraphPathDetailData2Up value travels as
     * the body.
     */
    @POST("/gs-robot/data/graph_data")
    override fun graphData(@Body data: GraphPathDetailData2Up): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<List<PathDataList>>> {
        return dataServiceDelegate.graphData(data)
    }

    @GET("/gs-robot/data/graph_path_data")
    override fun graphPathData(
        @Query("map_name") map_name: String,
        @Query("graph_path_name") graph_path_name: String
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<GraphPathData>> {
        return dataServiceDelegate.graphPathData(map_name, graph_path_name)
    }

    @GET("/gs-robot/data/graph_paths")
    override fun graphPaths(@Query("map_name") map_name: String): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<List<GraphPathData>>> {
        return dataServiceDelegate.graphPaths(map_name)
    }

    @GET("/gs-robot/data/greeter_areas")
    override fun greeterAreas(@Query("map_name") map_name: String): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<List<GreeterArea>>> {
        return dataServiceDelegate.greeterAreas(map_name)
    }

    /**
     * The result is an untyped JsonObject, so the caller has to read fields by name.
     */
    @GET("/gs-robot/cmd/has_task_running")
    override fun hasTaskRunning(): Observable<GsResponseBean<JsonObject>> {
        return cmdServiceDelegate.hasTaskRunning()
    }

    /**
     * This call and the other GsCall-returning methods give back the delegate's call object as-is.
     * Whether and when it runs is left to the caller.
     */
    @GET("/gs-robot/data/health_status")
    override fun healthStatus(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return dataServiceDelegate.healthStatus()
    }

    /**
     * The path is a /cmd/ endpoint, but the call goes to otherNewApiServiceDelegate. Moving it to
     * cmdServiceDelegate would only work if that service declared the same method.
     */
    @GET("/gs-robot/cmd/ignore_warning")
    override fun ignoreWarning(@Query("code") code: Int): Observable<GsResponseBean<String>> {
        return otherNewApiServiceDelegate.ignoreWarning(code)
    }

    @GET("/gs-robot/data/init_points")
    override fun initPoints(@Query("map_name") map_name: String): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<List<PositionList>>> {
        return dataServiceDelegate.initPoints(map_name)
    }

    @GET("/gs-robot/cmd/initialize")
    override fun initialize(
        @Query("map_name") map_name: String,
        @Query("init_point_name") init_point_name: String
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.initialize(map_name, init_point_name)
    }

    @POST("/gs-robot/cmd/initialize_customized")
    override fun initializeCustomized(@Body data: InitializeCustomized): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.initializeCustomized(data)
    }

    @GET("/gs-robot/cmd/initialize_directly")
    override fun initializeDirectly(
        @Query("map_name") map_name: String,
        @Query("init_point_name") init_point_name: String
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.initializeDirectly(map_name, init_point_name)
    }

    /**
     * The result is wrapped in Response, so the caller gets the status code and headers as well as
     * the streamed body. mapPng hands back only the body. Either way the body must be closed after
     * reading.
     */
    @GET("/gs-robot/real_time_data/intensity_map_png")
    @Streaming
    override fun intensityMapPng(): Observable<Response<ResponseBody>> {
        return otherNewApiServiceDelegate.intensityMapPng()
    }

    @GET("/gs-robot/cmd/is_calibrate_finished")
    override fun isCalibrateFinished(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.isCalibrateFinished()
    }

    /**
     * The path is can_scan_qr_code, which does not match the method name isCanScan.
     */
    @GET("/gs-robot/cmd/can_scan_qr_code")
    override fun isCanScan(): Observable<GsResponseBean<String>> {
        return otherNewApiServiceDelegate.isCanScan()
    }

    /**
     * The server path names wifi5G, but the method name does not. The result is a raw JsonElement,
     * so the caller must handle whatever shape comes back.
     */
    @GET("/gs-robot/cmd/is_connect_wifi5G_finished")
    override fun isConnectWifiFinished(): Observable<GsResponseBean<JsonElement>> {
        return otherNewApiServiceDelegate.isConnectWifiFinished()
    }

    @GET("/gs-robot/cmd/is_cross_task_finished")
    override fun isCrossTaskFinished(): Observable<GsResponseBean<Boolean>> {
        return cmdServiceDelegate.isCrossTaskFinished()
    }

    @GET("/gs-robot/cmd/is_detect_similar_position_finished")
    override fun isDetectSimilarPointFinished(): Observable<GsResponseBean<SimilarPointCheckData>> {
        return cmdServiceDelegate.isDetectSimilarPointFinished()
    }

    /**
     * The path sits under /scheduler/, not /cmd/, yet the call is still routed to
     * cmdServiceDelegate. Routing follows the delegate call, not the path prefix.
     */
    @GET("/gs-robot/scheduler/task/isFinished")
    override fun isFinished(): Observable<GsResponseBean<Boolean>> {
        return cmdServiceDelegate.isFinished()
    }

    @GET("/gs-robot/cmd/is_generate_graph_area_path_finished")
    override fun isGenerateGraphAreaPathFinished(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.isGenerateGraphAreaPathFinished()
    }

    @GET("/gs-robot/cmd/is_graph_path_exist")
    override fun isGraphPathExist(
        @Query("map_name") map_name: String,
        @Query("graph_path_name") graph_path_name: String
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.isGraphPathExist(map_name, graph_path_name)
    }

    @GET("/gs-robot/cmd/is_initialize_finished")
    override fun isInitializeFinished(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.isInitializeFinished()
    }

    /**
     * The path is is_set_local_lora_addr_finished. It is reached through
     * otherNewApiServiceDelegate, not cmdServiceDelegate like most is_*_finished polls.
     */
    @GET("/gs-robot/cmd/is_set_local_lora_addr_finished")
    override fun isLoraSetFinished(): Observable<GsResponseBean<String>> {
        return otherNewApiServiceDelegate.isLoraSetFinished()
    }

    @GET("/gs-robot/cmd/is_multi_task_finished")
    override fun isMultiTaskFinished(): Observable<GsResponseBean<Boolean>> {
        return cmdServiceDelegate.isMultiTaskFinished()
    }

    @GET("/gs-robot/cmd/need_recovery")
    override fun isNeedRecovery(): Observable<GsResponseBean<String>> {
        return otherNewApiServiceDelegate.isNeedRecovery()
    }

    @GET("/gs-robot/cmd/is_recalculate_area_path_finished")
    override fun isRecalculateAreaPathFinished(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.isRecalculateAreaPathFinished()
    }

    @GET("/gs-robot/cmd/is_task_recovery_finished")
    override fun isRecoveryFinished(): Observable<GsResponseBean<RecoveryData>> {
        return otherNewApiServiceDelegate.isRecoveryFinished()
    }

    @GET("/gs-robot/cmd/is_rotate_finished")
    override fun isRotateFinished(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.isRotateFinished()
    }

    /**
     * The path is check_oil_task_limit while the method is isStainsLimit. markStainsPoint and
     * oil_point_mark pair up the same way.
     */
    @GET("/gs-robot/cmd/check_oil_task_limit")
    override fun isStainsLimit(@Query("map_name") map_name: String): Observable<GsResponseBean<String>> {
        return otherNewApiServiceDelegate.isStainsLimit(map_name)
    }

    @GET("/gs-robot/cmd/is_stop_record_area_finished")
    override fun isStopRecordAreaFinished(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.isStopRecordAreaFinished()
    }

    @GET("/gs-robot/cmd/is_stop_scan_finished")
    override fun isStopScanFinished(): Observable<GsResponseBean<String>> {
        return cmdServiceDelegate.isStopScanFinished()
    }

    @GET("/gs-robot/cmd/is_task_finished")
    override fun isTaskFinished(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<Boolean>> {
        return cmdServiceDelegate.isTaskFinished()
    }

    @GET("/gs-robot/cmd/is_unfilled_path_exist")
    override fun isUnfilledPathExist(
        @Query("map_name") map_name: String
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.isUnfilledPathExist(map_name)
    }

    /**
     * username is sent as a query value, so it appears in the request URL.
     */
    @GET("/gs-robot/data/protocol/agreed-record")
    override fun isUserAgreedRecord(@Query("username") username: String): Observable<GsResponseBean<JsonObject>> {
        return otherNewApiServiceDelegate.isUserAgreedRecord(username)
    }

    /**
     * The level is passed as a String and goes out as given, with no range check here.
     */
    @GET("/gs-robot/cmd/joystick_level")
    override fun joystickLevel(
        @Query("level") level: String
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.joystickLevel(level)
    }

    @GET("/gs-robot/sensor_data/laser_center_phit")
    override fun laserCenterPhit(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<SensorHeaderPhit>> {
        return sensorDataServiceDelegate.laserCenterPhit()
    }

    @GET("/gs-robot/sensor_data/laser_phit")
    override fun laserPhit(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<SensorHeaderPhit>> {
        return sensorDataServiceDelegate.laserPhit()
    }

    @GET("/gs-robot/sensor_data/laser_raw")
    override fun laserRaw(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<LaserRaw>> {
        return sensorDataServiceDelegate.laserRaw()
    }

    @GET("/gs-robot/sensor_data/laser_window_phit")
    override fun laserWindowPhit(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<SensorHeaderPhit>> {
        return sensorDataServiceDelegate.laserWindowPhit()
    }

    @GET("/gs-robot/cmd/launch_map_editor")
    override fun launchMapEditor(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.launchMapEditor()
    }

    @GET("/gs-robot/cmd/launch_map_loader")
    override fun launchMapLoader(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.launchMapLoader()
    }

    @GET("/gs-robot/cmd/launch_system_updater")
    override fun launchSystemUpdater(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.launchSystemUpdater()
    }

    @GET("/gs-robot/cmd/load_area_costmap")
    override fun loadAreaCostmap(
        @Query("map_name") map_name: String
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.loadAreaCostmap(map_name)
    }

    @GET("/gs-robot/cmd/load_map_cache")
    override fun loadMapCache(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.loadMapCache()
    }

    @GET("/gs-robot/data/load_site_info")
    override fun loadSite(
        @Query("site_id") uuid: String,
        @Query("sessionid") sessionId: String
    ): Observable<GsResponseBean<SiteAsyncResult>> {
        return otherNewApiServiceDelegate.loadSite(uuid, sessionId)
    }

    @GET("/gs-robot/data/sites")
    override fun loadSites(@Query("sessionid") sessionId: String): Observable<GsResponseBean<SitesAsyncResult>> {
        return otherNewApiServiceDelegate.loadSites(sessionId)
    }

    /**
     * The method name does not match the path, which is load_current_site. The call also goes
     * through otherNewApiServiceDelegate even though the path sits under /cmd/.
     */
    @GET("/gs-robot/cmd/load_current_site")
    override fun localCurrentSite(@Query("sessionid") sessionId: String): Observable<GsResponseBean<SiteAsyncResult>> {
        return otherNewApiServiceDelegate.localCurrentSite(sessionId)
    }

    @GET("/gs-robot/data/log_files")
    override fun logFiles(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<List<LogFiles>>> {
        return dataServiceDelegate.logFiles()
    }

    /**
     * The user is sent as a POST body, not as query values. Its fields therefore do not appear in
     * the URL.
     */
    @POST("/gs-robot/cmd/user/login")
    override fun login(@Body user: UserBean): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<LoginResult>> {
        return cmdServiceDelegate.login(user)
    }

    @GET("/gs-robot/cmd/loop_closure")
    override fun loopClosure(): Observable<GsResponseBean<String>> {
        return cmdServiceDelegate.loopClosure()
    }

    /**
     * The method name and the path differ. losePoint calls clear_init_status, so searching for one
     * name will not find the other.
     */
    @GET("/gs-robot/cmd/clear_init_status")
    override fun losePoint(): Observable<GsResponseBean<String>> {
        return cmdServiceDelegate.losePoint()
    }

    @GET("/gs-robot/data/map")
    override fun map(
        @Query("map_name") map_name: String,
        @Query("id") id: String,
        @Query("check_area") checkArea: String?
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<MapDataInfo>> {
        return dataServiceDelegate.map(map_name, id, checkArea)
    }


    /**
     * The same SeparateMapData type comes back from modifyArea, so both calls return data of one
     * shape.
     */
    @POST("/gs-robot/cmd/map_partition")
    override fun mapPartition(@Body request: SeparateMapRequest): Observable<GsResponseBean<SeparateMapData>> {
        return otherNewApiServiceDelegate.mapPartition(request)
    }


    @GET("/gs-robot/data/map_png")
    @Streaming
    override fun mapPng(@Query("map_name") mapName: String): Observable<ResponseBody> {
        return otherNewApiServiceDelegate.mapPng(mapName)
    }

    /**
     * This has no HTTP annotation and does not return a GsCall or an Observable. The
     * GsDownloadController comes straight from gsOperateApiDelegate, so the caller controls the
     * download through that object, not by subscribing.
     */
    override fun mapPngByMd5(path: String, mapName: String, mapId: String): GsDownloadController {
        return gsOperateApiDelegate.mapPngByMd5(path, mapName, mapId)
    }


    @GET("/gs-robot/data/maps")
    override fun maps(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<List<MapDataInfo>>> {
        return dataServiceDelegate.maps()
    }

    @GET("/gs-robot/cmd/oil_point_mark")
    override fun markStainsPoint(@Query("map_name") map_name: String): Observable<GsResponseBean<JsonElement>> {
        return otherNewApiServiceDelegate.markStainsPoint(map_name)
    }

    @GET("/gs-robot/real_time_data/mobile_data")
    override fun mobileData(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<MobileData>> {
        return realTimeDataServiceDelegate.mobileData()
    }

    @GET("/gs-robot/data/mode_param_list")
    override fun modeParamList(
        @Query("mode_name") mode_name: String,
        @Query("day_night_name") day_night_name: String
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<List<RobotParamList>>> {
        return dataServiceDelegate.modeParamList(mode_name, day_night_name)
    }


    @POST("/gs-robot/cmd/modify_subarea_attributes")
    override fun modifyArea(@Body request: ModifyAreaRequest): Observable<GsResponseBean<SeparateMapData>> {
        return otherNewApiServiceDelegate.modifyArea(request)
    }

    @POST("/gs-robot/cmd/modify_robot_mode_param")
    override fun modifyRobotModeParam(
        @Body data: EcobotParam
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.modifyRobotModeParam(data)
    }

    /**
     * The whole list goes out as a single request body, so every entry is sent in one call.
     */
    @POST("/gs-robot/cmd/modify_robot_param")
    override fun modifyRobotParam(
        @Body data: List<RobotParamList>
    ): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<String>> {
        return cmdServiceDelegate.modifyRobotParam(data)
    }

    @GET("/gs-robot/data/motor_driver_param_list")
    override fun motorDriverParamList(): com.veldenia.commonutillib.http.GsCall<com.veldenia.commonutillib.http.GsResponseBean<List<MotorDriverParam>>> {
        return dataServiceDelegate.motorDriverParamList()
    }
}
