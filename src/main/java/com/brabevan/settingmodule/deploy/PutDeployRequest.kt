/*
 * Sends deploy items to the server, except that an empty map emits an empty string at once without
 * making any request.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.DeployItem
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object PutDeployRequest :
        Function<Map<String, List<DeployItem>>, Observable<String>> {
    override fun apply(it: Map<String, List<DeployItem>>): Observable<String> {
        return if (it.isEmpty()) {
            Observable.just("")
        } else {
            // The argument must be a HashMap at runtime, because it is cast to one for
            // Api.putDeploy.
            Api.putDeploy(it as HashMap<String, List<DeployItem>>).rxData()
        }

    }
}
