/*
 * Opens the "MapEditActivity" action of the "Easy" component through CC and passes it the name of
 * the current map.
 */
package com.brabevan.settingmodule.deploy

import android.os.Bundle

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.DeployItem

internal object EditOriginFileItemAction : (DeployItem, Int) -> Unit {
    override fun invoke(item: DeployItem, actionType: Int) {
        val b = CC.obtainBuilder("Easy")
            .setContext(currentActivity())
            .setActionName("MapEditActivity")
        // The map name goes into a Bundle under "mapName", and the Bundle is sent as the "bundle"
        // parameter; VirtualWallItemAction builds the same call.
        val bundle = Bundle()
        bundle.putString("mapName", GsSDK.getCurrentMapName())
        b.addParam("bundle", bundle).build().call()
    }
}
