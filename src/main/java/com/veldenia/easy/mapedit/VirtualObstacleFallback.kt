/*
 * On an error, falls back to emitting each bean of the list given at construction, in order,
 * without looking at the throwable.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.Observable
import rx.functions.Func1

class VirtualObstacleFallback(
    private val virtualObstacleBeen: MutableList<VirtualObstacleBean>
) : Func1<Throwable, Observable<out VirtualObstacleBean>> {


    override fun call(throwable: Throwable?): Observable<VirtualObstacleBean> {
        return Observable.from(virtualObstacleBeen)
    }


}
