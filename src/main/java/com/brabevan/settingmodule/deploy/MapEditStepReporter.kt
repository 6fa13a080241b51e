/*
 * Refreshes the map list, updates the map_management home status from it through
 * MapEditFinishedConsumer, then emits the original message in place of the list.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MapEditStepReporter : Function<String, Observable<String>> {
    override fun apply(msg: String): Observable<String> {
        return Api.maps().rxData().doOnNext(MapEditFinishedConsumer).map(MessageMapper(msg))
    }
}
