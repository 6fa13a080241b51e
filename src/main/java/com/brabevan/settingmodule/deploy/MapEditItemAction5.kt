package com.brabevan.settingmodule.deploy

import android.content.Context
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.DeployItem

/**
 * A null current activity makes the non-null cast throw.
 */
object MapEditItemAction5: (DeployItem,Int)->Unit {
    override fun invoke(p1: DeployItem, p2: Int) {
        val build = CC.obtainBuilder("Easy")
                .setContext(currentActivity() as Context)
                .setActionName("MapEditActivity")
        val bundle = Bundle()
        // mapName goes inside the "bundle" param, not as a top-level param.
        bundle.putString("mapName",  GsSDK.getCurrentMapName())
        build.addParam("bundle",bundle).build().call()
    }
}
