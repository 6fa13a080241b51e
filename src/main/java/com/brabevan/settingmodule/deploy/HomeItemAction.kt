package com.brabevan.settingmodule.deploy

import android.content.Context

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object HomeItemAction : (DeployItem,Int)->Unit{
    override fun invoke(p1: DeployItem, p2: Int) {
        // The nullable cast passes a missing activity on to setContext rather than throwing.
        CC.obtainBuilder("Easy")
                .setContext(currentActivity() as Context?)
                .setActionName("HomeActivity")
                .build().call()
    }
}
