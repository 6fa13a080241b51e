package com.brabevan.settingmodule.deploy

import android.content.Context

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object AutoSleepItemAction: (DeployItem,Int)->Unit {
    override fun invoke(p1: DeployItem, p2: Int) {
        // Opens auto-sleep config with no params. A null current activity makes the cast throw.
        CC.obtainBuilder("AutoSleep")
                .setContext(currentActivity() as Context)
                .setActionName("AutoSleepConfigActivity")
                .build().call()
    }
}
