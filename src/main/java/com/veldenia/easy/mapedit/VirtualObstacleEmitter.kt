/*
 * Takes no data from the incoming JSON element and emits each bean of the list given at
 * construction, in list order.
 */
package com.veldenia.easy.mapedit

import com.google.gson.JsonElement
import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.Observable
import rx.functions.Func1

class VirtualObstacleEmitter(
    private val virtualObstacleBeen: MutableList<VirtualObstacleBean>
) : Func1<JsonElement, Observable<VirtualObstacleBean>> {


    override fun call(t: JsonElement?): Observable<VirtualObstacleBean> {
        return Observable.from(virtualObstacleBeen)
    }


}
