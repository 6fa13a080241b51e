/*
 * Dialog shown during a cleaning test. It shows the given text, a robot image and a looping bar,
 * and lets the user stop or pause the task. Two streams started in initView share
 * lastTimeTaskInstanceId: one records the current task id, and the other closes the dialog once
 * the task status leaves RUNNING.
 */
package com.gs.cleanconfiguration.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.adapterRobotRes
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.StatusType
import com.veldenia.gsdatalib.util.TaskStatusHelper
import com.gs.cleanconfiguration.R
import pl.droidsonroids.gif.GifImageView

/**
 * 清洁测试
 */
class CleanTestDialog(val content: String = getString(R.string.clean_config_clean_test_testing)) :
    GsBaseGlobalDialog() {

    /**
     * Stays empty until a task id arrives. A null log id never equals it, so a missing log is
     * never reported.
     */
    private var lastTimeTaskInstanceId = ""

    override fun getLayoutId(): Int =
        R.layout.clean_config_clean_test_dialog

    override fun initView() {
        super.initView()
        widthScale(1f)
        heightScale(1f)

        click(findViewById<ImageView>(R.id.iv_stop)) {
            stopTask()
        }
        click(findViewById<ImageView>(R.id.iv_pause)) {
            pauseTask()
        }

        findViewById<GifImageView>(R.id.ivRobot).setImageResource(adapterRobotRes(R.drawable.icon_common_robot_50))
        // Posted so the bar has been measured before its width is read. The end offset is minus
        // the window width minus the bar width, so 1920 and 200 give -2120, and each two-second
        // loop carries the bar fully past the left edge.
        findViewById<ImageView>(R.id.bar2).post {
            ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.bar2),
                "translationX",
                0f,
                -window.decorView.width.toFloat() - findViewById<ImageView>(R.id.bar2).width
            ).apply {
                duration = 2000
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
        findViewById<TextView>(R.id.tvTitle).text = content

        //获取当前任务的id
        RxWebSocket.newRobotStatus().map { it["taskInstanceId"]?.asString ?: "" }.distinctUntilChanged()
            .filter { it.isNotEmpty() }.commit {
                // Only distinct, non-empty ids get here, so the field holds the most recent task's
                // id.
                lastTimeTaskInstanceId = it
            }
        //等待结束
        TaskStatusHelper.status.distinctUntilChanged().filter { it != StatusType.RUNNING }.commit {
            // Because the stream is deduplicated and RUNNING is filtered out, the first change to
            // any other status closes the dialog, PAUSED included. Only in deploy mode does IDLE
            // first fetch the task queue log.
            if (DeployModePostman.isDeployMode) {
                when (it) {
                    StatusType.IDLE -> {
                        //需要通知测试
                        Api.currentTaskQueueLog().rxData().loadingDialog().commit { log ->
                            if (log?.instanceId == lastTimeTaskInstanceId) {
                                // Sent only for the task recorded above. A taskWorkStatus of 0 is
                                // posted as true and any other value as false; dismissal follows
                                // whether or not the ids matched.
                                DeployModePostman.post("running_test", log.taskWorkStatus == 0)
                                RxBus.postStick(202, log)
                            }
                            dismiss()
                        }
                    }
                    else -> {
                        dismiss()
                    }
                }
            } else {
                dismiss()
            }
        }
    }

    private fun stopTask() {
        // The loading dialog covers the request and the wait for IDLE, which then closes this
        // dialog through the status stream.
        Api.stopTask("").rxData().flatMap {
            TaskStatusHelper.status.first { it == StatusType.IDLE }
        }.loadingDialog().commit {
        }
    }

    private fun pauseTask() {
        // Like stopTask, but it waits for PAUSED.
        Api.pauseTask("").rxData().flatMap {
            TaskStatusHelper.status.first { it == StatusType.PAUSED }
        }.loadingDialog().commit {
        }
    }

}
