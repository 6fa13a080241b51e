/*
 * Fetches robot info, turns the response object into a string map on an IO thread, shows a loading
 * dialog while waiting, then hands the free and total disk values to the view.
 */
package com.gs.menulibrary.storageratio

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import io.reactivex.schedulers.Schedulers

class StorageRatioPresenter:PresenterDelegate<StorageRatioContract.StorageRatioView>(),
    StorageRatioContract.StorageRatioPresenter {
    private val robotService by lazy {
        StorageRatioContract.StorageRatioService::class.java.toRetrofitService()
    }
    override fun start() {
        robotService.requestRobotInfo()
            .rxData(life())
            .observeOn(Schedulers.io())
            .map { data->
                val map = mutableMapOf<String,String>()
                // Each value goes through asString, so every field must be a JSON primitive.
                data.entrySet().forEach { entry ->
                    map[entry.key] = entry.value.asString
                }
                map
            }.loadingDialog(view = view)
            .commit {map->
                val diskAvailable=map["diskAvailable"]!!.toFloat()
                val diskCapacity=map["diskCapacity"]!!.toFloat()
                view.setStorageSpaceDescriptionInfo(diskAvailable,diskCapacity)
            }
    }

}
