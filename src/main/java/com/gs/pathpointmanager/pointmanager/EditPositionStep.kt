/*
 * Chains a position edit after an earlier String-emitting step; the incoming string is ignored and
 * the stored AddPosition is sent instead.
 */
package com.gs.pathpointmanager.pointmanager

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.AddPosition

import io.reactivex.Observable
import io.reactivex.functions.Function

class EditPositionStep(private val updatePosition: AddPosition) : Function<String, Observable<String>> {
    @Throws(Exception::class)
    override fun apply(it: String): Observable<String> {
        return Api.editPosition(updatePosition).rxData()
    }
}
