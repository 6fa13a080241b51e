/*
 * Exposes lock-screen service control through the CC component bus under the name LockScreen.
 * onCall maps the action name to starting or stopping the service through LockScreenManager. It
 * replies synchronously with success, or with an error that names any other action.
 */
package com.veldenia.lockscreen

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent

class LockScreenComponent : IComponent {
    override fun getName(): String {
        return "LockScreen"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "StartLockScreenService" -> {
                LockScreenManager.startLockScreenService()
                CC.sendCCResult(cc.callId, CCResult.success())
            }
            "StopLockScreenService" -> {
                LockScreenManager.stopLockScreenService()
                CC.sendCCResult(cc.callId, CCResult.success())
            }

            else -> CC.sendCCResult(cc.callId, CCResult.error("actionName " + cc.actionName + " does not support"))
        }
        // Returning false tells CC that the result was already sent during this call.
        return false
    }

    private fun <T : Activity> startActivity(cc: CC, activity: Class<T>) {
        val context: Context = cc.context
        val intent = Intent(context, activity)
        // 打开的不是activity会报错
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Success is reported as soon as the launch is requested.
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
