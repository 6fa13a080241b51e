/*
 * Exposes the auto-sleep module as a CC component: a call whose action name is
 * "AutoSleepConfigActivity" opens AutoSleepConfigActivity and reports success back to the caller.
 */
package com.veldenia.autosleep

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.autosleep.setting.AutoSleepConfigActivity

class AutoSleepComponent : IComponent {
    override fun getName(): String {
        return "AutoSleep"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "AutoSleepConfigActivity" -> startActivity(cc, AutoSleepConfigActivity::class.java)
        }
        return false;
    }

    private fun <T : Activity> startActivity(cc: CC, activity: Class<T>) {
        val context = cc.context
        val intent = Intent(context, activity)
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as the application context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Together with SINGLE_TOP, this brings an existing configuration screen forward instead
        // of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent)
        // The result is sent before onCall returns, which fits its false return value.
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
