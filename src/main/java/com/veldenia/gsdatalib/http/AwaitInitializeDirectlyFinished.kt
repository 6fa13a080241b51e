/*
 * Discards its string input and returns RealApi.loopInitializeFinishedStatus(); the body is
 * identical to AwaitInitializeCustomizedDirectlyFinished.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object AwaitInitializeDirectlyFinished :
    Function<String, Observable<GsResponseBean<String>>> {
    override fun apply(it: String): Observable<GsResponseBean<String>> {
        return RealApi.loopInitializeFinishedStatus()
    }
}
