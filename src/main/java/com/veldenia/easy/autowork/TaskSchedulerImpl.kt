/*
 * Drives the auto-work task through server calls: changeTaskStatus maps the presenter's WorkType
 * to the next one, isTaskFinished waits for completion and then resolves unfilled paths or the
 * queue log, and stopTask stops and waits before fetching the log. Presenter state is written only
 * on errors.
 */
package com.veldenia.easy.autowork

import android.content.Context
import com.veldenia.commonutillib.http.TaskCheckOperation
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.doOnErrorMainThread
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.easy.global.TaskGlobal
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.isIdle
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.UnfilledPath
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class TaskSchedulerImpl(context: Context, presenter: AutoWorkPresenterImpl) :
    TaskScheduler(context, presenter) {

    /**
     * Emits the next state, and the caller must assign it.
     */
    override fun changeTaskStatus(): Observable<WorkType> {
        AppLog.collect("changeTaskStatus curr:${presenter.workType}")

        return when (presenter.workType) {
            WorkType.IDLE -> Observable.just(WorkType.START)

            // START and RESUME both pause on the server and become PAUSE.
            WorkType.START -> Api.pauseTask(TaskGlobal.instanceId).rxData()
                .map { WorkType.PAUSE }

            WorkType.RESUME -> Api.pauseTask(TaskGlobal.instanceId).rxData()
                .map { WorkType.PAUSE }

            // Emits RESUME only after the start check with the RESUME operation emits, behind a
            // loading dialog.
            WorkType.PAUSE -> taskStartCheck(TaskCheckOperation.RESUME).loadingDialog()
                .map { WorkType.RESUME }

            WorkType.TERMINATED -> Observable.just(WorkType.TERMINATED)
        }
    }

    override fun isTaskFinished(loop: Boolean): Observable<Any> {
        // Polls with period 2, and when loop is false only three answers are kept.
        var finishedPolls = Api.isFinished().rxData().loop(period = 2)
        if (!loop) {
            finishedPolls = finishedPolls.take(3)//做几次询问
        }

        return finishedPolls.first {
            it
        }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // With auto-abandon, the unfilled paths are skipped and an empty list leads to the
                // queue log.
                if (presenter.mIsAutoAbandon)
                    Observable.just(listOf())
                else
                    dataDelegate.unfilledPath(GsSDK.currentMapName).rxData()
            }
            .flatMap {
                // An unfilled-path task is abandoned on the current map, leaving an empty list.
                if (presenter.isUnfilledTask())
                    cmdDelegate.abandonUnfilledPathTask(GsSDK.currentMapName).rxData()
                        .map { listOf<UnfilledPath>() }
                else
                    Observable.just(it)
            }
            .flatMap {
                // The result is a non-empty UnfilledPath list or the queue log, hence Any.
                if (it.isEmpty())
                    dataDelegate.currentTaskQueueLog().rxData()
                else
                    Observable.just(it)
            }
            .doOnErrorMainThread {
                // Any failure resets the presenter to IDLE.
                presenter.workType = WorkType.IDLE
            }
            .bindonDestroy(life())
            .takeUntil(
                RxWebSocket.getNoticeStatus(2500).filter {
                    it.asJsonObject.toJson().toBean<RobotWorkStatus>().isIdle()
                }
            )
    }

    override fun stopTask(): Observable<CurrentTaskQueueLog> {
        // Waits until the finished query returns true before reading the log.
        return Api.stopTask(TaskGlobal.instanceId).rxData()
            .flatMap {
                Api.isTaskFinished().rxData().loop().first { it }
            }
            .flatMap {
                Api.currentTaskQueueLog().rxData()
            }
    }

}
