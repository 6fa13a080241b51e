/*
 * Handles CC component calls by action name. The one known action opens the delayed-task list
 * screen and copies any Bundle passed as "bundle" into the intent extras. Any other action gets an
 * error result.
 */
package com.gs.delaytasksetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.gs.delaytasksetting.delaytasklist.DelayTaskListActivity

class DelayTaskComponentCC: IComponent {
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "DelayTaskListActivity" -> openActivity(cc, DelayTaskListActivity::class.java)
            else -> CC.sendCCResult(cc.callId, CCResult.error("actionName ${cc.actionName} does not support"))
        }
        // Returning false tells CC that the result has already been sent within this call.
        return false
    }

    private fun <T : Activity> openActivity(cc: CC, activity: Class<T>) {
        val context: Context? = cc.context
        val intent = Intent(context, activity)
        (cc.getParamItem("bundle") as Bundle?)?.also {
            intent.putExtras(it)
        }
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context?.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    override fun getName(): String {
        return "DelayTaskComponent"
    }
}
