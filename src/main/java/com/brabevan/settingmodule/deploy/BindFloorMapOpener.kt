/*
 * Opens the "BindFloorMapActivity" action of the "Elevator" component through CC whenever this
 * (DeployItem, Int) handler is invoked.
 */
package com.brabevan.settingmodule.deploy

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

internal object BindFloorMapOpener : (DeployItem, Int) -> Unit {
    override fun invoke(item: DeployItem, actionType: Int) {
        // The current activity is the call's context, and the result returned by call() is
        // discarded.
        CC.obtainBuilder("Elevator")
            .setContext(currentActivity())
            .setActionName("BindFloorMapActivity")
            .build()
            .call()
    }
}
