/*
 * Routes each action name this CC component receives to a clean-configuration screen or dialog,
 * and answers the call by its callId. Screen actions go through openActivity, which starts the
 * activity and then sends success. The dialog action puts a CleanTestDialog in the result under
 * the key "dialog". Unknown actions get an error result.
 */
package com.gs.cleanconfiguration

import android.app.Activity
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.commonutillib.base.GsCommSDK
import com.gs.cleanconfiguration.SCleanConfig.CleanConfigActivity
import com.gs.cleanconfiguration.cleanconfiguration.CleanConfigurationActivity
import com.gs.cleanconfiguration.devicecontrol40.CustomModeActivity40
import com.gs.cleanconfiguration.devicestate40.DeviceStateActivity
import com.gs.cleanconfiguration.manualmode40.ManualModeActivity
import com.gs.cleanconfiguration.preferences.PreferencesActivity
import com.gs.cleanconfiguration.view.CleanTestDialog

class CleanConfigurationComponentCC : IComponent {
    override fun onCall(cc: CC?): Boolean {
        CCResult.success()
        when (cc!!.actionName) {
            "cleanConfiguration" ->
                if (GsCommSDK.isRobotS() || GsCommSDK.isRobotSW()) {
                    openActivity(cc, CleanConfigActivity::class.java)
                } else {
                    openActivity(cc, CleanConfigurationActivity::class.java)
                }
            "taskRunningDialog" -> {
                val content = cc.getParamItem<String>("content")
                // An empty string is handled like a missing one, so the dialog is built with no
                // content argument.
                if (content.isNullOrEmpty()) {
                    CC.sendCCResult(
                        cc.callId,
                        CCResult.success("dialog", CleanTestDialog())
                    )
                    // Returns false once the result has been sent, so the dialog is not sent a
                    // second time with content.
                    return false
                }
                CC.sendCCResult(
                    cc.callId,
                    CCResult.success("dialog", CleanTestDialog(content))
                )
            }
            "devicesstateactivity" -> openActivity(cc, DeviceStateActivity::class.java)
            "manualmodeactivity" -> openActivity(cc, ManualModeActivity::class.java)
            "custommodeactivity" -> openActivity(cc, CustomModeActivity40::class.java)
            "PreferencesActivity" -> openActivity(cc, PreferencesActivity::class.java)
            else -> CC.sendCCResult(cc.callId, CCResult.error("actionName ${cc.actionName} does not support"))
        }

        // Each branch has already sent its result through CC.sendCCResult before reaching this
        // return.
        return false
    }

    /**
     * The name used to look up this component.
     */
    override fun getName(): String {
        return "CleanConfigurationComponentCC"
    }

    private fun <T : Activity> openActivity(cc: CC, activity: Class<T>) {
        val context = cc.context
        val intent = Intent(context, activity)
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as the application context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // Success is reported right after the start request, not when the screen finishes.
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
