/*
 * Implements the map list presenter by forwarding each contract call to Api, then passing the
 * response through rxData and then loadingDialog, in that order. No state is kept between calls,
 * and start does nothing.
 */
package com.veldenia.easy.maplist

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import io.reactivex.Observable

class MapListPresenterImpl :
    PresenterDelegate<MapListContract.MapListView>(), MapListContract.MapListPresenter {
    override fun maps(): Observable<List<MapDataInfo>> {
        return Api.maps()
            .rxData<List<MapDataInfo>>()
            .loadingDialog()
    }

    override fun renameMap(
        mapName: String,
        newName: String
    ): Observable<*> {
        return Api.renameMap(mapName,newName)
            .rxData()
            .loadingDialog()
    }

    override fun copyMap(
        mapName: String,
        newMapName: String
    ): Observable<*> {
        return Api.copyMap(mapName,newMapName)
            .rxData()
            .loadingDialog()
    }

    override fun setMapScene(
        mapName: String,
        mapScene: String
    ): Observable<*> {
        // Unlike the other edits, the scene change is sent as a map keyed map_name and map_scene
        // rather than as separate arguments.
        return Api.setMapScene(hashMapOf("map_name" to mapName,"map_scene" to mapScene))
            .rxData()
            .loadingDialog()
    }

    override fun deleteMap(
        mapName: String
    ): Observable<*> {
        return Api.deleteMap(mapName)
            .rxData()
            .loadingDialog()
    }

    /**
     * Nothing is loaded on start, so the view must call maps itself.
     */
    override fun start() {}




}
