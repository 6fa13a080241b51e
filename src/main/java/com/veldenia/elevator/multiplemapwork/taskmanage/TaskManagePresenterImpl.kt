/*
 * Loads the multi-tasks of one site and shows them as an expandable list, where each task row can
 * open to list its task queues directly below it. start resolves the site, either from the
 * launching intent or the robot's current site, and then fills the adapter. The presenter and the
 * anonymous adapter share the flat items list and siteId. deleteTask edits that list in place and
 * then asks the server to delete the task. View events tell the screen whether to show its empty
 * state.
 */
package com.veldenia.elevator.multiplemapwork.taskmanage

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.click
import com.veldenia.elevator.R
import com.veldenia.elevator.multiplemapwork.taskcreate.TaskCreateActivity
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.SimpleSite
import com.veldenia.gsservicesdkgenerate.TaskQueues

class TaskManagePresenterImpl :
    PresenterDelegate<TaskManageContract.View>(),
    TaskManageContract.Presenter {

    /**
     * GROUP and CHILD are the adapter's view types for task rows and queue rows. OPEN and CLOSE
     * are the values stored under the expand-status view tag.
     */
    companion object {
        const val GROUP = 100
        const val CHILD = 101
        const val OPEN = 1
        const val CLOSE = 2
    }

    private var siteId = ""

    /**
     * Keeps one flat list mixing MultiTask group rows and TaskQueues child rows. An open task's
     * queues sit directly after it, so every index shift must be reported with matching notify
     * calls.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val items = mutableListOf<Any>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            GROUP -> GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.el_item_task_select, parent, false))
            CHILD -> ChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.el_item_task_info_preview, parent, false))
            else -> super.createViewHolder(parent, viewType)
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = when (items[position]) {
            is MultiTask -> GROUP
            is TaskQueues -> CHILD
            else -> super.getItemViewType(position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Recycled holders keep their tag, so a default is written only the first time a view
            // is bound.
            if (holder.itemView.getTag(R.id.el_tag_expand_status) == null) {
                holder.itemView.setTag(R.id.el_tag_expand_status, CLOSE)
            }
            when (items[position]) {
                is MultiTask -> {
                    holder as GroupViewHolder
                    val task = items[position] as MultiTask
                    holder.name.text = task.name
                    // The click lambdas capture this bind's position, which is why later inserts
                    // and removals rebind every row from the changed index to the end.
                    holder.delete.click {
                        CommonTextTipsDialog(context)
                            .title(R.string.el_dialog_multi_task_delete)
                            .content(R.string.el_dialog_multi_task_delete_ask)
                            .onConfirmButtonClicked {
                                deleteTask(position, task)
                                dismiss()
                            }
                            .show()
                    }
                    // Holders are reused, so the arrow rotation is set again from task.open on
                    // every bind.
                    holder.show.animate().rotation(if (task.open) 180F else 0F).start()
                    holder.show.click {
                        if (task.open) {
                            close(holder, position)
                        } else {
                            open(holder, position)
                        }
                        // task.open has already been flipped by open or close, so the rotation
                        // shows the new state.
                        it.animate().rotation(if (task.open) 180F else 0F).start()
                    }
                }
                is TaskQueues -> {
                    holder as ChildViewHolder
                    val queues = items[position] as TaskQueues
                    holder.mapName.text = queues.name
                    holder.area.text = "11"
                    holder.preview.click {
                        view.previewTaskQueue(queues)
                    }
                }
            }
        }

        // For a task at index 2 with 3 queues, the queues are inserted at 3 to 5 and rows 2 to the
        // end are rebound.
        fun open(holder: RecyclerView.ViewHolder, index: Int) {
            holder.itemView.setTag(R.id.el_tag_expand_status, OPEN)
            val task = items[index] as MultiTask
            task.open = true
            val children = task.multiTaskQueues
            val data = mutableListOf<TaskQueues>()
            children.forEach {
                data.add(it.taskQueue)
            }
            // The list holds each entry's taskQueue, not the MultiTaskQueue wrapper, so
            // getItemViewType sees TaskQueues.
            items.addAll(index + 1, data)
            notifyItemRangeInserted(index + 1, data.size)
            notifyItemRangeChanged(index, itemCount - index)
        }

        // Expects the task's queues to occupy the rows right after index, as open placed them.
        fun close(holder: RecyclerView.ViewHolder, index: Int) {
            holder.itemView.setTag(R.id.el_tag_expand_status, CLOSE)
            val task = items[index] as MultiTask
            task.open = false
            val children = task.multiTaskQueues
            val count = children.size
            (count + index downTo index + 1).map { items.removeAt(it) }
            notifyItemRangeRemoved(index + 1, count)
            notifyItemRangeChanged(index, itemCount - index)
        }

        // Replaces every row with closed-state group rows and redraws the whole list.
        fun setItems(multiTasks: List<MultiTask>) {
            items.clear()
            items.addAll(multiTasks)
            notifyDataSetChanged()
        }

    }

    override fun initAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = adapter

    override fun start() {
        // A missing intent or extra leaves siteId empty, which selects the current-site request
        // below.
        siteId = (context as Activity).intent?.getStringExtra("siteId") ?: ""
        // Opened by CC or the floor panel, without a `siteId` extra, it shows the robot's current
        // site.
        (if (siteId.isEmpty()) Api.localCurrentSiteWithErrorHandler() else Api.loadSiteDetail(siteId)).doOnNextMainThread {
            // With no site data, VISIBLE is sent and the filter below stops the chain, so no task
            // list is requested.
            it.data!!.siteData?.run {
                view.setSitesInfo(listOf(SimpleSite(baseInfo.displayLabel, uuid)))
            } ?: view.dispatchEvent(TaskManageContract.VISIBLE)
        }.filter {
            it.data!!.siteData != null
        }.map {
            // The loaded site's uuid overwrites siteId, so deleteTask uses the resolved id even
            // when no extra was given.
            it.data!!.siteData?.uuid!!.also { id -> siteId = id }
        }.flatMap {
            Api.getSiteMultiTask(it)
        }.rxData(life()).loadingDialog(view).commit {
            // VISIBLE means an empty task list and GONE means a non-empty one. ADAPTER_CHANGED
            // follows once the rows are set.
            view.dispatchEvent(if (it.isEmpty()) TaskManageContract.VISIBLE else TaskManageContract.GONE)
            adapter.setItems(it)
            view.dispatchEvent(TaskManageContract.ADAPTER_CHANGED)
        }
    }

    override fun createTask(name: String, siteName: String, siteId: String) {
        TaskCreateActivity.startTaskCreateActivity(context, name, siteName, siteId)
    }

    override fun performTask(task: MultiTask) {
    }

    override fun setTaskTime(task: MultiTask) {
    }

    /**
     * When the task is open, its queue rows are removed before the group row, so the removed range
     * is count plus one rows starting at index.
     */
    override fun deleteTask(index: Int, task: MultiTask) {
        if (task.open) {
            val count = task.multiTaskQueues.size
            (count + index downTo index + 1).toList().map { adapter.items.removeAt(it) }
            adapter.items.removeAt(index)
            adapter.notifyItemRangeRemoved(index, count + 1)
            adapter.notifyItemRangeChanged(index, adapter.items.size - index)
        } else {
            adapter.items.removeAt(index)
            adapter.notifyItemRangeRemoved(index, 1)
            adapter.notifyItemRangeChanged(index, adapter.items.size - index)
        }
        // The list is updated locally before the server delete is sent, and the local removal does
        // not wait for its result.
        Api.deleteMultiTask(task.id, siteId).rxData(life()).loadingDialog(view).commit()
        // An emptied list switches the view back to its empty state.
        if (adapter.items.isEmpty()) {
            view.dispatchEvent(TaskManageContract.VISIBLE)
        }
    }

    override fun deployEvent(data: Any) {
        // Reports whether the list has any rows, including open queue rows, under the
        // "elevator_task" key.
        DeployModePostman.post("elevator_task", adapter.itemCount > 0)
    }

    /**
     * Binds the task name, the expand arrow that rotates 180 degrees when open, and the delete
     * icon.
     */
    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val line: View = view.findViewById(R.id.line)
        val name: SVGTextView = view.findViewById(R.id.tv_task_name)
        val show: ImageView = view.findViewById(R.id.img_task_show_detail)
        val delete: ImageView = view.findViewById(R.id.img_task_delete)
    }

    /**
     * Binds a queue's map name and area and the preview action, which hands the queue to the view.
     */
    class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mapName: SVGTextView = view.findViewById(R.id.tv_map_name)
        val area: SVGTextView = view.findViewById(R.id.tv_map_area)
        val preview: SVGTextView = view.findViewById(R.id.tv_task_preview)
    }

}
