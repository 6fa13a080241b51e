package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.AddPosition
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.ConfigBean
import com.veldenia.gsservicesdkgenerate.CustomService
import com.veldenia.gsservicesdkgenerate.DataService
import com.veldenia.gsservicesdkgenerate.DeployConfigBean
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.veldenia.gsservicesdkgenerate.InfoService
import com.veldenia.gsservicesdkgenerate.LoginResult
import com.veldenia.gsservicesdkgenerate.Move
import com.veldenia.gsservicesdkgenerate.Navigate
import com.veldenia.gsservicesdkgenerate.NavigationPath
import com.veldenia.gsservicesdkgenerate.NavigationPathReq
import com.veldenia.gsservicesdkgenerate.NonMapData
import com.veldenia.gsservicesdkgenerate.OdomRaw
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsservicesdkgenerate.Op
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.PathData
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.Protector
import com.veldenia.gsservicesdkgenerate.RampAssistData
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.RealTimeDataService
import com.veldenia.gsservicesdkgenerate.RecordPathList
import com.veldenia.gsservicesdkgenerate.RecoveredMapResult
import com.veldenia.gsservicesdkgenerate.Relay
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import com.veldenia.gsservicesdkgenerate.SensorDataService
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.google.gson.JsonElement

import io.reactivex.Observable
import java.util.HashMap
import java.util.HashSet
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Forwards each request to the matching delegate service for commands, data,
 * real-time data, sensor data, other new APIs and deployment.
 */
class RealApi : ApiService, CmdService, DataService, InfoService, RealTimeDataService, SensorDataService,
    GsOperatorDelegate, OtherNewApiService, CleanModeDelegate, DeployDelegate, CustomService {

    /**
     * Each delegate is read once, when this object is built, so every later call goes to that same
     * instance. This class sends nothing itself: each method only returns the call or Observable
     * built by its delegate.
     */
    private val cmdDelegate: CmdService = cmdService
    private val dataDelegate: DataService = dataService
    private val realTimeDataDelegate: RealTimeDataService = realTimeDataService
    private val sensorDataDelegate: SensorDataService = sensorDataService
    private val otherNewApiDelegate: OtherNewApiService = otherNewApiService
    /**
     * Each RealApi builds its own DeployApi. The deploy overrides below carry no route annotation
     * and rely on it entirely.
     */
    private val deployDelegate = DeployApi()

    /**
     * This and moveManualMode take the same Move body. Only the route differs, so the caller picks
     * the mode by picking the method.
     */
    @POST("/gs-robot/cmd/move")
    override fun move(@Body data: Move): GsCall<GsResponseBean<String>> {
        return cmdDelegate.move(data)
    }

    @POST("/gs-robot/cmd/move_manual_mode")
    override fun moveManualMode(@Body data: Move): GsCall<GsResponseBean<String>> {
        return cmdDelegate.moveManualMode(data)
    }

    /**
     * Distance and speed are passed through untouched as strings. Nothing here parses or
     * range-checks them.
     */
    @GET("/gs-robot/cmd/move_to")
    override fun moveTo(@Query("distance") distance: String, @Query("speed") speed: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.moveTo(distance, speed)
    }

    @POST("/gs-robot/cmd/navigate")
    override fun navigate(@Body data: Navigate): GsCall<GsResponseBean<JsonElement>> {
        return cmdDelegate.navigate(data)
    }

    /**
     * This overload takes no argument, is a GET on real-time data, and goes to the real-time
     * delegate. The overload below needs a request body and goes to the data delegate.
     */
    @GET("/gs-robot/real_time_data/navigation_path")
    override fun navigationPath(): GsCall<GsResponseBean<NavigationPath>> {
        return realTimeDataDelegate.navigationPath()
    }

    @POST("/gs-robot/data/navigation_path")
    override fun navigationPath(@Body data: NavigationPathReq): GsCall<GsResponseBean<NavigationPath>> {
        return dataDelegate.navigationPath(data)
    }

    @GET("/gs-robot/real_time_data/non_map_data")
    override fun nonMapData(): GsCall<GsResponseBean<NonMapData>> {
        return realTimeDataDelegate.nonMapData()
    }

    @GET("/gs-robot/sensor_data/odom_raw")
    override fun odomRaw(): GsCall<GsResponseBean<OdomRaw>> {
        return sensorDataDelegate.odomRaw()
    }

    /**
     * Unlike most cmd routes, this one returns an Observable rather than a GsCall.
     */
    @GET("/gs-robot/cmd/oncall_mode")
    override fun onCallMode(@Query("operation") operation: String): Observable<GsResponseBean<Any>> {
        return cmdDelegate.onCallMode(operation)
    }

    @POST("/gs-robot/cmd/op")
    override fun op(@Body data: Op): GsCall<GsResponseBean<String>> {
        return cmdDelegate.op(data)
    }

    /**
     * The route is operate_device_single. The value argument comes first and the key second, so
     * swapping them at a call site still compiles.
     */
    @GET("/gs-robot/cmd/operate_device_single")
    override fun openEffortlessMode(@Query("value") value: String, @Query("key") key: String): Observable<GsResponseBean<String>> {
        return cmdDelegate.openEffortlessMode(value, key)
    }

    /**
     * The path sits under cmd, but the call is served by the other-new-API delegate, not the
     * command delegate.
     */
    @GET("/gs-robot/cmd/open_ramp_assist")
    override fun openRampAssist(@Query("mode") mode: String): Observable<GsResponseBean<RampAssistData>> {
        return otherNewApiDelegate.openRampAssist(mode)
    }

    @POST("/gs-robot/cmd/operate_device")
    override fun operateDevice(@Body data: List<ConfigBean>): GsCall<GsResponseBean<String>> {
        return cmdDelegate.operateDevice(data)
    }

    @GET("/gs-robot/cmd/operate_motor_driver")
    override fun operateMotorDriver(@Query("type") type: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.operateMotorDriver(type)
    }

    @POST("/gs-robot/cmd/operate_relay")
    override fun operateRelay(@Body request: List<Relay>): Observable<GsResponseBean<Any>> {
        return otherNewApiDelegate.operateRelay(request)
    }

    @POST("/gs-robot/cmd/operate_scrubber_device")
    override fun operateScrubberDevice(@Body data: List<ScrubberConfigBean>): Observable<GsResponseBean<String>> {
        return otherNewApiDelegate.operateScrubberDevice(data)
    }

    @GET("/gs-robot/cmd/operate_sensors")
    override fun operateSensors(@Query("operate") operate: String): Observable<GsResponseBean<String>> {
        return otherNewApiDelegate.operateSensors(operate)
    }

    @GET("/gs-robot/data/operational_device_list")
    override fun operationalDeviceList(): GsCall<GsResponseBean<List<ConfigBean>>> {
        return dataDelegate.operationalDeviceList()
    }

    @GET("/gs-robot/data/path_data")
    override fun pathData(@Query("map_name") map_name: String, @Query("path_name") path_name: String): GsCall<GsResponseBean<PathData>> {
        return dataDelegate.pathData(map_name, path_name)
    }

    @GET("/gs-robot/data/path_data_list")
    override fun pathDataList(@Query("map_name") map_name: String, @Query("path_name") path_name: String): GsCall<GsResponseBean<PathDataList>> {
        return dataDelegate.pathDataList(map_name, path_name)
    }

    @GET("/gs-robot/data/paths")
    override fun paths(@Query("map_name") map_name: String): GsCall<GsResponseBean<List<RecordPathList>>> {
        return dataDelegate.paths(map_name)
    }

    /**
     * This pause is on the scheduler route. The pause_* methods below target cmd routes, and the
     * pauseTask overload with an id targets a scheduler task.
     */
    @GET("/gs-robot/scheduler/pause")
    override fun pause(): Observable<GsResponseBean<Any>> {
        return otherNewApiDelegate.pause()
    }

    @GET("/gs-robot/cmd/pause_cross_task")
    override fun pauseCrossTask(): Observable<GsResponseBean<String>> {
        return cmdDelegate.pauseCrossTask()
    }

    @GET("/gs-robot/cmd/dock_test_pause")
    override fun pauseDockTest(): Observable<GsResponseBean<JsonElement>> {
        return otherNewApiDelegate.pauseDockTest()
    }

    @GET("/gs-robot/cmd/pause_greeter")
    override fun pauseGreeter(): GsCall<GsResponseBean<String>> {
        return cmdDelegate.pauseGreeter()
    }

    @GET("/gs-robot/cmd/pause_multi_task")
    override fun pauseMultiTask(): Observable<GsResponseBean<String>> {
        return cmdDelegate.pauseMultiTask()
    }

    @GET("/gs-robot/cmd/pause_navigate")
    override fun pauseNavigate(): GsCall<GsResponseBean<String>> {
        return cmdDelegate.pauseNavigate()
    }

    /**
     * With no argument, this pauses through the cmd route and returns a GsCall. The overload below
     * takes an instance id, uses the scheduler route, and returns an Observable.
     */
    @GET("/gs-robot/cmd/pause_task")
    override fun pauseTask(): GsCall<GsResponseBean<String>> {
        return cmdDelegate.pauseTask()
    }

    @GET("/gs-robot/scheduler/task/pause")
    override fun pauseTask(@Query("instance_id") instanceId: String): Observable<GsResponseBean<Any>> {
        return cmdDelegate.pauseTask(instanceId)
    }

    @GET("/gs-robot/cmd/ping")
    override fun ping(): GsCall<GsResponseBean<String>> {
        return cmdDelegate.ping()
    }

    /**
     * The result is a bare Observable<Any>, not wrapped in GsResponseBean, so callers get no code
     * or message envelope. loopCount goes out as the "loop" query parameter.
     */
    @GET("/gs-robot/cmd/play_sound")
    override fun playSound(@Query("filename") filename: String, @Query("language") language: String, @Query("loop") loopCount: Int): Observable<Any> {
        return otherNewApiDelegate.playSound(filename, language, loopCount)
    }

    @POST("/gs-robot/cmd/position/add_position")
    override fun positionAddPosition(@Body data: AddPosition): GsCall<GsResponseBean<String>> {
        return cmdDelegate.positionAddPosition(data)
    }

    @GET("/gs-robot/cmd/position/navigate")
    override fun positionNavigate(@Query("map_name") map_name: String, @Query("position_name") position_name: String, @Query("type") type: String): GsCall<GsResponseBean<JsonElement>> {
        return cmdDelegate.positionNavigate(map_name, position_name, type)
    }

    /**
     * Both positions overloads share one path and differ only in the second query. A String picks
     * "type" and a Boolean picks "docktest_status", resolved at compile time.
     */
    @GET("/gs-robot/data/positions")
    override fun positions(@Query("map_name") map_name: String, @Query("type") type: String): GsCall<GsResponseBean<List<PositionList>>> {
        return dataDelegate.positions(map_name, type)
    }

    @GET("/gs-robot/data/positions")
    override fun positions(@Query("map_name") map_name: String, @Query("docktest_status") docktest_status: Boolean): GsCall<GsResponseBean<List<PositionList>>> {
        return dataDelegate.positions(map_name, docktest_status)
    }

    @GET("/gs-robot/cmd/power_off")
    override fun powerOff(): GsCall<GsResponseBean<String>> {
        return cmdDelegate.powerOff()
    }

    @POST("/gs-robot/cmd/preview_dynamic_path")
    override fun previewDynamicPath(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<PathDataList>> {
        return cmdDelegate.previewDynamicPath(data)
    }

    @POST("/gs-robot/cmd/preview_inspection_path")
    override fun previewInspectionTask(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<PathDataList>> {
        return cmdDelegate.previewInspectionTask(data)
    }

    @POST("/gs-robot/cmd/preview_offline_path")
    override fun previewOfflineCoverPath(@Body data: OfflineAutoCover): Observable<GsResponseBean<PathDataList>> {
        return cmdDelegate.previewOfflineCoverPath(data)
    }

    @GET("/gs-robot/data/priority_task_queues")
    override fun priorityTaskQueues(): GsCall<GsResponseBean<List<TaskQueues>>> {
        return dataDelegate.priorityTaskQueues()
    }

    @GET("/gs-robot/sensor_data/protector")
    override fun protector(): GsCall<GsResponseBean<Protector>> {
        return sensorDataDelegate.protector()
    }

    @GET("/gs-robot/sensor_data/protector_window_phit")
    override fun protectorWindowPhit(): GsCall<GsResponseBean<Protector>> {
        return sensorDataDelegate.protectorWindowPhit()
    }

    /**
     * Name and password travel as query parameters of this POST. There is no body.
     */
    @POST("/gs-robot/cmd/set_ap_info")
    override fun putApConfig(@Query("name") name: String, @Query("passwd") passwd: String): Observable<GsResponseBean<String>> {
        return otherNewApiDelegate.putApConfig(name, passwd)
    }

    /**
     * Deployment writes from here down skip the service interfaces and go to DeployApi, except
     * putDeployData and putDeployFlagData.
     */
    override fun putDeploy(data: HashMap<String, List<DeployItem>>): Observable<GsResponseBean<String>> {
        return deployDelegate.putDeploy(data)
    }

    override fun putDeployConfig(config: DeployConfigBean): Observable<GsResponseBean<String>> {
        return deployDelegate.putDeployConfig(config)
    }

    /**
     * The result is the raw JsonElement stream with no GsResponseBean envelope. Callers read the
     * response shape themselves.
     */
    @POST("/gs-robot/cmd/put_deploy_bootstrapper_data")
    override fun putDeployData(@Body data: JsonElement): Observable<JsonElement> {
        return cmdDelegate.putDeployData(data)
    }

    /**
     * A null map is allowed and forwarded as null. No empty map is put in its place.
     */
    @POST("/gs-robot/cmd/put_deploy_flag_data")
    override fun putDeployFlagData(@Body data: HashMap<String, Any>?): Observable<GsResponseBean<Any>> {
        return otherNewApiDelegate.putDeployFlagData(data)
    }

    override fun putDeployedMaps(data: HashMap<String, HashSet<String>>): Observable<GsResponseBean<String>> {
        return deployDelegate.putDeployedMaps(data)
    }

    override fun putPreDeployInfo(data: JsonElement): Observable<GsResponseBean<String>> {
        return deployDelegate.putPreDeployInfo(data)
    }

    @GET("/gs-robot/cmd/get_is_sleep_mode_actived")
    override fun queryAutoSleepEnable(): Observable<GsResponseBean<Boolean>> {
        return cmdDelegate.queryAutoSleepEnable()
    }

    @POST("/gs-robot/cmd/quick/navigate")
    override fun quickNavigate(@Body data: Navigate): GsCall<GsResponseBean<JsonElement>> {
        return cmdDelegate.quickNavigate(data)
    }

    @GET("/gs-robot/data/real_time_warning_list")
    override fun realTimeWarningList(): Observable<GsResponseBean<List<ErrorData>>> {
        return otherNewApiDelegate.realTimeWarningList()
    }

    /**
     * The two reboot overloads share one route. The one without a type omits the query parameter
     * entirely rather than sending an empty value.
     */
    @GET("/gs-robot/cmd/reboot")
    override fun reboot(): Observable<GsResponseBean<Any>> {
        return otherNewApiDelegate.reboot()
    }

    @GET("/gs-robot/cmd/reboot")
    override fun reboot(@Query("type") type: String): Observable<GsResponseBean<Any>> {
        return otherNewApiDelegate.reboot(type)
    }

    @GET("/gs-robot/cmd/recalculate_area_path")
    override fun recalculateAreaPath(@Query("map_name") map_name: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.recalculateAreaPath(map_name)
    }

    @GET("/gs-robot/cmd/recovery_current_task")
    override fun recoveryCurrentTask(): GsCall<GsResponseBean<JsonElement>> {
        return cmdDelegate.recoveryCurrentTask()
    }

    @POST("/gs-robot/cmd/recovery_login")
    override fun recoveryLogin(@Body request: JsonElement): Observable<GsResponseBean<LoginResult>> {
        return otherNewApiDelegate.recoveryLogin(request)
    }

    @GET("/gs-robot/cmd/recovery_map")
    override fun recoveryMap(@Query("map_name") map_name: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.recoveryMap(map_name)
    }

    /**
     * This v2 route lives under map rather than cmd and returns a RecoveredMapResult. recoveryMap
     * above returns only a String.
     */
    @GET("/gs-robot/v2/map/recovery_map")
    override fun recoveryMapV2(@Query("map_name") map_name: String): GsCall<GsResponseBean<RecoveredMapResult>> {
        return cmdDelegate.recoveryMapV2(map_name)
    }

    @GET("/gs-robot/cmd/rename_elevator")
    override fun renameElevator(@Query("old_name") old_name: String, @Query("new_name") new_name: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.renameElevator(old_name, new_name)
    }

    @GET("/gs-robot/cmd/rename_graph_path")
    override fun renameGraphPath(@Query("map_name") map_name: String, @Query("origin_name") origin_name: String, @Query("new_name") new_name: String): GsCall<GsResponseBean<String>> {
        return cmdDelegate.renameGraphPath(map_name, origin_name, new_name)
    }

}
