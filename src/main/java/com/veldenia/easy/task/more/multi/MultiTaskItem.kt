/*
 * Wraps a MultiTask as a level-0 expandable parent row whose children are built once, at
 * construction, one TaskQueueItem per entry in multiTaskQueues.
 */
package com.veldenia.easy.task.more.multi

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.veldenia.gsservicesdkgenerate.MultiTask

data class MultiTaskItem(
    var multiTask: MultiTask
) : AbstractExpandableItem<TaskQueueItem>(), MultiItemEntity {

    init {
        val subList = mutableListOf<TaskQueueItem>()
        multiTask.multiTaskQueues.forEach {
            // Each child carries the multichild type and the parent's name; reassigning multiTask
            // later does not rebuild them.
            subList.add(TaskQueueItem(it.taskQueue, ItemType.multichild, multiTask.name))
        }
        subItems = subList
    }

    override fun getLevel(): Int = 0
    override fun getItemType(): Int = ItemType.multiParent
}
