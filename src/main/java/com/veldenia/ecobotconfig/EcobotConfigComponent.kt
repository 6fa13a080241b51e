/*
 * Registers a component named "EcobotConfig" with the CC component framework. On the action
 * "EcobotConfigActivity" it starts that activity and sends a success result at once. Any other
 * action gets no result.
 */
package com.veldenia.ecobotconfig

import android.app.Activity
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.ecobotconfig.scenetiming.EcobotConfigActivity

class EcobotConfigComponent : IComponent {
    override fun getName(): String {
        return "EcobotConfig"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "EcobotConfigActivity" -> startActivity<EcobotConfigActivity>(cc)
        }

        // The result, when there is one, has already been sent synchronously by this point.
        return false
    }

    private inline fun <reified T : Activity> startActivity(cc: CC) {
        val context = cc.context
        val intent = Intent(context, T::class.java)
        // A context that is not an Activity has no task to start into, so the new activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
