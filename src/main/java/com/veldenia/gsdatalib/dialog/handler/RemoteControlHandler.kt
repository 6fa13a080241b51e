/*
 * Turns remote-control status codes from the websocket notice stream into modal dialogs on the
 * current activity. A task dialog with a countdown covers multi-task start and resume, a common
 * dialog covers reboot and initialize, and a maintenance dialog covers a remote stop. start()
 * subscribes and stop() disposes both subscriptions. Codes 820 and 822 fill remoteTaskModel for
 * the task dialog; later, codes 801 and 803 make sendTaskInfo post that content, open
 * AutoWorkActivity if needed, close the dialog and clear the model. The task and common dialogs
 * share controlDialog, so opening either one closes whichever is showing.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.http.NoticeStatus
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.weak
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RemoteControlHandler {

    /**
     * Subscription to the status-code stream; stop() disposes it.
     */
    var disposeable: Disposable? = null
    private var taskDisposeable: Disposable? = null
    var maintenanceDialog by weak<CustomDialog>()
    var controlDialog by weak<CustomDialog>()
    /**
     * Filled by codes 820 and 822 and read by the task dialog and sendTaskInfo. It is cleared when
     * the task dialog is dismissed and at the end of sendTaskInfo.
     */
    val remoteTaskModel: RemoteTaskModel = RemoteTaskModel()

    /**
     * 监听远程操控
     */
    fun start() {
        // retry resubscribes after any error so the status listener keeps running. Both
        // subscriptions are kept for stop().
        disposeable = RxWebSocket.getNoticeStatus(820, 821, 822, 3001, 3002, 2, 3, 4, 5)
                .retry()
                .commit {
                    showDialog(it)
                }
        //远程任务需要发送任务数据一下
        taskDisposeable = RxWebSocket.getNoticeStatus(801, 803).commit {
            // Only codes 801 and 803 arrive here. Unlike the status stream, this one has no retry.
            sendTaskInfo()
        }
    }

    /**
     * Maps one status code to a dialog action. Codes 3, 5 and 821 close the control dialog, 3001
     * opens the maintenance dialog and 3002 closes it. Codes not listed do nothing.
     */
    fun showDialog(data: NoticeStatus) {
        when (data.statusCode) {
            2 -> {
                // Giving a wait text makes the common dialog run a countdown and then show that
                // text; code 4 gives none, so its timer stays hidden.
                showCommonControlDialog("cancel_reboot",
                        getString(R.string.dl_start_reset_robot_title),
                        getString(R.string.dl_wait_reset_robot_title))
            }
            4 -> {
                showCommonControlDialog("cancel_initialize",
                        getString(R.string.dl_robot_init_title))
            }
            3, 5 -> {
                controlDialog?.dismiss()
                controlDialog = null
            }
            820 -> {//远程多任务开始
                // The model must be filled before showControlTaskDialog, whose view callback reads
                // taskName, taskLoopCount and taskCleanModel from it.
                remoteTaskModel.initTaskInfo(data.statusData, RemoteTaskModel.LaunchMode.START)
                showControlTaskDialog(getString(R.string.dl_remote_start_task_title))
            }
            821 -> {//远程多任务结束
                controlDialog?.dismiss()
                controlDialog = null
            }
            822 -> {//远程多任务继续
                remoteTaskModel.initTaskInfo(data.statusData, RemoteTaskModel.LaunchMode.RESUME)
                showControlTaskDialog(getString(R.string.dl_remote_resume_task_title))
            }
            3001 -> {
                switchStopLoadingView()
            }
            3002 -> {
                maintenanceDialog?.dismiss()
                maintenanceDialog = null
            }
            else -> {

            }
        }
    }


    /**
     * show remote control task dialog
     *
     * @param msg show msg
     */
    fun showControlTaskDialog(msg: String) {
        // The old dialog's listener is removed first, so closing it keeps the task info just read.
        controlDialog?.setOnDismissListener(null)
        controlDialog?.dismiss()
        // Assigning controlDialog here also replaces a common dialog, which was dismissed just
        // above.
        controlDialog = CustomDialog.create(currentActivity(), R.layout.dl_romote_control_dialog)
                .onViewCreatedListener { dialog, contentView ->
                    val remote_title = contentView.findViewById<TextView>(R.id.remote_title)
                    val task_name = contentView.findViewById<TextView>(R.id.task_name)
                    val task_looper = contentView.findViewById<TextView>(R.id.task_looper)
                    val task_clean_model = contentView.findViewById<TextView>(R.id.task_clean_model)
                    task_name.text = remoteTaskModel.taskName
                    task_looper.text = remoteTaskModel.taskLoopCount
                    task_clean_model.text = remoteTaskModel.taskCleanModel

                    // intervalRange(0, 6, 1, 1) emits six ticks one second apart after a
                    // one-second delay. map returns count and then decrements it, so the title
                    // reads 5, then 5, 4, 3, 2, 1, 0.
                    var count = 5
                    // msg is used as a format pattern, and the count is passed to it as a string.
                    remote_title.text = String.format(msg, count.toString())
                    var countdown: Disposable? = null
                    countdown = Observable.intervalRange(0, 6, 1, 1, TimeUnit.SECONDS)
                            .map { count-- }
                            .commit {
                                remote_title.text = String.format(msg, it.toString())
                                if (it <= 0) {
                                    // At the tick showing 0, cancel is hidden and the title
                                    // switches to the tasking text; the dialog stays open until a
                                    // later code or sendTaskInfo closes it.
                                    contentView.findViewById<View>(R.id.btn_remote_cancel).visibility = View.INVISIBLE
                                    remote_title.text = getString(R.string.dl_start_tasking)
                                }
                            }
                    contentView.findViewById<View>(R.id.btn_remote_cancel).click {
                        // Responses that are not successful are filtered out, so the dialog stays
                        // open and the countdown keeps running.
                        Api.cancelRemoteTask()
                                .filter { it.successed }
                                .loadingDialog()
                                .commit {
                                    controlDialog?.dismiss()
                                    // countdown is assigned before the click listener is set,
                                    // so it is non-null when the button is clicked.
                                    countdown!!.dispose()
                                    controlDialog = null
                                }
                    }
                }
        // Any dismiss clears the task model, including the cancel button, codes 3, 5 and 821, and
        // sendTaskInfo.
        controlDialog?.setOnDismissListener { v ->
            remoteTaskModel.cleanTaskInfo()
        }
        // The back key and outside touches cannot close this dialog.
        controlDialog?.setCancelable(false)
        controlDialog?.setCanceledOnTouchOutside(false)
        controlDialog?.show()
    }

    /**
     * With a non-empty waitTxt, ticks count down 10, 9, … 0. From 2 the cancel button is disabled,
     * and at 0 the button and timer hide while the status shows waitTxt. With an empty waitTxt the
     * timer is hidden and cancel stays enabled.
     */
    fun showCommonControlDialog(cancelTag: String, startTxt: String, waitTxt: String = "") {
        val dialog = CustomDialog.create(currentActivity(), R.layout.remote_common_dialog)
                .onViewCreatedListener { dialog, contentView ->
                    val remote_status = contentView.findViewById<TextView>(R.id.remote_status)
                    val remote_timer = contentView.findViewById<TextView>(R.id.remote_timer)
                    val btnCancel = contentView.findViewById<Button>(R.id.btn_remote_cancel)
                    remote_status.setText(startTxt)
                    var countdown: Disposable? = null
                    if (waitTxt.isNotEmpty()) {
                        var count = 10
                        remote_status.setText(startTxt)
                        remote_timer.setText(count.toString() + " S")
                        countdown = Observable.intervalRange(0, 11, 1, 1, TimeUnit.SECONDS)
                                .map { count-- }
                                .commit {
                                    remote_timer.setText("$it S")
                                    // Nothing re-enables the button once it is disabled.
                                    if (it <= 2) {
                                        btnCancel.isEnabled = false
                                    }
                                    if (it <= 0) {
                                        contentView.findViewById<Button>(R.id.btn_remote_cancel).visibility = View.INVISIBLE
                                        remote_timer.visibility = View.INVISIBLE
                                        remote_status.text = waitTxt
                                    }
                                }
                    } else {
                        remote_timer.visibility = View.INVISIBLE
                    }
                    btnCancel.click {
                        // The result is not filtered for success here, so any emitted response
                        // closes the dialog.
                        Api.cancelRemote(cancelTag).commit {
                            controlDialog?.dismiss()
                            countdown?.dispose()
                            controlDialog = null
                        }
                    }
                }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // No dismiss listener is removed here. If the old dialog is a task dialog, its listener
        // clears remoteTaskModel at this point.
        controlDialog?.dismiss()
        // The cancel handler above reads controlDialog, so it closes this dialog only while it is
        // still the current one.
        controlDialog = dialog
        controlDialog?.show()
    }

    /**
     * 远程暂停机器
     */
    fun switchStopLoadingView() {
        // A repeated 3001 while the dialog is showing does nothing. A dialog that is still
        // referenced but not showing gets dismissed and replaced.
        if (maintenanceDialog?.isShowing != true) {
            maintenanceDialog?.dismiss()
            maintenanceDialog = CustomDialog.create(currentActivity(), R.layout.dl_stop_maintenance_dialog)
                    .onViewCreatedListener { dialog, contentView ->
                        contentView.findViewById<View>(R.id.btn_cancel).click {
                            // The dialog closes once the cancel request emits data; code 3002 also
                            // closes it.
                            Api.cancelRemoteControl().loadingDialog().rxData().commit {
                                maintenanceDialog?.dismiss()
                                maintenanceDialog = null
                            }
                        }
                    }
            maintenanceDialog?.setCancelable(false)
            maintenanceDialog?.setCanceledOnTouchOutside(false)
            maintenanceDialog?.show()
        }
    }

    fun stop() {
        // Either subscription is null if start() was never called.
        disposeable?.dispose()
        taskDisposeable?.dispose()
        // References are kept, so a dialog still showing closes from its button, or from a later
        // code once start() runs again.
    }

    /**
     * 发送远程任务序列
     */
    private fun sendTaskInfo() {
        // The task content is posted unless the mode is RESUME and AutoWorkActivity already
        // exists. When resuming into an existing work screen, nothing new is sent.
        if (remoteTaskModel.launchMode != RemoteTaskModel.LaunchMode.RESUME
                || !AppManager.get().isExist("AutoWorkActivity")) {
            //重新开始的任务
            val taskContent = remoteTaskModel.taskContent ?: return
            when (taskContent) {
                is MultiTask -> {
                    // MultiTask and TaskQueues content go out under different RxBus keys.
                    RxBus.postStick("remoteMultiTask", taskContent)
                }
                is TaskQueues -> {
                    RxBus.postStick("remotetask", taskContent)
                }
                else -> return
            }
        }
        //如果在任务页面直接进行恢复；不撤销回来
        if (AppManager.get().currentActivity.javaClass.simpleName != "AutoWorkActivity") {
            // The work screen is opened through a CC component call only when it is not already
            // the current activity.
            CC.obtainBuilder("Easy")
                    .setContext(currentActivity())
                    .setActionName("AutoWorkActivity")
                    .build()
                    .call()
        }
        //关闭对话框并清除任务序列
        controlDialog?.dismiss()
        controlDialog = null

        // When the task dialog was showing, its dismiss listener has already cleared the model.
        // This call also clears it when a common dialog or no dialog was showing.
        remoteTaskModel.cleanTaskInfo()
    }


}
