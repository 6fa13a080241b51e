/*
 * Defines the MVP contract for the work-detail screen, in which the View is handed the task queue
 * for the map, the task name and its step list, per-step progress, map progress data and task
 * completion, while the Presenter adds nothing beyond BasePresenter.
 */
package com.veldenia.easy.autowork.workdetail

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.ProgressStatusData
import com.veldenia.easy.autowork.WorkType
import com.veldenia.easy.view.VerticalStepView
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues

interface WorkDetailContract {

    /**
     * workStatus defaults to null and completeRate defaults to 0, so callers may leave them out.
     */
    interface View : BaseView {
        /**
         * 当前工作状态变化
         */
        fun workStatusChanged(workType: WorkType)

        /**
         * 更新地图
         */
        fun updateMapView(taskQueues: TaskQueues, workStatus: RobotWorkStatus? = null)

        /**
         * 更新任务名和子任务列表
         */
        fun updateTaskQueuesInfo(
            taskName: String,
            subTaskItems: MutableList<VerticalStepView.StepBean>
        )


        /**
         * 更新Step进度（单个)
         */
        fun updateProgressStepView(index: Int, completeRate: Int = 0)

        /**
         * 更新任务完成
         */
        fun taskFinished()

        /**
         * 更新地图进度状态
         */
        fun updateProgressMapView(data: ProgressStatusData)

    }


    /**
     * Declares no members of its own.
     */
    interface Presenter : BasePresenter {

    }
}
