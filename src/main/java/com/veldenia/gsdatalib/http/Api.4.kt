package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.base.RobotFeatures
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.veldenia.gsservicesdkgenerate.AddFreezeRequest
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.CameraDataList
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.ConfigStatus
import com.veldenia.gsservicesdkgenerate.CurrentTaskStatus
import com.veldenia.gsservicesdkgenerate.DataTrafficItem
import com.veldenia.gsservicesdkgenerate.DeployConfigBean
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.veldenia.gsservicesdkgenerate.DeviceLimit
import com.veldenia.gsservicesdkgenerate.DeviceModel
import com.veldenia.gsservicesdkgenerate.FailReason
import com.veldenia.gsservicesdkgenerate.FirmwareInformation
import com.veldenia.gsservicesdkgenerate.FreezeInfo
import com.veldenia.gsservicesdkgenerate.MapInfoElevatorPoint
import com.veldenia.gsservicesdkgenerate.MapInfoRequest
import com.veldenia.gsservicesdkgenerate.MaterialInfo
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.NewFirmwareInformation
import com.veldenia.gsservicesdkgenerate.NightDayConfig
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsservicesdkgenerate.Params
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.Preferences
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.RecommendTask
import com.veldenia.gsservicesdkgenerate.RoadNetPath
import com.veldenia.gsservicesdkgenerate.SceneParams
import com.veldenia.gsservicesdkgenerate.SeparateMapData
import com.veldenia.gsservicesdkgenerate.SimpleSiteResult
import com.veldenia.gsservicesdkgenerate.StainsPointData
import com.veldenia.gsservicesdkgenerate.SubTaskCleanModel
import com.veldenia.gsservicesdkgenerate.UpdateStatus
import com.veldenia.gsservicesdkgenerate.VirtualObstacleData
import com.veldenia.gsservicesdkgenerate.WaitPointData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

// The class forwards each service call, through its delegate, to the generated ApiService.
class Api(private val delegate: ApiService) : ApiService, PloyService {

    /**
     * Retrofit builds requests only from interface methods, and Api is a class, so these
     * annotations are never turned into a request here. Each call goes out exactly as the delegate
     * defines it, and editing a path or parameter name on this class alone changes nothing on the
     * wire.
     */
    @GET("/gs-robot/cmd/camera_data")
    @Streaming
    override fun getCameraData(@Query("sensor_id") sensor_id: String): Observable<ResponseBody?>  {
        // Because of @Streaming, the body is not read into memory. The caller gets an unread
        // ResponseBody and must consume and close it to release the connection.
        return delegate.getCameraData(sensor_id)
    }

    @GET("/gs-robot/cmd/camera_list")
    override fun getCameraList(): Observable<GsResponseBean<CameraDataList>?>  {
        return delegate.getCameraList()
    }

    /**
     * This override has no HTTP annotation. Its route and parsing belong entirely to the delegate.
     */
    override fun getCleaningModes(): Observable<List<CleanMode?>?>   {
        return delegate.getCleaningModes()
    }

    // 获取现在的配置情况
    @GET("/gs-robot/data/get_config_status")
    override fun getConfigStatus(): GsCall<GsResponseBean<ConfigStatus>?>   {
        return delegate.getConfigStatus()
    }

    override fun getCurrentDeviceStatus(): Observable<List<DeviceModel?>?>  {
        return delegate.getCurrentDeviceStatus()
    }

    @GET("/gs-robot/info/version_information ")
    override fun getCurrentFirmwareInformation(): Observable<GsResponseBean<FirmwareInformation>?>   {
        return delegate.getCurrentFirmwareInformation()
    }

    @GET("/gs-robot/data/get_current_init_point")
    override fun getCurrentInitPoint(): GsCall<GsResponseBean<PositionList?>?>   {
        return delegate.getCurrentInitPoint()
    }

    @GET("/gs-robot/data/get_current_task_status")
    override fun getCurrentTaskStatus(): GsCall<GsResponseBean<CurrentTaskStatus>> {
        return delegate.getCurrentTaskStatus()
    }

    @GET("/gs-robot/data/custom_area_perc_params")
    override fun getCustomAreaParams(): Observable<GsResponseBean<Params?>?> {
        return delegate.getCustomAreaParams()
    }

    @GET("/gs-robot/cmd/query_timed_task_all")
    override fun getDelayTasks(@Query("pageIndex") pageIndex: Int, @Query("recordPerPage") recordPerPage: Int?): Observable<GsResponseBean<List<DelayTask>>?>  {
        return delegate.getDelayTasks(pageIndex,recordPerPage)
    }

    /**
     * This override has no annotation. The keys list is passed to the delegate unchanged.
     */
    override fun getDeploy(keys: List<String?>): Observable<GsResponseBean<HashMap<String?, List<DeployItem?>?>?>?>  {
       return delegate.getDeploy(keys)
    }

    override fun getDeployConfig(): Observable<DeployConfigBean?>  {
        return delegate.getDeployConfig()
    }

    /**
     * The response is a raw JsonElement rather than a GsResponseBean, so the caller has to unwrap
     * and check it. The keys go out as a JSON array body.
     */
    @POST("/gs-robot/cmd/get_deploy_bootstrapper_data")
    override fun getDeployData(@Body keys: List<String?>): Observable<JsonElement?>  {
        return delegate.getDeployData(keys)
    }

    /**
     * Unlike getDeployData, this takes an array, and the parsed result is a JsonObject inside a
     * GsResponseBean.
     */
    @POST("/gs-robot/cmd/get_deploy_flag_data")
    override fun getDeployFlagData(@Body keys: Array<String?>?): Observable<GsResponseBean<JsonObject?>?>  {
        return delegate.getDeployFlagData(keys)
    }

    override fun getDeployedMaps(keys: List<String?>): Observable<GsResponseBean<HashMap<String?, HashSet<String?>?>?>?>  {
        return delegate.getDeployedMaps(keys)
    }

    /**
     * Despite the name, this is a POST to device_controller. The whole params map is serialized as
     * a JSON object body.
     */
    @POST("/gs-robot/cmd/device_controller")
    override fun getDeviceCleanModels(@Body params: Map<String?, String?>): GsCall<GsResponseBean<List<CleanMode?>?>?>  {
        return delegate.getDeviceCleanModels(params)
    }

    @GET("/gs-robot/cmd/get_current_device_status")
    override fun getDeviceList(): GsCall<GsResponseBean<List<DeviceModel>>> {
        return delegate.getDeviceList()
    }

    @GET("/gs-robot/system/get_failure_step ")
    override fun getFailReason(): Observable<GsResponseBean<FailReason?>?> {
        return delegate.getFailReason()
    }

    @GET("/gs-robot/features")
    override fun getFeatures(): Observable<GsResponseBean<RobotFeatures>?> {
        return delegate.getFeatures()
    }

    @POST("/gs-robot/cmd/get_freeze_timeslot")
    override fun getFreezeInfo(@Body request: AddFreezeRequest): Observable<GsResponseBean<FreezeInfo>?> {
        return delegate.getFreezeInfo(request)
    }

    @GET("/gs-robot/data/history_warning_list")
    override fun getHistoryWarningList(@Query("page") page: Int): Observable<GsResponseBean<List<ErrorData>?>?> {
        return delegate.getHistoryWarningList(page)
    }

    @GET("/gs-robot/data/list_position_with_png")
    override fun getImagePosition(@Query("map_name") map_name: String): Observable<GsResponseBean<List<PositionList?>?>?> {
        return delegate.getImagePosition(map_name)
    }

    @GET("/gs-robot/data/inspection_paths")
    override fun getInspectionTaskList(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<RealTimeAutoCover?>?>?> {
        return delegate.getInspectionTaskList(map_name)
    }

    @GET("/gs-robot/cmd/query_local_lora_addr")
    override fun getLoraAddress(): Observable<GsResponseBean<String?>?> {
        return delegate.getLoraAddress()
    }

    @GET("/gs-robot/data/get_lora_protocol_version")
    override fun getLoraVersion(): Observable<GsResponseBean<Int?>?> {
        return delegate.getLoraVersion()
    }

    @GET("/gs-robot/data/get_sound_volume")
    override fun getLoudspeakerVolume(): Observable<GsResponseBean<JsonObject?>?> {
        return delegate.getLoudspeakerVolume()
    }

    override fun getManualCleaningModes(): Observable<List<CleanMode?>?> {
        return delegate.getManualCleaningModes()
    }

    /**
     * The body type is Any, so what is sent depends only on how the converter serializes the
     * runtime object.
     */
    @POST("/gs-robot/cmd/manual_device_limits")
    override fun getManualDeviceLimits(@Body body: Any): Observable<GsResponseBean<DeviceLimit?>?>  {
        return delegate.getManualDeviceLimits(body)
    }

    @POST("/gs-robot/data/get_map_info")
    override fun getMapInfo(@Body mapInfoRequest: MapInfoRequest): Observable<GsResponseBean<List<MapInfoElevatorPoint?>?>?> {
        return delegate.getMapInfo(mapInfoRequest)
    }

    /**
     * When type is null, the request carries only map_name, for example "?map_name=f1". Otherwise
     * it carries both, for example "?map_name=f1&type=2".
     */
    @GET("/gs-robot/data/map_png_md5")
    override fun getMapMD5(@Query("map_name") map_name: String, @Query("type") type: Int?): Observable<GsResponseBean<String?>?> {
        return delegate.getMapMD5(map_name,type)
    }

    /**
     * Both identifiers are sent together as map_id and map_name. Neither one is optional.
     */
    @GET("/gs-robot/data/get_existent_info")
    override fun getMapVirtualObstacleData(@Query("map_id") mapId: String, @Query("map_name") mapName: String): Observable<GsResponseBean<VirtualObstacleData?>?> {
        return delegate.getMapVirtualObstacleData(mapId,mapName)
    }

    //获取地面材质
    @GET("/gs-robot/data/get_ground_material_info")
    override fun getMaterialInfo(@Query("map_scene") mapScene: String): Observable<GsResponseBean<MaterialInfo?>?> {
        return delegate.getMaterialInfo(mapScene)
    }

    @GET("/gs-robot/data/mobile_available")
    override fun getMobileAvailable(): Observable<GsResponseBean<Boolean?>?> {
        return delegate.getMobileAvailable()
    }

    @GET("/gs-robot/data/mobile_data_traffic")
    override fun getMobileDataTraffic(): Observable<GsResponseBean<List<DataTrafficItem?>?>?> {
        return delegate.getMobileDataTraffic()
    }

    @GET("/gs-robot/data/mobile_status")
    override fun getMobileStatus(): Observable<GsResponseBean<Boolean?>?> {
        return delegate.getMobileStatus()
    }

    @GET("/gs-robot/data/multi_tasks")
    override fun getMultiTask(): Observable<GsResponseBean<ArrayList<MultiTask>>> {
        return delegate.getMultiTask()
    }

    @GET("/gs-robot/cmd/get_monitor_network_qos_switch")
    override fun getNetworkQosStatus(): Observable<GsResponseBean<JsonObject?>?> {
        return delegate.getNetworkQosStatus()
    }

    /**
     * get new firmware version
     */
    @GET("/gs-robot/system/update_information")
    override fun getNewFirmwareInfomation(): Observable<GsResponseBean<NewFirmwareInformation?>?> {
        return delegate.getNewFirmwareInfomation()
    }

    @GET("/gs-robot/data/get_night_day_config")
    override fun getNightDayConfig(@Query("mode_name") mode_name: String): GsCall<GsResponseBean<NightDayConfig>>  {
        return delegate.getNightDayConfig(mode_name)
    }

    @GET("/gs-robot/data/offline_paths")
    override fun getOfflineCoverPath(@Query("map_name") map_name: String): Observable<GsResponseBean<List<OfflineAutoCover?>?>?> {
        return delegate.getOfflineCoverPath(map_name)
    }

    /**
     * This endpoint expects camelCase keys, mapName and group. Most map calls in this class use
     * map_name instead.
     */
    @GET("/gs-robot/data/position_group")
    override fun getPositionGroup(@Query("mapName") mapName: String, @Query("group") group: String): Observable<GsResponseBean<List<PositionList?>?>?> {
        return delegate.getPositionGroup(mapName,group)
    }

    override fun getPreDeployInfo(keys: List<String?>): Observable<GsResponseBean<JsonObject?>?>  {
        return delegate.getPreDeployInfo(keys)
    }

    override fun getPreferencesParas(districtType: String, materialType: String): Observable<Preferences?>  {
        return delegate.getPreferencesParas(districtType,materialType)
    }

    @GET("/gs-robot/data/protocol/protocol?protocolName=privacyAgreement")
    override fun getPrivacyAgreement(@Query("username") username: String, @Query("agreeWithProtocol") agree: Boolean, @Header("Accept-Language") lan: String): Observable<GsResponseBean<String?>?> {
        return delegate.getPrivacyAgreement(username,agree, lan)
    }

    @GET("/gs-robot/cmd/get_rear_light")
    override fun getRearLightState(): Observable<GsResponseBean<Boolean?>?> {
        return delegate.getRearLightState()
    }

    /**
     * This is the no-argument overload and has no annotation. The delegate alone decides what it
     * requests.
     */
    override fun getRecommendTasks(): GsCall<GsResponseBean<List<RecommendTask?>?>?> {
        return delegate.getRecommendTasks()
    }

    /**
     * This overload takes a record count and is annotated with priority_all_task_queues. Both
     * overloads return the same GsCall type.
     */
    @GET("/gs-robot/data/priority_all_task_queues")
    override fun getRecommendTasks(@Query("record") record: Int): GsCall<GsResponseBean<List<RecommendTask?>?>?>  {
        return delegate.getRecommendTasks(record)
    }

    @GET("/gs-robot/real_time_data/is_supported_intensity_map_png")
    override fun getReflectivityConfig(): Observable<GsResponseBean<Boolean?>?> {
        return delegate.getReflectivityConfig()
    }

    @GET("/gs-robot/data/roadnets")
    override fun getRoadNetPath(@Query("map_name") map_name: String): GsCall<GsResponseBean<RoadNetPath?>?> {
        return delegate.getRoadNetPath(map_name)
    }

    @GET("/gs-robot/real_time_data/current_main_path")
    override fun getScanMapPaths(): Observable<GsResponseBean<List<PathDataList?>?>?> {
        return delegate.getScanMapPaths()
    }

    @GET("/gs-robot/data/show_scene_language")
    override fun getSceneParams(): Observable<GsResponseBean<List<SceneParams?>?>?> {
        return delegate.getSceneParams()
    }

    @GET("/gs-robot/real_time_data/selected_map")
    override fun getSelectedMap(): Observable<GsResponseBean<JsonObject?>?> {
        return delegate.getSelectedMap()
    }

    @GET("/gs-robot/data/local_sites")
    override fun getSimpleSites(@Query("sessionid") sessionid: String): Observable<GsResponseBean<SimpleSiteResult?>?> {
        return delegate.getSimpleSites(sessionid)
    }

    @GET("/gs-robot/data/site/multi_tasks")
    override fun getSiteMultiTask(@Query("site_id") siteId: String): Observable<GsResponseBean<ArrayList<MultiTask>?>?> {
        return delegate.getSiteMultiTask(siteId)
    }

    /**
     * The Kotlin parameter is named path_name, but the query key is task_name. Keep the key
     * unchanged if the parameter is renamed.
     */
    @GET("/gs-robot/data/oilpoints_data")
    override fun getStainsPointForPath(@Query("map_name") map_name: String, @Query("task_name") path_name: String): Observable<GsResponseBean<List<StainsPointData?>?>?> {
        return delegate.getStainsPointForPath(map_name,path_name)
    }

    @GET("/gs-robot/real_time_data/oil_point_list")
    override fun getStainsPoints(@Query("map_name") map_name: String): Observable<GsResponseBean<List<StainsPointData?>?>?> {
        return delegate.getStainsPoints(map_name)
    }

    @GET("/gs-robot/data/get_subareas")
    override fun getSubareas(@Query("map_name") mapName: String): Observable<GsResponseBean<SeparateMapData?>?> {
        return delegate.getSubareas(mapName)
    }

    @GET("/gs-robot/data/task_work_modes")
    override fun getTaskQueModes(): Observable<GsResponseBean<SubTaskCleanModel>> {
        return delegate.getTaskQueModes()
    }

    override fun getTempAutoMode(): Observable<CleanMode?> {
        return delegate.getTempAutoMode()
    }

    override fun getTempCleanModeByMode(autoMode: Boolean): Observable<CleanMode?> {
        return delegate.getTempCleanModeByMode(autoMode)
    }

    override fun getTempManualMode(): Observable<CleanMode?> {
        return delegate.getTempManualMode()
    }

    @GET("/gs-robot/system/update_status")
    override fun getUpdateStatus(): Observable<GsResponseBean<UpdateStatus?>?> {
        return delegate.getUpdateStatus()
    }

    /**
     * This mirrors getPrivacyAgreement, differing only in the fixed protocolName. The same
     * username, agreeWithProtocol and Accept-Language handling applies.
     */
    @GET("/gs-robot/data/protocol/protocol?protocolName=userAgreement")
    override fun getUserAgreement(@Query("username") username: String, @Query("agreeWithProtocol") agree: Boolean, @Header("Accept-Language") lan: String): Observable<GsResponseBean<String?>?> {
        return delegate.getUserAgreement(username,agree, lan)
    }
    /**
     * This is a GET under cmd with a camelCase mapName key, so its wait points are requested per
     * map name.
     */
    @GET("/gs-robot/cmd/get_workstation_front_areas")
    override fun getWaitPoints(@Query("mapName") mapName: String): Observable<GsResponseBean<List<WaitPointData>>> {
        return delegate.getWaitPoints(mapName)
    }

    @GET("/gs-robot/data/wifi_available")
    override fun getWifiAvailable(): Observable<GsResponseBean<Boolean?>?> {
        return delegate.getWifiAvailable()
    }
}
