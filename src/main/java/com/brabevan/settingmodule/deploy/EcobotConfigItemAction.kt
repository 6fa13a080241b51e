/*
 * Deploy-item action that routes to the CC component "EcobotConfig" with the current activity as
 * context. The DeployItem and the action type passed in are never read.
 */
package com.brabevan.settingmodule.deploy


import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object EcobotConfigItemAction : (DeployItem,Int)->Unit{
    override fun invoke(item: DeployItem, actionType: Int) {
        // Launches "EcobotConfigActivity" with no params.
        CC.obtainBuilder("EcobotConfig")
                .setContext(currentActivity())
                .setActionName("EcobotConfigActivity")
                .build().call()
    }
}
