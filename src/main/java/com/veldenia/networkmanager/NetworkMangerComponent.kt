/*
 * Component entry for the CC routing library. A call with a known action name opens either the
 * Wi-Fi management screen or the network manager screen and reports success. Any other action
 * reports an error naming it. onCall returns false in every branch, and results are sent through
 * CC.sendCCResult.
 */
package com.veldenia.networkmanager

import android.app.Activity
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.networkmanager.wifi.manger.WifiMangerActivity

class NetworkMangerComponent : IComponent {
    override fun getName() = "NetworkManger"

    override fun onCall(cc: CC): Boolean {

        when (cc.actionName) {
            "WifiMangerActivity" -> {
                startActivity(cc, WifiMangerActivity::class.java)
                // Returning here skips the error result below, since startActivity has already
                // sent success.
                return false
            }

            "NetworkManagerActivity" -> {
                startActivity(cc, NetworkManagerActivity::class.java)
                return false
            }

            else -> {
            }
        }

        CC.sendCCResult(
            cc.callId, CCResult.error(
                "actionName " + cc.actionName + " does not support"
            )
        )
        return false
    }

    private fun <T : Activity> startActivity(cc: CC, activity: Class<T>) {
        val context = cc.context
        val intent = Intent(context, activity)
        if (context !is Activity) {
            //如果context不是activity，那么这里应该加上FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // Success is reported once the start call returns, not when the screen appears.
        CC.sendCCResult(cc.callId, CCResult.success())

    }
}
