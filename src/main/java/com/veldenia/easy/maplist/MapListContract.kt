/*
 * Declares the MVP contract for the map list screen. The view adds nothing beyond BaseView. The
 * presenter exposes one query and four edit operations, and each returns an RxJava Observable that
 * the caller subscribes to.
 */
package com.veldenia.easy.maplist

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import io.reactivex.Observable

interface MapListContract {
    interface MapListView : BaseView {
    }
    interface MapListPresenter : BasePresenter {
        fun maps():Observable<List<MapDataInfo>>

        fun renameMap(
            mapName: String,
            newName: String
        ): Observable<*>

        fun copyMap(
            mapName: String,
            newMapName: String
        ): Observable<*>

        fun setMapScene(
            mapName: String,
            mapScene: String
        ): Observable<*>

        fun deleteMap(
            mapName: String
        ): Observable<*>
    }
}
