/*
 * Pairs the frozen-path view and presenter. The view adds nothing to BaseView, while the presenter
 * lists paths and reads, adds and deletes freeze time ranges, each as an Observable that the
 * caller subscribes to.
 */
package com.gs.pathpointmanager.frozenpath

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.FreezeTimeRange
import io.reactivex.Observable

interface FrozenPathContract {
    interface FreezePathView: BaseView {

    }
    interface FreezePathPresenter: BasePresenter {
        fun getPathData(mapName: String):
                Observable<List<String>>
        fun getFreezeData(mapId: String, pathName: String):
                Observable<List<FreezeTimeRange>>
        fun deleteFreezeData(id: String): Observable<String>
        fun addFreezeData(mapId: String, pathName: String, beginTime: Long, endTime: Long):
        Observable<List<FreezeTimeRange>>
    }
}
