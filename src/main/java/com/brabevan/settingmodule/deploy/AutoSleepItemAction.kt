/*
 * Deploy-item action that ignores both the item and the action type and calls the
 * "AutoSleepConfigActivity" action of the CC component "AutoSleep", with the current activity as
 * context.
 */
package com.brabevan.settingmodule.deploy


import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object AutoSleepItemAction: (DeployItem,Int)->Unit {
    override fun invoke(item: DeployItem, actionType: Int) {
        // Opens auto-sleep config with no params.
        CC.obtainBuilder("AutoSleep")
                .setContext(currentActivity())
                .setActionName("AutoSleepConfigActivity")
                .build().call()
    }
}
