/*
 * Applies a multi-task sent remotely to the presenter. It clears the sticky event, picks the queue
 * group given by the additional indices, and shows that group in the view.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.gsservicesdkgenerate.MultiTask

class RemoteMultiTaskHandler(private val presenter: AutoWorkPresenterImpl) :
    (MultiTask) -> Unit {
    override fun invoke(it: MultiTask) {
        RxBus.removeStickEvent("remoteMultiTask".hashCode())
        AppLog.collect(presenter.TAG + " receive remoteMultiTask:" + it+";workType:"+presenter.workType)
        presenter.apply {
            multiTask = it
            taskType = StartTaskType.MultiTask
            // Both indices fall back to 0 when additional is null, which selects the first group
            // and highlights its first task.
            val currentMultiTaskIndex = it.additional?.multiTaskListIndex ?: 0
            val taskQueueListIndex = it.additional?.taskQueueListIndex ?: 0
            this.taskQueues = this.multiTask.multiTaskQueues[currentMultiTaskIndex].taskQueue

            tryCatch {
                view.updateTaskQueue(this.taskQueues)
            }
            // This uses its own tryCatch, so a failing queue update does not skip the index
            // update.
            tryCatch {
                view.currentRunTaskIndex(taskQueueListIndex)
            }
        }

    }
}
