/*
 * Opens a debugging screen in the "SettingComponentCC" component through CC and chooses the action
 * by robot model.
 */
package com.brabevan.settingmodule.deploy

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

internal object DebuggingRobotOpener : (DeployItem, Int) -> Unit {
    override fun invoke(item: DeployItem, actionType: Int) {
        //打开调试界面
        if (GsCommSDK.isRobotS || GsCommSDK.isRobotSW) {
            // If isRobotS or isRobotSW is true, "DockTestForSActivity" opens, with the current
            // activity as context.
            CC.obtainBuilder("SettingComponentCC")
                .setContext(currentActivity())
                .setActionName("DockTestForSActivity")
                .build()
                .call()
        } else {
            // Every other model gets "actionManageList", which is the same action that
            // EquipmentManageOpener opens.
            CC.obtainBuilder("SettingComponentCC")
                .setContext(currentActivity())
                .setActionName("actionManageList")
                .build()
                .call()
        }
    }
}
