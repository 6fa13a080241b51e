/*
 * Listens on the websocket for notice codes 2500 and 2504, and also follows the device's
 * onCallMode flag. A 2504 notice opens the on-call cleaning screen after posting its task queue as
 * a sticky event. A 2500 notice posts close events when the robot is idle. When the robot is
 * executing a task, it launches AutoWorkActivity after a one-second delay. The latest onCallMode
 * value decides the taskType stamped on the status at launch time.
 */
package com.veldenia.easy.global

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.TaskFrom
import com.veldenia.commonutillib.http.NoticeStatus
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toJson
import com.veldenia.easy.utils.TaskSourceType
import com.veldenia.gsdatalib.util.isExecuteTask
import com.veldenia.gsdatalib.util.isIdle
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

/**
 * 消息全局监听
 */
object TaskScheduleChangedGlobal : BaseGlobal {

    //是否是onCall模式
    var onCallMode: Boolean = false

    override fun start() {
        // 2500: 机器人任务调度变化，2504: onCall任务
        RxWebSocket.getNoticeStatus(
            2500,
            2504
        ).commit {
            // Codes other than 2500 and 2504 fall through with no action.
            when (it.statusCode) {
                2504 -> {
                    handleOnCallTask(it)
                }
                2500 -> {
                    scheduleRobotTask(it)
                }
            }
        }
        // onCallMode stays at its default false until the first device status arrives.
        monitorOnCallStateChanged()
    }

    /**
     * tag:onCallMode
     * 监听手动模式和onCall模式切换
     */
    private fun monitorOnCallStateChanged() {
        // distinctUntilChanged drops statuses carrying the same flag, so onCallMode is reassigned
        // only when the flag flips.
        RxWebSocket.getDeviceStatus()
            .map { it["onCallMode"].toBooleanOrDefault() }
            .distinctUntilChanged()
            .commit { mode -> onCallMode = mode }
    }

    /**
     * tag:onCall
     * 处理后台指派onCall任务
     */
    private fun handleOnCallTask(data: NoticeStatus) {
        // Only the taskInfo member is used; it is serialised back to JSON and parsed as
        // TaskQueues.
        val taskInfo = data.statusData.asJsonObject["taskInfo"];
        val taskQueues = taskInfo.toJson().toBean(TaskQueues::class.java)
        startOnCleanActivity(taskQueues)
    }

    /**
     * tag:autoWork
     * 处理任务的调度变化
     */
    private fun scheduleRobotTask(data: NoticeStatus) {
        val taskScheduleBean = data.statusData.toJson().toBean(RobotWorkStatus::class.java)
        // Idle closes both the auto-work and on-call pages; statuses that are neither idle nor
        // executing are ignored.
        if (taskScheduleBean.isIdle()) {
            closeAutoWork()
            closeOnCall()
        } else if (taskScheduleBean.isExecuteTask()) {
            // Compares the simple class name so that repeated executing statuses do not open a
            // second AutoWorkActivity while one is in front.
            if (currentActivity()::class.java.simpleName != "AutoWorkActivity") {
                startAutoWork(taskScheduleBean)
            }
        }
    }

    /**
     * 关闭自动工作页面
     */
    private fun closeAutoWork() {
        RxBus.post("close_auto_work", "closeAutoWork from TaskScheduleChangedGlobal")
    }

    /**
     * 关闭onCall页面
     */
    private fun closeOnCall() {
        RxBus.post("close_on_call", "close onCallTask from TaskScheduleChangedGlobal")
    }


    /**
     * tag:onCall
     * 延迟一秒
     * @param robotWorkStatus [RobotWorkStatus]
     */
    private fun startAutoWork(robotWorkStatus: RobotWorkStatus) {
        // The fields are set inside the delayed block, so taskType reflects onCallMode one second
        // after receipt. For example, true gives "onCallTask" and false gives an empty string.
        Observable.just("").delay(1, TimeUnit.SECONDS).commit {
            robotWorkStatus.taskType = if (onCallMode) TaskSourceType.onCallTask.name else ""
            robotWorkStatus.taskFrom = TaskFrom.RobotSchedule.name
            // Posted as sticky before the launch, so a subscriber that registers afterwards can
            // still receive it.
            RxBus.postStick("pauseTask", robotWorkStatus)
            CC.obtainBuilder("Easy")
                .setContext(currentActivity())
                .setActionName("AutoWorkActivity")
                .build()
                .call()
            // Closes the on-call page once auto-work has been launched.
            RxBus.post("close_on_call", "")
        }
    }


    //开启onCall任务页面
    private fun startOnCleanActivity(taskQueues: TaskQueues) {
        // The queue is posted as sticky before the launch, in the same order used by
        // startAutoWork.
        RxBus.postStick("_on_call_task", taskQueues)
        // Uses currentNotLockScreenActivity as the context, whereas startAutoWork uses
        // currentActivity.
        CC.obtainBuilder("Easy")
            .setContext(AppManager.get().currentNotLockScreenActivity)
            .setActionName("OnCleanActivity")
            .build()
            .call()
    }


}
