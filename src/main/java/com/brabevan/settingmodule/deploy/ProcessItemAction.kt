package com.brabevan.settingmodule.deploy

import android.content.Context
import android.content.Intent

import com.brabevan.settingmodule.deploy.predeploy.surrounding.ProcessActivity
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object ProcessItemAction : (DeployItem,Int)->Unit{
    override fun invoke(p1: DeployItem, p2: Int) {
        // The screen is started from the current activity itself, so no new-task flag is needed.
        currentActivity().startActivity(Intent(
                currentActivity() as Context,
                ProcessActivity::class.java
        ))
    }
}
