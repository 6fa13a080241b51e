/*
 * Ties the storage screen together: the presenter fetches robot info through the Retrofit service
 * and passes the disk figures to the view.
 */
package com.gs.menulibrary.storageratio

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET

interface StorageRatioContract {
    interface StorageRatioView : BaseView {
        fun setStorageSpaceDescriptionInfo(availableSpace:Float, totalSpave: Float)
    }
    interface StorageRatioPresenter : BasePresenter

    interface StorageRatioService {
        /**
         * Returns a JSON object whose disk fields the presenter reads.
         */
        @GET("/gs-robot/info")
        fun requestRobotInfo(): Observable<GsResponseBean<JsonObject>>
    }
}
