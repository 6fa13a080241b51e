package com.brabevan.settingmodule.deploy

import android.content.Context

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object SystemSettingsItemAction : (DeployItem,Int)->Unit{
    override fun invoke(p1: DeployItem, p2: Int) {
        // Shows system settings via "MenuComponentCC". It needs a current activity, or the cast
        // throws.
        CC.obtainBuilder("MenuComponentCC")
                .setContext(currentActivity() as Context)
                .setActionName("showSystemSettings")
                .build().call()
    }
}
