/*
 * Deploy-item action that calls the "PointEdit" action of the CC component "Easy", passing the
 * current map name from GsSDK, with the current activity as context.
 */
package com.brabevan.settingmodule.deploy

import android.os.Bundle

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.DeployItem

object PointEditItemAction : (DeployItem,Int)->Unit{
    override fun invoke(item: DeployItem, actionType: Int) {
        val build = CC.obtainBuilder("Easy")
                .setContext(currentActivity())
                .setActionName("PointEdit")
        // The map name travels inside a Bundle under the "bundle" param, so the receiver has to
        // unpack it from there.
        val bundle = Bundle()
        bundle.putString("mapName", GsSDK.getCurrentMapName())
        build.addParam("bundle", bundle).build().call()
    }

}
