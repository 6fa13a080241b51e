package com.brabevan.settingmodule.deploy

import android.content.Context
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.DeployItem

/**
 * The nullable cast passes a missing activity to setContext as null instead of throwing here.
 */
object PointEditItemAction : (DeployItem,Int)->Unit{
    override fun invoke(p1: DeployItem, p2: Int) {
        val build = CC.obtainBuilder("Easy")
                .setContext(currentActivity() as Context?)
                .setActionName("PointEdit")
        val bundle = Bundle()
        // mapName is nested in the "bundle" param.
        bundle.putString("mapName", GsSDK.getCurrentMapName())
        build.addParam("bundle", bundle).build().call()
    }

}
