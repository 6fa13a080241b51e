/*
 * Deploy-item action that starts ProcessActivity directly with an Intent instead of going through
 * CC. It ignores the item and the action type.
 */
package com.brabevan.settingmodule.deploy

import android.content.Intent

import com.brabevan.settingmodule.deploy.predeploy.surrounding.ProcessActivity
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsservicesdkgenerate.DeployItem

object ProcessItemAction : (DeployItem,Int)->Unit{
    override fun invoke(item: DeployItem, actionType: Int) {
        // The launch starts from an activity context, so the Intent needs no new-task flag.
        currentActivity().startActivity(Intent(
                currentActivity(),
                ProcessActivity::class.java
        ))
    }
}
