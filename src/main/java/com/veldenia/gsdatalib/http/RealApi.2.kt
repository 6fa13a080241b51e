package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.CancelDownload
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.CmdVel
import com.veldenia.gsservicesdkgenerate.ConnectWifi
import com.veldenia.gsservicesdkgenerate.ContinueDownload
import com.veldenia.gsservicesdkgenerate.CurrentPosition
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.veldenia.gsservicesdkgenerate.CustomService
import com.veldenia.gsservicesdkgenerate.DataService
import com.veldenia.gsservicesdkgenerate.DeletePathData
import com.veldenia.gsservicesdkgenerate.InfoService
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.RealTimeDataService
import com.veldenia.gsservicesdkgenerate.SensorDataService
import com.veldenia.gsservicesdkgenerate.SiteAsyncResult
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Query

// Forwards every request to the shared service instances; cpDebug comes from the CleanModeApi delegate.
class RealApi : ApiService, CmdService by cmdService, DataService by dataService, InfoService by infoService, RealTimeDataService by realTimeDataService, SensorDataService by sensorDataService, GsOperatorDelegate by GsOperatorApi(), OtherNewApiService by otherNewApiService, CleanModeDelegate by CleanModeApi(), DeployDelegate by DeployApi(), CustomService by customService {

    /**
     * Same object that backs the CmdService delegation, so calls routed by hand below and calls
     * left to delegation reach one instance. infoService and sensorDataService have no alias
     * because nothing below calls them directly.
     */
    private val cmdApi = cmdService

    private val dataApi = dataService

    private val realTimeDataApi = realTimeDataService

    private val otherNewApi = otherNewApiService

    override fun canUpdateElevatorPosition(@Query("sessionid") id: String?): Observable<GsResponseBean<Any>> {
        return cmdApi.canUpdateElevatorPosition(id)
    }

    override fun cancelAbnormalRecovery(): Observable<GsResponseBean<JsonElement>> {
        return otherNewApi.cancelAbnormalRecovery()
    }

    override fun cancelConfirmMap(): Observable<GsResponseBean<String>> {
        return otherNewApi.cancelConfirmMap()
    }

    override fun cancelDelayTask(@Query("timedTaskId") taskId: String): Observable<GsResponseBean<Any>> {
        return otherNewApi.cancelDelayTask(taskId)
    }

    override fun cancelDownload(): Observable<GsResponseBean<CancelDownload>> {
        return otherNewApi.cancelDownload()
    }

    override fun cancelLowPowerMode(reason:String): Observable<GsResponseBean<JsonElement>> {
        return otherNewApi.cancelLowPowerMode(reason)
    }

    override fun cancelNavigate(): GsCall<GsResponseBean<String>>{
        return cmdApi.cancelNavigate()
    }

    override fun cancelOrderWorkstation(): Observable<GsResponseBean<JsonObject>> {
        return otherNewApi.cancelOrderWorkstation()
    }

    override fun cancelRecordArea(): GsCall<GsResponseBean<String>>{
        return cmdApi.cancelRecordArea()
    }

    override fun cancelRecordPath(): GsCall<GsResponseBean<String>>{
        return cmdApi.cancelRecordPath()
    }

    override fun cancelRecovery(): Observable<GsResponseBean<String>> {
        return cmdApi.cancelRecovery()
    }

    /**
     * The result is Any? and not wrapped in GsResponseBean, unlike most calls here, so callers
     * must handle a null value themselves.
     */
    override fun cancelRemote(@Query("type") type: String): Observable<Any?> {
        return cmdApi.cancelRemote(type)
    }

    override fun cancelRemoteControl(): Observable<GsResponseBean<String>> {
        return cmdApi.cancelRemoteControl()
    }

    override fun cancelRemoteTask(): Observable<GsResponseBean<String>> {
        return cmdApi.cancelRemoteTask()
    }

    override fun cancelRobotAutoShutDown(): Observable<GsResponseBean<Any>> {
        return otherNewApi.cancelRobotAutoShutDown()
    }

    override fun cancelScanMap(): Observable<GsResponseBean<String>> {
        return cmdApi.cancelScanMap()
    }

    override fun cancelSlamFloorRecognition(): Observable<GsResponseBean<String>> {
        return cmdApi.cancelSlamFloorRecognition()
    }

    override fun cancelTask(@Query("instance_id") instanceId: String): Observable<GsResponseBean<JsonElement>> {
        return otherNewApi.cancelTask(instanceId)
    }

    /**
     * A null lora_addr, device_id or device_type is passed on as null; no default is filled in
     * here.
     */
    override fun changeLoraLight(
        @Query("action") action: String,
        @Query("lora_addr") lora_addr: String?,
        @Query("device_id") device_id: String?,
        @Query("device_type") device_type: String?
    ): Observable<Any?> {
        return cmdApi.changeLoraLight(action, lora_addr, device_id, device_type)
    }

    override fun changeSearchLoraStatus(
        @Query("action") action: String,
        @Query("station_type") station_type: Int,
    ): Observable<Any?> {
        return cmdApi.changeSearchLoraStatus(action, station_type)
    }

    override fun chargeStatus(): GsCall<GsResponseBean<String>> {
        return dataApi.chargeStatus()
    }

    override fun chargingConfirm(): Observable<GsResponseBean<Any>> {
        return otherNewApi.chargingConfirm()
    }

    override fun checkAutoSleepStatus(): Observable<GsResponseBean<String>> {
        return dataApi.checkAutoSleepStatus()
    }

    override fun checkLoopClosure(): GsCall<GsResponseBean<String>> {
        return cmdApi.checkLoopClosure()
    }

    override fun cleaningMode(@Query("cleaning_mode") cleaning_mode:String): GsCall<GsResponseBean<CleanMode>> {
        return dataApi.cleaningMode(cleaning_mode)
    }

    override fun cleaningModes(): GsCall<GsResponseBean<MutableList<CleanMode>>> {
        return dataApi.cleaningModes()
    }

    override fun clear(): GsCall<GsResponseBean<String>> {
        return cmdApi.clear()
    }

    override fun clearMcuError(@Query("error_id") error_id: String): Observable<GsResponseBean<String>> {
        return cmdApi.clearMcuError(error_id)
    }

    override fun clearPartitionRecord(@Query("map_name") mapName: String): Observable<Any?> {
        return otherNewApi.clearPartitionRecord(mapName)
    }

    override fun clearWarn(): Observable<GsResponseBean<Any>> {
        return cmdApi.clearWarn()
    }

    override fun closeCamera(): Observable<GsResponseBean<String>> {
        return otherNewApi.closeCamera()
    }

    override fun closeManualChargeDialog(): Observable<GsResponseBean<JsonElement>> {
        return otherNewApi.closeManualChargeDialog()
    }

    override fun closeRampAssist(): Observable<GsResponseBean<Any>> {
        return otherNewApi.closeRampAssist()
    }

    override fun closeWorkstation(@Query("auto_recovery") autoRecovery:Boolean): Observable<GsResponseBean<JsonObject>> {
        return otherNewApi.closeWorkstation(autoRecovery)
    }

    override fun cmdVel(): GsCall<GsResponseBean<CmdVel>> {
        return realTimeDataApi.cmdVel()
    }

    override fun commonViewShowed(): Observable<GsResponseBean<Any?>> {
        return otherNewApi.commonViewShowed()
    }

    override fun confirmMap(@Query("map_name") map_name: String): Observable<GsResponseBean<Any?>> {
        return otherNewApi.confirmMap(map_name)
    }

    /**
     * The two connectWifi overloads go to different services. A ConnectWifi body goes to cmdApi
     * and yields JsonObject, while the ssid/password pair goes to otherNewApi and yields String.
     * The compiler picks the overload by argument types, so changing a parameter type can switch
     * the route without any error.
     */
    override fun connectWifi(@Body connectWifi: ConnectWifi
    ): Observable<GsResponseBean<JsonObject>> {
        return cmdApi.connectWifi(connectWifi)
    }

    override fun connectWifi(
        @Query("ssid") ssid:String,
        @Query("password") password:String
    ): Observable<GsResponseBean<String>> {
        return otherNewApi.connectWifi(ssid,password)
    }

    override fun continueDownload(): Observable<GsResponseBean<ContinueDownload>> {
        return otherNewApi.continueDownload()
    }

    override fun controlScanServer(@Query("flag") flag: Int): Observable<GsResponseBean<String>> {
        return otherNewApi.controlScanServer(flag)
    }

    /**
     * newName may be null and is forwarded as null; no name is derived from originName here.
     */
    override fun copyMap(
        @Query("origin_map_name") originName: String,
        @Query("new_map_name") newName:String?
    ): Observable<GsResponseBean<String>> {
        return cmdApi.copyMap(originName,newName)
    }

    override fun createInspectionTask(@Body data: RealTimeAutoCover): GsCall<GsResponseBean<String>> {
        return cmdApi.createInspectionTask(data)
    }

    override fun createOfflineCoverPath(@Body data: OfflineAutoCover): Observable<GsResponseBean<Any>> {
        return cmdApi.createOfflineCoverPath(data)
    }

    override fun currentGps(): GsCall<GsResponseBean<CurrentPosition>> {
        return realTimeDataApi.currentGps()
    }

    override fun currentGpsRaw(): GsCall<GsResponseBean<CurrentPosition>> {
        return realTimeDataApi.currentGpsRaw()
    }

    override fun currentPosition(): GsCall<GsResponseBean<CurrentPosition>> {
        return realTimeDataApi.currentPosition()
    }

    override fun currentTaskQueueLog(): GsCall<GsResponseBean<CurrentTaskQueueLog>> {
        return dataApi.currentTaskQueueLog()
    }

    override fun delAutoSleepRule(@Body json:JsonObject): Observable<GsResponseBean<Any>> {
        return cmdApi.delAutoSleepRule(json)
    }

    override fun delayNotice(@Query("offset")offset:Int): Observable<GsResponseBean<Any>> {
        return otherNewApi.delayNotice(offset)
    }

    override fun deleteCurrentSite(
        @Query("uuid") uuid: String,
        @Query("sessionid") sessionId: String,
    ): Observable<GsResponseBean<SiteAsyncResult>> {
        return otherNewApi.deleteCurrentSite(uuid,sessionId)
    }

    /**
     * The list is forwarded as given, including when it is empty; duplicates are not removed here.
     */
    override fun deleteDelayTask(@Body idList: MutableList<String>): Observable<GsResponseBean<Any>> {
        return otherNewApi.deleteDelayTask(idList)
    }

    override fun deleteDynamicPath(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String,
    ): GsCall<GsResponseBean<String>> {
        return cmdApi.deleteDynamicPath(map_name,path_name)
    }

    override fun deleteElevator(@Query("elevator_name") elevator_name: String): GsCall<GsResponseBean<String>> {
        return cmdApi.deleteElevator(elevator_name)
    }

    override fun deleteFreeze(@Query("id")id:String): Observable<GsResponseBean<String>> {
        return otherNewApi.deleteFreeze(id)
    }


    override fun deleteGraphPath(
        @Query("map_name") map_name: String,
        @Query("graph_path_name") graph_path_name: String,
    ): GsCall<GsResponseBean<String>> {
        return cmdApi.deleteGraphPath(map_name,graph_path_name)
    }

    override fun deleteGreeterAreas(
        @Query("map_name") map_name: String,
        @Query("greeter_name") greeter_name: String
    ): GsCall<GsResponseBean<String>> {
        return cmdApi.deleteGreeterAreas(map_name, greeter_name)
    }

    override fun deleteInitPoint(
        @Query("map_name") map_name: String,
        @Query("init_point_name") init_point_name: String
    ): GsCall<GsResponseBean<String>> {
        return cmdApi.deleteInitPoint(map_name, init_point_name)
    }

    /**
     * mapName may be null here, unlike the other delete calls that take a map name.
     */
    override fun deleteInspectionTask(
        @Query("map_name") mapName: String?,
        @Query("path_name") pathName: String
    ): GsCall<GsResponseBean<String>> {
        return cmdApi.deleteInspectionTask(mapName, pathName)
    }

    override fun deleteMap(@Query("map_name") map_name: String): GsCall<GsResponseBean<String>> {
        return cmdApi.deleteMap(map_name)
    }

    override fun deleteMultiTask(
        @Query("task_id") id: String,
        @Query("site_id") siteId: String
    ): Observable<GsResponseBean<String>> {
        return otherNewApi.deleteMultiTask(id,siteId)
    }

    override fun deleteOfflineCoverPath(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String
    ): Observable<GsResponseBean<Any>> {
        return cmdApi.deleteOfflineCoverPath(map_name, path_name)
    }

    override fun deletePath(
        @Query("map_name") map_name: String,
        @Query("path_name") path_name: String
    ): GsCall<GsResponseBean<String>> {
        return cmdApi.deletePath(map_name, path_name)
    }

    /**
     * This deletePath overload sends a DeletePathData body to otherNewApi and returns an
     * Observable. The map/path query overload above goes to cmdApi and returns a GsCall, so the
     * two are not interchangeable for callers.
     */
    override fun deletePath(@Body bean: DeletePathData
    ): Observable<GsResponseBean<Any>> {
        return otherNewApi.deletePath(bean)
    }

    override fun deletePoint(
        @Query("map_name") map_name: String,
        @Query("position_name") position_name: String,
    ): Observable<GsResponseBean<String>> {
        return otherNewApi.deletePoint(map_name,position_name)
    }

}
