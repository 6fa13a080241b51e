/*
 * Deploy-item action that takes no input from its item or action type. It asks the CC component
 * "DelayTaskComponent" for its "DelayTaskListActivity" action, with the current activity as
 * context.
 */
package com.brabevan.settingmodule.deploy


import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object DelayTaskItemAction : (DeployItem,Int)->Unit{
    override fun invoke(item: DeployItem, actionType: Int) {
        // Opens the delay task list with no params.
        CC.obtainBuilder("DelayTaskComponent")
                .setContext(currentActivity())
                .setActionName("DelayTaskListActivity")
                .build().call()
    }
}
