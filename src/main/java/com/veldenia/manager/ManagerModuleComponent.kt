/*
 * Handles CC component calls made under the name "managermodule". The action
 * "inspectiontaskactivity" opens InspectionTaskActivity and copies any "bundle" parameter into the
 * intent as extras. Any other action gets an error result instead. Both branches call sendCCResult
 * before onCall returns.
 */
package com.veldenia.manager

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.manager.manuinspectiontask.InspectionTaskActivity

class ManagerModuleComponent : IComponent {
    override fun getName(): String {
        return "managermodule"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "inspectiontaskactivity" -> openActivity(cc, InspectionTaskActivity::class.java)
            else -> CC.sendCCResult(cc.callId, CCResult.error("actionName ${cc.actionName} does not support"))
        }
        // Both branches have already sent their result, so nothing is left pending when this
        // returns false.
        return false
    }

    private fun <T : Activity> openActivity(cc: CC, activity: Class<T>) {
        val context = cc.context
        val intent = Intent(context, activity)
        (cc.getParamItem<Any>("bundle") as Bundle?)?.let {
            intent.putExtras(it)
        }
        // Starting from a non-Activity context requires a new task
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context?.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
