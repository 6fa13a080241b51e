/*
 * Defines the MVP contract between the delay task list screen and its presenter, plus the Retrofit
 * API behind it. The presenter drives View through visibility and selection callbacks, and the
 * activity calls Presenter for select-all, cancel, delete and the selected task.
 */
package com.gs.delaytasksetting.delaytasklist

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.veldenia.gsservicesdkgenerate.TaskQueues

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DelayTaskListContract {
    interface View: BaseView{
        fun initDataSize(size:Int)
        fun isAll(isAll:Boolean)
        fun isEditAble(isAble:Boolean)
        fun isCancelAble(isAble:Boolean)
        fun isDeleteAble(isAble:Boolean)
        fun isAddAble(isAble: Boolean)
        fun restore()
    }

    interface Presenter : BasePresenter {
        fun allOrNon()
        fun cancelSelect()
        fun delete()
        fun getSelectData():DelayTask?
        fun getSettingData():Map<String, List<TaskQueues>>
        fun getCleanModeNames():List<String>
    }

    interface DelayTaskApi{
        /**
         * By default pageIndex is -1 and recordPerPage is null, and Retrofit leaves a null query
         * parameter out of the URL.
         */
        @GET("/gs-robot/cmd/query_timed_task_all")
        fun getDelayTasks(@Query("pageIndex") pageIndex: Int = -1, @Query("recordPerPage") pageSize: Int?=null):Observable<GsResponseBean<List<DelayTask>>>

        @POST("/gs-robot/cmd/delete_timed_task")
        fun deleteDelayTask(@Body idList:List<@JvmSuppressWildcards String>):Observable<GsResponseBean<Any>>

    }
}
