/*
 * Declares the view and presenter pair for task management: the presenter creates, deletes, runs
 * and schedules MultiTask items, while the view shows site lists and a task-queue preview.
 */
package com.veldenia.elevator.multiplemapwork.taskmanage

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.SimpleSite
import com.veldenia.gsservicesdkgenerate.TaskQueues

interface TaskManageContract {
    interface View : BaseView {
        fun setSitesInfo(sites: List<SimpleSite>)
        fun previewTaskQueue(task: TaskQueues)
    }


    interface Presenter : BasePresenter {
        fun deleteTask(index: Int, task: MultiTask)
        fun createTask(name: String, siteName: String, siteId: String)
        fun performTask(task: MultiTask)
        fun setTaskTime(task: MultiTask)
    }

    companion object {

        /**
         * These are plain Int codes, so GONE is 0 here and not the Android View.GONE value.
         */
        const val GONE = 0
        const val VISIBLE = 1
        const val ADAPTER_CHANGED = 2
    }
}
