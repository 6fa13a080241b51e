/*
 * Defines the MVP contract for an automatic work screen. The View receives task queue, progress,
 * robot work status, current task index and work type updates, plus start-failure and finish
 * notices. The Presenter exposes commands to sync, change status, jump or end tasks, and holds the
 * start task type.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.ProgressStatusData
import com.veldenia.commonutillib.rx.DisposeScope
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.Observable

interface AutoWorkContract {
    interface View : BaseView {
        fun workStartFailed(msg: String)

        fun updateTaskQueue(taskQueues: TaskQueues)

        fun changeTaskStatus()

        fun updateProgress(data: ProgressStatusData)

        fun updateRobotWorkStatus(workStatus: RobotWorkStatus)

        fun currentRunTaskIndex(taskIndex : Int)

        fun taskFinished()

        fun jumpCurrentTask()

        fun workTypeChanged(workType: WorkType)

        fun endTaskQueue()
    }

    /**
     * Both parent interfaces supply a transform implementation, so Kotlin requires the explicit
     * override below to decide how they combine.
     */
    interface Presenter : BasePresenter, DisposeScope {

        fun syncTask()

        fun changeTaskStatus()

        fun endTaskQueue()

        fun jumpCurrentTask()

        /**
         * 当前是否有任务
         */
        fun isUnfilledTask(): Boolean
        
        /**
         * An interface cannot store state, so each implementation must supply the backing storage
         * for this mutable property.
         */
        var taskType: StartTaskType

        /**
         * Applies the presenter transform first, then the dispose scope transform.
         */
        override fun <T> transform(source: Observable<T>): Observable<T> =
            super<DisposeScope>.transform(super<BasePresenter>.transform(source))
    }
}
