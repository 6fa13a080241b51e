/*
 * Runs a chain of pre-start checks for a robot task and, once they pass, hands the task on to the
 * next screen. check() and startUp() both turn the task type and content into a TaskCheckContent,
 * may switch off the auto-sleep check, and then run checks(). A failed check either emits false,
 * which is filtered out, or emits nothing, so the chain completes without calling onNextStep.
 * startUp() also sends the start request between the checks and onNextStep. checkAutoSleep is
 * mutable state: once an on-call task clears it, it stays cleared for this instance.
 */
package com.veldenia.easy.utils

import android.content.Context
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.TaskCheckContent
import com.veldenia.commonutillib.http.TaskCheckOperation
import com.veldenia.commonutillib.http.TaskCheckType
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.ui.dialog.CountdownDialog
import com.veldenia.commonutillib.ui.dialog.LostPositionDialog
import com.veldenia.commonutillib.ui.dialog.WarnDialog
import com.veldenia.commonutillib.util.Checker
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.easy.R
import com.veldenia.easy.autowork.StartTaskType
import com.veldenia.easy.global.TaskGlobal
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.dialog.standard.FloorMapConfirmDialog
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskParam
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

/**
 * The flags switch individual checks or dialogs on or off. The default onNextStep posts
 * taskContent as a sticky RxBus event keyed by taskType, then calls the "AutoWorkActivity" action
 * of the "Easy" component.
 */
class TaskStartCheck(
    private val context: Context,
    private val autoExitLocation: Boolean = true,
    private val showCountDownDialog: Boolean = true,
    private val checkWarningList: Boolean = true,
    private var checkAutoSleep: Boolean = true,
    private val onNextStep: (taskType: String, taskContent: Any) -> Unit = { taskType, taskContent ->
        RxBus.postStick(taskType, taskContent)
        CC.obtainBuilder("Easy")
            .setContext(context)
            .setActionName("AutoWorkActivity")
            .build().call()
    }
) : LifecycleObserver {
    // Runs on the main thread just before onNextStep, once for each value that passes the checks;
    // it does nothing by default.
    private var onPassCheckCallBack: () -> Unit = {}

    // Returns this so the callback can be set in the same expression that builds the instance.
    fun setOnPassCheckCallBack(onPassCheckCallBack: () -> Unit): TaskStartCheck {
        this.onPassCheckCallBack = onPassCheckCallBack
        return this
    }

    // Sends no start request itself, and unlike startUp() it is not bound to a lifecycle. The
    // returned Observable is cold: nothing is checked until it is subscribed.
    fun check(
        taskType: String,
        taskContent: Any,
        operation: String = TaskCheckOperation.START.operationName
    ): Observable<Boolean> {
        // A wrong content type for the given taskType throws ClassCastException here,
        // synchronously, before any Observable exists.
        val taskCheckContent = getTaskCheckContent(taskType, taskContent, operation)
        // Has to run before the checks emit, because checkStartStatus reads checkAutoSleep when
        // each flatMap step runs.
        setCheckFlag(taskCheckContent)
        return checks(taskCheckContent)
            .doOnNextMainThread {
                onPassCheckCallBack()
                onNextStep(taskType, taskContent)
            }
    }

    // The map check's false is filtered out, so a map mismatch that cannot be loaded ends the
    // chain empty. The start-status checks run both before and after the countdown, so a state
    // change made while the dialog counts down is still caught. The countdown's own emission
    // replaces the earlier value.
    private fun checks(taskCheckContent: TaskCheckContent): Observable<Boolean> =
        checkRobotWorkMap(taskCheckContent.taskMapName)
            .filter { it }
            .flatMap { checkStartStatus(taskCheckContent) }
            .flatMap { if (showCountDownDialog) handleCountdown() else Observable.just(it) }
            .flatMap { checkStartStatus(taskCheckContent) }

    // The task types handled here are narrower than in getTaskCheckContent: any other type fails
    // only when the start request is built.
    fun startUp(
        taskType: String,
        taskContent: Any,
        operation: String = TaskCheckOperation.START.operationName
    ): Observable<JsonElement> {
        val taskCheckContent = getTaskCheckContent(taskType, taskContent, operation)
        // Deferred so the request is built only after the checks pass and flatMap subscribes. The
        // IllegalArgumentException thrown below then reaches subscribers as onError instead of
        // being thrown from startUp().
        val startTaskObservable = Observable.defer {
            if (taskType == TaskSourceType.selectNavPointStart.name) {
                // This task type expects a JsonObject carrying "mapName" and "name" strings.
                taskContent as JsonObject
                Api.startCrossTask(
                    taskContent["mapName"].asString, taskContent["name"].asString
                )
            } else if (taskType == TaskSourceType.selectNavPointResume.name) {
                Api.resume()
            } else if (taskType == TaskSourceType.recoveryTask.name) {
                Api.recoveryCurrentTask().rx()
            } else if (taskType == TaskSourceType.resumeTask.name) {
                // Resumes the task whose id is currently held in TaskGlobal.instanceId.
                Api.resumeTask(TaskGlobal.instanceId)
            } else if ((taskType == TaskSourceType.selectTaskQueue.name || taskType == TaskSourceType.selectMultiTask.name || taskType == TaskSourceType.onCallTask.name)) {
                // These three types are the only ones that go through toTaskParam.
                Api.startTask(toTaskParam(taskCheckContent, taskType))
            } else {
                throw IllegalArgumentException("不支持的任务类型")
            }
        }
        // The checks run first (as check() does); the start request follows them, then onNextStep.
        // Precondition: context must be a LifecycleOwner, otherwise this cast throws.
        setCheckFlag(taskCheckContent)
        // loadingDialog wraps only the start request, not the checks before it.
        return checks(taskCheckContent)
            .flatMap { startTaskObservable.rxData().loadingDialog() }
            .doOnNextMainThread {
                onPassCheckCallBack()
                onNextStep(taskType, taskContent)
            }
            .bindToLifecycle(context as LifecycleOwner)
    }

    // Any exception inside, such as a failed cast or first() on an empty multiTaskQueues, is
    // rethrown as the same IllegalArgumentException, so the original cause is lost.
    private fun toTaskParam(
        taskCheckContent: TaskCheckContent,
        taskType: String
    ): TaskParam {
        try {
            return when (taskType) {
                TaskSourceType.selectTaskQueue.name -> {
                    val taskQueue = taskCheckContent.data as TaskQueues
                    TaskParam(
                        100,
                        taskQueue.name,
                        taskQueue.loop_count,
                        taskQueue.work_mode?.id ?: "",
                        taskQueue.work_mode
                    ).apply {
                        this.taskRunningMode = taskQueue.task_running_mode
                        this.mapId = taskQueue.map_id
                        this.mapName = taskQueue.map_name
                    }
                }

                // The map name comes from the first queue only, and unlike the other branches
                // mapId is left unset.
                TaskSourceType.selectMultiTask.name -> {
                    val multiTask = taskCheckContent.data as MultiTask
                    TaskParam(
                        200,
                        multiTask.name,
                        multiTask.loop_count,
                        multiTask.workMode?.id ?: "",
                        multiTask.workMode
                    ).apply {
                        this.taskRunningMode = multiTask.task_running_mode
                        this.mapName = multiTask.multiTaskQueues.first().taskQueue.map_name
                    }
                }

                // Builds exactly the same TaskParam as the selectTaskQueue branch.
                TaskSourceType.onCallTask.name -> {
                    val taskQueue = taskCheckContent.data as TaskQueues
                    TaskParam(
                        100,
                        taskQueue.name,
                        taskQueue.loop_count,
                        taskQueue.work_mode?.id ?: "",
                        taskQueue.work_mode
                    ).apply {
                        this.taskRunningMode = taskQueue.task_running_mode
                        this.mapId = taskQueue.map_id
                        this.mapName = taskQueue.map_name
                    }
                }

                else -> throw IllegalArgumentException("不支持的任务类型")
            }
        } catch (e: Exception) {
            throw IllegalArgumentException("不支持的任务类型")
        }

    }

    // Each step waits for the previous one to emit and ignores the emitted value. Any step that
    // emits nothing stops the chain. The warning branch emits true once clearWarn responds.
    private fun checkStartStatus(taskCheckContent: TaskCheckContent): Observable<Boolean> {
        return checkLocationStatus()
            .flatMap { Checker.checkManualChargeState() }
            .flatMap { Checker.checkEmergencyStopAndPedal() }
            .flatMap {
                if (checkWarningList) {
                    GsSDK.hasImpactTaskError(taskCheckContent)
                        .flatMap { Api.clearWarn().map { true } }
                } else {
                    Observable.just(true)
                }
            }
            .flatMap {
                if (checkAutoSleep) {
                    checkAutoSleep()
                } else {
                    Observable.just(true)
                }
            }
    }

    // The dialog is created on the main thread through subscribeOn. The result emits true when the
    // dialog's countdownObservable emits, whatever value that carries. The single button is
    // labelled cancel.
    private fun handleCountdown(): Observable<Boolean> {
        return Observable.fromCallable {
            CountdownDialog(context)
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNextMainThread { dialog ->
                dialog.singleButton(true)
                    .btnConfirmContent(R.string.common_util_cancel)
                    .show()
            }
            .flatMap { it.countdownObservable }
            .map { true }
    }

    // The response data becomes a boolean, defaulting to false. For example, a "true" response
    // shows the warning, maps to false and is filtered out, so the chain ends empty. A "false"
    // response emits true.
    private fun checkAutoSleep(): Observable<Boolean> {
        return Api.checkAutoSleepStatus()
            .map { it.data.toBooleanOrDefault(false) }
            .doOnNextMainThread { inSleep ->
                if (inSleep) {
                    WarnDialog(context)
                        .content(R.string.common_util_prompt_automatic_sleep).show()
                }
            }
            .map { !it }
            .filter { it }
    }

    // Pairs the two location flags read from the first device-status message.
    data class LocationConfirm(
        val locationStatus: Boolean,
        val locationNeedConfirm: Boolean
    )

    // Only the first device-status message is used. A missing locationStatus counts as located,
    // and a missing locationNeedConfirm counts as no confirmation needed. A pending confirmation
    // takes precedence over a lost location. A false result is filtered out.
    private fun checkLocationStatus(): Observable<Boolean> {
        return RxWebSocket.getDeviceStatus()
            .take(1)
            .map {
                LocationConfirm(
                    it["locationStatus"].toBooleanOrDefault(true),
                    it["locationNeedConfirm"].toBooleanOrDefault(false)
                )
            }
            .concatMap {
                if (it.locationNeedConfirm) {
                    handleLocationConfirm()
                } else if (!it.locationStatus) {
                    handleLocationLost()
                } else {
                    Observable.just(true)
                }
            }
            .filter { it }
    }

    // Only the first building's floors are considered. The map counts as matching when the names
    // are equal, or when both the current map and the task's map appear among those floors.
    private fun checkRobotWorkMap(taskMapName: String) =
        Observables.zip(
            Api.getSelectedMap().rxData().map { it.asJsonObject["currentMap"]?.asString ?: "" }, Api.getBuildings().rxData()
        )
            .map {
                val currentMapId = it.first
                val buildings = it.second.getOrNull(0)
                val floors = buildings?.floors ?: emptyList()
                var accord = true
                // With no floor list the names must match exactly. For example, task "A" with
                // current map "B" gives false, which leads to the map load below.
                if (floors.isEmpty()) {
                    accord = taskMapName == currentMapId
                } else {
                    // Each flag, once set, stays true for the rest of the loop, so the result does
                    // not depend on floor order.
                    if (taskMapName != currentMapId) {
                        var hasCurrentMapId = false
                        var hasTargetMap = false
                        floors.forEach { floor ->
                            if (currentMapId == floor.mapName || hasCurrentMapId) {
                                hasCurrentMapId = true
                            }
                            if (taskMapName == floor.mapName || hasTargetMap) {
                                hasTargetMap = true
                            }
                        }
                        // For example, with floors "A" and "B", task map "A" on current map "B"
                        // gives true without loading any map.
                        accord = hasCurrentMapId && hasTargetMap
                    }
                }
                accord
            }
            .flatMap {
                // On a mismatch the task's map is loaded and the load status is polled until it is
                // no longer "waiting". Only "succeeded" gives true; any other status gives false,
                // which checks() filters out.
                if (it) {
                    Observable.just(it)
                } else {
                    // Load the task's map and poll until loading has finished
                    Api.asyncLoadMap(taskMapName)
                        .rxData()
                        .flatMap { Api.isAsyncLoadMapFinished().rxData().loop() }
                        .first { it.map_loaded != "waiting" }
                        .map { it.map_loaded == "succeeded" }
                }
            }

    // Accepts both StartTaskType and TaskSourceType names. Each branch casts taskContent to the
    // type the task carries and takes the check's map name from it. CustomMultiTask content is
    // read as TaskQueues but checked as a multi-task.
    private fun getTaskCheckContent(
        taskType: String,
        taskContent: Any,
        operation: String
    ): TaskCheckContent {
        return if (taskType == StartTaskType.OnCallTask.name || taskType == TaskSourceType.onCallTask.name) {
            TaskCheckContent(
                operation,
                TaskCheckType.ON_CALL_TASK.dataTypeName,
                (taskContent as TaskQueues).map_name,
                taskContent
            )
        } else if (taskType == StartTaskType.TaskQueue.name || taskType == TaskSourceType.selectTaskQueue.name) {
            TaskCheckContent(
                operation,
                TaskCheckType.TASK_QUEUE.dataTypeName,
                (taskContent as TaskQueues).map_name,
                taskContent
            )
        } else if (taskType == StartTaskType.MultiTask.name || taskType == TaskSourceType.selectMultiTask.name) {
            TaskCheckContent(
                operation,
                TaskCheckType.MULTI_TASK.dataTypeName,
                (taskContent as MultiTask).multiTaskQueues.first().taskQueue.map_name,
                taskContent
            )
        } else if (taskType == StartTaskType.CustomMultiTask.name || taskType == TaskSourceType.CustomMultiTask.name) {
            TaskCheckContent(
                operation,
                TaskCheckType.MULTI_TASK.dataTypeName,
                (taskContent as TaskQueues).map_name,
                taskContent
            )
        } else if (taskType == TaskSourceType.recoveryTask.name) {
            TaskCheckContent(
                operation,
                TaskCheckType.TASK_QUEUE.dataTypeName,
                (taskContent as TaskQueues).map_name,
                taskContent
            )
        } else if (taskType == TaskSourceType.pauseTask.name) {
            // A paused task takes its map name from the robot status.
            TaskCheckContent(
                operation,
                TaskCheckType.TASK_QUEUE.dataTypeName,
                (taskContent as RobotWorkStatus).robotStatus.map.name,
                taskContent
            )
        } else if (taskType == TaskSourceType.selectNavPointStart.name) {
            // Falls back to GsSDK.currentMapName when the JsonObject has no "mapName".
            TaskCheckContent(
                operation,
                TaskCheckType.POSITION.dataTypeName,
                (taskContent as JsonObject)["mapName"]?.asString ?: GsSDK.currentMapName,
                taskContent
            )
        } else {
            // Every other type, including resumeTask and selectNavPointResume, gets an empty
            // operation and data type, the current map name and an empty JsonObject as its data.
            TaskCheckContent(
                "",
                "",
                GsSDK.currentMapName,
                JsonObject(),
            )
        }
    }

    // Shows LostPositionDialog and always emits false, so checkLocationStatus filters the value
    // out and the checks stop there.
    private fun handleLocationLost(): Observable<Boolean> {
        return Observable.fromCallable {
            LostPositionDialog(
                context,
                autoExitLocation
            )
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNextMainThread { it.show() }
            .map { false }
    }

    // Shows FloorMapConfirmDialog with the current building-map status and emits whatever its
    // locationConfirmObservable emits. A false from it is filtered out by checkLocationStatus.
    private fun handleLocationConfirm(): Observable<Boolean> {
        return FloorMapConfirmDialog.getBuildMapsStatues()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                FloorMapConfirmDialog(context, it, true).apply {
                    show()
                }
            }
            .flatMap {
                it.locationConfirmObservable
            }
    }

    // One-way switch: nothing sets checkAutoSleep back to true. After one on-call task, every
    // later check on this instance skips the auto-sleep check.
    private fun setCheckFlag(taskCheckContent: TaskCheckContent) {
        if (taskCheckContent.data_type == TaskCheckType.ON_CALL_TASK.dataTypeName) {
            checkAutoSleep = false
        }
    }
}
