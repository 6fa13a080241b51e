/*
 * Child row wrapping one TaskQueues entry, reporting whatever view type its creator passes.
 */
package com.veldenia.easy.task.more.multi

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.veldenia.gsservicesdkgenerate.TaskQueues

data class TaskQueueItem(
    var taskQueues: TaskQueues,
    private val itemType: Int,
    var parentName: String
) : MultiItemEntity {

    override fun getItemType(): Int = itemType
}
