/*
 * Retrofit endpoints that return warning lists as RxJava Observables; only the history list is
 * paged, through the page query.
 */
package com.veldenia.healthmonitoring

import com.veldenia.commonutillib.http.GsResponseBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

 interface Service {
     @GET("/gs-robot/data/real_time_warning_list")
     fun fetchRealTimeWarningList(): Observable<GsResponseBean<List<WaringData>>>

     @GET("/gs-robot/data/history_warning_list")
     fun fetchHistoryWarningList(@Query("page") page: Int): Observable<GsResponseBean<List<WaringData>>>
}
