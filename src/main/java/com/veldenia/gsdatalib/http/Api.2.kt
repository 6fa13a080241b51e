package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.CancelDownload
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.CmdVel
import com.veldenia.gsservicesdkgenerate.ConnectWifi
import com.veldenia.gsservicesdkgenerate.ContinueDownload
import com.veldenia.gsservicesdkgenerate.CurrentPosition
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.veldenia.gsservicesdkgenerate.DeletePathData
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.SensorPhit
import com.veldenia.gsservicesdkgenerate.SiteAsyncResult
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// Robot command and data endpoints, each passing its call on to the wrapped ApiService.
class Api(private val delegate: ApiService) : ApiService, PloyService {

    // Runs the wrapped service's cpDebug extension on this receiver.
    override fun <T : Any> T.cpDebug() {
        // Inside with(delegate) the delegate is the innermost receiver, so this call resolves to
        // the delegate's member extension rather than back into this override. Calling cpDebug()
        // without it would recurse forever.
        with(delegate) { this@cpDebug.cpDebug() }
    }

    override fun closeRampAssist(): Observable<GsResponseBean<Any>> {
        return delegate.closeRampAssist()
    }

    override fun controlScanServer(flag: Int): Observable<GsResponseBean<String>> {
        return delegate.controlScanServer(flag)
    }

    /**
     * This overload is picked when two plain strings are passed. Its reply body is a String, while
     * the ConnectWifi overload below returns a JsonObject, so callers must handle each overload's
     * own type.
     */
    override fun connectWifi(
        ssid: String,
        password: String
    ): Observable<GsResponseBean<String>> {
        return delegate.connectWifi(ssid, password)
    }

    /**
     * This overload is chosen by the ConnectWifi argument type. Its reply body is a JsonObject,
     * unlike the String of the two-string overload.
     */
    override fun connectWifi(connectWifi: ConnectWifi): Observable<GsResponseBean<JsonObject>> {
        return delegate.connectWifi(connectWifi)
    }

    override fun commonViewShowed(): Observable<GsResponseBean<Any>> {
        return delegate.commonViewShowed()
    }

    override fun clearWarn(): Observable<GsResponseBean<Any>> {
        return delegate.clearWarn()
    }

    /**
     * The result is a bare Observable<Any> with no GsResponseBean wrapper. Callers get whatever
     * the delegate emits, with no status field checked here.
     */
    override fun clearPartitionRecord(mapName: String): Observable<Any> {
        return delegate.clearPartitionRecord(mapName)
    }

    override fun clearMcuError(error_id: String): Observable<GsResponseBean<String>> {
        return delegate.clearMcuError(error_id)
    }

    override fun chargingConfirm(): Observable<GsResponseBean<Any>> {
        return delegate.chargingConfirm()
    }

    override fun changeSearchLoraStatus(
        action: String,
        station_type: Int
    ): Observable<Any> {
        return delegate.changeSearchLoraStatus(action, station_type)
    }

    /**
     * Any of the three nullable ids may be null. Null is passed on unchanged, because no default
     * or validation is applied at this layer.
     */
    override fun changeLoraLight(
        action: String,
        lora_addr: String?,
        device_id: String?,
        device_type: String?
    ): Observable<Any> {
        return delegate.changeLoraLight(action, lora_addr, device_id, device_type)
    }

    override fun delAutoSleepRule(json: JsonObject): Observable<GsResponseBean<Any>> {
        return delegate.delAutoSleepRule(json)
    }


    /**
     * A null id reaches the delegate as null. This method does not reject it.
     */
    override fun canUpdateElevatorPosition(id: String?): Observable<GsResponseBean<Any>> {
        return delegate.canUpdateElevatorPosition(id)
    }

    override fun cancelTask(instanceId: String): Observable<GsResponseBean<JsonElement>> {
        return delegate.cancelTask(instanceId)
    }

    override fun cancelSlamFloorRecognition(): Observable<GsResponseBean<String>> {
        return delegate.cancelSlamFloorRecognition()
    }

    override fun cancelScanMap(): Observable<GsResponseBean<String>> {
        return delegate.cancelScanMap()
    }

    override fun cancelRobotAutoShutDown(): Observable<GsResponseBean<Any>> {
        return delegate.cancelRobotAutoShutDown()
    }

    override fun cancelRemoteTask(): Observable<GsResponseBean<String>> {
        return delegate.cancelRemoteTask()
    }

    override fun cancelRemote(type: String): Observable<Any> {
        return delegate.cancelRemote(type)
    }

    override fun cancelRecovery(): Observable<GsResponseBean<String>> {
        return delegate.cancelRecovery()
    }

    override fun cancelRemoteControl(): Observable<GsResponseBean<String>> {
        return delegate.cancelRemoteControl()
    }

    override fun cancelOrderWorkstation(): Observable<GsResponseBean<JsonObject>> {
        return delegate.cancelOrderWorkstation()
    }

    override fun cancelLowPowerMode(reason: String): Observable<GsResponseBean<JsonElement>> {
        return delegate.cancelLowPowerMode(reason)
    }

    override fun cancelConfirmMap(): Observable<GsResponseBean<String>> {
        return delegate.cancelConfirmMap()
    }

    override fun cancelAbnormalRecovery(): Observable<GsResponseBean<JsonElement>> {
        return delegate.cancelAbnormalRecovery()
    }

    override fun cancelDownload(): Observable<GsResponseBean<CancelDownload>> {
        return delegate.cancelDownload()
    }

    override fun cancelDelayTask(taskId: String): Observable<GsResponseBean<Any>> {
        return delegate.cancelDelayTask(taskId)
    }

    override fun checkAutoSleepStatus(): Observable<GsResponseBean<String>> {
        return delegate.checkAutoSleepStatus()
    }

    /**
     * A null newName is forwarded as null rather than being derived from originName here.
     */
    override fun copyMap(
        originName: String,
        newName: String?
    ): Observable<GsResponseBean<String>> {
        return delegate.copyMap(originName, newName)
    }

    override fun confirmMap(map_name: String): Observable<GsResponseBean<Any>> {
        return delegate.confirmMap(map_name)
    }

    override fun closeWorkstation(autoRecovery: Boolean): Observable<GsResponseBean<JsonObject>> {
        return delegate.closeWorkstation(autoRecovery)
    }

    override fun closeManualChargeDialog(): Observable<GsResponseBean<JsonElement>> {
        return delegate.closeManualChargeDialog()
    }

    override fun closeCamera(): Observable<GsResponseBean<String>> {
        return delegate.closeCamera()
    }

    /**
     * From here on, several calls return GsCall instead of Observable. No conversion happens in
     * this class, so each caller must use the call type its method declares.
     */
    override fun clear(): GsCall<GsResponseBean<String>> {
        return delegate.clear()
    }

    override fun checkLoopClosure(): GsCall<GsResponseBean<String>> {
        return delegate.checkLoopClosure()
    }

    override fun cameraWindowPhit(): GsCall<GsResponseBean<SensorPhit>> {
        return delegate.cameraWindowPhit()
    }

    override fun cancelNavigate(): GsCall<GsResponseBean<String>> {
        return delegate.cancelNavigate()
    }

    override fun cancelRecordArea(): GsCall<GsResponseBean<String>> {
        return delegate.cancelRecordArea()
    }

    override fun cancelRecordPath(): GsCall<GsResponseBean<String>> {
        return delegate.cancelRecordPath()
    }

    override fun chargeStatus(): GsCall<GsResponseBean<String>> {
        return delegate.chargeStatus()
    }

    override fun cleaningMode(cleaning_mode: String): GsCall<GsResponseBean<CleanMode>> {
        return delegate.cleaningMode(cleaning_mode)
    }

    override fun cleaningModes(): GsCall<GsResponseBean<List<CleanMode>>> {
        return delegate.cleaningModes()
    }

    override fun cmdVel(): GsCall<GsResponseBean<CmdVel>> {
        return delegate.cmdVel()
    }

    override fun createOfflineCoverPath(data: OfflineAutoCover): Observable<GsResponseBean<Any>> {
        return delegate.createOfflineCoverPath(data)
    }

    override fun createInspectionTask(data: RealTimeAutoCover): GsCall<GsResponseBean<String>> {
        return delegate.createInspectionTask(data)
    }

    override fun currentGps(): GsCall<GsResponseBean<CurrentPosition>> {
        return delegate.currentGps()
    }

    override fun currentGpsRaw(): GsCall<GsResponseBean<CurrentPosition>> {
        return delegate.currentGpsRaw()
    }

    override fun currentPosition(): GsCall<GsResponseBean<CurrentPosition>> {
        return delegate.currentPosition()
    }

    override fun currentTaskQueueLog(): GsCall<GsResponseBean<CurrentTaskQueueLog>> {
        return delegate.currentTaskQueueLog()
    }

    /**
     * The same list instance is handed over without a copy. Changing idList after this call is
     * made changes what this class passed.
     */
    override fun deleteDelayTask(idList: MutableList<String>): Observable<GsResponseBean<Any>> {
        return delegate.deleteDelayTask(idList)
    }

    override fun deletePoint(
        map_name: String,
        position_name: String
    ): Observable<GsResponseBean<String>> {
        return delegate.deletePoint(map_name, position_name)
    }

    override fun deleteOfflineCoverPath(
        map_name: String,
        path_name: String
    ): Observable<GsResponseBean<Any>> {
        return delegate.deleteOfflineCoverPath(map_name, path_name)
    }

    override fun deleteMultiTask(id: String, siteId: String): Observable<GsResponseBean<String>> {
        return delegate.deleteMultiTask(id, siteId)
    }

    /**
     * This overload takes a DeletePathData body and returns an Observable. The (map_name,
     * path_name) overload further down returns a GsCall instead.
     */
    override fun deletePath(bean: DeletePathData): Observable<GsResponseBean<Any>> {
        return delegate.deletePath(bean)
    }

    override fun deleteFreeze(id: String): Observable<GsResponseBean<String>> {
        return delegate.deleteFreeze(id)
    }

    override fun delayNotice(offset: Int): Observable<GsResponseBean<Any>> {
        return delegate.delayNotice(offset)
    }

    override fun deleteDynamicPath(
        map_name: String,
        path_name: String
    ): GsCall<GsResponseBean<String>> {
        return delegate.deleteDynamicPath(map_name, path_name)
    }

    override fun deleteElevator(elevator_name: String): GsCall<GsResponseBean<String>> {
        return delegate.deleteElevator(elevator_name)
    }

    override fun deleteGraphPath(
        map_name: String,
        graph_path_name: String
    ): GsCall<GsResponseBean<String>> {
        return delegate.deleteGraphPath(map_name, graph_path_name)
    }

    override fun deleteGreeterAreas(
        map_name: String,
        greeter_name: String
    ): GsCall<GsResponseBean<String>> {
        return delegate.deleteGreeterAreas(map_name, greeter_name)
    }

    override fun deleteInitPoint(
        map_name: String,
        init_point_name: String
    ): GsCall<GsResponseBean<String>> {
        return delegate.deleteInitPoint(map_name, init_point_name)
    }

    /**
     * mapName may be null and pathName may not. Null is forwarded as is.
     */
    override fun deleteInspectionTask(
        mapName: String?,
        pathName: String
    ): GsCall<GsResponseBean<String>> {
        return delegate.deleteInspectionTask(mapName, pathName)
    }

    /**
     * This overload is chosen when two strings are passed, and it returns a GsCall. The
     * DeletePathData overload above returns an Observable.
     */
    override fun deletePath(
        map_name: String,
        path_name: String
    ): GsCall<GsResponseBean<String>> {
        return delegate.deletePath(map_name, path_name)
    }

    override fun deleteMap(map_name: String): GsCall<GsResponseBean<String>> {
        return delegate.deleteMap(map_name)
    }

    override fun deleteCurrentSite(
        uuid: String,
        sessionId: String
    ): Observable<GsResponseBean<SiteAsyncResult>> {
        return delegate.deleteCurrentSite(uuid, sessionId)
    }

    override fun continueDownload(): Observable<GsResponseBean<ContinueDownload>> {
        return delegate.continueDownload()
    }

}
