/*
 * Declares the view, presenter and HTTP endpoints for loading and saving an RCS IP, port, machine
 * number and online flag. The presenter implementation calls these endpoints and passes the
 * results back to the view.
 */
package com.gs.menulibrary.rcsconfig

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface RcsConfigContract {
    interface View : BaseView {
        /**
         * The bean is nullable, so the view must cope with a load that returns no data.
         */
        fun onStart(bean: RcsConfigContract.RCSService.RCSConfigBean?)
        fun submitSuccess(online: Boolean)
    }

    interface Presenter : BasePresenter {
        fun submit(ip: String, port: String, machineNum: String, online: Boolean)
    }

    interface RCSService {
        /**
         * The property names use the same snake_case keys as the query parameters of rcsConfig.
         */
        data class RCSConfigBean(
            var rcs_ip: String,
            var rcs_port: String,
            var machine_num: String,
            var online: Boolean
        )

        @GET("/gs_hk/get_rcs_config")
        fun getRcsConfig(): Observable<GsResponseBean<RCSConfigBean>>

        /**
         * Every value is sent as a query string on a GET request. online is typed String, so
         * callers must convert the Boolean themselves.
         */
        @GET("/gs_hk/rcs_config")
        fun rcsConfig(
            @Query("rcs_ip") ip: String,
            @Query("rcs_port") port: String,
            @Query("machine_num") machineNum: String,
            @Query("online") online: String
        ): Observable<GsResponseBean<String>>
    }
}
