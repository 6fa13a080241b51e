/*
 * Ignores the incoming string and returns an Observable that repeats the MapHeightCallable check
 * through the loop extension. It then applies first with IdentityBoolean, so subscribers receive a
 * result only once the map height reads non-zero.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import io.reactivex.Observable
import io.reactivex.functions.Function

class MapHeightWaiter(val activity: MapEditActivity) : Function<String, Observable<Boolean>> {
    override fun apply(t: String): Observable<Boolean> {

        // 创建 Observable
        val heightObservable = Observable.fromCallable(MapHeightCallable(this))

        // 使用 loop 扩展方法循环检查直到条件满足
        return heightObservable.loop().first(IdentityBoolean)
    }
}
