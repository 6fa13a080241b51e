package com.brabevan.settingmodule.deploy

import android.content.Context

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.DeployItem

object MapSeparateItemAction : (DeployItem,Int)->Unit{
    override fun invoke(p1: DeployItem, p2: Int) {
        // Unlike the map-edit actions, mapName is a top-level param here. A null current activity
        // makes the cast throw.
        CC.obtainBuilder("PathAndPointManager")
                .setContext(currentActivity() as Context)
                .setActionName("MapSeparateActivity")
                .addParam("mapName",GsSDK.getCurrentMapName())
                .build().call()
    }
}
