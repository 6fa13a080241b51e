/*
 * Fetches all maps, lets ContainsAllMapsConsumer finish or reset "test_mode" from them, then emits
 * the given id set instead of the list.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object TestModeMapIdsLoader :
    Function<HashSet<String>, Observable<HashSet<String>>> {

    override fun apply(mapIds: HashSet<String>): Observable<HashSet<String>> = Api.maps().rxData()
        .doOnNext(ContainsAllMapsConsumer(mapIds))
        .map(ReturnMapIdsFunction(mapIds))

}
