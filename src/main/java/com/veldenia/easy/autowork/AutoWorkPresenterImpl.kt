/*
 * Drives the automatic-work screen: it takes tasks from sticky RxBus events, restores a running
 * task from a robot work status, starts, pauses and resumes work through the task scheduler, and
 * opens the task report or unfilled-path screen when work ends. Each task receiver writes the
 * shared fields taskQueues, taskParam, multiTask, taskType and workType, updates the view, and in
 * most cases then calls changeTaskStatus. WebSocket notices and RobotWorkStatusSyncer also
 * overwrite workType. start must run first, because it registers every listener, and several
 * lateinit fields are read only after some receiver has set them.
 */
package com.veldenia.easy.autowork

import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.veldenia.commonutillib.base.TaskFrom
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.GsResponseException
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.TaskCheckOperation
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.toLiveData
import com.veldenia.commonutillib.ui.dialog.LostPositionDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.CrashHandler
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.WebSocketKey
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.easy.R
import com.veldenia.easy.autowork.unfilledpage.UnfilledActivity
import com.veldenia.easy.convertTaskParam
import com.veldenia.easy.float_.EasyModeFloat
import com.veldenia.easy.global.TaskGlobal
import com.veldenia.easy.utils.TaskSourceType
import com.veldenia.easy.utils.TaskStartCheck
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.getCurrentTask
import com.veldenia.gsdatalib.util.getFinished_task_count
import com.veldenia.gsdatalib.util.getMapName
import com.veldenia.gsdatalib.util.getMultiTask
import com.veldenia.gsdatalib.util.getStatus
import com.veldenia.gsdatalib.util.getTaskQueue
import com.veldenia.gsdatalib.util.isExecuteElevator
import com.veldenia.gsdatalib.util.isExecuteMultiTask
import com.veldenia.gsdatalib.util.isIdle
import com.veldenia.gsdatalib.util.toTaskQueue
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.MultiTaskQueue
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.Task
import com.veldenia.gsservicesdkgenerate.TaskParam
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsservicesdkgenerate.UnfilledPath
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class AutoWorkPresenterImpl : PresenterDelegate<AutoWorkContract.View>(),
    AutoWorkContract.Presenter {

    /**
     * Set by the multi-task receivers and by analysisStatus. getCurrentTask reads it only when
     * taskType is MultiTask, and reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var multiTask: MultiTask

    /**
     * Chooses what getCurrentTask returns and is passed by name to taskStartCheck. When it is
     * OnCallTask, analysisStatus returns before it can call changeTaskStatus.
     */
    override var taskType: StartTaskType = StartTaskType.TaskQueue

    /**
     * Rebuilt by every receiver. The first TaskParam argument is 100 on the single-queue paths,
     * 200 on the multi-task paths and 101 for on-call tasks in analysisStatus.
     */
    lateinit var taskParam: TaskParam

    /**
     * Created on first access and given this presenter, so it is never built before context is
     * available.
     */
    private val taskScheduler: TaskScheduler by lazy { TaskSchedulerImpl(context, this) }

    /**
     * Every read and write goes through WorkTypeObserver, and the value starts as IDLE.
     */
    var workType: WorkType by WorkTypeObserver(WorkType.IDLE, WorkType.IDLE, this)

    /**
     * selectTaskQueue checks isInitialized before reading it. The UnfilledPath handler and
     * isUnfilledTask read it directly, so an earlier assignment is required.
     */
    lateinit var taskQueues: TaskQueues

    /**
     * Kept so that startWebSocket and reset can dispose the previous progress subscription.
     */
    private var progressDisposable: Disposable? = null

    /**
     * Guards isTaskFinished: a new finish check starts only while this is null or already
     * disposed.
     */
    private var taskQueueFinishDispose: Disposable? = null

    /**
     * Filled from robot parameters in start. While it is false, a new queue or custom multi task
     * that arrives during work first stops the running one through autoSendTaskReport.
     */
    private var isAutoSend = false

    private var locationLostDialog: LostPositionDialog? = null
    /**
     * Held so that startLocationMonitor and a map change can dispose the current location
     * subscription.
     */
    private var locationObservable: Disposable? = null

    /**
     * Set from robot parameters through AbandonUncoveredAreaFilter in start.
     */
    var mIsAutoAbandon: Boolean = false

    /**
     * Built lazily on first show, using the pedal message with twoButton(false).
     */
    private val seatDialog: TipsDialog by lazy {
        TipsDialog.create(context)
            .content(context.getString(R.string.aw_please_close_the_pedal))
            .twoButton(false)
    }

    /**
     * syncTask runs first so that a status already held in TaskGlobal is applied. receiveTask then
     * registers the sticky listeners, which also receive events that were posted before
     * registration.
     */
    override fun start() {
        syncTask()
        receiveTask()
        monitorLocationStatue()
        // The first distinctUntilChanged removes repeated filter results. The second removes
        // repeats after the result is combined with workType, so the dialog only changes on a real
        // change. The combination is recomputed only when a device status arrives: if the filter
        // gives true while IDLE, the result is false, and when work later starts nothing updates
        // until the next device status.
        RxWebSocket.getDeviceStatus().delaySubscription(2, TimeUnit.SECONDS)
            .map(SeatSwitchFilter)
            .distinctUntilChanged()
            .map { it && workType.isWork() }
            .distinctUntilChanged()
            .bindonDestroy(life()).commit {
                if (it) {
                    seatDialog.show()
                } else {
                    seatDialog.dismiss()
                }
            }
        Api.robotParamList().rxData(life()).map(AutoSendTaskReportFilter).commit {
            isAutoSend = it
        }

        // 801, 802 and 803 set START, PAUSE and RESUME. 1300 shows the loading dialog with the
        // equipment-stopping text and 1301 dismisses it. 824 opens the task report only while
        // workType is PAUSE.
        RxWebSocket.getNoticeStatus(801, 802, 803, 1300, 1301,824).bindonDestroy(life()).commit {
            when (it.statusCode) {
                801 -> workType = WorkType.START
                802 -> workType = WorkType.PAUSE
                803 -> workType = WorkType.RESUME
                1300 -> view.showLoadingDialog(false, getString(R.string.aw_equipment_stopping))
                1301 -> view.dismissLoadingDialog()
                824 -> {
                    if(WorkType.PAUSE == workType){
                        jumpTaskReport()
                    }
                }
            }
        }

        // Each WorkType this stream emits replaces the local workType directly, with no scheduler
        // call.
        RobotWorkStatusSyncer.workTypeObservable().commit {
            workType = it
        }

        // The queue is fetched and wrapped, and then it replaces taskQueues and the view.
        // taskParam and taskType keep their earlier values.
        RxWebSocket.robotStatus2
            .filter(RobotStatusCodeFilter)
            .flatMap(StartTaskQueueFetcher)
            .flatMap { taskScheduler.wrapperTaskQueue(it) }
            .bindonDestroy(life())
            .delaySubscription(2, TimeUnit.SECONDS)
            .commit {
                taskQueues = it
                view.updateTaskQueue(taskQueues)
            }

        // A non-sticky listener, so it only sees events posted after start.
        RxBus.toListener("finishAutoWorkActivity".hashCode(), String::class.java)
            .bindonDestroy(life())
            .commit {
                finishActivity()
            }
        Api.robotParamList().rxData()
            .map(AbandonUncoveredAreaFilter)
            .commit {
                mIsAutoAbandon = it
            }
    }

    /**
     * When TaskGlobal.worStatus is null nothing is analysed. The close listener is registered
     * either way, and receiveTask registers it again, which replaces this one.
     */
    override fun syncTask() {
        TaskGlobal.worStatus?.let {
            //电梯任务时补全任务队列信息
            if (it.isExecuteElevator()) {
                // The queue lookup runs off the calling thread and the status is applied once
                // wrapperTaskQueue emits; first() throws NoSuchElementException when the multi
                // task has no queues.
                val status = it
                taskScheduler.wrapperTaskQueue(status.getMultiTask().multiTaskQueues.first().taskQueue)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindonDestroy(life())
                    .commit { taskQueue ->
                        val taskQueueJson = taskQueue.toJson()
                        val taskQueueObject = taskQueueJson.toBean(JsonObject::class.java)
                        status.statusData.add("taskQueue", taskQueueObject)
                        status.statusData.addProperty("finished_task_count", 1)
                        AppLog.collect("$TAG receive pauseTask:$status;workType:$workType")
                        analysisStatus(status)
                    }
                // Leaves the let block so that the status is analysed only later, inside the
                // asynchronous commit, and not also right away.
                return@let
            }
            AppLog.collect("$TAG receive pauseTask:$it;workType:$workType")
            analysisStatus(it)
        }
        receiveMsgCloseAutoWork()
    }

    private fun monitorLocationStatue() {
        startLocationMonitor()
        startMapChangedMonitor()
    }

    private fun startMapChangedMonitor() {
        // retry resubscribes after every error. A map switch disposes the location monitor when
        // relocation starts and builds a new one once relocation completes, so readings during the
        // switch raise no lost dialog.
        RxWebSocket.robotStatus2
            .retry()
            .filter(MapChangedPredicate)
            .commit { status ->
                when (status.statusCode) {
                    WebSocketKey.Map.CHANGE_MAP_LOCATE_STARTED.code -> {
                        locationObservable?.dispose()
                    }
                    WebSocketKey.Map.CHANGE_MAP_COMPLETED_AND_LOCATED.code -> {
                        startLocationMonitor()
                    }
                }
            }
    }

    private fun startLocationMonitor() {
        // Disposing first keeps only one location subscription alive, even after repeated map
        // changes.
        locationObservable?.dispose()
        locationObservable = RxWebSocket.getDeviceStatus()
            .map(LocationStatusFilter)
            .distinctUntilChanged()
            .debounce(3,TimeUnit.SECONDS)
            .bindOnDestroy()
            .commit { isLocated ->
                if (!isLocated) {
                    // Only a working state is switched to PAUSE here. The dialog is rebuilt on
                    // every lost emission.
                    if (workType.isWork()) {
                        workType = WorkType.PAUSE
                    }
                    showLocationLostDialog()
                    return@commit
                }
                // On a located value, the lost dialog is dismissed only if it is showing.
                locationLostDialog?.run {
                    if (isShowing) {
                        locationLostDialog?.dismiss()
                    }
                }
            }
    }

    fun receiveTask() {
        receiveOnCallTask()
        receiveCustomMultiTask()
        receiveRemoteMultiTask()
        // Most handlers below remove their sticky event first, so registering again does not
        // deliver the same task twice.
        RxBus.toListenerStick("selectTaskQueue".hashCode(), TaskQueues::class.java)
            .bindonDestroy(life())
            .commit {
                RxBus.removeStickEvent("selectTaskQueue".hashCode())
                Debug.d(it)
                AppLog.collect("$TAG receive selectTaskQueue:$it;workType:$workType")
                // If a task this screen ran is still running and isAutoSend is false,
                // autoSendTaskReport stops it before the new queue is applied (the new one, just
                // started, may already report as running).
                if (::taskQueues.isInitialized && workType.isWork() && !isAutoSend) {
                    autoSendTaskReport()
                }
                // The fields are set and workType is reset to IDLE before changeTaskStatus, which
                // sets workType from whatever the scheduler emits.
                taskQueues = it
                taskType = StartTaskType.TaskQueue
                workType = WorkType.IDLE
                // A null work mode gives an empty id string and a null mode.
                taskParam = TaskParam(100,it.name,it.loop_count,it.work_mode?.id ?: "",it.work_mode).apply {
                    taskRunningMode = it.task_running_mode
                    mapId = it.map_id
                    mapName = it.map_name
                }
                view.updateTaskQueue(taskQueues)
                changeTaskStatus()
            }
        // Event 205 carries a pair of unfilled paths and path data. Only the path list is used,
        // and its first item supplies the task type string.
        RxBus.toListenerStick(205, Pair::class.java)
            .bindonDestroy(life())
            .commit {
                RxBus.removeStickEvent(205)
                Debug.d(it)
                var pair = it as Pair<List<UnfilledPath>, PathDataList>
                AppLog.collect("$TAG receive UnfilledPath;workType:$workType")
                // The old name is taken before taskQueues is replaced, so the view can keep
                // showing it.
                var name = taskQueues.name
                taskQueues = pair.first.toTaskQueue(
                    false,
                    0,
                    mapName = GsSDK.currentMapName,
                    pair.first.first().taskTypeStr
                )
                taskType = StartTaskType.TaskQueue
                // Only the copy sent to the view has the old name. taskQueues keeps the converted
                // name, and startUnfilledActivity later passes that name on.
                view.updateTaskQueue(taskQueues.copy(name = name))
                workType = WorkType.IDLE
                changeTaskStatus()
            }

        // The queue and PAUSE are set before recoveryCurrentTask is called, and workType becomes
        // RESUME only after a robot status comes back. This handler does not remove its sticky
        // event.
        RxBus.toListenerStick("recoveryTask".hashCode(), TaskQueues::class.java)
            .doOnNext {
                AppLog.collect("$TAG receive recoveryTask:$it;workType:$workType")
                taskQueues = it
                taskType = StartTaskType.TaskQueue
                workType = WorkType.PAUSE
            }
            .flatMap {
                Api.recoveryCurrentTask().rxData()
                    .flatMap(RobotStatusFetcher).loadingDialog()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Renaming the first task makes isUnfilledTask return true for a recovered
                // unfilled-path run.
                if(it.getCurrentTask().name == "PlayUnfilledPathTask"){
                    var task = taskQueues.tasks.firstOrNull()
                    task?.name = "PlayUnfilledPathTask"
                }
                view.updateTaskQueue(taskQueues)
            }
            .bindonDestroy(life())
            .commit {
                workType = WorkType.RESUME
            }

        // SelectMultiTaskMapper runs before wrapping. The first queue of the multi task supplies
        // the displayed taskQueues and the map name, so an empty queue list fails at first().
        RxBus.toListenerStick("selectMultiTask".hashCode(), MultiTask::class.java)
            .map(SelectMultiTaskMapper)
            .flatMap { taskScheduler.wrapperMultiTask(it) }
            .bindonDestroy(life())
            .commit {
                AppLog.collect("$TAG receive MultiTask:$it;workType:$workType")
                taskParam = TaskParam(200,it.name,it.loop_count,it.workMode?.id ?: "",it.workMode).apply {
                    taskRunningMode = it.task_running_mode
                    mapName = it.multiTaskQueues.first().taskQueue.map_name
                }
                multiTask = it
                taskType = StartTaskType.MultiTask
                workType = WorkType.IDLE
                taskQueues = multiTask.multiTaskQueues.first().taskQueue
                view.updateTaskQueue(taskQueues)
                changeTaskStatus()
            }

        // Runs on a new thread so that the blockingFirst call in doOnNext never blocks the main
        // thread. syncRobotTaskStatus refreshes the status and falls back to the posted one on
        // error.
        RxBus.toListenerStick("pauseTask".hashCode(), RobotWorkStatus::class.java)
            .observeOn(Schedulers.newThread())
            .flatMap { syncRobotTaskStatus(it) }
            .doOnNext {
                //电梯任务时补全任务队列信息
                if (it.isExecuteElevator()) {
                    // Blocks this worker thread until the scheduler emits the wrapped queue.
                    val taskQueue = taskScheduler.wrapperTaskQueue(it.getMultiTask().multiTaskQueues.first().taskQueue).blockingFirst()
                    val taskQueueJson = taskQueue.toJson()
                    val taskQueueObject = taskQueueJson.toBean(JsonObject::class.java)
                    it.statusData.add("taskQueue", taskQueueObject)
                    it.statusData.addProperty("finished_task_count", 1)
                }
            }
            .bindonDestroy(life())
            .commit {
                // Exceptions from analysisStatus are written to the crash file instead of
                // propagating out of commit.
                try {
                    RxBus.removeStickEvent("pauseTask".hashCode())
                    AppLog.collect("$TAG receive pauseTask:$it;workType:$workType")
                    analysisStatus(it)
                } catch (e: Exception) {
                    CrashHandler.getInstance().asyncSaveCrashInfo2File(e)
                }
            }
        receiveMsgCloseAutoWork()
        receiveTimedTask()
    }

    /**
     * Unlike selectTaskQueue, both timed handlers only store the task and update the view. They
     * leave workType as it is and never call changeTaskStatus.
     */
    private fun receiveTimedTask() {
        RxBus.toListenerStick("timedTaskQueue".hashCode(), TaskQueues::class.java)
            .bindonDestroy(life())
            .commit {
                RxBus.removeStickEvent("timedTaskQueue".hashCode())
                Debug.d(it)
                AppLog.collect("$TAG receive timedTaskQueue:$it;workType:$workType")
                taskQueues = it
                taskType = StartTaskType.TaskQueue
                taskParam = TaskParam(100, it.name, it.loop_count, it.work_mode?.id ?: "", it.work_mode).apply {
                    taskRunningMode = it.task_running_mode
                    mapId = it.map_id
                    mapName = it.map_name
                }
                view.updateTaskQueue(taskQueues)
            }
        // The timed multi task is passed through TimedMultiTaskMapper and wrapped before its first
        // queue becomes taskQueues.
        RxBus.toListenerStick("timedMultiTask".hashCode(), MultiTask::class.java)
            .map(TimedMultiTaskMapper)
            .flatMap { taskScheduler.wrapperMultiTask(it) }
            .bindonDestroy(life())
            .commit {
                AppLog.collect("$TAG receive timedMultiTask:$it;workType:$workType")
                taskParam = TaskParam(200, it.name,it.loop_count,it.workMode?.id ?: "",it.workMode).apply {
                    taskRunningMode = it.task_running_mode
                    mapName = it.multiTaskQueues.first().taskQueue.map_name
                }
                multiTask = it
                taskType = StartTaskType.MultiTask
                taskQueues = multiTask.multiTaskQueues.first().taskQueue
                view.updateTaskQueue(taskQueues)
            }

    }

    /**
     * Setting the DISPOSED sentinel makes taskQueueFinishDispose report disposed, so the next
     * isTaskFinished call may start a new check.
     */
    fun reset() {
        taskQueueFinishDispose?.dispose()
        progressDisposable?.dispose()
        taskQueueFinishDispose = DisposableHelper.DISPOSED
    }

    /**
     * Wraps the single queue into a MultiTask with one MultiTaskQueue. The running task is stopped
     * after taskQueues has already been replaced, and then work restarts from IDLE.
     */
    private fun receiveCustomMultiTask() {
        RxBus.toListenerStick("CustomMultiTask".hashCode(), TaskQueues::class.java)
            .bindonDestroy(life())
            .commit {
                RxBus.removeStickEvent("CustomMultiTask".hashCode())
                AppLog.collect("$TAG receive CustomMultiTask:$it;workType:$workType")

                taskQueues = it
                multiTask = MultiTask(multiTaskQueues = mutableListOf(MultiTaskQueue(taskQueues)))
                taskType = StartTaskType.CustomMultiTask
                if (workType.isWork() && !isAutoSend) {
                    autoSendTaskReport()
                }

                taskParam = TaskParam(100, it.name, it.loop_count, it.work_mode?.id ?: "", it.work_mode).apply {
                    taskRunningMode = it.task_running_mode
                    mapId = it.map_id
                    mapName = it.map_name
                }
                workType = WorkType.IDLE
                view.updateTaskQueue(taskQueues)
                changeTaskStatus()
            }
    }

    private fun receiveRemoteMultiTask() {
        // Handling of each wrapped remote multi task is left to RemoteMultiTaskHandler, which is
        // given this presenter.
        RxBus.toListenerStick("remoteMultiTask".hashCode(), MultiTask::class.java)
            .flatMap { taskScheduler.wrapperMultiTask(it) }
            .bindonDestroy(life())
            .commit(RemoteMultiTaskHandler(this))
    }

    private fun receiveOnCallTask() {
        RxBus.toListenerStick("onCallTask".hashCode(), TaskQueues::class.java)
            .bindonDestroy(life())
            .commit {
                RxBus.removeStickEvent("onCallTask".hashCode())
                AppLog.collect("$TAG receive onCallTask:$it;workType:$workType")
                taskQueues = it
                taskType = StartTaskType.OnCallTask
                // convertTaskParam builds the parameters here, not the inline TaskParam used
                // elsewhere.
                taskParam = it.convertTaskParam()
                workType = WorkType.IDLE
                view.updateTaskQueue(taskQueues)
                changeTaskStatus()
            }
    }

    /**
     * Lets receiveMsgCloseAutoWork dispose the earlier listener, so repeated calls leave exactly
     * one.
     */
    private var closeAutoWorkDisposable: Disposable? = null

    private fun receiveMsgCloseAutoWork() {
        closeAutoWorkDisposable?.dispose()
        closeAutoWorkDisposable = RxBus.toListener("close_auto_work".hashCode(), String::class.java)
            .bindonDestroy(life())
            .commit {
                AppLog.collect(it)
                finishActivity()
            }
    }

    /**
     * An idle status goes straight to the report. Otherwise the task type and parameters are
     * rebuilt from the status, the status string sets workType, and the view gets the status and
     * the current index. The scheduler is called again only for a paused start-up recovery that is
     * not an on-call task.
     */
    private fun analysisStatus(it: RobotWorkStatus) {
        when {
            it.isIdle() -> {
                jumpTaskReport()
                return
            }
            it.isExecuteMultiTask() -> {
                multiTask = it.getMultiTask()

                // An empty id means the status holds a bare queue, so it is wrapped as a one-queue
                // multi task. The on-call check takes priority over both the custom and the multi
                // type.
                if(multiTask.id.isEmpty()){
                    taskType = if(TaskSourceType.onCallTask.name == it.taskType){//判断是否是呼叫单任务
                        StartTaskType.OnCallTask
                    } else {
                        StartTaskType.CustomMultiTask
                    }
                    multiTask.multiTaskQueues = mutableListOf(MultiTaskQueue(it.getTaskQueue()))
                } else {
                    taskType = if(TaskSourceType.onCallTask.name == it.taskType){//判断是否是呼叫单任务
                        StartTaskType.OnCallTask
                    } else {
                        StartTaskType.MultiTask
                    }
                }

                // The map id and name come from the first queue. The first argument is 101 for
                // on-call and 200 otherwise.
                taskParam = TaskParam(if(taskType == StartTaskType.OnCallTask) 101 else 200,multiTask.name,multiTask.loop_count,multiTask.workMode?.id ?: "",multiTask.workMode).apply {
                    taskRunningMode = multiTask.task_running_mode
                    mapId = multiTask.multiTaskQueues.first().taskQueue.map_id
                    mapName = multiTask.multiTaskQueues.first().taskQueue.map_name
                }
            }
            else -> {
                taskType = if(TaskSourceType.onCallTask.name == it.taskType){//判断是否是呼叫单任务
                    StartTaskType.OnCallTask
                } else {
                    StartTaskType.TaskQueue
                }

                taskParam = TaskParam(if(taskType == StartTaskType.OnCallTask) 101 else 100,it.getTaskQueue().name,it.getTaskQueue().loop_count,it.getTaskQueue().work_mode?.id ?: "",it.getTaskQueue().work_mode).apply {
                    taskRunningMode = it.getTaskQueue().task_running_mode
                    mapId = it.getTaskQueue().map_id
                    // When the status gives no map name, the SDK's current map name is used.
                    mapName = it.getMapName() ?: GsSDK.currentMapName
                }
            }
        }
        taskQueues = it.getTaskQueue()
        // STOPPED also maps to PAUSE. Any other status string keeps the current workType.
        when (it.getStatus()) {
            "STARTED" -> workType = WorkType.START
            "STOPPED", "PAUSED" -> workType = WorkType.PAUSE
            else -> {}
        }

        // Marks the first task so that isUnfilledTask agrees with the running task in the status.
        if(it.isPlayUnfilledPathTask()){
            var task = taskQueues.tasks.firstOrNull()
            task?.name = "PlayUnfilledPathTask"
        }

        view.updateRobotWorkStatus(it)
        // The finished count is turned into a zero-based index: with 3 finished tasks the view is
        // given index 2.
        view.currentRunTaskIndex(it.getFinished_task_count() - 1)
        if(StartTaskType.OnCallTask == taskType){//呼叫任务时不切换状态
            return
        }

        // Only a paused status that came from start-up recovery calls the scheduler.
        if(workType == WorkType.PAUSE && TaskFrom.StartUpRecovery.name == it.taskFrom){
            changeTaskStatus()
        }
    }

    /**
     * Reads the task object from the status data and turns it into a Task through JSON. If the
     * task member is missing, the null-safe chain gives null and the result is false.
     */
    fun RobotWorkStatus.isPlayUnfilledPathTask():Boolean{
        return statusData.getAsJsonObject("task")?.toJson()?.toBean(Task::class.java)?.name == "PlayUnfilledPathTask"
    }

    fun startWebSocket() {
        progressDisposable?.dispose()
        // Each completion-progress status goes to the view. The disposable is kept so that the
        // next call replaces this subscription.
        progressDisposable = RxWebSocket.getTaskCompleteStatus().bindonDestroy(life()).commit {
            view.updateProgress(it)
        }
    }

    /**
     * The scheduler emits the next WorkType, which is stored on success. On error the branch
     * follows the workType that has not yet changed: IDLE reports a start failure, using the
     * server message only for a known GsResponseException, and otherwise the error message is
     * toasted when present.
     */
    override fun changeTaskStatus() {
        taskScheduler.changeTaskStatus()
            .loadingDialog()
            .bindonDestroy(life())
            .commitWithError({
                AppLog.collect("$TAG changeTaskStatus commit workType:$it")
                workType = it
            }, {
                AppLog.collect("$TAG changeTaskStatus error:$it,workType:$workType")
                when (workType) {
                    WorkType.IDLE -> view.workStartFailed(
                        if (it is GsResponseException && it.isKnownException) {
                            it.message
                        } else {
                        getString(R.string.work_start_error_tip)
                    }
                    )
                    WorkType.PAUSE, WorkType.RESUME -> {
                        // Toasts unless the error is a GsResponseException with code 2020100042.
                        // Any error that is not a GsResponseException is always toasted.
                        if(it !is GsResponseException || it.response.errorCode != "2020100042") {
                            it.message?.let { message -> errorToast(message) }
                        }
                    }
                    else -> it.message?.let { message -> errorToast(message) }
                }
                AppLog.collect("$TAG changeTaskStatus error:$it,workType:$workType")
            })
    }


    override fun jumpCurrentTask() {
        // Only stops the current task and shows a toast. workType is left for the status streams
        // to update.
        Api.stopCurrentTask().rxData()
            .loadingDialog()
            .bindonDestroy(life())
            .commit {
                AppLog.collect("$TAG jumpCurrentTask workType :$workType")
                successToast(getString(R.string.aw_jump_task_success))
            }
    }

    override fun isUnfilledTask(): Boolean {
        var task = taskQueues.tasks.firstOrNull()
        // True only when the first task carries the PlayUnfilledPathTask name, which recoveryTask
        // and analysisStatus set.
        return task?.name == "PlayUnfilledPathTask"
    }

    @Synchronized
    fun isTaskFinished(loop: Boolean = true) {
        // @Synchronized together with the guard below means two callers cannot both start a check.
        // The subscription is not bound to the lifecycle, so only reset or endTaskQueue cancels
        // it.
        AppLog.collect("$TAG isTaskFinished start,loop:$loop;workType:$workType;isDisposed:${taskQueueFinishDispose?.isDisposed}")
        if (taskQueueFinishDispose != null && taskQueueFinishDispose?.isDisposed == false) {
            return
        }
        taskQueueFinishDispose = taskScheduler.isTaskFinished(loop)
            .doOnSubscribe(IsTaskFinishedFalseConsumer)
            .doOnNext(IsTaskFinishedTrueConsumer)
            .commit {
                AppLog.collect("$TAG isTaskFinished commit,workType:$workType;result:$it")
                view.taskFinished()
                // A result that is not a CurrentTaskQueueLog leads to the unfilled-path screen. A
                // log leads to its report.
                if (it !is CurrentTaskQueueLog) {
                    startUnfilledActivity()
                } else {
                    startTaskReportActivity(it)
                }
            }
    }

    private fun startUnfilledActivity() {
        var intent = Intent(context, UnfilledActivity::class.java)
        // Passes the stored queue name. After an UnfilledPath event this is the converted name,
        // not the one shown on screen.
        intent.putExtra("taskQueueName",taskQueues.name)
        startActivity(intent)
    }

    private fun startTaskReportActivity(it: CurrentTaskQueueLog) {
        // Posted as sticky event 202 before the component call, so a listener that registers later
        // can still read the log. The callback finishes this screen whatever result code comes
        // back.
        RxBus.postStick(202,it)
        val callback = IComponentCallback { _: CC, result: CCResult ->
            AppLog.collect("$TAG startTaskReportActivity: code:${result.code} ; isSuccess:${result.isSuccess} ;errorMessage:${result.errorMessage} ;dataMap:${result.dataMap.toJson()}")
            finishActivity()
        }
        CC.obtainBuilder("MenuComponentCC").setContext(context).setActionName("TaskReportDetails")
            .build()
            .callAsyncCallbackOnMainThread(callback)
    }

    /**
     * 获取最新的任务队列日志
     */
    private fun jumpTaskReport() {
        // Sets IDLE on the main thread before the report opens. It is reached from an idle status
        // and from notice 824 while paused.
        Api.currentTaskQueueLog()
            .rxData()
            .doOnNextMainThread { workType = WorkType.IDLE }
            .bindonDestroy(life())
            .commit { startTaskReportActivity(it) }
    }

    override fun endTaskQueue() {
        // The finish check is disposed first so that it cannot also open a screen while stopTask
        // produces the log for the report.
        taskQueueFinishDispose?.dispose()
        taskScheduler.stopTask()
            .loadingDialog()
            .observeOn(AndroidSchedulers.mainThread())
            .bindonDestroy(life())
            .toLiveData(life())
            .commit { startTaskReportActivity(it) }
    }

    private fun autoSendTaskReport() {
        // A failure of the stop or the mapping becomes an empty string, so the logger still gets a
        // value and no error reaches commit.
        taskScheduler.stopTask()
            .flatMap(AutoSendTaskReportMapper)
            .onErrorReturn { "" }
            .bindonDestroy(life())
            .commit(AutoSendTaskReportLogger)
    }


    override fun onDestroy() {
        // Clears the float flag before the base class tears down.
        EasyModeFloat.get().setWorkingNotShowFlag(false)
        super.onDestroy()
    }

    private fun showLocationLostDialog() {
        // Dismisses any earlier dialog so that only one lost dialog is shown, and each call builds
        // a new one.
        locationLostDialog?.dismiss()
        locationLostDialog = LostPositionDialog(context, autoExitLocation = true, true).apply {
            show()
        }
    }

    /**
     * Checks the current task against the operation name. The filter keeps only true, so a failed
     * check completes without emitting anything.
     */
    private fun taskStartCheck(operation: TaskCheckOperation) =
        TaskStartCheck(context, false, false, false, false, TaskStartCheckIgnoreArgs)
            .check(taskType.name, getCurrentTask(), operation.operationName)
            .filter { it }

    /**
     * Fetches a fresh status and combines it with the given one through SyncRobotTaskStatus. On
     * any error the given status is emitted unchanged.
     */
    private fun syncRobotTaskStatus(robotStatue: RobotWorkStatus) =
        Api.robotStatus().rxData()
            .map(SyncRobotTaskStatus(robotStatue))
            .onErrorReturnItem(robotStatue)

    fun getCurrentTask():Any{
        // Only the MultiTask type returns multiTask. CustomMultiTask and OnCallTask return
        // taskQueues even when multiTask has been set.
        return if(taskType == StartTaskType.MultiTask) multiTask else taskQueues
    }
}
