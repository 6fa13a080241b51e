/*
 * Groups the APN screen's presenter and view roles with the Retrofit service they use: the
 * presenter calls APNService and passes fetched data to View.bindData.
 */
package com.gs.menulibrary.apn

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.gs.menulibrary.data.APNDataBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface APNContract {

    interface Presenter: BasePresenter {

        fun commitAPNData(apnStr:String?,nameStr:String?,pwdStr:String?,auth:String?,pincode:String?)
    }

    interface View: BaseView {
        fun bindData(apnDataBean: APNDataBean)
    }

    interface APNService {
        /**
         * Each argument becomes a query parameter; apn is required, and Retrofit leaves out a
         * nullable parameter whose value is null.
         */
        @GET("/gs-robot/cmd/set_apn")
        fun commitAPN(@Query("apn")apn:String,
                      @Query("username")name:String?,
                      @Query("password")pwd:String?,
                      @Query("auth")auth:String?,
                      @Query("pincode")code:String?): Observable<GsResponseBean<String>>


        @GET("/gs-robot/data/get_apn")
        fun getAPN() : Observable<GsResponseBean<APNDataBean>>

    }
}
