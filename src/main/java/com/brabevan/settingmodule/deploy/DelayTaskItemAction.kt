package com.brabevan.settingmodule.deploy

import android.content.Context

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object DelayTaskItemAction : (DeployItem,Int)->Unit{
    override fun invoke(p1: DeployItem, p2: Int) {
        // Opens the delay task list with no params. A null current activity makes the cast throw.
        CC.obtainBuilder("DelayTaskComponent")
                .setContext(currentActivity() as Context)
                .setActionName("DelayTaskListActivity")
                .build().call()
    }
}
