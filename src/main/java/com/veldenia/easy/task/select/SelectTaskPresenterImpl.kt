/*
 * Drives a screen where the user picks one recommended task and starts it. start() first checks
 * that a current map exists and closes the screen if not. It then loads up to five recommended
 * tasks, keeps the earlier selection by id or falls back to the first task, and appends a label -1
 * entry that opens the full task list. The adapter built in initAdapter draws each label 1 task
 * queue or label 2 multi-point group and lets the selected row change its clean mode. Every
 * selection change goes through mSelectedItem, whose setter recomputes the test button, and
 * startTask later reads that same selection.
 */
package com.veldenia.easy.task.select

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.easy.R
import com.veldenia.easy.dialog.CleanModeConfigDialog
import com.veldenia.easy.task.details.TaskDetailsActivity
import com.veldenia.easy.task.more.TaskMoreActivity
import com.veldenia.easy.utils.TaskSourceType
import com.veldenia.easy.utils.TaskStartCheck
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.MultiTaskQueue
import com.veldenia.gsservicesdkgenerate.RecommendTask
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskQueue
import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * True only when the type is 5 and the name is strong_wash; both must match, and updateTestButton
 * uses the result to block testing.
 */
fun TaskCleanModel.isStrongWash(): Boolean {
    return this.type == 5 && this.name == "strong_wash"
}

class SelectTaskPresenterImpl : PresenterDelegate<SelectTaskContract.View>(),
    SelectTaskContract.Presenter {
    /**
     * Created in initAdapter and filled by start, so initAdapter must run first or the lateinit
     * access throws.
     */
    private lateinit var adapter: CommonAdapter<Pair<Int, RecommendTask?>>

    // 选中项变化时同步测试按钮状态
    private var mSelectedItem: Pair<Int, RecommendTask?>? = null
        set(value) {
            // The button state is computed from the incoming value, not from the field, so it also
            // refreshes when the same pair is assigned again.
            updateTestButton(value)
            field = value
        }

    /** find selected task and show, task list */
    override fun start() {
        Api.getSelectedMap()
            .rxData()
            .map { it["currentMap"]?.asString ?: "" }
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                // A missing key maps to an empty string, so a missing or blank currentMap closes
                // the screen and stops the chain before recommended tasks are fetched.
                if (it.isBlank()) finishActivity()
                !it.isBlank()
            }
            .flatMap { Api.getRecommendTasks(-1).rxData() } // find recommend tasks
            .loadingDialog()
            .bindToLifecycle()
            .commit {
                // Keeps at most five tasks and pairs each one with its label so the adapter can
                // branch by type.
                val tasks = it.take(5).mapTo(ArrayList<Pair<Int, RecommendTask?>>()) { it.label to it }
                // Keeps the earlier selection when a task with the same id is still in the list;
                // otherwise picks the first task, or null when the list is empty.
                val favorite = mSelectedItem?.let { mSelectedItem -> tasks.firstOrNull{it.second?.id == mSelectedItem.second?.id} }?:tasks.firstOrNull()
                // Goes through the setter, so the test button follows the new selection.
                mSelectedItem = favorite
                // The more entry is added after the default is chosen, so it can never become the
                // default pick; with no tasks it is the only row.
                tasks.add(-1 to null)
                adapter.setItems(tasks)
                view.showGuide()
            }
    }

    /***
     * 推荐任务的列表展示
     * label = 1 为任务队列，label = 2 为多点任务组，-1 为更多入口
     */
    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter = object :
            CommonAdapter<Pair<Int, RecommendTask?>>(R.layout.easy_item_select_task) {
            /** convert item view */
            override fun convert(holder: GsViewHolder, bean: Pair<Int, RecommendTask?>) {
                //被选中的task包一个layout，动画呼应
                val background = holder.getView(R.id.easy_ll_task_select_item_bg) as LinearLayout
                // The more entry has no task, so its selected state and scale are reset here in
                // case a recycled view still holds the enlarged state of a selected row.
                if (bean.first == -1) {
                    holder.setVisible(R.id.easy_ll_select_task_checked_content_bg, View.GONE)
                    holder.setVisible(R.id.easy_ll_select_task_checked_more_bg, View.VISIBLE)
                    background.isSelected = false
                    background.scaleY = 1f
                    background.scaleX = 1f
                    return
                }
                holder.setVisible(R.id.easy_ll_select_task_checked_content_bg, View.VISIBLE)
                holder.setVisible(R.id.easy_ll_select_task_checked_more_bg, View.GONE)
                // Selection compares ids rather than pairs, because start builds new pair objects
                // each time it loads the list.
                val b = bean.second!!.id == mSelectedItem?.second?.id
                if (b){
                    background.isSelected = true
                    holder.setVisible(R.id.easy_aim_task_select_clean_mode_icon1, View.VISIBLE)
                    holder.setVisible(R.id.easy_aim_task_select_clean_mode_icon2, View.VISIBLE)
                    holder.setVisible(R.id.easy_atv_select_task_detail, View.VISIBLE)
                    holder.setImageResource(R.id.easy_aiv_stains, R.drawable.easy_svg_stains_selected)
                    // The selected row grows to 1.1 times its size over 200 ms, while unselected
                    // rows snap back to 1 with no animation.
                    background.animate().setDuration(200).scaleX(1.1f).scaleY(1.1f).start()
                }else{
                    holder.setImageResource(R.id.easy_aiv_stains, R.drawable.easy_svg_stains_unselect)
                    background.isSelected = false
                    background.scaleY = 1f
                    background.scaleX = 1f
                    holder.setVisible(R.id.easy_aim_task_select_clean_mode_icon1, View.GONE)
                    holder.setVisible(R.id.easy_aim_task_select_clean_mode_icon2, View.GONE)
                    holder.setVisible(R.id.easy_atv_select_task_detail, View.GONE)
                }

                // The stains marker shows only for label 1 queues whose parsed TaskQueues has
                // isStains set; groups never show it.
                holder.setVisible(R.id.easy_aiv_stains, if (bean.first == 1) bean.second?.taskInfo?.toJson()
                    ?.toBean<TaskQueues>()?.isStains ?: false else false)

                holder.setText(R.id.easy_tv_select_task_name, bean.second!!.taskName)
                // Sets the same flag as the branch above, so the detail link appears only on the
                // selected row.
                holder.setVisible(R.id.easy_atv_select_task_detail, b)
                holder.setOnClickListener(R.id.easy_atv_select_task_detail){

                    //需要将taskQueues点击时候总任务或者点位信息显示
                    when{
                        // Label 1 posts the parsed queue, and label 2 posts the group name with
                        // each element of the taskInfo array parsed as a TaskQueue. Both are
                        // posted with postStick before TaskDetailsActivity starts, and any other
                        // label posts nothing.
                        bean.first == 1-> RxBus.postStick("detailsTaskQueues", bean.second?.taskInfo!!.toJson().toBean<TaskQueues>())
                        bean.first == 2-> RxBus.postStick(
                            "detailsTaskList", Pair(bean.second?.taskName,
                                                    bean.second?.taskInfo
                                ?.asJsonArray!!
                                .map {
                                    it.toJson().toBean<TaskQueue>()
                                }
                        ))
                    }
                    startActivity(Intent(context, TaskDetailsActivity::class.java))
                }

                //显示清洁模式名称
                if (bean.first == 2) {
                    // Groups keep their mode in workMode, while queues keep it inside taskInfo as
                    // work_mode.
                    holder.setText(
                        R.id.easy_tv_task_select_clean_mode_name,
                        bean.second?.workMode?.showName?:""
                    )
                }else{
                    holder.setText(
                        R.id.easy_tv_task_select_clean_mode_name,
                        bean.second?.taskInfo?.toJson()?.toBean<TaskQueues>()?.work_mode?.showName
                    )

                    //污渍任务时禁止修改清洁模式
                    holder.setVisible(R.id.easy_ll_select_task_mode, true)
                    val isStains = bean.second?.taskInfo?.toJson()?.toBean<TaskQueues>()?.isStains
                    // A stains queue shows a fixed stains label in place of the text set just
                    // above, and its mode row is disabled.
                    if (isStains == true){
                        holder.setText(R.id.easy_tv_task_select_clean_mode_name, getString(R.string.cp_tools_dialog_stains_clean))
                        holder.setEnable(R.id.easy_ll_select_task_mode, false)
                        holder.setVisible(R.id.easy_aim_task_select_clean_mode_icon1, View.GONE)
                        holder.setVisible(R.id.easy_aim_task_select_clean_mode_icon2, View.GONE)
                    }else{
                        holder.setText(R.id.easy_tv_task_select_clean_mode_name, bean.second?.taskInfo?.toJson()?.toBean<TaskQueues>()?.work_mode?.showName)
                        holder.setEnable(R.id.easy_ll_select_task_mode, true)
                        // The mode arrows appear only on the selected queue that is not a stains
                        // queue.
                        if (bean.second!!.id == mSelectedItem?.second?.id){
                            holder.setVisible(R.id.easy_aim_task_select_clean_mode_icon1, View.VISIBLE)
                            holder.setVisible(R.id.easy_aim_task_select_clean_mode_icon2, View.VISIBLE)
                        }else{
                            holder.setVisible(R.id.easy_aim_task_select_clean_mode_icon1, View.GONE)
                            holder.setVisible(R.id.easy_aim_task_select_clean_mode_icon2, View.GONE)
                        }
                    }
                }

                holder.setOnClickListener(R.id.easy_ll_select_task_mode) {
                    //判断列表被选中的task是否一致
                    val b = bean.second?.id == mSelectedItem?.second?.id
                    // Only the selected row may edit its mode; a tap on another row's mode area is
                    // passed on as a click on the whole item view.
                    if (b) {
                        when {
                            // 总任务执行模式设置弹框
                            bean.first == 1 -> {
                                val key = bean.second?.taskInfo?.toJson()?.toBean<TaskQueues>()?.isStains
                                // A stains queue opens no dialog, which matches its disabled mode
                                // row.
                                if (key != true) {
                                    val changed = CleanModeConfigDialog(context) {
                                        // The new mode is written back into the shared
                                        // RecommendTask by parsing taskInfo into TaskQueues and
                                        // back, so startTask later sends it. updateTestButton is
                                        // called directly because mSelectedItem is not reassigned
                                        // here.
                                        val info =
                                            bean.second!!.taskInfo.toJson().toBean<TaskQueues>()
                                        info.work_mode = it
                                        bean.second!!.taskInfo = gson.toJsonTree(info)
                                        notifyDataSetChanged()
                                        updateTestButton(bean)
                                    }
                                    changed.setData(1, bean.second!!)
                                    changed.show()
                                }
                            }
                            // 多点任务组执行模式设置弹框
                            bean.first == 2 -> {
                                val changed = CleanModeConfigDialog(context) {
                                    // For a group the new mode is stored straight on workMode,
                                    // with the same refresh as for a queue.
                                    bean.second?.workMode = it
                                    notifyDataSetChanged()
                                    updateTestButton(bean)
                                }
                                changed.setData(2, bean.second!!)
                                changed.show()
                            }
                        }
                    } else {
                        // 选中当前点
                        holder.convertView.performClick()
                    }
                }
            }

            override fun onItemClick(itemView: View, bean: Pair<Int, RecommendTask?>, position: Int) {
                super.onItemClick(itemView, bean, position)
                // The more entry loads buildings first. A non-empty result sets isIncludeMulti to
                // true, and a failed request still opens TaskMoreActivity, with false.
                if (bean.first == -1) {
                    Api.getBuildings()
                        .rxData(life())
                        .loadingDialog()
                        .commitWithError({
                            startActivity(Intent(context, TaskMoreActivity::class.java).apply {
                                putExtra("isIncludeMulti", it.isNotEmpty())
                            })
                        }, {
                            startActivity(Intent(context, TaskMoreActivity::class.java).apply {
                                putExtra("isIncludeMulti", false)
                            })
                        })
                } else {
                    //点击其他的点时，如果选择不变，不往下执行
                    if (mSelectedItem?.second?.id == bean.second?.id) return
                    // The setter refreshes the button, and notifyDataSetChanged redraws every row
                    // so the old selection shrinks and the new one grows.
                    mSelectedItem = bean
                    notifyDataSetChanged()
                }
            }
        }
        return adapter
    }

    /** start selected task */
    override fun startTask(loopCount: Int, startMode: String) {
        // Does nothing when no task is selected.
        var taskPair = mSelectedItem?: return
        // For a queue, loop_count is stored and loop is true for any count other than 1: a count
        // of 3 gives true, and 1 gives false. The result goes back into the selected task's
        // taskInfo, which preStart parses again.
        if (mSelectedItem?.first == 1){
            val json = taskPair.second!!.taskInfo.toJson()
            val taskQueues = json.toBean<TaskQueues>()
            taskQueues.loop_count = loopCount
            taskQueues.loop = loopCount != 1
            taskPair.second!!.taskInfo = gson.toJsonTree(taskQueues)
        }
        // copy makes a new Pair that holds the same RecommendTask, so the change above is still
        // visible through mSelectedItem.
        taskPair = taskPair.copy()
        // Labels other than 1 and 2 start nothing.
        if (mSelectedItem!!.first == 1) {
            preStart(startMode)
        } else if (mSelectedItem!!.first == 2) {
            val taskStartCheck = TaskStartCheck(context)
            // A group is sent as a MultiTask built from the selected id and name, with taskInfo
            // parsed as a list of MultiTaskQueue. The loop follows the same rule as for queues,
            // and startMode becomes task_running_mode.
            val multiTask = MultiTask(
                "",
                taskPair.second!!.id,
                taskPair.second!!.taskName,
                gson.fromJson<List<MultiTaskQueue>>(
                    taskPair.second!!.taskInfo.toJson(),
                    TypeFactory.creteType(List::class.java, MultiTaskQueue::class.java)
                ).toMutableList()
            )
            multiTask.label = taskPair.second!!.label
            multiTask.loop_count = loopCount
            multiTask.loop = loopCount != 1
            multiTask.task_running_mode = startMode
            val start = taskStartCheck.startUp(
                TaskSourceType.selectMultiTask.name,
                multiTask
            )
            start.bindonDestroy(view).commit()
        }
    }

    /** start select task queue */
    private fun preStart(taskRunningMode: String) {
        // Needs a selected, non-null task. It parses the taskInfo that startTask has just updated
        // with the loop settings, adds the running mode, and sends it as a selectTaskQueue start.
        val check = TaskStartCheck(context)
        val sendData = mSelectedItem!!.second!!.taskInfo.toJson().toBean<TaskQueues>()
        sendData.task_running_mode = taskRunningMode
        check.startUp(TaskSourceType.selectTaskQueue.name, sendData).commit()
    }

    /** 更新底部测试按钮状态 */
    private fun updateTestButton(selectedTask:Pair<Int, RecommendTask?>?){
        // Testing is blocked when a task that is not a group is a stains queue, when the task's
        // workMode is strong wash, or when a queue's work_mode is strong wash. For example, a
        // group whose workMode has type 5 and name strong_wash gives false. With a null selection
        // every clause is false, so the button is reported as clickable.
        val clickable = !((selectedTask?.first != 2 &&
                selectedTask?.second?.taskInfo?.toJson()?.toBean<TaskQueues>()?.isStains == true) ||
                (selectedTask?.second?.workMode?.isStrongWash() == true) ||
                (selectedTask?.first == 1 &&
                        selectedTask?.second?.taskInfo?.toJson()?.toBean<TaskQueues>()?.work_mode?.isStrongWash() == true))
        view.syncTestStatus(clickable)
    }
}
