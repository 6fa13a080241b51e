/*
 * Sends an empty map_management set to the server and clears the local deployed-map collection on
 * each raw response before rxData unwraps it; the input is ignored.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ResetMapsStep : Function<String, Observable<String>> {
    override fun apply(it: String): Observable<String> {
        return Api.putDeployedMaps(hashMapOf("map_management" to hashSetOf()))
            .doOnNext(ClearDeployedMaps).rxData()

    }
}
