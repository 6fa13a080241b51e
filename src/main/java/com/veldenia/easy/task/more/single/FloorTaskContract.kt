/*
 * Declares the view and presenter for the single-floor task screen: the presenter builds both list
 * adapters, holds the selected queue and starts it, while the view scrolls the map list and
 * toggles the test-start button.
 */
package com.veldenia.easy.task.more.single

import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskQueues

interface FloorTaskContract {
    interface View: BaseView {
        fun scrollToCurrentMapIndex(position: Int)
        fun syncTestTask(isStains: Boolean)
    }
    interface Presenter: BasePresenter {
        fun initMapAdapter():RecyclerView.Adapter<*>
        fun initTaskAdapter():RecyclerView.Adapter<*>
        fun setTaskParameter(loopCount: Int,cleanMode: TaskCleanModel)
        fun startTask()
        /**
         * Null until a queue is selected; every fragment button handler checks this first.
         */
        fun getSelectBean(): TaskQueues ?
    }
}
