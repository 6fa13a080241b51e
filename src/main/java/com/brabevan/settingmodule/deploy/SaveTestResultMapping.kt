/*
 * Uploads the "test_mode" map ids by starting from the incoming set for that key, adding the saved
 * maps' ids only if the current deploy list is finished, then sending the set with
 * Api.putDeployedMaps and mapping the reply through ConstantMapIds.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class SaveTestResultMapping(private val saveData: HashMap<String, HashSet<String>>) :
    Function<HashMap<String, HashSet<String>>, Observable<HashSet<String>>> {

    override fun apply(it: HashMap<String, HashSet<String>>): Observable<HashSet<String>> {
        // When the key is present this is the input's own set, so the addAll below changes the
        // caller's map too.
        val mapList = (it["test_mode"] ?: HashSet<String>())
        // Saved keys carry a "@" suffix; the part before it is the map id
        val mapIds = saveData.keys.map { key -> key.substringBefore("@") }

        if (with(StatusManager) { DeployHelper.currentList.isFinished() }) {
            mapList.addAll(mapIds)
        }

        return Api.putDeployedMaps(hashMapOf("test_mode" to mapList)).rxData().map(
            ConstantMapIds(mapList)
        )
    }

}
