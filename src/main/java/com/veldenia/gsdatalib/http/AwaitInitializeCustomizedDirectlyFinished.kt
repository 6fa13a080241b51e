/*
 * Ignores the incoming string and returns the observable from
 * RealApi.loopInitializeFinishedStatus(), so each upstream item only triggers that call.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object AwaitInitializeCustomizedDirectlyFinished :
    Function<String, Observable<GsResponseBean<String>>> {
    override fun apply(it: String): Observable<GsResponseBean<String>> {
        return RealApi.loopInitializeFinishedStatus()
    }
}
