/*
 * Ignores its string input and fetches the deployed-map ids recorded under test_mode, as a map
 * from key to id set unwrapped by rxData.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.HashMap
import java.util.HashSet

internal object TestModeLoader :
        Function<String, Observable<HashMap<String, HashSet<String>>>> {
    override fun apply(it: String): Observable<HashMap<String, HashSet<String>>> {
        return Api.getDeployedMaps(listOf("test_mode")).rxData()
    }
}
