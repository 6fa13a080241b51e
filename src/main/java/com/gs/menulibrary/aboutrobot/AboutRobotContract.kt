/*
 * Defines the MVP contract for the about-robot screen. The view receives robot info and the
 * agreement badge state. Retrofit's service fetches robot info as a JSON object, and the presenter
 * exposes the agreement status query.
 */
package com.gs.menulibrary.aboutrobot

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET

interface AboutRobotContract{
    interface AboutRobotView : BaseView {
        fun updateView(infoMap: Map<String, String>, isHide: Boolean)
        /**
         * hideBadge true scales the badge to zero.
         */
        fun updateAgreementStatus(hideBadge: Boolean)
    }
    interface AboutRobotService{
        @GET("/gs-robot/info")
        fun requestRobotInfo(): Observable<GsResponseBean<JsonObject>>
    }
    interface  AboutRobotPresenter : BasePresenter{
        fun getAgreementStatus()
    }
}
