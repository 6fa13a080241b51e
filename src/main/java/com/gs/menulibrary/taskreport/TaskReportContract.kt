/*
 * Declares the contract between a task report screen and its presenter: the presenter takes task
 * and report data, sends reports and handles on-call mode, while the view exposes callbacks for
 * send results, countdown, floor map and header status.
 */
package com.gs.menulibrary.taskreport

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.gs.menulibrary.adapter.ReportAdapter
import io.reactivex.Observable

interface TaskReportContract {
    interface View : BaseView {
        fun taskReportSend(succeed : Boolean)
        fun onCallCountDownChanged(data: Long)
        fun onCallCountDownCanceled()
        fun setReportMapView(reportFloorItems: List<ReportFloorItem>)
        fun testRunMode()
        fun setReportStatueHeaderView(reportStatue: Int)
    }

    interface Presenter : BasePresenter {
        fun setReportData(reportInfo: ReportFloorItem)
        fun reportAdapter(): ReportAdapter
        fun setTaskInfo(preActivity: String, taskQueueName: String,existUnfilledTask: Boolean)
        fun isAutoSend():Boolean
        fun sendTaskReport()
        fun isOnCallMode(): Boolean
        /**
         * Returns an RxJava Observable, so callers observe the outcome of ending on-call mode
         * rather than getting a direct result.
         */
        fun endOnCallMode(): Observable<Any>
        fun postDeployResult()
    }
}
