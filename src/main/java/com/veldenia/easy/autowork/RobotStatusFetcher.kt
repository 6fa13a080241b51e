/*
 * Ignores the incoming JsonElement and sends a new robotStatus request for each element, emitting
 * the RobotWorkStatus that rxData extracts.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.functions.Function

object RobotStatusFetcher : Function<JsonElement, Observable<RobotWorkStatus>> {
    override fun apply(it: JsonElement): Observable<RobotWorkStatus> {
        return Api.robotStatus().rxData<RobotWorkStatus>()
    }
}
