/*
 * Empties DeployHelper's local deployed-map collection whenever a response arrives, ignoring the
 * response content; ResetMapsStep attaches it after clearing the server list.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.http.GsResponseBean
import io.reactivex.functions.Consumer

internal object ClearDeployedMaps :
        Consumer<GsResponseBean<String>> {
    override fun accept(bean: GsResponseBean<String>) {
        DeployHelper.deployedMaps.clear()
    }
}
