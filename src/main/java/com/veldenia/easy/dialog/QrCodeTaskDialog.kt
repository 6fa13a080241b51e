/*
 * Confirms and starts a task picked from a code. setTaskInfo must run before initView, because
 * initView reads the lateinit mTaskInfo. The pair's first value chooses how the payload is cast.
 * The name is shown, and OK maps the code to a TaskSourceType name. It then starts the task
 * through TaskStartCheck, tied to the current activity, and dismisses the dialog.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.easy.R
import com.veldenia.easy.utils.TaskSourceType
import com.veldenia.easy.utils.TaskStartCheck
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.Observable

class QrCodeTaskDialog(context: Context) : GsBaseDialog<QrCodeTaskDialog>(context) {

    /**
     * The first value is a type code (1 or 2). The second value is a TaskQueues or MultiTask cast
     * by that code.
     */
    private lateinit var mTaskInfo: Pair<Int, *>

    override fun getLayoutId() =
        R.layout.easy_dialog_qr_code_task

    override fun initView() {
        super.initView()
        // Only code 1 is read as TaskQueues, and every other code is cast to MultiTask.
        findViewById<TextView>(R.id.easy_tv_qr_code_name).text =
            (if (mTaskInfo.first == 1) (mTaskInfo.second as TaskQueues).name else (mTaskInfo.second as MultiTask).name)

        findViewById<Button>(R.id.easy_btn_qr_code_cancel).click { dismiss() }
        findViewById<Button>(R.id.easy_btn_qr_code_ok).click {
            // Any code other than 1 or 2 yields an empty type string.
            val taskType = when (mTaskInfo.first) {
                1 -> TaskSourceType.selectTaskQueue.name
                2 -> TaskSourceType.selectMultiTask.name
                else -> ""
            }

            TaskStartCheck(
                currentActivity()
            ).startUp(taskType, if (mTaskInfo.first == 2) mTaskInfo.second as MultiTask else mTaskInfo.second as TaskQueues)
                .bindonDestroy(currentActivity() as LifecycleOwner)
                .commit()
            // Dismisses right after commit, without waiting for the start to finish.
            dismiss()
        }
    }

    /**
     * Returns the source unchanged, so this dialog adds no operators to observables passed through
     * it.
     */
    override fun <T> transform(source: Observable<T>): Observable<T> {
        return source
    }

    fun setTaskInfo(taskInfo: Pair<Int, *>) {
        this.mTaskInfo = taskInfo
    }
}
