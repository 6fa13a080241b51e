/*
 * Turns robot task notices from the websocket and the shared task status stream into global
 * dialogs and navigation. start() first disposes the previous notice subscription, then handles
 * each code: 2610 stores the start-up error data and shows a five-second cancellable countdown,
 * 2611 closes it and either shows a blocking tip or opens the device check page, 2612 just closes
 * it, and 811/813 store the reported work status. That stored status supplies instanceId, which
 * resumeTask, pauseTask and stopTask send to the Api, so those calls need an 811 or 813 notice to
 * have arrived first. Dialogs are held weakly and may be null by the time they are used.
 */
package com.veldenia.easy.global

import androidx.lifecycle.LifecycleOwner
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.doOnErrorMainThread
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CountdownLoadingDialog
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.ui.dialog.LostPositionDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.runOnUI
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.commonutillib.util.weak
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.StatusType
import com.veldenia.gsdatalib.util.TaskStatusHelper
import com.veldenia.gsdatalib.util.getInstanceId
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object TaskGlobal : BaseGlobal {

    /**
     * Holds only the notice subscription; disposing it in start() keeps repeated start calls from
     * stacking notice handlers, and its doOnDispose also closes the countdown dialog.
     */
    private var disposable: Disposable? = null

    /**
     * The getter is renamed on the JVM so it does not clash with the explicit getErrorData()
     * below.
     */
    @get:JvmName("errorData")
    var errorData: StartUpErrorData? = null
    fun getErrorData() = errorData

    var worStatus: RobotWorkStatus? = null

    // The instance the robot last reported running (notices 811/813, the recovery query).
    val instanceId: String get() = worStatus?.getInstanceId() ?: ""

    /**
     * Held through weak(), so a read can return null once the dialog is released; every use here
     * goes through a safe call.
     */
    private var countdownDialog: CountdownLoadingDialog? by weak()

    private var taskRunningDialog: GsBaseGlobalDialog? by weak()

    override fun start() {
        disposable?.dispose()
        //region 开始任务辅助状态
        val notifyStatusObservable = RxWebSocket.getNoticeStatus(
            2610,
            2611,
            2612,
            811,
            813
        ).doOnDispose {
            runOnUI { countdownDialog?.dismiss() }
        }
        // Codes 2610 and 2611 both overwrite errorData, so a later notice replaces what an earlier
        // one parsed.
        disposable = notifyStatusObservable.commit {
            when (it.statusCode) {
                2610 -> {
                    // 显示可取消的开始倒计时弹窗
                    errorData = it.statusData?.toJson()?.toBean(StartUpErrorData::class.java)
                    RxBus.post("check_device","")
                    countdownDialog?.dismiss()
                    countdownDialog = CountdownLoadingDialog()
                        .content(getString(com.veldenia.commonutillib.R.string.common_util_start_soon))
                        .countdownLength(5)
                        .btnConfirmContent(getString(com.veldenia.commonutillib.R.string.common_util_cancel))
                        .onConfirmButtonClicked {
                            // Cancels with the instanceId from the 2610 payload, not the stored
                            // work status, sending an empty string if none was parsed; an error
                            // closes the dialog, and success switches it to its loading state.
                            Api.cancelTask(errorData?.instanceId ?: "").rxData()
                                .doOnErrorMainThread { dismiss() }
                                .loadingDialog()
                                .commit {
                                    showLoading()
                                }
                        }
                    countdownDialog?.startCountdown()?.commit {}
                    // A task that is starting hides any running-task dialog that is still open.
                    dismissTaskDialog()
                }
                2611 -> {
                    // 无需提示时跳转设备检查页
                    countdownDialog?.dismiss()
                    errorData = it.statusData?.toJson()?.toBean(StartUpErrorData::class.java)
                    // needShowDialog shows its own dialog and returns true for the error codes it
                    // knows; only when it returns false does the "Easy" component open
                    // CheckDeviceActivity.
                    if (!needShowDialog())
                        CC.obtainBuilder("Easy")
                            .setContext(currentActivity())
                            .setActionName("CheckDeviceActivity")
                            .build()
                            .call()
                }
                2612 -> {
                    countdownDialog?.dismiss()
                }
                in arrayListOf(
                    813,
                    811
                ) -> {
                    countdownDialog?.dismiss()
                    // Replaced on every 811 or 813 notice; a missing payload leaves null here,
                    // which makes instanceId empty.
                    worStatus = it.statusData?.toJson()?.toBean(RobotWorkStatus::class.java)
                }
            }
        }
        //endregion
        TaskStatusHelper.status.distinctUntilChanged()
            .delaySubscription(1, TimeUnit.SECONDS).commit {
            when (it) {
                StatusType.RUNNING -> {
                    //运行中
                    showTaskDialog()
                }
                else -> {}
            }
        }
    }

    private fun showTaskDialog() {
        // The previous dialog is closed before a new one is requested, so only the newest one
        // stays tracked.
        taskRunningDialog?.superDismiss()
        countdownDialog?.dismiss()
        // The dialog comes from another component's result under the key "dialog" and is null if
        // that key is absent.
        taskRunningDialog = CC.obtainBuilder("CleanConfigurationComponentCC")
            .setContext(currentActivity())
            .setActionName("taskRunningDialog")
            .addParam("content", getString(R.string.task_running))
            .build()
            .call()
            .getDataItem<GsBaseGlobalDialog?>("dialog")
        taskRunningDialog?.show()
    }

    //关闭任务弹窗
    private fun dismissTaskDialog() {
        if (taskRunningDialog?.isShowing == true)
            taskRunningDialog?.superDismiss()
    }

    //判断是否需要显示 开始任务的前置check
    private fun needShowDialog(): Boolean {
        errorData?.run {
            // The branches are checked in order and the first match wins, so codes holding both
            // 2100102001 and 2100103007 only post sticky event 1001.
            if (errorCode.contains("2100102001")) {
                RxBus.postStick(1001, true)
                return true
            } else if (errorCode.contains("2100103007")) {
                val activity = currentActivity()
                LostPositionDialog(activity, true)
                    .show()
                return true
            } else if (errorCode.any { it == "2100102002" || it == "2100102014" }) {
                val activity = currentActivity()
                CommonTextTipsDialog(activity)
                    .content(com.veldenia.commonutillib.R.string.common_util_tip_manual_charge)
                    .singleButton(true)
                    .show()
                return true
            }
        }
        return false
    }


    /**
     * Returned unsubscribed for the caller to commit, unlike pause and stop; the current activity
     * must be a LifecycleOwner or the cast throws.
     */
    fun resumeTask(): Observable<GsResponseBean<JsonElement>> =
        Api.resumeTask(instanceId).loadingDialog().bindToLifecycle(currentActivity() as LifecycleOwner)

    fun pauseTask() {
        Api.pauseTask(instanceId).loadingDialog().bindToLifecycle(currentActivity() as LifecycleOwner)
            .commit()
    }

    fun stopTask() {
        Api.stopTask(instanceId).loadingDialog().bindToLifecycle(currentActivity() as LifecycleOwner)
            .commit()
    }
}
