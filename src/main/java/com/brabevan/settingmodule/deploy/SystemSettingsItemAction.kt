/*
 * Deploy-item action that asks the CC component "MenuComponentCC" to run its "showSystemSettings"
 * action. It does not read the DeployItem or the action type it is given.
 */
package com.brabevan.settingmodule.deploy


import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object SystemSettingsItemAction : (DeployItem,Int)->Unit{
    override fun invoke(item: DeployItem, actionType: Int) {
        // Shows system settings via "MenuComponentCC". It needs a current activity.
        CC.obtainBuilder("MenuComponentCC")
                .setContext(currentActivity())
                .setActionName("showSystemSettings")
                .build().call()
    }
}
