/*
 * Base class for auto-work schedulers that reload task queues from the server and run start checks
 * through a shared presenter and context. wrapperMultiTask sends each queue of a MultiTask through
 * wrapperTaskQueue in order, then writes the refreshed list back onto that same MultiTask.
 * Subclasses supply stopping, status changes and finish checks.
 */
package com.veldenia.easy.autowork

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.http.TaskCheckOperation
import com.veldenia.commonutillib.http.rxData
import com.veldenia.easy.utils.TaskSourceType
import com.veldenia.easy.utils.TaskStartCheck
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.CmdDelegate
import com.veldenia.gsservicesdkgenerate.CmdService
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.MultiTaskQueue
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.google.gson.JsonElement

import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable

import java.util.concurrent.TimeUnit

abstract class TaskScheduler(protected val context: Context, protected val presenter: AutoWorkPresenterImpl) {
    /**
     * Built lazily on first use, then reused by every call from this scheduler.
     */
    protected val cmdDelegate: CmdDelegate by lazy {
        GsSDK.getApi(CmdDelegate::class.java)
    }
    // Dedicated client with long timeouts for task start/stop commands
    protected val startTaskApi by lazy {
        HttpHelper.getRetrofitBuilder().client(HttpHelper.getOkHttpClientBuilder().connectTimeout(30, TimeUnit.MINUTES).readTimeout(30, TimeUnit.MINUTES).build()).build().create(CmdService::class.java)
    }
    protected val dataDelegate: DataDelegate by lazy {
        GsSDK.getApi(DataDelegate::class.java)
    }

    fun life(): LifecycleOwner = presenter.life()

    fun wrapperMultiTask(multiTask: MultiTask): Observable<MultiTask> {
        // concatMap fetches queues one at a time and keeps their order, and toList waits for all
        // of them. Any failed fetch errors the whole result. The passed-in MultiTask is modified
        // and returned, not copied.
        return multiTask.multiTaskQueues.toObservable().concatMap { wrapperTaskQueue(it.taskQueue) }.map { MultiTaskQueue(taskQueue = it) }.toList().toObservable()
                .map { multiTask.apply { multiTaskQueues = it } }
    }

    // Replaces the given queue with the server-side queue of the same name on its map
    fun wrapperTaskQueue(taskQueues: TaskQueues): Observable<TaskQueues> {
        // Loads every queue on the map, then picks the first with a matching name; first throws if
        // none matches, which errors the observable.
        return dataDelegate.taskQueues(taskQueues.map_name).rxData().map { taskQueues1 -> taskQueues1.first { it.name == taskQueues.name } }
    }

    /**
     * Runs the start check as a resumed task on the presenter's current task, tagged with the
     * operation's name; the callback does nothing.
     */
    fun taskStartCheck(operation: TaskCheckOperation): Observable<JsonElement> = TaskStartCheck(context, false, false, false, false, { tag, taskQueues -> }).startUp(TaskSourceType.resumeTask.name, presenter.getCurrentTask(), operation.operationName)
    abstract fun stopTask(): Observable<CurrentTaskQueueLog>
    abstract fun changeTaskStatus(): Observable<WorkType>
    abstract fun isTaskFinished(loop: Boolean = true): Observable<Any>
}
