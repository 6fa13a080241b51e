/*
 * Serves CC calls by actionName. Two names start an activity, one returns a new
 * PowerOnDetectionDialog as the success payload, and any other name gets an error result. Each
 * branch sends its own result before onCall returns false.
 */
package com.veldenia.healthmonitoring

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.healthmonitoring.dialog.PowerOnDetectionDialog
import com.veldenia.healthmonitoring.manager.HealthManagerActivity
import com.veldenia.healthmonitoring.realtimewarndetail.RealTimeWarnDetailActivity

class HealthMonitoringComponent: IComponent {
    override fun getName() = "HealthMonitoring"

    override fun onCall(cc: CC): Boolean {
        return when (cc.actionName) {
            "HealthMangerActivity" -> {
                startActivity(cc, HealthManagerActivity::class.java)
                false
            }
            "RealTimeWarnDetailActivity" -> {
                startActivity(cc, RealTimeWarnDetailActivity::class.java)
                false
            }
            "PowerOnDetectionDialog" -> {
                // The dialog is built with the caller's context and handed back in the result.
                val dialog = PowerOnDetectionDialog(cc.context)
                CC.sendCCResult(cc.callId, CCResult.success("PowerOnDetectionDialog", dialog))
                false
            }
            else -> {
                CC.sendCCResult(
                    cc.callId,
                    CCResult.error("actionName ${cc.actionName} does not support")
                )
                false
            }
        }
    }

    private fun <T : Activity> startActivity(cc: CC, activity: Class<T>) {
        val context = cc.context
        Intent(context, activity).apply {
            when(activity) {
                RealTimeWarnDetailActivity::class.java -> {
                    // Only the detail activity gets extras: message, detailMessage and url are
                    // copied as title, content and url, each defaulting to empty. A param that is
                    // not a String fails the cast.
                    putExtra("title", cc.getParamItem("message", "") as String)
                    putExtra("content", cc.getParamItem("detailMessage", "") as String)
                    putExtra("url", cc.getParamItem("url", "") as String)
                }
            }

            // Starting an activity from a non-Activity context needs NEW_TASK.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }

        // Success, with no data, is sent after the start call returns.
        CC.sendCCResult(cc.callId, CCResult.success())
    }

}
