/*
 * Contract between a multi-task floor screen and its presenter: the presenter supplies the list
 * adapter, tracks the selected item, and starts or reconfigures that task. The view only opens
 * details for a task queue.
 */
package com.veldenia.easy.task.more.multi

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskQueues

interface FloorTaskContract {

    interface View : BaseView {
        fun checkDetails(taskQueues: TaskQueues)
    }

    interface Presenter : BasePresenter {
        /**
         * Null until an item is chosen; callers must check it before starting or editing.
         */
        val selectBean: MultiTaskItem?
        fun initTaskAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder>
        fun startTask()
        fun setTaskParameter(loopCount: Int, cleanMode: TaskCleanModel)
    }
}
