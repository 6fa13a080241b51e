/*
 * Drives the task-details screen from three sticky RxBus channels, each keyed by the hashCode of a
 * channel string. The screen shows either a single numbered task list or a grouped list of several
 * task queues. A directly posted TaskQueues, or a pair resolved through Api.taskQueues, fills the
 * single adapter. A title plus a list of TaskQueue entries is resolved queue by queue and fills
 * the multi adapter. mTaskQueues and mCurrentTaskId hold the grouped state that changePre and
 * changeNext step through, and each adapter must be built by its init method before items are set
 * on it.
 */
package com.veldenia.easy.task.details

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.easy.R
import com.veldenia.easy.view.TimelineView
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.TaskQueue
import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.rxkotlin.toObservable

/**
 * 任务详情的Presenter
 */
class TaskDetailsPresenterImpl : PresenterDelegate<TaskDetailsContract.View>(), TaskDetailsContract.Presenter {

    /** 当前任务组id */
    private var mCurrentTaskId: String? = null

    /**
     * Set only by initMultiAdapter; the list handler in start and both change methods use it, so
     * they rely on initMultiAdapter having run first.
     */
    private lateinit var mMultiAdapter: BaseMultiItemQuickAdapter<TaskDetailsContract.MultiTaskEntity, BaseViewHolder>
    /**
     * Set only by initSingleAdapter; the two single-queue handlers call it through view.setAdapter
     * before they call setItems.
     */
    private lateinit var mSingleAdapter: CommonAdapter<String>
    /**
     * Filled by addAll in the multi-list handler, in the order the queues were resolved; changePre
     * and changeNext treat its first and last entries as the bounds for stepping.
     */
    private var mTaskQueues: MutableList<TaskQueues> = mutableListOf()

    override fun start() {
        // 单个任务组信息
        val taskQueues = RxBus.toListenerStick<TaskQueues>("detailsTaskQueues".hashCode(), TaskQueues::class.java)
            .bindToLifecycle(life())
        // Order matters: setAdapter(initSingleAdapter()) assigns mSingleAdapter before setItems
        // reads it. Each label is the 1-based index plus the first of path_name, graph_name or
        // position_name present in start_param. For example, the first task with path_name "A"
        // becomes "1 · A", and a task with none of these keys gets nothing after the dot.
        commit(taskQueues, {
            view.updateView(it)
            view.setTotalName(it.name)
            view.setAdapter(initSingleAdapter())
            view.setChooseMarkVisibility(false)
            mSingleAdapter.setItems(it.tasks.mapIndexed { i, task ->
                "${i + 1} · ${
                with(task.start_param) {
                    when {
                        this["path_name"] != null -> {
                            this["path_name"].asString
                        }
                        this["graph_name"] != null -> {
                            this["graph_name"].asString
                        }
                        this["position_name"] != null -> {
                            this["position_name"].asString
                        }
                        else -> {
                            ""
                        }
                    }
                }
                }"
            })
        })

        // 按地图查询任务组，再按名称取出对应的任务组
        val taskData = RxBus.toListenerStick<Pair<String, String>>("detailsTaskData".hashCode())
            .flatMap {
                // The first element of the pair is passed to Api.taskQueues, and the first
                // returned queue whose name equals the second element is picked.
                return@flatMap Api.taskQueues(it.first).rxData().map { list ->
                    return@map list.firstOrNull { taskQueues ->
                        taskQueues.name == it.second
                    }
                }
            }
            .bindToLifecycle(life())
        // Renders exactly like the sticky TaskQueues handler above; failures go to the second
        // callback instead.
        commitWithError(taskData, {
            view.updateView(it as TaskQueues)
            view.setTotalName(it.name)
            view.setAdapter(initSingleAdapter())
            view.setChooseMarkVisibility(false)
            mSingleAdapter.setItems(it.tasks.mapIndexed { i, task ->
                "${i + 1} · ${
                with(task.start_param) {
                    when {
                        this["path_name"] != null -> {
                            this["path_name"].asString
                        }
                        this["graph_name"] != null -> {
                            this["graph_name"].asString
                        }
                        this["position_name"] != null -> {
                            this["position_name"].asString
                        }
                        else -> {
                            ""
                        }
                    }
                }
                }"
            })
        }, {
            // Errors that carry no message show no toast.
            it.message?.errorToast()
        })

        // 多个任务组列表
        val taskList = RxBus.toListenerStick<Pair<String, List<TaskQueue>>>("detailsTaskList".hashCode())
            .doOnNextMainThread { view.setTotalName(it.first) }
            .flatMap { (_, second) ->
                second.toObservable().concatMap { task ->
                    // 按名称从地图的任务组中取出对应的任务组
                    return@concatMap Api.taskQueues(task.taskQueue.map_name).rxData().map {
                        // concatMap runs the lookups one after another, so the collected list
                        // keeps the order of the posted TaskQueue entries. toList then emits them
                        // all at once while the loading dialog is shown.
                        return@map it.firstOrNull { queues ->
                            queues.name == task.taskQueue.name
                        }!!
                    }
                }.toList().toObservable().loadingDialog()
            }.bindOnDestroy()
        // Builds one flat list for the multi adapter: for each queue, a type-0 header carrying its
        // name and task_queue_id, followed by type-1 rows labelled the same way as in the single
        // list. Two queues with 2 and 3 tasks give 7 entries: header, 2 rows, header, 3 rows.
        commitWithError(taskList, {
            val data = mutableListOf<TaskDetailsContract.MultiTaskEntity>()
            view.setAdapter(initMultiAdapter())
            view.setChooseMarkVisibility(true)
            // ================= 初始化数据 =================
            mTaskQueues.addAll(it)
            // 每组
            it.forEach { queues ->
                data.add(TaskDetailsContract.MultiTaskEntity(0, queues!!.name, queues.task_queue_id))
                // 每个任务
                queues.tasks.forEachIndexed { index, task ->
                    data.add(
                        TaskDetailsContract.MultiTaskEntity(
                            1,
                            "${index + 1} · ${
                            with(task.start_param) {
                                when {
                                    this["path_name"] != null -> {
                                        this["path_name"].asString
                                    }
                                    this["graph_name"] != null -> {
                                        this["graph_name"].asString
                                    }
                                    this["position_name"] != null -> {
                                        this["position_name"].asString
                                    }
                                    else -> {
                                        ""
                                    }
                                }
                            }
                            }",
                            task.name))
                }
            }

            // 默认显示第一个任务组
            view.updateView(it.first()!!)
            // The first queue becomes the selected one; convert compares each header's itemId with
            // this id to set its selected state.
            mCurrentTaskId = it.first()!!.task_queue_id
            mMultiAdapter.setNewData(data)
        }, {
            it.message?.errorToast()
        })
    }

    /**
     * Steps the selection back one queue and returns true, or returns false when the first queue
     * is already selected. It finds the current queue by id, takes its predecessor and redraws the
     * whole multi list so the highlight moves. first() needs mTaskQueues to be non-empty, so this
     * is only usable after the list channel has delivered.
     */
    override fun changePre(): Boolean {
        return if (mCurrentTaskId != mTaskQueues.first().task_queue_id) {
            // 找到当前显示的 queue
            val index = mTaskQueues.indexOf(mTaskQueues.findLast { it.task_queue_id == mCurrentTaskId })
            // 得到当前 queue 的前一个
            val query = mTaskQueues[index - 1]
            // 通知 view 变化
            mCurrentTaskId = query.task_queue_id
            view.updateView(query)
            mMultiAdapter.notifyDataSetChanged()
            true
        } else {
            false
        }
    }

    /**
     * Mirror of changePre: steps forward one queue, and returns false when the last queue in
     * mTaskQueues is already current.
     */
    override fun changeNext(): Boolean {
        return if (mCurrentTaskId != mTaskQueues.last().task_queue_id) {
            // 找到当前显示的 queue
            val index = mTaskQueues.indexOf(mTaskQueues.findLast { it.task_queue_id == mCurrentTaskId })
            // 得到当前 queue 的下一个
            val query = mTaskQueues[index + 1]
            // 通知 view 变化
            mCurrentTaskId = query.task_queue_id
            view.updateView(query)
            mMultiAdapter.notifyDataSetChanged()
            true
        } else {
            false
        }
    }

    override fun initSingleAdapter(): RecyclerView.Adapter<*> {
        mSingleAdapter = object : CommonAdapter<String>(R.layout.easy_item_single_task_details) {
            override fun convert(holder: GsViewHolder, itemBean: String) {
                // UI 上第一个 item 要隐藏上面的线，最后一个 item 要隐藏下面的线
                val tlv = holder.getView<TimelineView>(R.id.easy_tlv_task_details_item)
                // Timeline connectors: position 0 hides the top line, the last position hides the
                // bottom line, and all others show both. With three items, the middle one shows
                // both lines.
                when (holder.adapterPosition) {
                    0 -> {
                        tlv.mShowTop = false
                        tlv.mShowBottom = true
                    }
                    (itemCount - 1) -> {
                        tlv.mShowTop = true
                        tlv.mShowBottom = false
                    }
                    else -> {
                        tlv.mShowTop = true
                        tlv.mShowBottom = true
                    }
                }
                // 当单任务组一个子任务时，上下都不显示
                if (mSingleAdapter.items.size == 1) {
                    tlv.mShowTop = false
                    tlv.mShowBottom = false
                }

                holder.setText(R.id.easy_tv_task_details_item_name, itemBean)
            }
        }
        return mSingleAdapter
    }

    override fun initMultiAdapter(): RecyclerView.Adapter<*> {
        // Type-0 headers reuse the single-task layout and type-1 rows use the multi layout; these
        // ids must match the _itemType values built in start.
        mMultiAdapter = object : BaseMultiItemQuickAdapter<TaskDetailsContract.MultiTaskEntity, BaseViewHolder>(emptyList()) {
            init {
                addItemType(0, R.layout.easy_item_single_task_details)
                addItemType(1, R.layout.easy_item_multii_task_details)
            }

            override fun convert(helper: BaseViewHolder, item: TaskDetailsContract.MultiTaskEntity) {
                when (item._itemType) {
                    0 -> {
                        helper.setText(R.id.easy_tv_task_details_item_name, item.itemStr)
                        // Recomputed on every bind, which is why changePre and changeNext call
                        // notifyDataSetChanged after changing mCurrentTaskId.
                        helper.itemView.isSelected = (mCurrentTaskId == item.itemId)
                        // 第一个 item 要隐藏上半部分线条
                        if (helper.adapterPosition == 0) {
                            // Only the top line is touched here; a recycled header view keeps
                            // whatever mShowTop value it was last given.
                            helper.getView<TimelineView>(R.id.easy_tlv_task_details_item).mShowTop = false
                        }
                    }
                    1 -> helper.setText(R.id.easy_tv_multi_name, item.itemStr)
                }
            }
        }
        return mMultiAdapter
    }
}
