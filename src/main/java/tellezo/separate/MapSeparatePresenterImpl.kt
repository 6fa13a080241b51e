/*
 * Implements the map separation presenter over Api calls. getMapScene chains a map lookup, a fetch
 * of the attributes the scene supports (pushed to the view on the main thread), and a scene
 * parameter fetch, and ends in the scene's display name. clearRecord swallows failure, and finish
 * returns the call for the caller to subscribe to.
 */
package tellezo.separate

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnErrorMainThread
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.FinishMapPartitionRequest
import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith
import tellezo.separate.MapSeparateContract.MapSeparatePresenter
import tellezo.separate.MapSeparateContract.MapSeparateView

class MapSeparatePresenterImpl : PresenterDelegate<MapSeparateView>(), MapSeparatePresenter {
    override fun clearRecord(mapName: String) {
        Api.clearPartitionRecord(mapName)
            .onErrorReturnItem(1)
            .commit {  }
    }

    override fun getMapScene(mapName: String): Observable<String> {
        // Example: a map whose mapScene is "s1", with scene params holding id "s1" and display
        // "Office", yields "Office"; with no matching id the result is an empty string.
        return Api.map(mapName, "")
            .rxData()
            .map { it.mapScene }
            .flatMap { mapScene ->
                Api.getAreaSupportAttr(mapScene)
                    .rxData()
                    .doOnErrorMainThread { finishActivity() }
                    .doOnNextMainThread {
                        view.onSupportAttrRetrieve(it)
                    }
                    .map { mapScene }
            }
            .zipWith(Api.getSceneParams().rxData())
            .map { p -> p.second.firstOrNull { it.id == p.first }?.display.orEmpty() }
    }

    override fun finish(mapName: String, opr: String): Observable<Any> {
        return Api.finishMapPartition(FinishMapPartitionRequest(mapName, opr))
            .rxData()
    }

    override fun start() {
    }
}
