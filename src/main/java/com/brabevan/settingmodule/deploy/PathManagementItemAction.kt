/*
 * Opens the "PathManagementActivity" action of the "AdminControl" component through CC and passes
 * it the name of the current map.
 */
package com.brabevan.settingmodule.deploy

import android.os.Bundle

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.DeployItem

internal object PathManagementItemAction : (DeployItem, Int) -> Unit {
    override fun invoke(item: DeployItem, actionType: Int) {
        val b = CC.obtainBuilder("AdminControl")
            .setContext(currentActivity())
            .setActionName("PathManagementActivity")
        // The map name goes into a Bundle under "mapName", and that Bundle is sent as the "bundle"
        // parameter, so the receiver must unwrap both levels.
        val bundle = Bundle()
        // The name is read on each invocation, so the screen gets whatever map is current at that
        // moment.
        bundle.putString("mapName", GsSDK.getCurrentMapName())
        b.addParam("bundle", bundle).build().call()
    }
}
