/*
 * Turns one response into zero or one items. Data equal to "cancelled" gives an empty observable
 * that completes without emitting, and any other data, null included, re-emits the same response.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object DropCancelledInitialize :
    Function<GsResponseBean<String>, Observable<GsResponseBean<String>>> {
    override fun apply(it: GsResponseBean<String>): Observable<GsResponseBean<String>> {
        return if(it.data=="cancelled"){
           Observable.empty()
        }else{
            Observable.just(it)
        }
    }
}
