/*
 * Forwards each presenter call to Api and converts the response with rxData; the edit, delete and
 * restore calls are also wrapped in loadingDialog, while the two reads are not.
 */
package com.veldenia.easy.mapedit.detail

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MapDataInfo

import io.reactivex.Observable

class MapDetailPresenterImpl : PresenterDelegate<MapDetailContract.MapDetailView>(), MapDetailContract.MapDetailPresenter {

    override fun getMapInfo(mapName: String): Observable<MapDataInfo> {
        return Api.map(mapName, "").rxData()
    }

    override fun renameMap(mapName: String, newName: String) =
            Api.renameMap(mapName, newName).rxData().loadingDialog()


    override fun copyMap(mapName: String, newMapName: String) =
            Api.copyMap(mapName, newMapName).rxData().loadingDialog()

    override fun setMapScene(mapName: String, mapScene: String) =
            Api.setMapScene(hashMapOf("map_name" to mapName, "map_scene" to mapScene)).rxData()
                    .loadingDialog()

    override fun deleteMap(mapName: String) =
            Api.deleteMap(mapName).rxData().loadingDialog()

    override fun getMapScene(mapName: String) = Api.getSceneParams().rxData()
    override fun restoreMap(mapName: String) = Api.recoveryMapV2(mapName).rxData()
            .map {
                it.recoveredMapName
            }
            .loadingDialog()

    /**
     * Empty, so nothing is requested on start; each request runs only when a caller invokes it.
     */
    override fun start() {

    }


}
