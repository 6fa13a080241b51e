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
import com.veldenia.gsservicesdkgenerate.Building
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
import com.veldenia.gsservicesdkgenerate.InitializeCustomized
import com.veldenia.gsservicesdkgenerate.NameList
import com.veldenia.gsservicesdkgenerate.PeripheralInfo
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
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

/**
 * Wrapper that forwards every call to delegate unchanged. Each override must keep the signature
 * declared by ApiService or PloyService. The Retrofit annotations here repeat the endpoint for
 * readers, and any request that is sent is built by delegate.
 */
class Api(private val delegate: ApiService) : ApiService, PloyService {

    /**
     * 删除位姿，删除点位数据
     */
    @GET("/gs-robot/cmd/delete_position")
    override fun deletePosition(@Query("map_name") map_name: String,
                                @Query("position_name") position_name: String): GsCall<GsResponseBean<Any>> {
        return delegate.deletePosition(map_name, position_name)
    }

    /**
     * Position name comes first and map name second, the reverse of deletePosition. Arguments are
     * passed by position, so swapping them sends each value under the wrong query key.
     */
    @GET("/gs-robot/cmd/delete_qr_task")
    override fun deleteQrTask(@Query("position_name") pointName: String,
                              @Query("map_name") mapName: String): Observable<GsResponseBean<String>> {
        return delegate.deleteQrTask(pointName, mapName)
    }

    @GET("/gs-robot/cmd/delete_runtime_file")
    override fun deleteRuntimeFile(@Query("file_path") file_path: String): GsCall<GsResponseBean<String>> {
        return delegate.deleteRuntimeFile(file_path)
    }

    /**
     * index is an Int query value. It is forwarded with no range check here.
     */
    @GET("/gs-robot/cmd/oil_point_delete")
    override fun deleteStainsPoint(@Query("map_name") map_name: String,
                                   @Query("index") index: Int): Observable<GsResponseBean<JsonElement>> {
        return delegate.deleteStainsPoint(map_name, index)
    }

    @GET("/gs-robot/cmd/delete_task_queue")
    override fun deleteTaskQueue(@Query("map_name") map_name: String,
                                 @Query("task_queue_name") task_queue_name: String): GsCall<GsResponseBean<String>> {
        return delegate.deleteTaskQueue(map_name, task_queue_name)
    }

    @GET("/gs-robot/cmd/delete_unfilled_path")
    override fun deleteUnfilledPath(@Query("map_name") map_name: String): GsCall<GsResponseBean<String>> {
        return delegate.deleteUnfilledPath(map_name)
    }

    @GET("/gs-robot/cmd/delete_user")
    override fun deleteUser(@Query("username") username: String): GsCall<GsResponseBean<String>> {
        return delegate.deleteUser(username)
    }

    @GET("/gs-robot/cmd/dequeue_wait_workstation")
    override fun dequeueWaitWorkstation(): Observable<GsResponseBean<JsonObject>> {
        return delegate.dequeueWaitWorkstation()
    }

    @GET("/gs-robot/cmd/elevator_lora_detect")
    override fun detectElevatorLoraAsync(@Query("sessionid") sessionId: String,
                                         @Query("local_addr") localAddress: String,
                                         @Query("elevator_addr") elevatorAddress: String): Observable<GsResponseBean<SiteAsyncResult>> {
        // Arguments are forwarded in the order session id, local address, elevator address.
        // Reordering them here would silently swap the LoRa addresses.
        return  delegate.detectElevatorLoraAsync(sessionId,localAddress,elevatorAddress)

    }

    /**
     * Takes no session id, so it cannot name which detection it reports on.
     */
    @GET("/gs-robot/cmd/get_elevator_detect_result")
    override fun detectElevatorLoraAsyncResult(): Observable<GsResponseBean<SiteAsyncResult>> {
        return delegate.detectElevatorLoraAsyncResult()

    }

    @GET("/gs-robot/cmd/manual_charger_detected")
    override fun detectManualCharger(): Observable<GsResponseBean<HashMap<String, Boolean>>> {
        return delegate.detectManualCharger()
    }

    @POST("/gs-robot/cmd/start_detect_similar_position")
    override fun detectSimilarPosition(@Body data: InitializeCustomized): Observable<GsResponseBean<String>> {
        return delegate.detectSimilarPosition(data)
    }

    /**
     * Returns the raw JsonElement rather than GsResponseBean. Callers must read the envelope
     * fields themselves if the server sends them.
     */
    @POST("/gs-robot/cmd/device_controller")
    override fun deviceController(@Body data: DeviceControllerCmd): Observable<JsonElement> {
        return delegate.deviceController(data)
    }

    /**
     * Same path and body type as deviceController. This variant returns a GsCall with the
     * GsResponseBean wrapper, while deviceController returns the bare JsonElement with no wrapper.
     */
    @POST("/gs-robot/cmd/device_controller")
    override fun deviceControllerInternal(@Body data: DeviceControllerCmd): GsCall<GsResponseBean<JsonElement>> {
        return delegate.deviceControllerInternal(data)
    }

    /**
     * Third method on the device_controller path. It takes a DeviceGeneralBean body, so the server
     * path is shared by three different request shapes.
     */
    @POST("/gs-robot/cmd/device_controller")
    override fun deviceGeneral(@Body data: DeviceGeneralBean): Observable<GsResponseBean<Any>> {
        return delegate.deviceGeneral(data)
    }

    @GET("/gs-robot/cmd/device_info_list")
    override fun deviceInfoList(): Observable<GsResponseBean<List<DeviceInfo>>> {
        return delegate.deviceInfoList()
    }

    @GET("/gs-robot/data/device_status")
    override fun deviceStatus(): GsCall<GsResponseBean<DeviceStatus>> {
        return delegate.deviceStatus()
    }

    @GET("/gs-robot/cmd/disconnect")
    override fun disconnect(): GsCall<GsResponseBean<String>> {
        return delegate.disconnect()
    }

    /**
     * Distance is sent as a String and forwarded unchanged. Any number formatting is up to the
     * caller.
     */
    @GET("/gs-robot/cmd/distance/navigate")
    override fun distanceNavigate(@Query("distance") distance: String): GsCall<GsResponseBean<String>> {
        return delegate.distanceNavigate(distance)
    }

    @GET("/gs-robot/cmd/dock_test_result")
    override fun dockTestResult(): Observable<GsResponseBean<DockTestStatus>> {
        return delegate.dockTestResult()
    }

    /**
     * Overload with no HTTP annotations. It takes a path and returns a GsDownloadController,
     * unlike the no-argument streaming downloadApk below.
     */
    override fun downloadApk(path: String): GsDownloadController {
        return delegate.downloadApk(path)
    }

    @Streaming
    @GET("/gs-robot/system/get_new_app_package")
    override fun downloadApk() : Observable<ResponseBody> {
        return delegate.downloadApk()
    }

    @POST("/gs-robot/system/download_firmware")
    override fun downloadFirmware(@Body information: FirmwareInformation)
            : Observable<GsResponseBean<JsonObject>> {
        return delegate.downloadFirmware(information)
    }

    /**
     * Same path as downloadFirmware, but sent as a GET with no FirmwareInformation body.
     */
    @GET("/gs-robot/system/download_firmware")
    override fun downloadFirmwareV2()
            : Observable<GsResponseBean<JsonObject>> {
        return delegate.downloadFirmwareV2()
    }

    @GET("/gs-robot/system/firmware_download_progress")
    override fun downloadProgress(): Observable<GsResponseBean<DownLoadProgress>> {
        return delegate.downloadProgress()
    }

    /**
     * Served under gs-updater rather than gs-robot. It is a separate service prefix from
     * downloadProgress, with the same response type.
     */
    @GET("/gs-updater/system/firmware_download_progress")
    override fun downloadProgressV2(): Observable<GsResponseBean<DownLoadProgress>> {
        return delegate.downloadProgressV2()
    }

    /**
     * Streamed like downloadApk, so the same rule applies: the ResponseBody must be read and
     * closed by the consumer.
     */
    @Streaming
    @GET("/gs-robot/static")
    override fun downloadStaticFile(@Query("path") path: String): Observable<ResponseBody> {
        return delegate.downloadStaticFile(path)
    }

    @GET("/gs-robot/data/dynamic_paths")
    override fun dynamicPaths(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<RealTimeAutoCover>>> {
        return delegate.dynamicPaths(map_name)
    }

    @POST("/gs-robot/cmd/edit_map")
    override fun editMap(@Body data: EditMap): GsCall<GsResponseBean<String>> {
        return delegate.editMap(data)
    }

    @POST("/gs-robot/cmd/edit_origin_map")
    override fun editOriginMap(@Body data: EditMap): GsCall<GsResponseBean<String>> {
        return delegate.editOriginMap(data)
    }

    @POST("/gs-robot/cmd/position/edit_position")
    override fun editPosition(@Body data: AddPosition): GsCall<GsResponseBean<String>> {
        return delegate.editPosition(data)
    }

    @GET("/gs-robot/data/elevators")
    override fun elevators(): GsCall<GsResponseBean<List<Elevators>>> {
        return delegate.elevators()
    }

    @POST("/gs-robot/cmd/end_app_event")
    override fun endEvent(@Body ack: JsonObject): Observable<GsResponseBean<String>> {
        return delegate.endEvent(ack)
    }

    /**
     * The HashMap is serialized as a flat JSON object of string values. The query_* endpoints
     * under v1/site below take the same shape.
     */
    @POST("/gs-robot/v1/map/query_elevator_areas")
    override fun fetchElevatorAreas(@Body fetchRequest: HashMap<String, String>): Observable<GsResponseBean<List<ElevatorArea>>> {
        return delegate.fetchElevatorAreas(fetchRequest)
    }

    @POST("/gs-robot/v1/site/query_site_elevator_areas")
    override fun fetchElevatorAreasBindInfo(@Body fetchRequest: HashMap<String, String>): Observable<GsResponseBean<List<ElevatorAreasInfo>>> {
        return delegate.fetchElevatorAreasBindInfo(fetchRequest)
    }

    @POST("/gs-robot/v1/site/query_map_elevators")
    override fun fetchElevators(@Body fetchRequest: HashMap<String, String>): Observable<GsResponseBean<List<ElevatorInfo>>> {
        return delegate.fetchElevators(fetchRequest)
    }

    @POST("/gs-robot/v1/site/query_floor_manager_page_info")
    override fun fetchFloorsInfo(@Body fetchRequest: HashMap<String, String>): Observable<GsResponseBean<List<FloorInfo>>> {
        return delegate.fetchFloorsInfo(fetchRequest)
    }

    /**
     * This is the only method here that carries a Time-Out header, set to 3600. Removing the
     * annotation leaves it without the value that sets it apart from every other call.
     */
    @Headers("Time-Out: 3600")
    @POST("/gs-robot/cmd/finish_map_partition")
    override fun finishMapPartition(@Body request: FinishMapPartitionRequest): Observable<GsResponseBean<Any>> {
        return delegate.finishMapPartition(request)
    }

    @GET("/gs-robot/sensor_data/footprint")
    override fun footprint(): GsCall<GsResponseBean<SensorPhit>> {
        return delegate.footprint()
    }

    @GET("/gs-robot/sensor_data/footprint_raw")
    override fun footprintRaw(): GsCall<GsResponseBean<SensorPhit>> {
        return delegate.footprintRaw()
    }

    @GET("/gs-robot/cmd/force_terminate_warning_check")
    override fun forceEndTesting(): Observable<GsResponseBean<JsonElement>> {
        return delegate.forceEndTesting()
    }

    @GET("/gs-robot/data/function_list")
    override fun functionList(): GsCall<GsResponseBean<List<NameList>>> {
        return delegate.functionList()
    }

    @POST("/gs-robot/cmd/generate_dynamic_path")
    override fun generateDynamicPath(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<String>> {
        return delegate.generateDynamicPath(data)
    }

    /**
     * The three names are forwarded positionally in map, graph, path order.
     */
    @GET("/gs-robot/cmd/generate_graph_area_path")
    override fun generateGraphAreaPath(@Query("map_name") map_name: String,
                                       @Query("graph_name") graph_name: String,
                                       @Query("graph_path_name") graph_path_name: String)
            : GsCall<GsResponseBean<String>> {
        return delegate.generateGraphAreaPath(map_name, graph_name, graph_path_name)
    }

    @POST("/gs-robot/cmd/generate_graph_path")
    override fun generateGraphPath(@Body data: GraphPathData) :  GsCall<GsResponseBean<String>> {
        return delegate.generateGraphPath(data)
    }

    /**
     * Although named generate, this forwards to the create_oil_task endpoint. The three names are
     * passed in map, queue, task order.
     */
    @GET("/gs-robot/cmd/create_oil_task")
    override fun generateStainsTask(@Query("map_name") map_name: String,
                                          @Query("task_queue_name") task_queue_name: String,
                                          @Query("task_name") task_name: String)
                                          : Observable<GsResponseBean<JsonElement>> {
        return delegate.generateStainsTask(map_name, task_queue_name, task_name)
    }

    /**
     * Mixes transports: map_name travels as a query parameter, and the UnfilledPath list is sent
     * as the JSON array body. An empty list is still sent as a body.
     */
    @POST("/gs-robot/cmd/generate_unfilled_path")
    override fun generateUnfilledPath(@Query("map_name") map_name: String,
                                      @Body data: List<UnfilledPath>): GsCall<GsResponseBean<String>> {
        return delegate.generateUnfilledPath(map_name, data)
    }

    @GET("/gs-robot/data/accessible_area_color")
    override fun getAccessibleAreaColor(@Query("map_name") mapName: String, @Query("id") id: Int): Observable<GsResponseBean<List<String>>> {
        return delegate.getAccessibleAreaColor(mapName, id)
    }

    @GET("/gs-robot/cmd/get_ap_info")
    override fun getApConfig(): Observable<GsResponseBean<JsonObject>> {
        return delegate.getApConfig()
    }

    @GET("/gs-robot/system/get_new_app_name")
    override fun getApkName(): Observable<GsResponseBean<ApkName>> {
        return delegate.getApkName()
    }

    @GET("/gs-robot/data/get_app_info")
    override fun getAppInfo(): Observable<GsResponseBean<Map<String, String>>> {
        return delegate.getAppInfo()
    }

    @GET("/gs-robot/data/get_suppored_attr")
    override fun getAreaSupportAttr(@Query("map_scene") mapScene: String): Observable<GsResponseBean<AreaSupportAttrData>> {
        return delegate.getAreaSupportAttr(mapScene)
    }

    /**
     * The body is typed Any. Whatever object is passed is serialized as given, with no shape
     * enforced here.
     */
    @POST("/gs-robot/cmd/device_limits")
    override fun getAutoDeviceLimits(@Body body: Any): Observable<GsResponseBean<List<String>>> {
        return delegate.getAutoDeviceLimits(body)
    }

    @GET("/gs-robot/cmd/query_sleep_rule_all")
    override fun getAutoSleepRuleList(): Observable<GsResponseBean<List<AutoSleepRule>>> {
        return delegate.getAutoSleepRuleList()
    }

    @GET("/gs-robot/data/available_supply_positions")
    override fun getAvailableSupplyPositions(): Observable<GsResponseBean<List<AvailablePositionsData>>> {
        return delegate.getAvailableSupplyPositions()
    }

    /**
     * Same argument order as deleteQrTask: position name first, then map name.
     */
    @GET("/gs-robot/cmd/get_qr_task")
    override fun getBindingInfo(@Query("position_name") pointName: String,
                                @Query("map_name") mapName: String): Observable<GsResponseBean<BindingRelation>> {
        return delegate.getBindingInfo(pointName, mapName)
    }

    /**
     * Values in this map are Int, so they serialize as JSON numbers, not strings as in the fetch*
     * requests above.
     */
    @POST("/gs-robot/v1/workstation/get_broadcast_detect_result")
    override fun getBroadcastDetectResult(@Body hashMap: HashMap<String, Int>): Observable<GsResponseBean<List<PeripheralInfo>>> {
        return delegate.getBroadcastDetectResult(hashMap)
    }

    @GET("/gs-robot/data/buildings")
    override fun getBuildings(): Observable<GsResponseBean<List<Building>>> {
        return delegate.getBuildings()
    }
}
