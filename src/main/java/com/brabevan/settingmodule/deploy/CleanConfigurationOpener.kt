/*
 * Opens the "cleanConfiguration" action of the "CleanConfigurationComponentCC" component through
 * CC, with the current activity as context.
 */
package com.brabevan.settingmodule.deploy

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

/**
 * 保洁配置 cleanConfiguration
 */
internal object CleanConfigurationOpener : (DeployItem, Int) -> Unit {
    override fun invoke(item: DeployItem, actionType: Int) {
        // The result of call() is discarded, so the caller learns nothing about whether the action
        // ran.
        CC.obtainBuilder("CleanConfigurationComponentCC")
            .setContext(currentActivity())
            .setActionName("cleanConfiguration")
            .build()
            .call()
    }
}
