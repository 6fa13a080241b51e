/*
 * Declares the MVP contract for a task report list screen: the presenter takes either a time type
 * or an explicit start/end range, the view is told the resulting range, whether to show the empty
 * state and whether sending succeeded, and the Retrofit service returns RxJava Observables wrapped
 * in GsResponseBean.
 */
package com.gs.menulibrary.taskreportlist

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.gs.menulibrary.data.OperationLogQueryBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TaskReportListContract {

    interface TaskReportListView: BaseView{
        fun sendStatus(isSuccess: Boolean)
        fun showNoTask(show:Boolean)
        fun showTime(startTime: Long, endTime: Long)
    }

    interface TaskReportListPresenter: BasePresenter{
        fun showTimeData(timeType: Int)
        fun showSelectedData(startTime: Long, endTime: Long)
    }

    interface TaskReportListService {
        /**
         * The type goes in the query string and the filter bean goes in the POST body.
         */
        @POST("/gs-robot/data/query_operation_log")
        fun queryOperationLog(
            @Query("type") type: String,
            @Body bean: OperationLogQueryBean
        ): Observable<GsResponseBean<List<CurrentTaskQueueLog>>>

        /**
         * This is a GET with no body, so both the queue id and the execute time travel as query
         * string parameters.
         */
        @GET("/gs-robot/cmd/send_task_report")
        fun sendTaskReport(@Query("task_queue_id") task_id: String,
                        @Query("execute_time") executeTime: String): Observable<GsResponseBean<String>>

    }
}
