/*
 * Declares the two sides of the work-total screen: the view receives work-status, progress, finish
 * and task-queue updates, while the presenter adds nothing beyond BasePresenter.
 */
package com.veldenia.easy.autowork.worktotal

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.easy.autowork.WorkType
import com.veldenia.gsservicesdkgenerate.TaskQueues

interface WorkTotalContract {
	interface View : BaseView {
		fun workStatusChanged(workType: WorkType)
		fun updateProgressTask(progress: Int, subTaskName: String)
		fun taskFinished()
		fun updateTaskInfo(taskQueues: TaskQueues)
	}

	interface Presenter : BasePresenter
}
