/*
 * Backs a task report screen: a sticky bus event delivers the finished task, which is converted
 * into report data for the view, while a robot parameter decides whether the report is sent
 * automatically. Two websocket streams track on-call mode and drive a per-second countdown shown
 * by the view. The `task` field, filled by the bus listener, is read by postDeployResult and
 * sendTaskReport, so both see a null task until that event arrives.
 */
package com.gs.menulibrary.taskreport

import com.veldenia.commonutillib.base.OnCallMode
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.runOnUI
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.gs.menulibrary.convertReport
import com.gs.menulibrary.testRunModeEnable
import com.gs.menulibrary.adapter.ReportAdapter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TaskReportPresenterImpl :
    PresenterDelegate<TaskReportContract.View>(),
    TaskReportContract.Presenter {

    var onCallMode = false
    private var autoSender: Boolean = false
    /**
     * Stays null until event 202 arrives, and sendTaskReport quietly does nothing while it is
     * null.
     */
    private var task: CurrentTaskQueueLog? = null
    /**
     * Seconds to count down from, overwritten by each type 4 notice before startCountDown reads
     * it.
     */
    private var timeTotal: Long = 0
    private var countDownDispose: Disposable? = null
    private var existUnfilledTask: Boolean = false

    override fun start() {
        onCallMode()

        Api.robotParamList()
            .rxData().map { list ->
                list.firstOrNull {
                    it.namespace == "/strategy/console/auto_send_task_report"
                }?.value.toBooleanOrDefault()
            }.loadingDialog(view).bindonDestroy(view)
            .commit { autoSender = it }
    }

    // 监听报告任务
    override fun onCreate() {
        super.onCreate()
        // A sticky listener also gets an event posted before it subscribed, and the event is
        // removed once handled so later listeners do not receive this report again.
        RxBus.toListenerStick(202, CurrentTaskQueueLog::class.java)
            .doOnNext {
                task = it
                AppLog.collect("[taskReport]: $it")
            }.doOnNextMainThread {
                // Runs on the main thread because it calls into the view.
                if (it.testRunModeEnable()) view.testRunMode()
            }.map {
                it.convertReport()
            }.commit {
                RxBus.removeStickEvent(202)
                view.setReportMapView(it)
            }
    }

    override fun isAutoSend(): Boolean {
        return autoSender
    }

    override fun postDeployResult() {
        DeployModePostman.post(
            "running_test",
            task?.taskWorkStatus == 0
        )
        finishActivity()
    }

    override fun sendTaskReport() {
        task?.let {
            Api.sendTaskReport(it.taskQueueId, it.startTime.toString())
                .rx().loadingDialog(view)
                .bindonDestroy(view).commitWithError({ s ->
                    view.taskReportSend(s.successed)
                }, {
                    // A failed request is shown the same way as a response that did not succeed.
                    view.taskReportSend(false)
                })
        }
    }

    override fun setTaskInfo(
        preActivity: String,
        taskQueueName: String,
        existUnfilledTask: Boolean
    ) {
        this.preActivity = preActivity
        this.taskQueueName = taskQueueName
        this.existUnfilledTask = existUnfilledTask
    }

    private var preActivity: String = ""
    private var taskQueueName: String = ""
    private val reportAdapter by lazy {
        ReportAdapter(listOf())
    }

    override fun reportAdapter(): ReportAdapter {
        return reportAdapter
    }

    override fun setReportData(reportInfo: ReportFloorItem) {
        // Posts to the UI thread because both the adapter and the view are updated here.
        runOnUI {
            bindDetail(reportInfo)
        }
    }

    private fun bindDetail(reportInfo: ReportFloorItem) {
        // The garbage type list is only replaced when the summary has categories, otherwise the
        // adapter keeps its previous list.
        reportInfo.taskQueueLog.dirtySummary?.category?.let {
            reportAdapter.setGarbageTypeList(it)
        }

        view.setReportStatueHeaderView(reportInfo.taskQueueLog.taskWorkStatus)
        reportAdapter.setNewData(reportInfo.reportInfo)
    }

    private fun onCallMode() {
        monitorOnCallStateChanged()
        monitorCountDownStateChanged()
    }

    private fun monitorOnCallStateChanged() {
        RxWebSocket.getDeviceStatus()
            .map { it["onCallMode"].toBooleanOrDefault() }
            .distinctUntilChanged()
            .commit {
                onCallMode = it
            }
    }

    private fun monitorCountDownStateChanged() {
        RxWebSocket.getNoticeStatus(2501)
            .filter { it.asJsonObject["type"].asInt == 4 }
            .map {
                // Used only to store the start value, so the emitted item is Unit.
                timeTotal = it.asJsonObject["counting_from"].asLong
            }.commit {
                startCountDown()
            }

        RxWebSocket.getNoticeStatus(2502)
            .commit {
                cancelCountDown()
            }
    }

    private fun startCountDown() {
        // Disposes of any running countdown first so two timers never update the view together.
        countDownDispose?.dispose()

        // Emits 1 through timeTotal, the first at once and then one per second, so timeTotal 3
        // shows 2, 1, 0, while 0 shows nothing and a negative value makes intervalRange throw.
        countDownDispose = Observable.intervalRange(1, timeTotal, 0, 1, TimeUnit.SECONDS)
            .map {
                timeTotal - it
            }.commit {
                view.onCallCountDownChanged(it)
            }
    }

    private fun cancelCountDown() {
        countDownDispose?.dispose()

        // Tells the view even when no countdown was running.
        view.onCallCountDownCanceled()
    }

    override fun isOnCallMode(): Boolean {
        return onCallMode
    }

    override fun endOnCallMode(): Observable<Any> {
        // Not committed or bound to the view here, so the caller subscribes to it.
        return Api.onCallMode(OnCallMode.exit.name)
            .rxData()
            .loadingDialog()
    }
}
