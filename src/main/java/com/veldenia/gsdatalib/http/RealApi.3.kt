package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.base.GsDownloadController
import com.veldenia.gsservicesdkgenerate.AddPosition
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.ApkName
import com.veldenia.gsservicesdkgenerate.AreaSupportAttrData
import com.veldenia.gsservicesdkgenerate.AvailablePositionsData
import com.veldenia.gsservicesdkgenerate.BindingRelation
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.CustomService
import com.veldenia.gsservicesdkgenerate.DataService
import com.veldenia.gsservicesdkgenerate.DeviceControllerCmd
import com.veldenia.gsservicesdkgenerate.DeviceGeneralBean
import com.veldenia.gsservicesdkgenerate.DeviceInfo
import com.veldenia.gsservicesdkgenerate.DeviceStatus
import com.veldenia.gsservicesdkgenerate.DockTestStatus
import com.veldenia.gsservicesdkgenerate.DownLoadProgress
import com.veldenia.gsservicesdkgenerate.EditMap
import com.veldenia.gsservicesdkgenerate.ElevatorArea
import com.veldenia.gsservicesdkgenerate.ElevatorAreasInfo
import com.veldenia.gsservicesdkgenerate.ElevatorInfo
import com.veldenia.gsservicesdkgenerate.Elevators
import com.veldenia.gsservicesdkgenerate.FinishMapPartitionRequest
import com.veldenia.gsservicesdkgenerate.FirmwareInformation
import com.veldenia.gsservicesdkgenerate.FloorInfo
import com.veldenia.gsservicesdkgenerate.GraphPathData
import com.veldenia.gsservicesdkgenerate.InfoService
import com.veldenia.gsservicesdkgenerate.InitializeCustomized
import com.veldenia.gsservicesdkgenerate.NameList
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.RealTimeDataService
import com.veldenia.gsservicesdkgenerate.SensorDataService
import com.veldenia.gsservicesdkgenerate.SensorPhit
import com.veldenia.gsservicesdkgenerate.SiteAsyncResult
import com.veldenia.gsservicesdkgenerate.UnfilledPath
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

// Each method forwards its call to the matching delegate service held in the fields declared below.
class RealApi : ApiService, DataService, CmdService, InfoService, SensorDataService,
 RealTimeDataService, GsOperatorDelegate,OtherNewApiService, CleanModeDelegate,
 DeployDelegate,CustomService {

    private val dataDelegate = dataService
    private val cmdDelegate = cmdService
    private val sensorDataDelegate = sensorDataService
    /**
     * Unlike the other delegates, this one is constructed here, so each RealApi holds its own
     * GsOperateApi.
     */
    private val operateDelegate = GsOperateApi()
    private val otherNewDelegate = otherNewApiService

    @GET("/gs-robot/cmd/delete_position")
    override fun deletePosition(
        @Query("map_name") map_name: String,
        @Query("position_name") position_name: String
    ): GsCall<GsResponseBean<Any>> {
        // The return type follows the delegate: cmdDelegate methods mostly return GsCall, while
        // otherNewDelegate methods return Observable.
        return cmdDelegate.deletePosition(map_name, position_name)
    }

    @GET("/gs-robot/cmd/delete_qr_task")
    override fun deleteQrTask(
        @Query("position_name") pointName: String,
        @Query("map_name") mapName: String
    ): Observable<GsResponseBean<String>> {
        // The query order here is position then map, the reverse of deletePosition. Both values
        // are Strings, so swapping them still compiles but sends each name under the other key.
        return otherNewDelegate.deleteQrTask(pointName, mapName)
    }

    @GET("/gs-robot/cmd/delete_runtime_file")
    override fun deleteRuntimeFile(@Query("file_path") file_path: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.deleteRuntimeFile(file_path)
    }

    @GET("/gs-robot/cmd/oil_point_delete")
    override fun deleteStainsPoint(
        @Query("map_name") map_name: String,
        @Query("index") index: Int
    ): Observable<GsResponseBean<JsonElement>> {
        return otherNewDelegate.deleteStainsPoint(map_name, index)
    }

    @GET("/gs-robot/cmd/delete_task_queue")
    override fun deleteTaskQueue(
        @Query("map_name") map_name: String,
        @Query("task_queue_name") task_queue_name: String
    ): GsCall<GsResponseBean<String>> {
        return cmdDelegate.deleteTaskQueue(map_name, task_queue_name)
    }

    @GET("/gs-robot/cmd/delete_unfilled_path")
    override fun deleteUnfilledPath(@Query("map_name") map_name: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.deleteUnfilledPath(map_name)
    }

    @GET("/gs-robot/cmd/delete_user")
    override fun deleteUser(@Query("username") username: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.deleteUser(username)
    }

    @GET("/gs-robot/cmd/dequeue_wait_workstation")
    override fun dequeueWaitWorkstation(): Observable<GsResponseBean<JsonObject>> {
        return otherNewDelegate.dequeueWaitWorkstation();
    }

    @GET("/gs-robot/cmd/elevator_lora_detect")
    override fun detectElevatorLoraAsync(
        @Query("sessionid") sessionId: String,
        @Query("local_addr") localAddress: String,
        @Query("elevator_addr") elevatorAddress: String
    ): Observable<GsResponseBean<SiteAsyncResult>> {
        // All three arguments are Strings and are passed positionally, so their order must match
        // the delegate's session, local and elevator parameters.
        return otherNewDelegate.detectElevatorLoraAsync(sessionId, localAddress, elevatorAddress)
    }

    @GET("/gs-robot/cmd/get_elevator_detect_result")
    override fun detectElevatorLoraAsyncResult(): Observable<GsResponseBean<SiteAsyncResult>> {
        // This request carries no session id or address; it takes no arguments at all.
        return otherNewDelegate.detectElevatorLoraAsyncResult()
    }

    @GET("/gs-robot/cmd/manual_charger_detected")
    override fun detectManualCharger(): Observable<GsResponseBean<HashMap<String, Boolean>>> {
        return otherNewDelegate.detectManualCharger()
    }

    @POST("/gs-robot/cmd/start_detect_similar_position")
    override fun detectSimilarPosition(@Body data: InitializeCustomized): Observable<GsResponseBean<String>> {
        return cmdDelegate.detectSimilarPosition(data)
    }

    @POST("/gs-robot/cmd/device_controller")
    override fun deviceController(@Body data: DeviceControllerCmd): Observable<JsonElement> {
        // deviceController, deviceControllerInternal and deviceGeneral all target the same
        // device_controller path. This one returns the raw JsonElement without a GsResponseBean
        // wrapper, so callers must read the response fields themselves.
        return cmdDelegate.deviceController(data)
    }

    @POST("/gs-robot/cmd/device_controller")
    override fun deviceControllerInternal(@Body data: DeviceControllerCmd): GsCall<GsResponseBean<JsonElement>> {
        // This method takes the same DeviceControllerCmd body as deviceController but comes back
        // as a GsCall of a wrapped bean, not an Observable.
        return cmdDelegate.deviceControllerInternal(data)
    }

    @POST("/gs-robot/cmd/device_controller")
    override fun deviceGeneral(@Body data: DeviceGeneralBean): Observable<GsResponseBean<Any>> {
        // This variant takes a DeviceGeneralBean and goes through otherNewDelegate rather than
        // cmdDelegate, although the path matches the two methods above.
        return otherNewDelegate.deviceGeneral(data)
    }

    @GET("/gs-robot/cmd/device_info_list")
    override fun deviceInfoList(): Observable<GsResponseBean<List<DeviceInfo>>> {
        return otherNewDelegate.deviceInfoList()
    }

    @GET("/gs-robot/data/device_status")
    override fun deviceStatus(): GsCall<GsResponseBean<DeviceStatus>> {
        return dataDelegate.deviceStatus()
    }

    @GET("/gs-robot/cmd/disconnect")
    override fun disconnect(): GsCall<GsResponseBean<String>> {
        return cmdDelegate.disconnect()
    }

    @GET("/gs-robot/cmd/distance/navigate")
    override fun distanceNavigate(@Query("distance") distance: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.distanceNavigate(distance)
    }

    @GET("/gs-robot/cmd/dock_test_result")
    override fun dockTestResult(): Observable<GsResponseBean<DockTestStatus>> {
        return otherNewDelegate.dockTestResult()
    }

    override fun downloadApk(path: String): GsDownloadController {
        // This overload has no endpoint annotation. It is told apart from the streaming
        // downloadApk() only by its path argument, and it hands back a GsDownloadController from
        // operateDelegate instead of a response stream.
        return operateDelegate.downloadApk(path)
    }

    @GET("/gs-robot/system/get_new_app_package")
    @Streaming
    override fun downloadApk(): Observable<ResponseBody> {
        // With @Streaming, Retrofit does not buffer the body in memory, so the subscriber must
        // read the ResponseBody and close it.
        return otherNewDelegate.downloadApk()
    }

    @POST("/gs-robot/system/download_firmware")
    override fun downloadFirmware(@Body information: FirmwareInformation): Observable<GsResponseBean<JsonObject>> {
        // The same download_firmware path is also declared below as a GET with no body. This POST
        // form sends the FirmwareInformation.
        return otherNewDelegate.downloadFirmware(information)
    }

    @GET("/gs-robot/system/download_firmware")
    override fun downloadFirmwareV2(): Observable<GsResponseBean<JsonObject>> {
        return otherNewDelegate.downloadFirmwareV2()
    }

    @GET("/gs-robot/system/firmware_download_progress")
    override fun downloadProgress(): Observable<GsResponseBean<DownLoadProgress>> {
        return otherNewDelegate.downloadProgress()
    }

    @GET("/gs-updater/system/firmware_download_progress")
    override fun downloadProgressV2(): Observable<GsResponseBean<DownLoadProgress>> {
        // This call differs from downloadProgress only in the /gs-updater prefix in place of
        // /gs-robot; the response type is the same DownLoadProgress.
        return otherNewDelegate.downloadProgressV2()
    }

    @GET("/gs-robot/static")
    @Streaming
    override fun downloadStaticFile(@Query("path") path: String): Observable<ResponseBody> {
        // This is a streamed body like downloadApk(), and the ResponseBody must be consumed and
        // closed by the receiver.
        return otherNewDelegate.downloadStaticFile(path)
    }

    @GET("/gs-robot/data/dynamic_paths")
    override fun dynamicPaths(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<RealTimeAutoCover>>> {
        return dataDelegate.dynamicPaths(map_name)
    }

    @POST("/gs-robot/cmd/edit_map")
    override fun editMap(@Body data: EditMap): GsCall<GsResponseBean<String>> {
        return cmdDelegate.editMap(data)
    }

    @POST("/gs-robot/cmd/edit_origin_map")
    override fun editOriginMap(@Body data: EditMap): GsCall<GsResponseBean<String>> {
        // This takes the same EditMap body as editMap but targets the edit_origin_map path.
        return cmdDelegate.editOriginMap(data)
    }

    @POST("/gs-robot/cmd/position/edit_position")
    override fun editPosition(@Body data: AddPosition): GsCall<GsResponseBean<String>> {
        // Unlike the other position edits, this goes through otherNewDelegate rather than
        // cmdDelegate.
        return otherNewDelegate.editPosition(data)
    }

    @GET("/gs-robot/data/elevators")
    override fun elevators(): GsCall<GsResponseBean<List<Elevators>>> {
        return dataDelegate.elevators()
    }

    @POST("/gs-robot/cmd/end_app_event")
    override fun endEvent(@Body ack: JsonObject): Observable<GsResponseBean<String>> {
        return cmdDelegate.endEvent(ack)
    }

    @POST("/gs-robot/v1/map/query_elevator_areas")
    override fun fetchElevatorAreas(@Body  fetchRequest: HashMap<String, String>): Observable<GsResponseBean<List<ElevatorArea>>> {
         // The filter is sent as a POST body of string pairs. This query is under /v1/map, while
         // the two below are under /v1/site.
         return otherNewDelegate.fetchElevatorAreas(fetchRequest)
    }

    @POST("/gs-robot/v1/site/query_site_elevator_areas")
    override fun fetchElevatorAreasBindInfo(@Body fetchRequest: HashMap<String, String>): Observable<GsResponseBean<List<ElevatorAreasInfo>>> {
        return otherNewDelegate.fetchElevatorAreasBindInfo(fetchRequest)
    }

    @POST("/gs-robot/v1/site/query_map_elevators")
    override fun fetchElevators(@Body  fetchRequest: HashMap<String, String>): Observable<GsResponseBean<List<ElevatorInfo>>> {
        return otherNewDelegate.fetchElevators(fetchRequest)
    }

    @POST("/gs-robot/v1/site/query_floor_manager_page_info")
    override fun fetchFloorsInfo(@Body fetchRequest: HashMap<String, String>): Observable<GsResponseBean<List<FloorInfo>>> {
        return otherNewDelegate.fetchFloorsInfo(fetchRequest)
    }

    /**
     * Only this method carries a Time-Out header, so the value 3600 applies to finishMapPartition
     * alone.
     */
    @Headers("Time-Out: 3600")
    @POST("/gs-robot/cmd/finish_map_partition")
    override fun finishMapPartition(@Body request: FinishMapPartitionRequest): Observable<GsResponseBean<Any>> {
        return otherNewDelegate.finishMapPartition(request)
    }

    @GET("/gs-robot/sensor_data/footprint")
    override fun footprint(): GsCall<GsResponseBean<SensorPhit>> {
        return sensorDataDelegate.footprint()
    }

    @GET("/gs-robot/sensor_data/footprint_raw")
    override fun footprintRaw(): GsCall<GsResponseBean<SensorPhit>> {
        // This returns the same SensorPhit type as footprint(); only the footprint_raw path
        // differs.
        return sensorDataDelegate.footprintRaw()
    }

    @GET("/gs-robot/cmd/force_terminate_warning_check")
    override fun forceEndTesting(): Observable<GsResponseBean<JsonElement>> {
        return otherNewDelegate.forceEndTesting()
    }

    @GET("/gs-robot/data/function_list")
    override fun functionList(): GsCall<GsResponseBean<List<NameList>>> {
        return dataDelegate.functionList()
    }

    @POST("/gs-robot/cmd/generate_dynamic_path")
    override fun generateDynamicPath(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<String>> {
        return cmdDelegate.generateDynamicPath(data)
    }

    @GET("/gs-robot/cmd/generate_graph_area_path")
    override fun generateGraphAreaPath(
        @Query("map_name") map_name: String,
        @Query("graph_name") graph_name: String,
        @Query("graph_path_name") graph_path_name: String
    ): GsCall<GsResponseBean<String>> {
        // The three String arguments are forwarded positionally as map, graph, then graph path
        // name.
        return cmdDelegate.generateGraphAreaPath(map_name, graph_name, graph_path_name)
    }

    @POST("/gs-robot/cmd/generate_graph_path")
    override fun generateGraphPath(@Body data: GraphPathData): GsCall<GsResponseBean<String>> {
        return cmdDelegate.generateGraphPath(data)
    }

    @GET("/gs-robot/cmd/create_oil_task")
    override fun generateStainsTask(
        @Query("map_name") map_name: String,
        @Query("task_queue_name") task_queue_name: String,
        @Query("task_name") task_name: String
    ): Observable<GsResponseBean<JsonElement>> {
        // This is forwarded as map, task queue, then task name. All three are Strings, so the
        // order is not checked by the compiler.
        return otherNewDelegate.generateStainsTask(map_name, task_queue_name, task_name)
    }

    @POST("/gs-robot/cmd/generate_unfilled_path")
    override fun generateUnfilledPath(
        @Query("map_name") map_name: String,
        @Body data: List<UnfilledPath>
    ): GsCall<GsResponseBean<String>> {
        // The map name travels as a query parameter while the path list goes in the request body.
        return cmdDelegate.generateUnfilledPath(map_name, data)
    }

    @GET("/gs-robot/data/accessible_area_color")
    override fun getAccessibleAreaColor(
        @Query("map_name") mapName: String, @Query("id") id: Int
    ): Observable<GsResponseBean<List<String>>> {
        return otherNewDelegate.getAccessibleAreaColor(mapName, id)
    }

    @GET("/gs-robot/cmd/get_ap_info")
    override fun getApConfig(): Observable<GsResponseBean<JsonObject>> {
        return otherNewDelegate.getApConfig()
    }

    @GET("/gs-robot/system/get_new_app_name")
    override fun getApkName(): Observable<GsResponseBean<ApkName>> {
        return otherNewDelegate.getApkName()
    }

    @GET("/gs-robot/data/get_app_info")
    override fun getAppInfo(): Observable<GsResponseBean<Map<String, String>>> {
        return otherNewDelegate.getAppInfo()
    }

    @GET("/gs-robot/data/get_suppored_attr")
    override fun getAreaSupportAttr(@Query("map_scene") mapScene: String): Observable<GsResponseBean<AreaSupportAttrData>> {
        return otherNewDelegate.getAreaSupportAttr(mapScene)
    }

    /**
     * Although named get, this is a POST. The body is typed Any, so whatever object is passed is
     * serialised as it stands.
     */
    @POST("/gs-robot/cmd/device_limits")
    override fun getAutoDeviceLimits(@Body body:Any): Observable<GsResponseBean<List<String>>> {
        return otherNewDelegate.getAutoDeviceLimits(body)
    }

    @GET("/gs-robot/cmd/query_sleep_rule_all")
    override fun getAutoSleepRuleList(): Observable<GsResponseBean<List<AutoSleepRule>>> {
        // The sleep rule list comes from cmdDelegate but, unlike most cmdDelegate calls here,
        // returns an Observable.
        return cmdDelegate.getAutoSleepRuleList()
    }

    @GET("/gs-robot/data/available_supply_positions")
    override fun getAvailableSupplyPositions(): Observable<GsResponseBean<List<AvailablePositionsData>>> {
        return otherNewDelegate.getAvailableSupplyPositions()
    }

    @GET("/gs-robot/cmd/get_qr_task")
    override fun getBindingInfo(
        @Query("position_name") pointName: String,
        @Query("map_name") mapName: String
    ): Observable<GsResponseBean<BindingRelation>> {
        // This uses the get_qr_task path and the same position-then-map argument order as
        // deleteQrTask.
        return otherNewDelegate.getBindingInfo(pointName, mapName)
    }

}
