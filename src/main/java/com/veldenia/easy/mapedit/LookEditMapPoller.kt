/*
 * Switches to the map edit service's finished-check stream and composes it with a LoopTransformer.
 * The transformer is given 1000, 1000 and a check function. On an unsuccessful reply, the check
 * throws a GsException carrying the reply's message. Otherwise it yields true only when the
 * reply's data is exactly the string "true", so any other value counts as not finished.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.base.GsException
import com.gs.gscontroler.base.LoopTransformer
import com.gs.gscontroler.bean.CommonResponseBean
import rx.Observable
import rx.functions.Func1

class LookEditMapPoller(private val outer: SaveAndExitObstacleMapper) : Func1<CommonResponseBean<String>, Observable<CommonResponseBean<String>>> {

    override fun call(bean: CommonResponseBean<String>): Observable<CommonResponseBean<String>> {
        // Polls until the service reports the map edit as finished ("true")
        return outer.presenter.mMapEditService.lookEditMapFinished()
                .compose(LoopTransformer<CommonResponseBean<String>>(1000, 1000, Func1 { stringBean ->
                    if (!stringBean.isSuccessed) {
                        throw GsException(stringBean.msg)
                    }
                    "true" == stringBean.data
                }))
    }
}
