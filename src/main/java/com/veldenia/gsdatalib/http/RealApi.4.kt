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
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.ConfigStatus
import com.veldenia.gsservicesdkgenerate.CurrentTaskStatus
import com.veldenia.gsservicesdkgenerate.CustomService
import com.veldenia.gsservicesdkgenerate.DataService
import com.veldenia.gsservicesdkgenerate.DataTrafficItem
import com.veldenia.gsservicesdkgenerate.DeployConfigBean
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.veldenia.gsservicesdkgenerate.DeviceLimit
import com.veldenia.gsservicesdkgenerate.DeviceModel
import com.veldenia.gsservicesdkgenerate.FailReason
import com.veldenia.gsservicesdkgenerate.FirmwareInformation
import com.veldenia.gsservicesdkgenerate.FreezeInfo
import com.veldenia.gsservicesdkgenerate.InfoService
import com.veldenia.gsservicesdkgenerate.MapInfoElevatorPoint
import com.veldenia.gsservicesdkgenerate.MapInfoRequest
import com.veldenia.gsservicesdkgenerate.MaterialInfo
import com.veldenia.gsservicesdkgenerate.NewFirmwareInformation
import com.veldenia.gsservicesdkgenerate.NightDayConfig
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.Params
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsservicesdkgenerate.PeripheralInfo
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.Preferences
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.RealTimeDataService
import com.veldenia.gsservicesdkgenerate.RecommendTask
import com.veldenia.gsservicesdkgenerate.RoadNetPath
import com.veldenia.gsservicesdkgenerate.SceneParams
import com.veldenia.gsservicesdkgenerate.SensorDataService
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

/**
 * Forwards each API call to the matching service or helper it holds.
 */
class RealApi : ApiService, CmdService, DataService, InfoService, RealTimeDataService,
    SensorDataService, GsOperatorDelegate, OtherNewApiService, CleanModeDelegate, DeployDelegate,
    CustomService {

    /**
     * The three shared delegates are bound once, when RealApi is built, so a later change to
     * cmdService, dataService or otherNewApiService is not seen by this instance.
     */
    private val cmdDelegate = cmdService
    private val dataDelegate = dataService
    private val otherNewDelegate = otherNewApiService
    /**
     * Unlike the three delegates above, CleanModeApi and DeployApi are new objects for each
     * RealApi instance. They back the methods that have no HTTP annotation here.
     */
    private val cleanModeApi = CleanModeApi()
    private val deployApi = DeployApi()

    @POST("/gs-robot/v1/workstation/get_broadcast_detect_result")
    override fun getBroadcastDetectResult(@Body hashMap: HashMap<String, Int>): Observable<GsResponseBean<List<PeripheralInfo>>> {
        return otherNewDelegate.getBroadcastDetectResult(hashMap)
    }

    @Streaming
    @GET("/gs-robot/cmd/camera_data")
    override fun getCameraData(@Query("sensor_id") sensor_id: String): Observable<ResponseBody> {
        return otherNewDelegate.getCameraData(sensor_id)
    }

    @GET("/gs-robot/cmd/camera_list")
    override fun getCameraList(): Observable<GsResponseBean<CameraDataList>> {
        return otherNewDelegate.getCameraList()
    }

    /**
     * getCleaningModes, getManualCleaningModes and the getTemp* methods return bare CleanMode
     * values from CleanModeApi, not GsResponseBean wrappers.
     */
    override fun getCleaningModes(): Observable<MutableList<CleanMode>> {
        return cleanModeApi.getCleaningModes()
    }

    /**
     * Methods returning GsCall come from the data or command delegate, while those returning
     * Observable come from all the sources. The return type is fixed by the implemented interface,
     * not chosen here.
     */
    @GET("/gs-robot/data/get_config_status")
    override fun getConfigStatus(): GsCall<GsResponseBean<ConfigStatus>> {

        return dataDelegate.getConfigStatus()
    }

    /**
     * This returns the list without a GsResponseBean wrapper, so a failed response cannot be
     * checked here the way getDeviceList allows.
     */
    override fun getCurrentDeviceStatus(): Observable<MutableList<DeviceModel>> {
        return cleanModeApi.getCurrentDeviceStatus()
    }

    @GET("/gs-robot/info/version_information ")
    override fun getCurrentFirmwareInformation(): Observable<GsResponseBean<FirmwareInformation>> {
        return otherNewDelegate.getCurrentFirmwareInformation()
    }

    @GET("/gs-robot/data/get_current_task_status")
    override fun getCurrentTaskStatus(): GsCall<GsResponseBean<CurrentTaskStatus>> {

        return dataDelegate.getCurrentTaskStatus()
    }

    @GET("/gs-robot/data/custom_area_perc_params")
    override fun getCustomAreaParams(): Observable<GsResponseBean<Params>> {
        return otherNewDelegate.getCustomAreaParams()
    }

    @GET("/gs-robot/cmd/query_timed_task_all")
    override fun getDelayTasks(
        @Query("pageIndex") pageIndex: Int,
        @Query("recordPerPage") recordPerPage: Int?
    ): Observable<GsResponseBean<MutableList<DelayTask>>> {
        return otherNewDelegate.getDelayTasks(pageIndex, recordPerPage)
    }

    /**
     * The deploy lookups here and in getDeployConfig, getDeployedMaps and getPreDeployInfo all go
     * through DeployApi. Keys are passed as given, so an empty or duplicated list reaches it
     * unchanged.
     */
    override fun getDeploy(keys: List<String>): Observable<GsResponseBean<HashMap<String, MutableList<DeployItem>>>> {
        return deployApi.getDeploy(keys)
    }

    override fun getDeployConfig(): Observable<DeployConfigBean> {
        return deployApi.getDeployConfig()
    }

    /**
     * This is served by the command delegate and returns raw JSON, while getDeployFlagData below
     * goes through the other delegate and returns a wrapped JsonObject. Keep each on its own
     * delegate.
     */
    @POST("/gs-robot/cmd/get_deploy_bootstrapper_data")
    override fun getDeployData(@Body keys: List<String>): Observable<JsonElement> {
        return cmdDelegate.getDeployData(keys)
    }

    @POST("/gs-robot/cmd/get_deploy_flag_data")
    override fun getDeployFlagData(@Body keys: Array<String>?): Observable<GsResponseBean<JsonObject>> {
        return otherNewDelegate.getDeployFlagData(keys)
    }

    override fun getDeployedMaps(keys: List<String>): Observable<GsResponseBean<HashMap<String, HashSet<String>>>> {
        return deployApi.getDeployedMaps(keys)
    }

    @POST("/gs-robot/cmd/device_controller")
    override fun getDeviceCleanModels(@Body params: Map<String, String>): GsCall<GsResponseBean<List<CleanMode>>> {

        return dataDelegate.getDeviceCleanModels(params)
    }

    /**
     * Unlike getCurrentDeviceStatus, which returns a bare list through CleanModeApi, this returns
     * the GsResponseBean wrapper as a GsCall from the command delegate. Callers must unwrap it and
     * check it themselves.
     */
    @GET("/gs-robot/cmd/get_current_device_status")
    override fun getDeviceList(): GsCall<GsResponseBean<MutableList<DeviceModel>>> {
        return cmdDelegate.getDeviceList()
    }

    @GET("/gs-robot/system/get_failure_step ")
    override fun getFailReason(): Observable<GsResponseBean<FailReason>> {
        return otherNewDelegate.getFailReason()
    }

    @GET("/gs-robot/features")
    override fun getFeatures(): Observable<GsResponseBean<RobotFeatures>> {

        return dataDelegate.getFeatures()
    }

    @POST("/gs-robot/cmd/get_freeze_timeslot")
    override fun getFreezeInfo(@Body request: AddFreezeRequest): Observable<GsResponseBean<FreezeInfo>> {

        return otherNewDelegate.getFreezeInfo(request)
    }

    @GET("/gs-robot/data/history_warning_list")
    override fun getHistoryWarningList(@Query("page") page: Int): Observable<GsResponseBean<MutableList<ErrorData>>> {

        return dataDelegate.getHistoryWarningList(page)
    }

    @GET("/gs-robot/data/list_position_with_png")
    override fun getImagePosition(@Query("map_name") map_name: String): Observable<GsResponseBean<MutableList<PositionList>>> {
        return otherNewDelegate.getImagePosition(map_name)
    }

    @GET("/gs-robot/data/inspection_paths")
    override fun getInspectionTaskList(@Query("map_name") map_name: String): GsCall<GsResponseBean<MutableList<RealTimeAutoCover>>> {

        return dataDelegate.getInspectionTaskList(map_name)
    }

    @GET("/gs-robot/cmd/query_local_lora_addr")
    override fun getLoraAddress(): Observable<GsResponseBean<String>> {

        return otherNewDelegate.getLoraAddress()
    }

    @GET("/gs-robot/data/get_lora_protocol_version")
    override fun getLoraVersion(): Observable<GsResponseBean<Int>> {
        return dataDelegate.getLoraVersion()
    }

    @GET("/gs-robot/data/get_sound_volume")
    override fun getLoudspeakerVolume(): Observable<GsResponseBean<JsonObject>> {
        return dataDelegate.getLoudspeakerVolume()
    }

    override fun getManualCleaningModes(): Observable<MutableList<CleanMode>> {
        return cleanModeApi.getManualCleaningModes()
    }

    /**
     * The body is typed Any and forwarded unchanged. Whatever object is given is what the delegate
     * serialises.
     */
    @POST("/gs-robot/cmd/manual_device_limits")
    override fun getManualDeviceLimits(@Body body: Any): Observable<GsResponseBean<DeviceLimit>> {

        return otherNewDelegate.getManualDeviceLimits(body)
    }

    @POST("/gs-robot/data/get_map_info")
    override fun getMapInfo(@Body mapInfoRequest: MapInfoRequest): Observable<GsResponseBean<MutableList<MapInfoElevatorPoint>>> {

        return otherNewDelegate.getMapInfo(mapInfoRequest)
    }

    /**
     * A null type is passed on as is, and under Retrofit it drops the type parameter instead of
     * sending an empty one.
     */
    @GET("/gs-robot/data/map_png_md5")
    override fun getMapMD5(
        @Query("map_name") map_name: String,
        @Query("type") type: Int?
    ): Observable<GsResponseBean<String>> {
        return otherNewDelegate.getMapMD5(map_name, type)
    }

    @GET("/gs-robot/data/get_existent_info")
    override fun getMapVirtualObstacleData(
        @Query("map_id") mapId: String,
        @Query("map_name") mapName: String
    ): Observable<GsResponseBean<VirtualObstacleData>> {

        return dataDelegate.getMapVirtualObstacleData(mapId, mapName)
    }

    @GET("/gs-robot/data/get_ground_material_info")
    override fun getMaterialInfo(@Query("map_scene") mapScene: String): Observable<GsResponseBean<MaterialInfo>> {
        return otherNewDelegate.getMaterialInfo(mapScene)
    }

    @GET("/gs-robot/data/mobile_available")
    override fun getMobileAvailable(): Observable<GsResponseBean<Boolean>> {

        return dataDelegate.getMobileAvailable()
    }

    @GET("/gs-robot/data/mobile_data_traffic")
    override fun getMobileDataTraffic(): Observable<GsResponseBean<MutableList<DataTrafficItem>>> {

        return dataDelegate.getMobileDataTraffic()
    }

    @GET("/gs-robot/data/mobile_status")
    override fun getMobileStatus(): Observable<GsResponseBean<Boolean>> {

        return dataDelegate.getMobileStatus()
    }

    @GET("/gs-robot/cmd/get_monitor_network_qos_switch")
    override fun getNetworkQosStatus(): Observable<GsResponseBean<JsonObject>> {

        return otherNewDelegate.getNetworkQosStatus()
    }

    @GET("/gs-robot/system/update_information")
    override fun getNewFirmwareInfomation(): Observable<GsResponseBean<NewFirmwareInformation>> {
        return otherNewDelegate.getNewFirmwareInfomation()
    }

    @GET("/gs-robot/data/get_night_day_config")
    override fun getNightDayConfig(@Query("mode_name") mode_name: String): GsCall<GsResponseBean<NightDayConfig>> {

        return dataDelegate.getNightDayConfig(mode_name)
    }

    @GET("/gs-robot/data/offline_paths")
    override fun getOfflineCoverPath(@Query("map_name") map_name: String): Observable<GsResponseBean<MutableList<OfflineAutoCover>>> {
        return dataDelegate.getOfflineCoverPath(map_name)
    }

    @GET("/gs-robot/data/position_group")
    override fun getPositionGroup(
        @Query("mapName") mapName: String,
        @Query("group") group: String
    ): Observable<GsResponseBean<MutableList<PositionList>>> {
        return otherNewDelegate.getPositionGroup(mapName, group)
    }

    override fun getPreDeployInfo(keys: List<String>): Observable<GsResponseBean<JsonObject>> {
        return deployApi.getPreDeployInfo(keys)
    }

    override fun getPreferencesParas(
        districtType: String,
        materialType: String
    ): Observable<Preferences> {
        return cleanModeApi.getPreferencesParas(districtType, materialType)
    }

    /**
     * The protocol name is fixed in the path, and username and agreeWithProtocol are added as
     * further query parameters. The language goes as a header, not a query, so it must be a valid
     * Accept-Language value.
     */
    @GET("/gs-robot/data/protocol/protocol?protocolName=privacyAgreement")
    override fun getPrivacyAgreement(
        @Query("username") username: String,
        @Query("agreeWithProtocol") agree: Boolean,
        @Header("Accept-Language") lan: String
    ): Observable<GsResponseBean<String>> {
        return otherNewDelegate.getPrivacyAgreement(username, agree, lan)
    }

    @GET("/gs-robot/cmd/get_rear_light")
    override fun getRearLightState(): Observable<GsResponseBean<Boolean>> {
        return cmdDelegate.getRearLightState()
    }

    /**
     * This overload takes no record count and goes to a different delegate method than the
     * annotated one below. It must stay a separate override, since each implements its own
     * interface method.
     */
    override fun getRecommendTasks(): GsCall<GsResponseBean<List<RecommendTask>>> {
        return dataDelegate.getRecommendTasks()
    }

    /**
     * The record count is sent as the "record" query parameter. No range check is made here, so
     * zero or negative values reach the delegate unchanged.
     */
    @GET("/gs-robot/data/priority_all_task_queues")
    override fun getRecommendTasks(@Query("record") record: Int): GsCall<GsResponseBean<List<RecommendTask>>> {
        return dataDelegate.getRecommendTasks(record)
    }

    @GET("/gs-robot/real_time_data/is_supported_intensity_map_png")
    override fun getReflectivityConfig(): Observable<GsResponseBean<Boolean>> {
        return otherNewDelegate.getReflectivityConfig()
    }

    @GET("/gs-robot/data/roadnets")
    override fun getRoadNetPath(@Query("map_name") map_name: String): GsCall<GsResponseBean<RoadNetPath>> {

        return dataDelegate.getRoadNetPath(map_name)
    }

    @GET("/gs-robot/real_time_data/current_main_path")
    override fun getScanMapPaths(): Observable<GsResponseBean<MutableList<PathDataList>>> {
        return otherNewDelegate.getScanMapPaths()
    }

    @GET("/gs-robot/data/show_scene_language")
    override fun getSceneParams(): Observable<GsResponseBean<MutableList<SceneParams>>> {
        return otherNewDelegate.getSceneParams()
    }

    @GET("/gs-robot/real_time_data/selected_map")
    override fun getSelectedMap(): Observable<GsResponseBean<JsonObject>> {
        return otherNewDelegate.getSelectedMap()
    }

    /**
     * The session id is sent as the "sessionid" query parameter exactly as given. An empty string
     * is not rejected here.
     */
    @GET("/gs-robot/data/local_sites")
    override fun getSimpleSites(
        @Query("sessionid") sessionid: String
    ): Observable<GsResponseBean<SimpleSiteResult>> {
        return otherNewDelegate.getSimpleSites(sessionid)
    }

    @GET("/gs-robot/data/oilpoints_data")
    override fun getStainsPointForPath(
        @Query("map_name") map_name: String,
        @Query("task_name") path_name: String
    ): Observable<GsResponseBean<MutableList<StainsPointData>>> {
        return otherNewDelegate.getStainsPointForPath(map_name, path_name)
    }

    @GET("/gs-robot/real_time_data/oil_point_list")
    override fun getStainsPoints(@Query("map_name") map_name: String): Observable<GsResponseBean<MutableList<StainsPointData>>> {
        return otherNewDelegate.getStainsPoints(map_name)
    }

    @GET("/gs-robot/data/get_subareas")
    override fun getSubareas(@Query("map_name") mapName: String): Observable<GsResponseBean<SeparateMapData>> {
        return otherNewDelegate.getSubareas(mapName)
    }

    @GET("/gs-robot/data/task_work_modes")
    override fun getTaskQueModes(): Observable<GsResponseBean<SubTaskCleanModel>> {
        return dataDelegate.getTaskQueModes()
    }

    override fun getTempAutoMode(): Observable<CleanMode> {
        return cleanModeApi.getTempAutoMode()
    }

    /**
     * autoMode is passed through unchanged, and CleanModeApi chooses between the auto and manual
     * temporary mode, as the two getTemp*Mode methods around it do.
     */
    override fun getTempCleanModeByMode(autoMode: Boolean): Observable<CleanMode> {
        return cleanModeApi.getTempCleanModeByMode(autoMode)
    }

    override fun getTempManualMode(): Observable<CleanMode> {
        return cleanModeApi.getTempManualMode()
    }

    @GET("/gs-robot/system/update_status")
    override fun getUpdateStatus(): Observable<GsResponseBean<UpdateStatus>> {
        return otherNewDelegate.getUpdateStatus()
    }

    /**
     * This matches getPrivacyAgreement except for the fixed protocolName, so any change to one
     * signature should be made to the other.
     */
    @GET("/gs-robot/data/protocol/protocol?protocolName=userAgreement")
    override fun getUserAgreement(
        @Query("username") username: String,
        @Query("agreeWithProtocol") agree: Boolean,
        @Header("Accept-Language") lan: String
    ): Observable<GsResponseBean<String>> {
        return otherNewDelegate.getUserAgreement(username, agree, lan)
    }

    @GET("/gs-robot/cmd/get_workstation_front_areas")
    override fun getWaitPoints(@Query("mapName") mapName: String): Observable<GsResponseBean<MutableList<WaitPointData>>> {
        return otherNewDelegate.getWaitPoints(mapName)
    }

    @GET("/gs-robot/data/wifi_available")
    override fun getWifiAvailable(): Observable<GsResponseBean<Boolean>> {

        return dataDelegate.getWifiAvailable()
    }
}
