/*
 * Deploy-item action that opens "MapSeparateActivity" on the CC component "PathAndPointManager"
 * for the map that GsSDK reports as current, with the current activity as context.
 */
package com.brabevan.settingmodule.deploy


import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.DeployItem

object MapSeparateItemAction : (DeployItem,Int)->Unit{
    override fun invoke(item: DeployItem, actionType: Int) {
        // Unlike the map-edit actions, mapName is a top-level param here.
        CC.obtainBuilder("PathAndPointManager")
                .setContext(currentActivity())
                .setActionName("MapSeparateActivity")
                .addParam("mapName",GsSDK.getCurrentMapName())
                .build().call()
    }
}
