/*
 * Shows a delayed task's name, start time, loop count and clean mode, with a minute:second
 * countdown. startCountdown stores the task, starts a one-second ticker that feeds showTime, and
 * then shows the dialog. initView reads the stored task and last time, so startCountdown must run
 * before it. The cancel button cancels the task on the server and closes the dialog.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * @function 显示预约任务的剩余时间
 */
class CountdownDialog : GsBaseGlobalDialog() {

    /**
     * These hold the last values given to showTime, so initView can fill the time views on
     * creation.
     */
    private var timeSeconds: Long = 0
    private var timeMin: Long = 0
    /**
     * This is set only in startCountdown. initView reads it without a check.
     */
    private lateinit var taskData: DelayTask

    override fun initView() {
        this@CountdownDialog.apply {
            findViewById<TextView>(R.id.dl_dialog_delay_task_task).text =
                "${getString(R.string.dl_delay_task_countdown_tips)}${taskData.taskQueueName}"
            findViewById<TextView>(R.id.dl_dialog_delay_task_time).text =
                "${getString(R.string.dl_delay_task_countdown_time)}${taskData.startTime}"
            findViewById<TextView>(R.id.dl_dialog_delay_task_loop_count).text =
                "${getString(R.string.dl_delay_task_countdown_loop_count)}${taskData.loopCount}"
            findViewById<TextView>(R.id.dl_dialog_delay_task_clean_mode).text =
                "${getString(R.string.dl_delay_task_countdown_clean_mode)}：${taskData.workMode?.showName ?: ""}"
            findViewById<TextView>(R.id.dl_dialog_delay_task_time_min).text =
                String.format("%02d", timeMin)
            findViewById<TextView>(R.id.dl_dialog_delay_task_time_sec).text =
                String.format("%02d", timeSeconds)
            findViewById<Button>(R.id.dl_dialog_delay_task_cancel_btn).apply {
                click {
                    // The task must carry a non-null timedTaskId, or the !! throws. The dialog
                    // closes only after the cancel request emits.
                    commit(Api.cancelDelayTask(taskData.timedTaskId!!).rxData()) {
                        this@CountdownDialog.superDismiss()
                    }
                }
            }
        }
    }

    fun showTime(timeMin: Long, timeSeconds: Long) {
        this.timeMin = timeMin
        this.timeSeconds = timeSeconds

        // Safe calls are needed because the first tick arrives with zero delay, before show() has
        // run, when the views may not exist yet.
        findViewById<TextView>(R.id.dl_dialog_delay_task_time_min)?.text =
            String.format("%02d", timeMin)
        findViewById<TextView>(R.id.dl_dialog_delay_task_time_sec)?.text =
            String.format("%02d", timeSeconds)
        findViewById<Button>(R.id.dl_dialog_delay_task_cancel_btn)?.apply {
            // The cancel button is hidden in the last five seconds, that is, at 0 minutes with 5
            // seconds or fewer left.
            visibility = if (timeMin == 0L && timeSeconds <= 5) View.GONE else View.VISIBLE
        }
    }

    override fun getLayoutId() = R.layout.dl_dialog_delay_countdown

    override val notShowOnLockScreen: Boolean
        get() = true

    fun startCountdown(delayTask: DelayTask) {
        // A dialog that is already showing ignores new countdown requests.
        if (isShowing) return
        // The timestamp difference is used directly as a count of seconds. A zero or negative
        // difference leaves the dialog hidden.
        val expirationSeconds = delayTask.expirationTimestamp - delayTask.notifiedTimestamp
        if (expirationSeconds <= 0) return
        taskData = delayTask
        // intervalRange emits 0 to n−1, one per second from the start. For n = 125 the display
        // runs from 02:05 down to 00:01 and never shows 00:00.
        commit(Observable.intervalRange(0, expirationSeconds, 0, 1, TimeUnit.SECONDS)) {
            val mSeconds = expirationSeconds - it
            val timeMinute = mSeconds/60
            // This is the same value as mSeconds % 60.
            val timeSecond = (expirationSeconds - it ) % 60
            this@CountdownDialog.showTime(timeMinute, timeSecond)
        }
        show()
    }
}
