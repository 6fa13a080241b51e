/*
 * RxJava mapping step that copies the "map_management" set out of a status map into DeployHelper.
 */
package com.brabevan.settingmodule.deploy

import io.reactivex.functions.Function

object DeployedMapsExtractor : Function<HashMap<String, HashSet<String>>, HashSet<String>> {
    override fun apply(it: HashMap<String, HashSet<String>>): HashSet<String> {
        // A missing key yields a fresh empty set, so deployedMaps is never left null here.
        DeployHelper.deployedMaps = it["map_management"] ?: HashSet()
        return DeployHelper.deployedMaps
    }
}
