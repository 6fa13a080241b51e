/*
 * Declares the contract between a map detail view and its presenter: the view adds nothing to
 * BaseView, while the presenter exposes map queries and edits as Observables that callers
 * subscribe to.
 */
package com.veldenia.easy.mapedit.detail

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsservicesdkgenerate.SceneParams

import io.reactivex.Observable

interface MapDetailContract {

    interface MapDetailView : BaseView {

    }

    interface MapDetailPresenter : BasePresenter {

        fun getMapInfo(mapName: String): Observable<MapDataInfo>

        fun getMapScene(mapName: String): Observable<List<SceneParams>>

        fun renameMap(mapName: String, newName: String): Observable<*>

        fun copyMap(mapName: String, newMapName: String): Observable<*>

        fun setMapScene(mapName: String, mapScene: String): Observable<*>

        fun deleteMap(mapName: String): Observable<*>

        /**
         * Emits the name of the restored map rather than the full recovery response.
         */
        fun restoreMap(mapName: String): Observable<String>

    }


}
