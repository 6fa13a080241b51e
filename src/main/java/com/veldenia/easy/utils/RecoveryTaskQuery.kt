/*
 * Checks the robot's current work status and decides whether an interrupted task should be
 * resumed. query fetches the status from the API and switches to the main thread. A started task
 * opens the auto-work page straight away. A paused task is wrapped in a RecoveryTaskInfo and then
 * either resumed directly, for error recovery, or offered to the user in a dialog. In the dialog
 * case the returned observable is recoverStatus, which the dialog's confirm or cancel callback
 * later completes with true or false. recoveryTaskInfo and recoverStatus are shared between query
 * and those callbacks, so a dialog acts on the latest query's values.
 */
package com.veldenia.easy.utils

import android.content.Context
import android.view.Gravity

import androidx.lifecycle.LifecycleOwner

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.TaskFrom
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.TaskCheckOperation
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.easy.R
import com.veldenia.easy.global.TaskGlobal
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.getMultiTask
import com.veldenia.gsdatalib.util.getStatus
import com.veldenia.gsdatalib.util.getTaskQueue
import com.veldenia.gsdatalib.util.isExecuteMultiTask
import com.veldenia.gsdatalib.util.isExecuteTask
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RecoveryTaskQuery(internal val context: Context, private val lifecycleOwner: LifecycleOwner) {

    /**
     * Kept so that showing a new dialog first dismisses any earlier one.
     */
    private var recoveryTaskDialog: CommonIconTextTipsDialog? = null

    internal var recoveryTaskInfo: RecoveryTaskInfo? = null

    /**
     * Serialized, so the emit and complete calls from the start and stop request callbacks go
     * through one synchronized path.
     */
    internal var recoverStatus: Subject<Boolean> =
        PublishSubject.create<Boolean>().toSerialized()

    fun query(errorRecovery: Boolean = false): Observable<Boolean> {
        return getTaskStatus(errorRecovery)
    }

    private fun getTaskStatus(errorRecovery: Boolean = false): Observable<Boolean> {
        return Api.robotStatus().rxData()
            .observeOn(AndroidSchedulers.mainThread())
            .map { robotStatus ->
                recoveryTaskInfo = null
                // Only STARTED and PAUSED lead anywhere. Any other status, or a robot not
                // executing a task, makes the query emit false.
                return@map if (robotStatus.isExecuteTask()) {
                    when (robotStatus.getStatus()) {
                        "STARTED" -> {
                            // The status is posted before the auto-work page is opened, so that
                            // page can pick it up when it starts.
                            RxBus.postStick(TaskSourceType.pauseTask.name, robotStatus)
                            TaskGlobal.worStatus = robotStatus

                            CC.obtainBuilder("Easy")
                                .setContext(context)
                                .setActionName("AutoWorkActivity")
                                .build().call()
                            true
                        }
                        "PAUSED" -> {
                            // A paused status that cannot be turned into recovery info makes the
                            // query emit false instead of offering a resume.
                            recoveryTaskInfo = getRecoveryTask(robotStatus) ?: return@map false
                            true
                        }
                        else -> false
                    }
                } else {
                    false
                }
            }.flatMap {
                // In the STARTED case recoveryTaskInfo stays null, so the mapped true passes
                // through unchanged.
                return@flatMap if (recoveryTaskInfo != null && recoveryTaskInfo!!.robotWorkStatus.getStatus() == "PAUSED") {
                    Observable.just(errorRecovery).flatMap { recovery ->
                        // 异常恢复时直接进入自动工作页面
                        return@flatMap if (recovery) {
                            // This overrides the StartUpRecovery source that getRecoveryTask set.
                            recoveryTaskInfo!!.robotWorkStatus.taskFrom =
                                TaskFrom.ErrorRebootRecovery.name

                            RxBus.postStick("pauseTask", recoveryTaskInfo!!.robotWorkStatus)
                            CC.obtainBuilder("Easy")
                                .setContext(context)
                                .setActionName("AutoWorkActivity")
                                .build().call()
                            val result = true
                            Observable.just(result)
                        } else {
                            // Only used as dialog text. Any task type other than these two shows
                            // an empty name.
                            val taskName = when (recoveryTaskInfo!!.task) {
                                is MultiTask -> {
                                    (recoveryTaskInfo!!.task as MultiTask).name
                                }
                                is TaskQueues -> {
                                    (recoveryTaskInfo!!.task as TaskQueues).name
                                }
                                else -> ""
                            }

                            // A fresh subject is needed because the previous one may already have
                            // completed, and then it would emit nothing more.
                            recoverStatus = PublishSubject.create<Boolean>().toSerialized()
                            showRecoveryTaskDialog(taskName)
                            // hide stops callers from pushing values into the subject.
                            recoverStatus.hide()
                        }
                    }
                } else {
                    Observable.just(it)
                }
            }
    }

    private fun getRecoveryTask(robotWorkStatus: RobotWorkStatus): RecoveryTaskInfo? {
        var recoveryTaskInfo: RecoveryTaskInfo? = null
        // This is set before the type checks, so the passed status is changed even when null is
        // returned.
        robotWorkStatus.taskFrom = TaskFrom.StartUpRecovery.name

        // Exceptions from reading the task are swallowed and give null. The query then emits
        // false.
        try {
            // Multi-task is checked first, so a status matching both checks is treated as a
            // multi-task.
            recoveryTaskInfo = if (robotWorkStatus.isExecuteMultiTask()) {
                RecoveryTaskInfo(
                    TaskSourceType.selectMultiTask.name,
                    robotWorkStatus.getMultiTask(),
                    robotWorkStatus
                )
            } else if (robotWorkStatus.isExecuteTask()) {
                RecoveryTaskInfo(
                    TaskSourceType.selectTaskQueue.name,
                    robotWorkStatus.getTaskQueue(),
                    robotWorkStatus
                )
            } else {
                null
            }
        } catch (ignore: Exception) {
        }

        return recoveryTaskInfo
    }

    internal fun showRecoveryTaskDialog(taskName: String) {
        recoveryTaskDialog?.dismiss()
        recoveryTaskDialog = getRecoveryTaskDialog()
        recoveryTaskDialog
            ?.contentSub(taskName)
            ?.show()
    }

    private fun getRecoveryTaskDialog(): CommonIconTextTipsDialog {
        // Confirm resumes the task. Cancel stops it on the robot.
        return CommonIconTextTipsDialog(context)
            .onConfirmButtonClicked { startRecoveryTask() }
            .onCancelButtonClicked { cancelRecoverTask(this) }
            .contentGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            .content(R.string.easy_should_recovery_task)
            .iconId(R.drawable.easy_svg_recovery_task)
    }

    /**
     * Relies on recoveryTaskInfo being non-null, as set by the query that showed this dialog.
     */
    private fun startRecoveryTask() {
        (lifecycleOwner as? BaseView)?.dismissLoadingDialog()

        TaskStartCheck(context)
            .setOnPassCheckCallBack {
                // The dialog closes as soon as the start checks pass, before the resume finishes.
                recoveryTaskDialog?.dismiss()
            }
            .startUp(
                recoveryTaskInfo!!.type,
                recoveryTaskInfo!!.task,
                TaskCheckOperation.RESUME.operationName
            )
            .bindonDestroy(lifecycleOwner)
            .doOnError { recoverStatus.onError(it) }
            .commit {
                // Success emits true and completes the subject. A failure reaches the query's
                // subscriber through the doOnError above.
                recoverStatus.onNext(true)
                recoverStatus.onComplete()
                recoveryTaskDialog?.dismiss()
            }
    }

    private fun cancelRecoverTask(dialog: GsBaseDialog<*>) {
        // If the stop request fails, an empty item replaces the error, so the dialog is still
        // dismissed and the query still emits false.
        Api.schedulerStopTask()
            .rxData()
            .loadingDialog()
            .onErrorReturnItem("")
            .commit {
                dialog.dismiss()
                recoverStatus.onNext(false)
                recoverStatus.onComplete()
            }
    }

    /**
     * type holds a TaskSourceType name. task holds the MultiTask or TaskQueues read from
     * robotWorkStatus.
     */
    data class RecoveryTaskInfo(
        val type: String,
        val task: Any,
        val robotWorkStatus: RobotWorkStatus
    )
}
