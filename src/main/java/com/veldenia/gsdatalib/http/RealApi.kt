/*
 * Presents one object that answers ApiService and CustomService calls while delegating CmdService,
 * DataService, InfoService, RealTimeDataService, SensorDataService and OtherNewApiService to
 * shared service instances. Three more contracts go to GsOperateApi, CleanModeApi and DeployApi
 * instances, each built once when the object initializes. Status, map-loading, init-point and
 * task-queue calls get an interceptor on the returned GsCall. Initialization calls are chained as
 * Observables, and the guarded variants check the rotation parameter first. Building and
 * multi-task lists depend on flags in GsCommSDK.robotFeatures, and the remaining overrides hand
 * their arguments straight to one service.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.veldenia.gsservicesdkgenerate.ActionsList
import com.veldenia.gsservicesdkgenerate.AddFreezeRequest
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.Apk
import com.veldenia.gsservicesdkgenerate.AvailableWifiList
import com.veldenia.gsservicesdkgenerate.BackupList
import com.veldenia.gsservicesdkgenerate.BagFile
import com.veldenia.gsservicesdkgenerate.Building
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.CustomService
import com.veldenia.gsservicesdkgenerate.DataService
import com.veldenia.gsservicesdkgenerate.FreezeInfo
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.InfoService
import com.veldenia.gsservicesdkgenerate.InitializeCustomized
import com.veldenia.gsservicesdkgenerate.InitializeStatus
import com.veldenia.gsservicesdkgenerate.LoadMapStatus
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.PeripheralPointNet
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.PostMultiTask
import com.veldenia.gsservicesdkgenerate.RealTimeDataService
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.SensorDataService
import com.veldenia.gsservicesdkgenerate.SensorPhit
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsservicesdkgenerate.TrackEvent
import com.veldenia.gsservicesdkgenerate.TrackEvent2
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.Observable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Forwards command, data and sensor requests to the shared service instances,
 * adding interceptors and fallbacks for some endpoints.
 */
object RealApi : ApiService, CmdService by cmdService, DataService by dataService, InfoService by infoService, RealTimeDataService by realTimeDataService, SensorDataService by sensorDataService, GsOperatorDelegate by GsOperateApi(), OtherNewApiService by otherNewApiService, CleanModeDelegate by CleanModeApi(), DeployDelegate by DeployApi(), CustomService {

    /**
     * The value returned is whatever setInterceptor gives back, so callers get the call with
     * SetCurrentMapFromInitializeStatus already attached, not the bare realTimeDataService call.
     */
    override fun initializeStatus(): GsCall<GsResponseBean<InitializeStatus>> {
        return realTimeDataService.initializeStatus().setInterceptor(SetCurrentMapFromInitializeStatus)
    }

    /**
     * Follows the same pattern as initializeStatus, with SetCurrentMapFromRobotStatus set on the
     * robot work status call.
     */
    override fun robotStatus(): GsCall<GsResponseBean<RobotWorkStatus>> {
        return realTimeDataService.robotStatus().setInterceptor(SetCurrentMapFromRobotStatus)
    }

    /**
     * Every emission from the command service passes through RefreshInitializeStatusUnlessWaiting, which
     * returns an Observable of its own.
     */
    override fun isAsyncLoadMapFinished(): Observable<GsResponseBean<LoadMapStatus>> {
        return cmdService.isAsyncLoadMapFinished().flatMap(RefreshInitializeStatusUnlessWaiting)
    }

    /**
     * The interceptor is built per request from map_name, so each load carries the name it asked
     * for.
     */
    override fun asyncLoadMap(map_name: String, task_queue_name: String): GsCall<GsResponseBean<LoadMapStatus>> {
        return cmdService.asyncLoadMap(map_name, task_queue_name).setInterceptor(SetCurrentMapOnMapLoaded(map_name))
    }

    /**
     * The rotation check always runs first. The init request is only issued inside
     * InitializeIfCanRotate, which receives that flag.
     */
    override fun appInitialize(map_name: String, init_point_name: String): Observable<GsResponseBean<String>> {
        return checkCanRotate().flatMap(InitializeIfCanRotate(map_name, init_point_name))
    }

    /**
     * Uses the same rotation check as appInitialize; InitializeCustomizedIfCanRotate receives the
     * whole InitializeCustomized body and then each emitted flag.
     */
    override fun appInitializeCustom(data: InitializeCustomized): Observable<GsResponseBean<String>> {
        return checkCanRotate().flatMap(InitializeCustomizedIfCanRotate(data))
    }

    /**
     * Reads the robot parameters and emits a single flag. If the parameter list yields nothing
     * that passes IsInitializeWithCircleParam, the result falls back to true, so a missing entry is treated
     * as "can rotate".
     */
    private fun checkCanRotate(): Observable<Boolean> {
        // If robotParamList fails, the error passes through unchanged, because defaultIfEmpty only
        // supplies true when the stream completes with no items. If two items reach the filter and
        // both pass, two flags are emitted, and the flatMap in appInitialize then runs its
        // initialize step once for each.
        return dataService.robotParamList()
            .rx()
            .flatMap(EmitEachRobotParam)
            .filter(IsInitializeWithCircleParam)
            .map(RobotParamValueToBoolean)
            .defaultIfEmpty(true)
    }

    /**
     * Unlike appInitialize, this skips checkCanRotate and goes straight to initializeDirectly. Its
     * data is then handed to AwaitInitializeDirectlyFinished.
     */
    override fun appInitializeDirectly(map_name: String, init_point_name: String): Observable<GsResponseBean<String>> {
        // rxData() is the bridge from GsCall to Observable here, where checkCanRotate uses rx().
        // Whatever AwaitInitializeDirectlyFinished returns for each emitted value becomes the
        // caller's stream.
        return cmdService.initializeDirectly(map_name, init_point_name)
            .rxData()
            .flatMap(AwaitInitializeDirectlyFinished)
    }

    override fun appInitializeCustomizedDirectly(bean: InitializeCustomized): Observable<GsResponseBean<String>> {
        // This variant is sent through otherNewApiService, not cmdService, and its data goes to
        // AwaitInitializeCustomizedDirectlyFinished instead.
        return otherNewApiService.appInitializeCustomizedDirectly(bean)
            .rxData()
            .flatMap(AwaitInitializeCustomizedDirectlyFinished)
    }

    /**
     * Repeats the isInitializeFinished request through loop(). It keeps the first response
     * accepted by IsInitializeFinished and maps it, then holds the result for 2 seconds before it
     * reaches the subscriber.
     */
    internal fun loopInitializeFinishedStatus(): Observable<GsResponseBean<String>> {
        // The delay runs on RxJava's computation scheduler, so the subscriber receives the item on
        // that thread. With this delay overload an error is not held back and reaches the
        // subscriber at once. What gets delayed is whatever DropCancelledInitialize emits for the
        // accepted response.
        return cmdService.isInitializeFinished().rx().loop().first(IsInitializeFinished).flatMap(DropCancelledInitialize).delay(2, TimeUnit.SECONDS)
    }

    override fun getCurrentInitPoint(): GsCall<GsResponseBean<PositionList?>> {
        // apply returns the GsCall from dataService itself, so the value setInterceptor returns is
        // not used here, unlike the other intercepted calls in this object.
        return dataService.getCurrentInitPoint().apply {
            setInterceptor(SetCurrentMapFromInitPoint)
        }
    }

    /**
     * Task queues for map_name pass through RunTaskQueuesOnce before the response reaches
     * callers.
     */
    override fun taskQueues(map_name: String): GsCall<GsResponseBean<List<TaskQueues>>> {
        return dataService.taskQueues(map_name).setInterceptor(RunTaskQueuesOnce)
    }

    override fun getBuildings(): Observable<GsResponseBean<List<Building>>> {
        // The flag is read on every call, so a change takes effect on the next request; when it is
        // false, no request is made.
        return if (GsCommSDK.robotFeatures.isElevatorEnabled) {
            otherNewApiService.getBuildings()
        } else {
            // The fallback is built locally from true, a message carrying the flag value such as
            // "proxy isBuildsEnabled false", "0" and an empty list. Callers therefore see an empty
            // building list rather than an error, and Observable.just emits it and completes on
            // each subscription.
            Observable.just(GsResponseBean(true, "proxy isBuildsEnabled ${GsCommSDK.robotFeatures.isElevatorEnabled}", "0", mutableListOf()))
        }
    }

    override fun getMultiTask(): Observable<GsResponseBean<ArrayList<MultiTask>>> {
        // The multi-task lists use the same gate, reading isMultiTaskEnabled instead of the
        // elevator flag.
        return if (GsCommSDK.robotFeatures.isMultiTaskEnabled) {
            otherNewApiService.getMultiTask()
        } else {
            // The fallback uses an empty ArrayList because the declared data type is
            // ArrayList<MultiTask>, not List.
            Observable.just(GsResponseBean(true, "proxy isMultiTaskEnabled ${GsCommSDK.robotFeatures.isMultiTaskEnabled}", "0", arrayListOf()))
        }
    }

    /**
     * Shares the isMultiTaskEnabled gate and fallback with getMultiTask; siteId is only used when
     * the flag is on and is otherwise ignored.
     */
    override fun getSiteMultiTask(siteId: String): Observable<GsResponseBean<ArrayList<MultiTask>>> {
        return if (GsCommSDK.robotFeatures.isMultiTaskEnabled) {
            otherNewApiService.getSiteMultiTask(siteId)
        } else {
            Observable.just(GsResponseBean(true, "proxy isMultiTaskEnabled ${GsCommSDK.robotFeatures.isMultiTaskEnabled}", "0", arrayListOf()))
        }
    }

    /**
     * The return type is inferred from cmdService.abandonLoopClosure(), so a change there changes
     * this override's signature too. The same holds for the other expression-bodied forwards
     * below.
     */
    override fun abandonLoopClosure() = cmdService.abandonLoopClosure()

    override fun abandonUnfilledPathTask(map_name: String) = cmdService.abandonUnfilledPathTask(map_name)

    /**
     * This and the following plain overrides add no interceptor, scheduling or fallback, and the
     * caller receives the service's own GsCall or Observable.
     */
    override fun actionList(): GsCall<GsResponseBean<List<ActionsList>>> {
        return dataService.actionList()
    }

    override fun addActionPoint(body: PeripheralPointNet): Observable<GsResponseBean<String>> {
        return otherNewApiService.addActionPoint(body)
    }

    override fun addAutoSleepRule(autoSleepRule: AutoSleepRule): Observable<GsResponseBean<Any>> {
        return cmdService.addAutoSleepRule(autoSleepRule)
    }

    override fun addDelayTask(delayTask: DelayTask): Observable<GsResponseBean<String>> {
        return otherNewApiService.addDelayTask(delayTask)
    }

    override fun addFreeze(request: AddFreezeRequest): Observable<GsResponseBean<FreezeInfo>> {
        return otherNewApiService.addFreeze(request)
    }

    override fun addInitPoint(init_point_name: String, type: String) = cmdService.addInitPoint(init_point_name, type)

    override fun addLampMark(): GsCall<GsResponseBean<GridPosition>> {
        return dataService.addLampMark()
    }

    override fun addMultiTask(type: String, multiTask: PostMultiTask): Observable<GsResponseBean<String>> {
        return otherNewApiService.addMultiTask(type, multiTask)
    }

    override fun addPathAction(data: ActionsList): GsCall<GsResponseBean<String>> {
        return cmdService.addPathAction(data)
    }

    /**
     * All six path-point arguments are strings, including percentage, and they are passed in the
     * same order to cmdService.addPathPoint.
     */
    override fun addPathPoint(map_name: String,
                              path_name: String,
                              sub_path_name: String,
                              point_name: String,
                              percentage: String,
                              type: String) = cmdService.addPathPoint(map_name, path_name, sub_path_name, point_name, percentage, type)

    override fun addPosition(position_name: String,
                             type: String) = cmdService.addPosition(position_name, type)

    /**
     * addTrackEvent and addTrackEvent2 take whole lists, so a batch of events goes to cmdService
     * in one call. The second returns raw JsonElement data rather than a String.
     */
    override fun addTrackEvent(trackEvent: List<TrackEvent>): Observable<GsResponseBean<String>> {
        return cmdService.addTrackEvent(trackEvent)
    }

    override fun addTrackEvent2(trackEvent2: List<TrackEvent2>): Observable<GsResponseBean<JsonElement>> {
        return cmdService.addTrackEvent2(trackEvent2)
    }

    override fun addUser(user: UserBean): Observable<GsResponseBean<String>> {
        return otherNewApiService.addUser(user)
    }

    /**
     * The status code is an Int passed unchanged, and the reply stays a raw JsonObject rather than
     * a typed bean.
     */
    override fun apkInstallFail(app_update_status: Int): Observable<GsResponseBean<JsonObject>> {
        return otherNewApiService.apkInstallFail(app_update_status)
    }

    override fun apkList(): GsCall<GsResponseBean<List<Apk>>> {
        return dataService.apkList()
    }

    override fun asyncGenerateGraphAreaPath(map_name: String, graph_name: String, graph_path_name: String): GsCall<GsResponseBean<String>> {
        return cmdService.asyncGenerateGraphAreaPath(map_name, graph_name, graph_path_name)
    }

    /**
     * Unlike the overload that also takes task_queue_name, this one returns cmdService's call
     * without SetCurrentMapOnMapLoaded.
     */
    override fun asyncLoadMap(map_name: String) = cmdService.asyncLoadMap(map_name)

    override fun asyncStopRecordArea(): GsCall<GsResponseBean<String>> {
        return cmdService.asyncStopRecordArea()
    }

    override fun asyncStopScanMap() = cmdService.asyncStopScanMap()

    /**
     * Wi-Fi scan results come from realTimeDataService, not dataService, and no interceptor is
     * set.
     */
    override fun availableWifiList(): GsCall<GsResponseBean<List<AvailableWifiList>>> {
        return realTimeDataService.availableWifiList()
    }

    override fun backupList(): GsCall<GsResponseBean<List<BackupList>>> {
        return dataService.backupList()
    }

    /**
     * A null jsonElement is accepted by the signature and forwarded as is.
     */
    override fun backupObstacleFile(jsonElement: JsonElement?): Observable<GsResponseBean<Any>> {
        return cmdService.backupObstacleFile(jsonElement)
    }

    override fun bagFiles(): GsCall<GsResponseBean<List<BagFile>>> {
        return dataService.bagFiles()
    }

    /**
     * All three parameters are Strings passed by position, so swapping two of them at a call site
     * would still compile.
     */
    override fun bindingTask(pointName: String, mapName: String, taskId: String): Observable<GsResponseBean<String>> {
        return otherNewApiService.bindingTask(pointName, mapName, taskId)
    }

    /**
     * The three camera calls return sensorDataService's GsCall unchanged; sensorDataService is
     * also the instance the class header delegates SensorDataService to.
     */
    override fun cameraPhit(): GsCall<GsResponseBean<SensorPhit>> {
        return sensorDataService.cameraPhit()
    }

    override fun cameraRaw(): GsCall<GsResponseBean<SensorPhit>> {
        return sensorDataService.cameraRaw()
    }

    override fun cameraWindowPhit(): GsCall<GsResponseBean<SensorPhit>> {
        return sensorDataService.cameraWindowPhit()
    }
}
