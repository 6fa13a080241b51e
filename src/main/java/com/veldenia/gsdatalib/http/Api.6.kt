package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.AddPosition
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.ConfigBean
import com.veldenia.gsservicesdkgenerate.DeployConfigBean
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.veldenia.gsservicesdkgenerate.LoginResult
import com.veldenia.gsservicesdkgenerate.MotorDriverParam
import com.veldenia.gsservicesdkgenerate.Move
import com.veldenia.gsservicesdkgenerate.Navigate
import com.veldenia.gsservicesdkgenerate.NavigationPath
import com.veldenia.gsservicesdkgenerate.NavigationPathReq
import com.veldenia.gsservicesdkgenerate.NonMapData
import com.veldenia.gsservicesdkgenerate.OdomRaw
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsservicesdkgenerate.Op
import com.veldenia.gsservicesdkgenerate.PathData
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.Protector
import com.veldenia.gsservicesdkgenerate.RampAssistData
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.RecordPathList
import com.veldenia.gsservicesdkgenerate.RecoveredMapResult
import com.veldenia.gsservicesdkgenerate.Relay
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.google.gson.JsonElement

import io.reactivex.Observable
import java.util.HashMap
import java.util.HashSet
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// Each endpoint method forwards its call to the wrapped ApiService held in delegate.
class Api(private val delegate: ApiService) : ApiService, PloyService {

    /**
     * Retrofit can only proxy interfaces, so the request comes from delegate; the annotations on
     * these overrides record the endpoint but do not build the call.
     */
    @GET("/gs-robot/data/motor_driver_param_list")
    override fun motorDriverParamList(): GsCall<GsResponseBean<List<MotorDriverParam>>> {
        return delegate.motorDriverParamList()
    }

    @POST("/gs-robot/cmd/move")
    override fun move(@Body data: Move): GsCall<GsResponseBean<String>> {
        return delegate.move(data)
    }

    @POST("/gs-robot/cmd/move_manual_mode")
    override fun moveManualMode(@Body data: Move): GsCall<GsResponseBean<String>> {
        return delegate.moveManualMode(data)
    }

    /**
     * distance and speed are Strings and are sent exactly as given, so any number formatting is up
     * to the caller.
     */
    @GET("/gs-robot/cmd/move_to")
    override fun moveTo(@Query("distance") distance: String, @Query("speed") speed: String): GsCall<GsResponseBean<String>> {
        return delegate.moveTo(distance, speed)
    }

    @POST("/gs-robot/cmd/navigate")
    override fun navigate(@Body data: Navigate): GsCall<GsResponseBean<JsonElement>> {
        return delegate.navigate(data)
    }

    @GET("/gs-robot/real_time_data/navigation_path")
    override fun navigationPath(): GsCall<GsResponseBean<NavigationPath>> {
        return delegate.navigationPath()
    }

    /**
     * This overload posts a request body to the data path, unlike the parameterless GET above,
     * which reads the real-time path. Both return the same NavigationPath type.
     */
    @POST("/gs-robot/data/navigation_path")
    override fun navigationPath(@Body data: NavigationPathReq): GsCall<GsResponseBean<NavigationPath>> {
        return delegate.navigationPath(data)
    }

    @GET("/gs-robot/real_time_data/non_map_data")
    override fun nonMapData(): GsCall<GsResponseBean<NonMapData>> {
        return delegate.nonMapData()
    }

    @GET("/gs-robot/sensor_data/odom_raw")
    override fun odomRaw(): GsCall<GsResponseBean<OdomRaw>> {
        return delegate.odomRaw()
    }

    /**
     * Some methods return a GsCall and others an Observable. Each return type is passed through
     * unchanged, so callers must run or subscribe in the way that type expects.
     */
    @GET("/gs-robot/cmd/oncall_mode")
    override fun onCallMode(@Query("operation") operation: String): Observable<GsResponseBean<Any>> {
        return delegate.onCallMode(operation)
    }

    @POST("/gs-robot/cmd/op")
    override fun op(@Body data: Op): GsCall<GsResponseBean<String>> {
        return delegate.op(data)
    }

    /**
     * This uses the generic single-device endpoint, and the caller supplies both key and value.
     * The method name does not fix which device key is set.
     */
    @GET("/gs-robot/cmd/operate_device_single")
    override fun openEffortlessMode(@Query("value") value: String, @Query("key") key: String): Observable<GsResponseBean<String>> {
        return delegate.openEffortlessMode(value, key)
    }

    @GET("/gs-robot/cmd/open_ramp_assist")
    override fun openRampAssist(@Query("mode") mode: String): Observable<GsResponseBean<RampAssistData>> {
        return delegate.openRampAssist(mode)
    }

    @POST("/gs-robot/cmd/operate_device")
    override fun operateDevice(@Body data: List<ConfigBean>): GsCall<GsResponseBean<String>> {
        return delegate.operateDevice(data)
    }

    @GET("/gs-robot/cmd/operate_motor_driver")
    override fun operateMotorDriver(@Query("type") type: String): GsCall<GsResponseBean<String>> {
        return delegate.operateMotorDriver(type)
    }

    @POST("/gs-robot/cmd/operate_relay")
    override fun operateRelay(@Body request: List<Relay>): Observable<GsResponseBean<Any>> {
        return delegate.operateRelay(request)
    }

    @POST("/gs-robot/cmd/operate_scrubber_device")
    override fun operateScrubberDevice(@Body data: List<ScrubberConfigBean>): Observable<GsResponseBean<String>> {
        return delegate.operateScrubberDevice(data)
    }

    @GET("/gs-robot/cmd/operate_sensors")
    override fun operateSensors(@Query("operate") operate: String): Observable<GsResponseBean<String>> {
        return delegate.operateSensors(operate)
    }

    @GET("/gs-robot/data/operational_device_list")
    override fun operationalDeviceList(): GsCall<GsResponseBean<List<ConfigBean>>> {
        return delegate.operationalDeviceList()
    }

    @GET("/gs-robot/data/path_data")
    override fun pathData(@Query("map_name") map_name: String, @Query("path_name") path_name: String): GsCall<GsResponseBean<PathData>> {
        return delegate.pathData(map_name, path_name)
    }

    /**
     * This takes the same map_name and path_name as pathData but returns a PathDataList instead of
     * a single PathData.
     */
    @GET("/gs-robot/data/path_data_list")
    override fun pathDataList(@Query("map_name") map_name: String, @Query("path_name") path_name: String): GsCall<GsResponseBean<PathDataList>> {
        return delegate.pathDataList(map_name, path_name)
    }

    /**
     * Only map_name is sent; the result lists the recorded paths for that map.
     */
    @GET("/gs-robot/data/paths")
    override fun paths(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<RecordPathList>>> {
        return delegate.paths(map_name)
    }

    @GET("/gs-robot/scheduler/pause")
    override fun pause(): Observable<GsResponseBean<Any>> {
        return delegate.pause()
    }

    @GET("/gs-robot/cmd/pause_cross_task")
    override fun pauseCrossTask(): Observable<GsResponseBean<String>> {
        return delegate.pauseCrossTask()
    }

    @GET("/gs-robot/cmd/dock_test_pause")
    override fun pauseDockTest(): Observable<GsResponseBean<JsonElement>> {
        return delegate.pauseDockTest()
    }

    @GET("/gs-robot/cmd/pause_greeter")
    override fun pauseGreeter(): GsCall<GsResponseBean<String>> {
        return delegate.pauseGreeter()
    }

    @GET("/gs-robot/cmd/pause_multi_task")
    override fun pauseMultiTask(): Observable<GsResponseBean<String>> {
        return delegate.pauseMultiTask()
    }

    @GET("/gs-robot/cmd/pause_navigate")
    override fun pauseNavigate(): GsCall<GsResponseBean<String>> {
        return delegate.pauseNavigate()
    }

    @GET("/gs-robot/cmd/pause_task")
    override fun pauseTask(): GsCall<GsResponseBean<String>> {
        return delegate.pauseTask()
    }

    /**
     * This overload targets the scheduler endpoint and returns an Observable, while the
     * parameterless pauseTask hits the cmd endpoint and returns a GsCall. Pick the overload by the
     * endpoint you need, not by its name.
     */
    @GET("/gs-robot/scheduler/task/pause")
    override fun pauseTask(@Query("instance_id") instanceId: String): Observable<GsResponseBean<Any>> {
        return delegate.pauseTask(instanceId)
    }

    @GET("/gs-robot/cmd/ping")
    override fun ping(): GsCall<GsResponseBean<String>> {
        return delegate.ping()
    }

    /**
     * The result is Observable<Any> with no GsResponseBean wrapper. loopCount is sent under the
     * query key "loop".
     */
    @GET("/gs-robot/cmd/play_sound")
    override fun playSound(@Query("filename") filename: String, @Query("language") language: String, @Query("loop") loopCount: Int): Observable<Any> {
        return delegate.playSound(filename, language, loopCount)
    }

    @POST("/gs-robot/cmd/position/add_position")
    override fun positionAddPosition(@Body data: AddPosition): GsCall<GsResponseBean<String>> {
        return delegate.positionAddPosition(data)
    }

    @GET("/gs-robot/cmd/position/navigate")
    override fun positionNavigate(@Query("map_name") map_name: String, @Query("position_name") position_name: String, @Query("type") type: String): GsCall<GsResponseBean<JsonElement>> {
        return delegate.positionNavigate(map_name, position_name, type)
    }

    @GET("/gs-robot/data/positions")
    override fun positions(@Query("map_name") map_name: String, @Query("type") type: String): GsCall<GsResponseBean<List<PositionList>>> {
        return delegate.positions(map_name, type)
    }

    /**
     * Both positions overloads share one path and differ only in the second query key: "type" here
     * versus "docktest_status" in the other. Retrofit writes the Boolean as "true" or "false".
     */
    @GET("/gs-robot/data/positions")
    override fun positions(@Query("map_name") map_name: String, @Query("docktest_status") docktest_status: Boolean): GsCall<GsResponseBean<List<PositionList>>> {
        return delegate.positions(map_name, docktest_status)
    }

    @GET("/gs-robot/cmd/power_off")
    override fun powerOff(): GsCall<GsResponseBean<String>> {
        return delegate.powerOff()
    }

    @POST("/gs-robot/cmd/preview_dynamic_path")
    override fun previewDynamicPath(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<PathDataList>> {
        return delegate.previewDynamicPath(data)
    }

    @POST("/gs-robot/cmd/preview_inspection_path")
    override fun previewInspectionTask(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<PathDataList>> {
        return delegate.previewInspectionTask(data)
    }

    @POST("/gs-robot/cmd/preview_offline_path")
    override fun previewOfflineCoverPath(@Body data: OfflineAutoCover): Observable<GsResponseBean<PathDataList>> {
        return delegate.previewOfflineCoverPath(data)
    }

    @GET("/gs-robot/data/priority_task_queues")
    override fun priorityTaskQueues(): GsCall<GsResponseBean<List<TaskQueues>>> {
        return delegate.priorityTaskQueues()
    }

    @GET("/gs-robot/sensor_data/protector")
    override fun protector(): GsCall<GsResponseBean<Protector>> {
        return delegate.protector()
    }

    @GET("/gs-robot/sensor_data/protector_window_phit")
    override fun protectorWindowPhit(): GsCall<GsResponseBean<Protector>> {
        return delegate.protectorWindowPhit()
    }

    /**
     * This is a POST with no body, so name and passwd travel as URL query parameters.
     */
    @POST("/gs-robot/cmd/set_ap_info")
    override fun putApConfig(@Query("name") name: String, @Query("passwd") passwd: String): Observable<GsResponseBean<String>> {
        return delegate.putApConfig(name, passwd)
    }

    /**
     * No endpoint annotation is given here; the call is forwarded to delegate as is.
     */
    override fun putDeploy(data: HashMap<String, List<DeployItem>>): Observable<GsResponseBean<String>> {
        return delegate.putDeploy(data)
    }

    override fun putDeployConfig(config: DeployConfigBean): Observable<GsResponseBean<String>> {
        return delegate.putDeployConfig(config)
    }

    /**
     * The response is a raw JsonElement rather than a GsResponseBean, so callers must read any
     * status fields themselves.
     */
    @POST("/gs-robot/cmd/put_deploy_bootstrapper_data")
    override fun putDeployData(@Body data: JsonElement): Observable<JsonElement> {
        return delegate.putDeployData(data)
    }

    /**
     * The body is nullable and a null map is passed straight to delegate without a check.
     */
    @POST("/gs-robot/cmd/put_deploy_flag_data")
    override fun putDeployFlagData(@Body data: HashMap<String, Any>?): Observable<GsResponseBean<Any>> {
        return delegate.putDeployFlagData(data)
    }

    /**
     * The value is a map of string keys to string sets and is forwarded to delegate without being
     * copied or checked here.
     */
    override fun putDeployedMaps(data: HashMap<String, HashSet<String>>): Observable<GsResponseBean<String>> {
        return delegate.putDeployedMaps(data)
    }

    override fun putPreDeployInfo(data: JsonElement): Observable<GsResponseBean<String>> {
        return delegate.putPreDeployInfo(data)
    }

    @GET("/gs-robot/cmd/get_is_sleep_mode_actived")
    override fun queryAutoSleepEnable(): Observable<GsResponseBean<Boolean>> {
        return delegate.queryAutoSleepEnable()
    }

    @POST("/gs-robot/cmd/quick/navigate")
    override fun quickNavigate(@Body data: Navigate): GsCall<GsResponseBean<JsonElement>> {
        return delegate.quickNavigate(data)
    }

    @GET("/gs-robot/data/real_time_warning_list")
    override fun realTimeWarningList(): Observable<GsResponseBean<List<ErrorData>>> {
        return delegate.realTimeWarningList()
    }

    @GET("/gs-robot/cmd/reboot")
    override fun reboot(): Observable<GsResponseBean<Any>> {
        return delegate.reboot()
    }

    /**
     * Same path as the parameterless reboot; this one only adds the "type" query parameter.
     */
    @GET("/gs-robot/cmd/reboot")
    override fun reboot(@Query("type") type: String): Observable<GsResponseBean<Any>> {
        return delegate.reboot(type)
    }

    @GET("/gs-robot/cmd/recalculate_area_path")
    override fun recalculateAreaPath(@Query("map_name") map_name: String): GsCall<GsResponseBean<String>> {
        return delegate.recalculateAreaPath(map_name)
    }

    @GET("/gs-robot/cmd/recovery_current_task")
    override fun recoveryCurrentTask(): GsCall<GsResponseBean<JsonElement>> {
        return delegate.recoveryCurrentTask()
    }

    @POST("/gs-robot/cmd/recovery_login")
    override fun recoveryLogin(@Body request: JsonElement): Observable<GsResponseBean<LoginResult>> {
        return delegate.recoveryLogin(request)
    }

    @GET("/gs-robot/cmd/recovery_map")
    override fun recoveryMap(@Query("map_name") map_name: String): GsCall<GsResponseBean<String>> {
        return delegate.recoveryMap(map_name)
    }

    /**
     * The v2 endpoint returns a RecoveredMapResult, while recoveryMap returns a plain String for
     * the same map_name.
     */
    @GET("/gs-robot/v2/map/recovery_map")
    override fun recoveryMapV2(@Query("map_name") map_name: String): GsCall<GsResponseBean<RecoveredMapResult>> {
        return delegate.recoveryMapV2(map_name)
    }

    @GET("/gs-robot/cmd/rename_elevator")
    override fun renameElevator(@Query("old_name") old_name: String, @Query("new_name") new_name: String): GsCall<GsResponseBean<String>> {
        return delegate.renameElevator(old_name, new_name)
    }

    @GET("/gs-robot/cmd/rename_graph_path")
    override fun renameGraphPath(@Query("map_name") map_name: String, @Query("origin_name") origin_name: String, @Query("new_name") new_name: String): GsCall<GsResponseBean<String>> {
        return delegate.renameGraphPath(map_name, origin_name, new_name)
    }

}
