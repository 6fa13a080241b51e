/*
 * Deploy-item action that opens "HomeActivity" on the CC component "Easy", ignoring its item and
 * action type.
 */
package com.brabevan.settingmodule.deploy


import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object HomeItemAction : (DeployItem,Int)->Unit{
    override fun invoke(item: DeployItem, actionType: Int) {
        // This is the same component that PointEditItemAction uses, but no map name or bundle is
        // attached.
        CC.obtainBuilder("Easy")
                .setContext(currentActivity())
                .setActionName("HomeActivity")
                .build().call()
    }
}
