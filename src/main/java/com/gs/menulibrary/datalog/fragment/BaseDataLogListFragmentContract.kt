/*
 * Declares the view and presenter pair and the Retrofit service used by the data-bag and log list
 * screens. The view forwards taps to the presenter. The presenter calls the service and then
 * pushes time text, module text and the empty state back to the view.
 */
package com.gs.menulibrary.datalog.fragment

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.gs.menulibrary.data.DataBagLogBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface BaseDataLogListFragmentContract {
    interface Presenter : BasePresenter {
        fun showStartTimeDialog()

        fun showEndTimeDialog()

        fun set24HourData(neadSetTime: Boolean)

        fun getListData()

        fun createModulePop(anchorView: android.view.View, arrow: android.view.View)

        fun isRihtSearchTime():Boolean
    }

    interface View : BaseView {
        fun setStartTimeViewText(startTime: String)

        fun setEndTimeViewText(endTime: String)

        fun upDateEmptyView(visibility: Boolean)

        fun setModuleViewText(module: String)

        fun getTabType(): String

        fun updateModuleView()
    }

    /**
     * The Retrofit paths start with a slash, so they resolve against the host root of the base
     * URL. The bag query takes Long query values, while the log query and the upload call take
     * Strings.
     */
    interface DataLogService {
        @GET("/gs-robot/data/query_bag_files")
        fun getDataBagListData(@QueryMap map: Map<String, Long>): Observable<GsResponseBean<List<DataBagLogBean>>>

        @GET("/gs-robot/data/query_log_files")
        fun getLogListData(@QueryMap map: Map<String, String>): Observable<GsResponseBean<List<DataBagLogBean>>>

        @GET("/gs-robot/cmd/upload_file_cloud")
        fun changeBtnStatus(@QueryMap map: Map<String, String>): Observable<GsResponseBean<String>>
    }
}
