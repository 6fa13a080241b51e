/*
 * Defines the MVP contract for the task details screen. The View receives the queue data, the list
 * adapter, the total name and the arrow visibility. The Presenter builds the adapters and steps
 * between entries. MultiTaskEntity is the row type for the multi-type list.
 */
package com.veldenia.easy.task.details

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.TaskQueues

interface TaskDetailsContract {
    interface View : BaseView {
        fun updateView(bean: TaskQueues)
        fun setAdapter(adapter: RecyclerView.Adapter<*>)
        fun setTotalName(name: String)
        fun setChooseMarkVisibility(isVisibility: Boolean)
    }

    interface Presenter : BasePresenter {
        fun initMultiAdapter(): RecyclerView.Adapter<*>
        fun initSingleAdapter(): RecyclerView.Adapter<*>
        /**
         * Both step methods return whether a step happened, and the View shows a tip on false.
         */
        fun changePre(): Boolean
        fun changeNext(): Boolean
    }


    /**
     * getItemType returns _itemType, which is -1 when no type is given.
     */
    data class MultiTaskEntity(
        val _itemType: Int = -1, //item 类型
        val itemStr: String,
        val itemId: String
    ) : MultiItemEntity {
        override fun getItemType(): Int = _itemType
    }
}
