/*
 * Loads the multi-floor task list from Api, wraps each entry in a MultiTaskItem and shows it in an
 * expandable two-level adapter of parent and child rows. The user picks one parent row, which is
 * kept in mSelectItem; startTask and setTaskParameter then act only on that selection.
 * initTaskAdapter must run before start or setTaskParameter, since both use the lateinit adapter
 * it assigns.
 */
package com.veldenia.easy.task.more.multi

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.easy.R
import com.veldenia.easy.task.more.toLoopStr
import com.veldenia.easy.utils.TaskSourceType
import com.veldenia.easy.utils.TaskStartCheck
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.TaskCleanModel

class FloorTaskPresenterImpl : PresenterDelegate<FloorTaskContract.View>(), FloorTaskContract.Presenter {

    /**
     * Selected parent row; null until a parent is tapped, and while null startTask and
     * setTaskParameter do nothing.
     */
    private var mSelectItem: MultiTaskItem? = null

    /**
     * Assigned only in initTaskAdapter; using it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaseQuickAdapter<MultiItemEntity, BaseViewHolder>

    override fun start() {
        // Each fetched element becomes one MultiTaskItem, and setNewData replaces the whole
        // adapter list with the result.
        Api.getMultiTask().rxData(life())
            .map { otv ->
                return@map otv.map { MultiTaskItem(it) }
            }
            .bindonDestroy(life()).commit {
                mAdapter.setNewData(it)
            }
    }

    override fun initTaskAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        mAdapter =
            object :
                BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(emptyList<MultiItemEntity>()) {

                init {
                    // These codes map row kinds to layouts, and convert switches on the same codes
                    // through holder.itemViewType.
                    addItemType(ItemType.multiParent, R.layout.easy_item_task_more_mulit_parent)
                    addItemType(ItemType.multichild, R.layout.easy_item_task_more_mulit_child)
                }

                override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
                    when (holder.itemViewType) {
                        ItemType.multiParent -> {
                            item as MultiTaskItem
                            val arrow = holder.getView<View>(R.id.easy_aiv_task_more_multi_parent_arrow)
                            val layout = holder.getView<LinearLayout>(R.id.easy_ll_task_more_multi_parent)
                            // Set on every bind so that recycled views drop a stale highlight or
                            // arrow angle.
                            layout.isSelected = mSelectItem == item
                            arrow.rotation = if (item.isExpanded) 180f else 0f
                            holder.setText(
                                R.id.easy_tv_task_more_multi_parent_name,
                                item.multiTask.name
                            )
                                //收缩布局
                                .setOnClickListener(R.id.easy_aiv_task_more_multi_parent_arrow) {
                                    // Read at click time because rows above can expand or collapse
                                    // after binding, which shifts positions.
                                    val adapterPosition = holder.adapterPosition
                                    // The animation below reads isExpanded after this call, so it
                                    // turns the arrow to the new state: 180 when expanded, 0 when
                                    // collapsed.
                                    if (item.isExpanded) {
                                        collapse(adapterPosition)
                                    } else
                                        expand(adapterPosition)
                                    //小三角旋转
                                    arrow.animate()
                                        .rotation(if (item.isExpanded) 180f else 0f)
                                        .setDuration(300)
                                        .start()
                                }
                                //点击选中布局
                                .setOnClickListener(R.id.easy_ll_task_more_multi_parent) {
                                    // Tapping the already selected parent does nothing. Otherwise
                                    // a full refresh clears the old highlight on the previous
                                    // parent and its children.
                                    if (item != mSelectItem) {
                                        mSelectItem = item
                                        notifyDataSetChanged()
                                    }
                                }

                            // The divider is hidden while the parent is expanded.
                            holder.getView<View>(R.id.easy_v_task_more_multi_parent_line).visibility =
                                if (item.isExpanded) View.GONE else View.VISIBLE
                            holder.getView<TextView>(R.id.easy_tv_task_loop_count).text =
                                item.multiTask.loop_count.toLoopStr()
                            // Shows an empty label when no work mode is set.
                            holder.setText(
                                R.id.easy_tv_multi_task_clean_mode, item.multiTask.workMode?.showName
                                    ?: ""
                            )
                        }
                        ItemType.multichild -> {
                            item as TaskQueueItem
                            val layout = holder.getView<LinearLayout>(R.id.easy_ll_task_more_multi_child)
                            // Children are matched to the selection by parent name, so every child
                            // whose parentName equals the selected task's name is highlighted.
                            layout.isSelected =
                                mSelectItem != null && mSelectItem?.multiTask?.name == item.parentName
                            holder.setText(
                                R.id.easy_tv_task_more_multi_child_name,
                                item.taskQueues.name
                            ).setOnClickListener(R.id.easy_tv_task_more_multi_child_details) {
                                // Passes this child's queue to the view to show its details.
                                view.checkDetails(item.taskQueues)
                            }
                        }
                    }
                }
            }
        return mAdapter
    }

    override fun startTask() {
        mSelectItem?.also {
            // Starts the selected task with source selectMultiTask, bound to the view's lifetime.
            TaskStartCheck(context).startUp(TaskSourceType.selectMultiTask.name, it.multiTask)
                .bindonDestroy(view).commit()
        }
    }

    override val selectBean get() = mSelectItem

    override fun setTaskParameter(loopCount: Int, cleanMode: TaskCleanModel) {
        mSelectItem?.let {
            val multiTask = it.multiTask
            // Any count other than 1 turns looping on: 3 gives true, 1 gives false, and 0 also
            // gives true.
            multiTask.loop = loopCount != 1
            multiTask.loop_count = loopCount
            multiTask.workMode = cleanMode
            // A full refresh rebinds the loop count and clean mode labels of the edited row.
            mAdapter.notifyDataSetChanged()
        }
    }
}
