/*
 * Shows a dialog where the user picks a clean mode and a loop count for one task, saves the chosen
 * mode to the server, and then passes both choices to confirmFunc. setData must be called before
 * the mode-list request answers, because the response callback casts task according to label.
 * initView fetches the available modes, fills both labels, and sets up two dropdown popups. The
 * chosen mode is kept in taskSelectedCleanModel, while the chosen loop count lives only in the
 * loop-count label's text. On confirm, a TaskQueues task is saved as a full copy, and a MultiTask
 * gets only its id and workMode sent.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.view.Gravity

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.easy.R
import com.veldenia.easy.task.more.toLoopCount
import com.veldenia.easy.task.more.toLoopStr
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskQueues

import com.google.gson.JsonObject

import io.reactivex.Observable

import kotlinx.android.synthetic.main.easy_dialog_task_more_task_config.*

class TaskConfigDialog(
    context: Context,
    val isStains: Boolean = false,
    private val confirmFunc: (TaskCleanModel, Int) -> Unit
) : GsBaseDialog<TaskConfigDialog>(context) {
    // A TaskQueues when label == 1, otherwise a MultiTask
    private var task: Any? = null
    // The starting loop count from setData; it is only displayed and used as the first popup
    // selection, and it is never updated by later picks.
    private var currentLoop = 1
    // 1 means task is a TaskQueues and confirm calls saveTaskQueue; any other value means
    // MultiTask and updateMultiTaskWorkMode.
    private var label = 1
    // Assigned only when getTaskQueModes answers; until then the clean-mode click handler returns
    // early.
    private lateinit var mCleanModes: List<TaskCleanModel>
    private var taskSelectedCleanModel: TaskCleanModel? = null
    private var mCleanModePop: SelectedPopupWindow<TaskCleanModel>? = null
    private var mLoopCountPop: SelectedPopupWindow<String>? = null
    // The fourth option is whatever toLoopStr produces for 0; the chosen text is parsed back with
    // toLoopCount on confirm.
    private var mLoopCounts: List<String>  = listOf("1", "2", "3", 0.toLoopStr())

    override fun getLayoutId(): Int =
        R.layout.easy_dialog_task_more_task_config

    override fun initView() {
        super.initView()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        Api.getTaskQueModes()
            .rxData()
            .loadingDialog()
            .commit {
                mCleanModes = it.availableWorkModes ?: arrayListOf()
                // Starts from the mode already stored on the task, read from the field that
                // matches its type.
                taskSelectedCleanModel = if (label == 1) (task as TaskQueues).work_mode else (task as MultiTask).workMode
                if (taskSelectedCleanModel == null)
                    // If the task has no mode, falls back to the first available one; it stays
                    // null if the list is empty.
                    taskSelectedCleanModel = mCleanModes.firstOrNull()
                // In stains mode the label keeps the fixed text set further down instead of the
                // mode name.
                if (!isStains) easy_tv_clean_mode_config_name.text = taskSelectedCleanModel!!.showName
                easy_tv_loop_count_config_name.text = currentLoop.toLoopStr()
            }
        easy_ll_task_more_clean_mode_config.click {
            if (!::mCleanModes.isInitialized) return@click
            if (mCleanModePop == null) {
                // Built lazily on the first click, as wide as the row it drops from.
                mCleanModePop = CleanModePop(context, easy_ll_task_more_clean_mode_config.width, 320f.pt2pxInt(),
                    R.layout.easy_view_task_select_pop_content,
                    R.layout.easy_view_task_select_pop_item
                )
                    .setItems(mCleanModes)
                    .setSelected(taskSelectedCleanModel)
                    .setOnDismissListener {
                        easy_aim_task_select_clean_mode_arrow.rotation = 0f
                    }
                    .setOnItemClickListener { item, popupWindow ->
                        popupWindow.dismiss()
                        taskSelectedCleanModel = item
                        easy_tv_clean_mode_config_name.text = item.showName
                    }
            } else {
                // When the popup is reused, the selection is re-matched by id against the fetched
                // list, so the highlight follows the last pick even if the stored object is a
                // different instance.
                mCleanModePop?.let {
                    it.setSelected(mCleanModes.firstOrNull { item ->
                        item.id == taskSelectedCleanModel?.id
                    })
                }
            }
            // Clicking while the popup is open closes it, so the row acts as a toggle.
            mCleanModePop?.pop?.run popup@ {
                if (isShowing) dismiss()
                else {
                    easy_aim_task_select_clean_mode_arrow.rotation = 180f
                    this@popup.showAsDropDown(
                        easy_ll_task_more_clean_mode_config,
                        0,
                        11f.pt2pxInt(),
                        Gravity.BOTTOM
                    )
                }
            }

        }
        easy_ll_task_more_loop_count_config.click {
            if (mLoopCountPop == null) {
                mLoopCountPop = LoopCountPop(context, easy_ll_task_more_loop_count_config.width, 270f.pt2pxInt(),
                    R.layout.easy_view_task_select_pop_content,
                    R.layout.easy_view_task_select_pop_item
                )
                    .setItems(mLoopCounts)
                    .setSelected(currentLoop.toLoopStr())
                    .setOnDismissListener {
                        easy_aim_task_select_loop_count_arrow.rotation = 0f
                    }
                    .setOnItemClickListener { item, popupWindow ->
                        popupWindow.dismiss()
                        easy_tv_loop_count_config_name.text = item
                    }
            } else {
                // The current choice is read from the label text, because item clicks only update
                // the label.
                mLoopCountPop?.let { it.setSelected(easy_tv_loop_count_config_name.text.toString()) }
            }
            mLoopCountPop?.pop?.run popup@ {
                if (isShowing) dismiss()
                else {
                    easy_aim_task_select_loop_count_arrow.rotation = 180f
                    this@popup.showAsDropDown(
                        easy_ll_task_more_loop_count_config,
                        0,
                        11f.pt2pxInt(),
                        Gravity.BOTTOM
                    )
                }
            }
        }
        easy_dialog_loop_count_config_cancel.click {
            dismiss()
        }
        easy_dialog_loop_count_config_confirm.click {
            if (taskSelectedCleanModel == null) {
                return@click
            }
            // defer builds the request at subscription time, so it uses the selection current at
            // the moment of the click.
            Observable.defer {
                if (label == 1) {
                    // Round-tripping through JSON gives a separate object, so the dialog's task
                    // keeps its old mode unless the caller applies the result.
                    val copyData = task.toJson().toBean(TaskQueues::class.java)
                    copyData.work_mode = taskSelectedCleanModel
                    Api.saveTaskQueue(copyData).rxData()
                } else {
                    // Sends only the task id and the serialized mode object rather than the whole
                    // MultiTask.
                    Api.updateMultiTaskWorkMode(JsonObject().apply {
                        addProperty("id", (task as MultiTask).id)
                        add("workMode", gson.toJsonTree(taskSelectedCleanModel))
                    }).rxData()
                }

            }.loadingDialog().commit {
                // Reached only after the request succeeds; a loop count of, say, "2" in the label
                // reaches the callback as toLoopCount("2").
                confirmFunc(taskSelectedCleanModel!!, easy_tv_loop_count_config_name.text.toString().toLoopCount())
                dismiss()
            }
        }
        // This runs right away, before the response, which is why the response handler skips
        // writing the mode name when isStains is set.
        if (isStains) {
            easy_tv_clean_mode_config_name.text = getString(R.string.cp_tools_dialog_stains_clean)
            easy_ll_task_more_clean_mode_config.isEnabled = false
        }
    }
    // Only stores values; initView's callbacks read them later, so call it before the dialog is
    // shown.
    fun setData(label: Int = 1, task: Any, loopCount: Int) {
        this.label = label
        this.task = task
        this.currentLoop = loopCount
    }
    class CleanModePop(context: Context, width: Int, height: Int, contentResId: Int, itemResId: Int) :
        SelectedPopupWindow<TaskCleanModel>(context, width, height, contentResId, itemResId) {
        /**
         * Modes are treated as the same when their ids match, so a null selection matches nothing.
         */
        override fun itemSame(selected: TaskCleanModel?, item: TaskCleanModel): Boolean =
            selected?.id == item.id

        override fun getName(item: TaskCleanModel): String =
            item.showName
    }
    class LoopCountPop(context: Context, width: Int, height: Int, contentResId: Int, itemResId: Int) :
        SelectedPopupWindow<String>(context, width, height, contentResId, itemResId) {
        /**
         * Loop options are compared as their displayed strings.
         */
        override fun itemSame(selected: String?, item: String): Boolean =
            selected == item

        override fun getName(item: String): String =
            item
    }
}
