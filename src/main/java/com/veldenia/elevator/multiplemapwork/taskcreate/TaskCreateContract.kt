/*
 * Defines the MVP contract for building a task list: the view is told about title changes,
 * save-button state and previews, while the presenter supplies two RecyclerView adapters, reports
 * the selected tasks and saves them for a site.
 */
package com.veldenia.elevator.multiplemapwork.taskcreate

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.PostMultiTask
import com.veldenia.gsservicesdkgenerate.TaskBean
import com.veldenia.gsservicesdkgenerate.TaskQueues

interface TaskCreateContract {
    interface View : BaseView {
        fun taskListTitleChanged(name: String, subName: String)

        /**
         * enabled and visible are passed separately, with visible as an Int.
         */
        fun saveVisibleStatueChanged(enabled:Boolean,visible:Int)

        /**
         * 显示预览
         */
        fun previewTask(task:TaskQueues)
    }

    interface Presenter : BasePresenter {
        fun initTaskAdapter(): RecyclerView.Adapter<*>
        fun initTaskDetailAdapter(): RecyclerView.Adapter<*>
        fun getSelectedTasks():List<TaskBean>

        fun saveTasks(siteId:String,tasks:PostMultiTask)
    }

    companion object {
        /**
         * Distinct values for the task and task detail adapter changes.
         */
        const val ADAPTER_TASK_CHANGED = 1
        const val ADAPTER_TASK_DETAIL_CHANGED = 2
    }


}
