package com.veldenia.gsnav

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.gsnav.login.LoginActivity

/**
 * CC component reached under the name "Nav": the launcher and activation screens open the login
 * screen through it.
 */
class NavComponent : IComponent {
    override fun getName(): String {
        return "Nav"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "LoginActivity" -> startActivity(cc, LoginActivity::class.java)
            else -> CC.sendCCResult(cc.callId, CCResult.error("actionName " + cc.actionName + " does not support"))
        }
        return false
    }

    private fun <T : Activity> startActivity(cc: CC, activity: Class<T>) {
        val context: Context = cc.context
        val intent = Intent(context, activity)
        // Callers pass the application context, which needs a new task to start an activity.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
