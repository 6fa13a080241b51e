package com.brabevan.settingmodule.deploy

import android.content.Context

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object EcobotConfigItemAction : (DeployItem,Int)->Unit{
    override fun invoke(p1: DeployItem, p2: Int) {
        // Launches "EcobotConfigActivity" with no params. The cast throws if no activity is
        // current.
        CC.obtainBuilder("EcobotConfig")
                .setContext(currentActivity() as Context)
                .setActionName("EcobotConfigActivity")
                .build().call()
    }
}
