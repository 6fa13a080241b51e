/*
 * Loads the available clean modes from the server, lets the user pick one from a drop-down popup,
 * and saves the choice for a task. The `label` passed to `setData` decides both which mode starts
 * selected and which endpoint saves it. Confirm always reads `recommendTask`, and so does the load
 * callback when `label` is 1 or 2, so `setData` must run before those points.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.google.gson.JsonObject

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RecommendTask
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskQueues

import io.reactivex.Observable

class CleanModeConfigDialog(context: Context, private val confirmFunc: (TaskCleanModel) -> Unit) :
    GsBaseDialog<CleanModeConfigDialog>(context) {
        
    /**
     * Assigned only in `setData`.
     */
    private lateinit var recommendTask: RecommendTask
    /**
     * Filled when the fetch completes; the row click checks `isInitialized`, so the popup cannot
     * open before the modes arrive.
     */
    private lateinit var mCleanModes: List<TaskCleanModel>
    /**
     * Null until the load finishes, or when no modes exist; confirm is ignored while it is null.
     */
    private var taskSelectedCleanModel: TaskCleanModel? = null
    /**
     * 1 takes the initial mode from the task's queue info, 2 from the task's `workMode`, and any
     * other value from the first available mode.
     */
    private var label = 0
    /**
     * Built on the first row click and reused afterwards.
     */
    private var mPop: SelectedPopupWindow<TaskCleanModel>? = null
    override fun getLayoutId(): Int{
        return R.layout.easy_dialog_task_more_clean_mode_config
    }

    override fun initView() {
        super.initView()
        // With both flags off, only the cancel and confirm buttons close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        Api.getTaskQueModes()
            .rxData()
            .bindToLifecycle(life())
            .loadingDialog().commit {
                // A null list becomes empty, so the selection ends up null and the name shows
                // blank.
                mCleanModes = it.availableWorkModes ?: ArrayList()
                taskSelectedCleanModel = when (label) {
                    // `taskInfo` is re-read as `TaskQueues` through `toJson`/`toBean` to get its
                    // `work_mode`.
                    1 -> {
                        recommendTask.taskInfo.toJson().toBean(TaskQueues::class.java).work_mode
                    }
                    2 -> {
                        recommendTask.workMode
                    }
                    else -> {
                        mCleanModes.firstOrNull()
                    }
                }
                // For example, label 2 with a null `workMode` falls back to the first listed mode.
                if (taskSelectedCleanModel == null){
                    taskSelectedCleanModel = mCleanModes.firstOrNull()
                }
                findViewById<TextView>(R.id.easy_tv_clean_mode_config_name)
                    .text = taskSelectedCleanModel?.showName ?: ""
            }
        findViewById<LinearLayout>(R.id.easy_ll_clean_mode_config_name).click {
            if (!::mCleanModes.isInitialized) return@click
            if (mPop == null) {
                mPop = DialogPop(
                    context,
                    findViewById<LinearLayout>(R.id.easy_ll_clean_mode_config_name).width,
                    320f.pt2pxInt(),
                    R.layout.easy_view_task_select_pop_content,
                    R.layout.easy_view_task_select_pop_item
                )
                    .setItems(mCleanModes)
                    .setSelected(taskSelectedCleanModel)
                    .setOnDismissListener {
                        // Resets the 180° rotation applied when the popup opens.
                        findViewById<AppCompatImageView>(R.id.easy_aim_task_select_clean_mode_arrow).rotation =
                            0f
                    }
                    .setOnItemClickListener { item, popupWindow ->
                        popupWindow.dismiss()
                        // The change is local only; nothing is saved until confirm.
                        taskSelectedCleanModel = item
                        findViewById<TextView>(R.id.easy_tv_clean_mode_config_name)
                            .text = item.showName
                    }
            } else {

                // On reuse, the entry whose id matches the current selection is highlighted; if no
                // id matches, `setSelected` receives null.
                mPop?.let { pop ->
                    mCleanModes.find {
                        it.id == taskSelectedCleanModel?.id
                    }.also {
                        pop.setSelected(it)
                    }
                }
            }
            // A second tap while the popup is showing closes it instead.
            mPop?.pop?.run {
                if (isShowing) {
                    dismiss()
                } else {
                    findViewById<AppCompatImageView>(R.id.easy_aim_task_select_clean_mode_arrow).rotation =
                        180f
                    showAsDropDown(findViewById<LinearLayout>(R.id.easy_ll_clean_mode_config_name), 0, 11f.pt2pxInt(), Gravity.BOTTOM)
                }
            }
        }
        findViewById<Button>(R.id.easy_dialog_clean_mode_config_cancel).click {
            dismiss()
        }
        findViewById<Button>(R.id.easy_dialog_clean_mode_config_confirm).click {
            // With no selection, for example an empty mode list, the tap does nothing.
            taskSelectedCleanModel ?: return@click
            // `defer` postpones the `taskInfo` conversion and the request until subscription.
            Observable.defer {
                // Label 1 saves the whole queue with its `work_mode` replaced; other labels send
                // only the task id and the mode as JSON.
                if (label == 1) {
                    Api.saveTaskQueue(
                        recommendTask.taskInfo.toJson().toBean(TaskQueues::class.java).apply {
                            work_mode = taskSelectedCleanModel
                        }
                    ).rxData()
                } else {
                    Api.updateMultiTaskWorkMode(
                        JsonObject().apply {
                            addProperty("id", recommendTask.id)
                            add("workMode", gson.toJsonTree(taskSelectedCleanModel))
                        }
                    ).rxData()
                }
            }.loadingDialog().commit {
                // The selection was checked as non-null before the request.
                confirmFunc(taskSelectedCleanModel!!)
                dismiss()
            }
        }
    }
    fun setData(label:Int,task: RecommendTask){
        this.label = label
        recommendTask = task
    }
}
