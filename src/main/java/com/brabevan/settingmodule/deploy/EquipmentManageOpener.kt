/*
 * Opens the "actionManageList" action of the "SettingComponentCC" component through CC, with the
 * current activity as context.
 */
package com.brabevan.settingmodule.deploy

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

internal object EquipmentManageOpener : (DeployItem, Int) -> Unit {
    override fun invoke(item: DeployItem, actionType: Int) {
        // DebuggingRobotOpener falls back to this same action for robots that are neither isRobotS
        // nor isRobotSW.
        CC.obtainBuilder("SettingComponentCC")
            .setContext(currentActivity())
            .setActionName("actionManageList")
            .build()
            .call()
    }
}
