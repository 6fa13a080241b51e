/*
 * A CC component that routes calls by action name, opening DataManageActivity or handling
 * "ScanMapActivity" with an optional map name from the "bundle" param. With a name it starts a map
 * scan and sends success from the scan callback, so it returns true. Without one it asks the
 * "Easy" component for a map list dialog. Other branches send their result before returning false.
 */
package com.gs.datamanager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.gs.datamanager.home.DataManageActivity
import com.gs.datamanager.scanmap.ScanMapHelper

class DataManagerComponent : IComponent {
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "DataManageActivity" -> {
                openActivity(cc, DataManageActivity::class.java)
                return false
            }
            "ScanMapActivity" -> {
                val b = cc.getParamItem<Bundle>("bundle")
                val mapName = b?.getString("mapName") ?: ""
                if (mapName.isNotEmpty()) {
                    // The non-null assertion holds because a non-empty mapName can only come from
                    // a non-null bundle.
                    val mapScene = b!!.getString("mapScene", "")
                    ScanMapHelper.startScanMap(mapName, mapScene) { CC.sendCCResult(cc.callId, CCResult.success()) }
                } else {
                    CC.obtainBuilder("Easy").setContext(cc.context).setActionName("mapListDialog").build().call()
                    CC.sendCCResult(cc.callId, CCResult.success())
                }
                return true
            }
        }
        // Any action name not matched above reaches this point and gets an error result.
        CC.sendCCResult(cc.callId, CCResult.error("actionName ${cc.actionName} does not support"))
        return false
    }

    private fun <T : Activity> openActivity(cc: CC, activity: Class<T>) {
        val context = cc.context
        val intent = Intent(context, activity)
        val b = cc.getParamItem<Bundle>("bundle")
        b?.let { intent.putExtras(b) }
        // Android requires a new task flag when starting an activity from a non-Activity context.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    override fun getName() = "DataManagerComponent"
}
