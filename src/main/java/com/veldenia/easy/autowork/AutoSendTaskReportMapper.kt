/*
 * Turns a task queue log into a sendTaskReport API call, passing the queue id and the start time
 * as a string, and returns the response data as an Observable through rxData.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import io.reactivex.Observable
import io.reactivex.functions.Function

object AutoSendTaskReportMapper : Function<CurrentTaskQueueLog, Observable<String>> {
    override fun apply(it: CurrentTaskQueueLog): Observable<String> {
        return Api.sendTaskReport(it.taskQueueId,it.startTime.toString()).rxData()
    }
}
