/*
 * Declares the add-task screen's view, presenter and HTTP contracts. The presenter gathers repeat
 * days, start time, loop count and clean mode through setters, then submits; the service posts the
 * resulting DelayTask.
 */
package com.gs.delaytasksetting.addtask

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.veldenia.gsservicesdkgenerate.SubTaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface AddTaskContract {
    interface View : BaseView {
        /**
         * The task is nullable, so implementations must handle having no task to show.
         */
        fun initDataView(delayTaskData: DelayTask?)
    }

    interface Presenter : BasePresenter {
        fun getCleanModeList(): SubTaskCleanModel?

        fun getSelectedCleanMode(): TaskCleanModel?
        fun setRepeatData(repeatData: List<Int>)
        fun setStartTime(startTime: String)

        fun getStrData(strType: Int, initMapName: String = ""): MutableList<AbstractCommonStr>
        fun setCommonStr(data: AbstractCommonStr)
        fun setLoopCount(loopCount:Int)
        fun setCleanMode(modeName:TaskCleanModel)
        fun getTaskNameForMap(mapName:String):String
        /**
         * Takes no arguments, so it relies on the values stored by the setters above being set
         * before it is called.
         */
        fun submitDelayTask()
    }

    /**
     * Both calls send the DelayTask as the request body; with Retrofit's Rx adapter nothing is
     * sent until the Observable is subscribed.
     */
    interface ElevatorService {
        @POST("/gs-robot/cmd/add_timed_task")
        fun addDelayTask(@Body delayTask: DelayTask): Observable<GsResponseBean<String>>
        @POST("/gs-robot/cmd/update_timed_task")
        fun updateDelayTask(@Body delayTask: DelayTask): Observable<GsResponseBean<String>>

    }
}
