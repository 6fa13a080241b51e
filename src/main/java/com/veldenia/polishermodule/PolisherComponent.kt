/*
 * Routes component calls by action name: the one supported action opens the map-edit screen,
 * forwarding an optional "bundle" parameter as intent extras, and any other action gets an error
 * result sent back by call id.
 */
package com.veldenia.polishermodule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.polishermodule.mapedit.PolisherMapEditActivity

/**
 * 描述: 抛光组件
 */
class PolisherComponent : IComponent {
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "polishermapeditactivity" -> openActivity(cc, PolisherMapEditActivity::class.java)
            else -> CC.sendCCResult(cc.callId, CCResult.error("actionName " + cc.actionName + " does not support"))
        }
        // Both branches have already sent a result before this return.
        return false
    }

    private fun <T : Activity> openActivity(cc: CC, activity: Class<T>) {
        val context: Context? = cc.context
        val intent = Intent(context, activity)
        val bundle = cc.getParamItem("bundle") as Bundle?
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // A null or non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context?.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    override fun getName(): String {
        return "polishercomponent"
    }
}
