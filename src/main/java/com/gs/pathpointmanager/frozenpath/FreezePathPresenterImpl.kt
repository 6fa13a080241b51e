/*
 * Serves the frozen-path screen by turning Api calls into Observables, unwrapping each response
 * with rxData and mapping it to the type the contract asks for. It keeps no state of its own, so
 * its calls have no required order. Adding and reading both build an AddFreezeRequest, and the
 * read leaves the times out.
 */
package com.gs.pathpointmanager.frozenpath

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsservicesdkgenerate.AddFreezeRequest
import com.veldenia.gsservicesdkgenerate.FreezeTimeRange
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable

class FreezePathPresenterImpl: PresenterDelegate<FrozenPathContract.FreezePathView>(), FrozenPathContract.FreezePathPresenter {

    override fun getPathData(mapName: String): Observable<List<String>> {
        // Keeps only the name of each dynamic path, in the order the server returns them.
        return Api.dynamicPaths(mapName).rxData().map { it.map { e->e.name } }
    }

    override fun getFreezeData(mapId: String, pathName: String)
        : Observable<List<FreezeTimeRange>> {
        return Api.getFreezeInfo(AddFreezeRequest(mapId, pathName)).rxData().map {
            it.timeRanges
        }
    }

    override fun deleteFreezeData(id: String): Observable<String> {
        return Api.deleteFreeze(id).rxData()
    }

    override fun addFreezeData(mapId: String, pathName: String, beginTime: Long, endTime: Long):
        Observable<List<FreezeTimeRange>> {
        return Api.addFreeze(AddFreezeRequest(mapId, pathName, beginTime, endTime))
        .rxData().map {
            it.timeRanges
        }
    }

    override fun start() {
    }

}
