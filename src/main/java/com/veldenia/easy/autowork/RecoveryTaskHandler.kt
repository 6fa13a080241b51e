/*
 * Handles a task queue delivered for recovery. It clears the sticky event, builds a TaskParam from
 * the queue, and stores both on the presenter as a TaskQueue start. It then refreshes the view.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskParam
import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.functions.Consumer

class RecoveryTaskHandler(
    private val presenter: AutoWorkPresenterImpl
) : Consumer<TaskQueues> {
    override fun accept(it: TaskQueues) {
        // The sticky event is removed first so that the same queue is not delivered again to a
        // later subscriber.
        RxBus.removeStickEvent("recoveryTask".hashCode())
        AppLog.collect(presenter.TAG + " receive recoveryTask:" + it+",workType:"+presenter.workType)
        val name: String = it.name
        val loop_count: Int = it.loop_count
        val `work_mode`: TaskCleanModel? = it.work_mode
        val param = TaskParam(
            100, name, loop_count,
            `work_mode`?.id ?: "",
            it.work_mode
        ).apply {
            taskRunningMode = it.task_running_mode
            mapId = it.map_id
            mapName = it.map_name
        }

        // This is set before map_name is overwritten below. The param keeps the queue's own map
        // name, while the queue object takes GsSDK.currentMapName.
        presenter.taskParam = param
        it.map_name = GsSDK.currentMapName
        Debug.d(it)
        presenter.apply {
            taskQueues = it
            taskType = StartTaskType.TaskQueue
            // A failing view update is caught, and the presenter state set above stays in place.
            tryCatch {
                view.updateTaskQueue(taskQueues)
            }
        }
    }
}
