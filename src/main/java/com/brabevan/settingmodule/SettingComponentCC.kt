/*
 * Handles CC component calls by action name, mostly by starting a settings or deployment activity
 * and answering the call with success. Every branch returns false, and each one answers through
 * CC.sendCCResult, either directly or inside openActivity. The deployMode branch answers without
 * waiting for its role-check callback. A null or unlisted action name falls through to an error
 * result.
 */
package com.brabevan.settingmodule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.brabevan.settingmodule.deploy.DeployHelper
import com.brabevan.settingmodule.deploy.DeployHomeHelper
import com.brabevan.settingmodule.deploy.afterdeploy.QRActivity
import com.brabevan.settingmodule.deploy.home.DeployModeHomeActivity
import com.brabevan.settingmodule.laser.ThreeDLaserCalibrationActivity
import com.brabevan.settingmodule.pointaction.actionmanagelist.ActionManageListActivity
import com.brabevan.settingmodule.pointaction.docktestfors.DockTestForSActivity
import com.brabevan.settingmodule.timezone.setting.TimeZoneSettingActivity
import com.brabevan.settingmodule.wifimanager.apconfig.ApInputActivity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog

class SettingComponentCC : IComponent {

    override fun onCall(cc: CC?): Boolean {

        CCResult.success()

        // A null call ends in a NullPointerException rather than a result.
        if (cc == null) throw NullPointerException()

        cc.actionName?.let {
            when (it) {
                "deployMode" -> {
                    DeployHomeHelper.checkRole (cc.context) {
                        openActivity(cc, DeployModeHomeActivity::class.java)
                    }
                    // The role is read from the robot later, so the call is answered now.
                    CC.sendCCResult(cc.callId, CCResult.success())
                    return false
                }
                "QRActivity" -> {
                    // On S or SW robots this screen is not opened; a tip dialog is shown instead,
                    // and the call is still answered as success.
                    if (GsCommSDK.isRobotS() || GsCommSDK.isRobotSW()) {
                        CommonTextTipsDialog(cc.context)
                            .content(R.string.go_to_gs_app_for_next_step_study)
                            .show()
                        CC.sendCCResult(cc.callId, CCResult.success())
                    } else {
                        openActivity(cc, QRActivity::class.java)
                    }
                    return false
                }
                "3dlaser" -> {
                    openActivity(cc, ThreeDLaserCalibrationActivity::class.java)
                    return false
                }
                "deployStatus" -> {
                    // The call is answered before the parameters are read, so a missing status
                    // still counts as success even though nothing is done.
                    CC.sendCCResult(cc.callId, CCResult.success())
                    // A missing deployId is passed on as an empty string.
                    val deployId = cc.getParamItem<String>("deployId") ?: ""
                    val status = cc.getParamItem<String>("status") ?: return false

                    // Status values other than "reset" and "finished" are ignored.
                    when (status) {
                        "reset" -> {
                            DeployHelper.reset(deployId)
                        }
                        "finished" -> {
                            DeployHelper.finished(deployId)
                        }
                    }

                    return false
                }
                "actionManageList" -> {
                    openActivity(cc , ActionManageListActivity::class.java)
                    return false
                }
                "DockTestForSActivity" -> {
                    openActivity(cc, DockTestForSActivity::class.java)
                    return false
                }
                "ApInputActivity" -> {
                    openActivity(cc, ApInputActivity::class.java)
                    return false
                }
                "TimeZoneSetting" -> {
                    openActivity(cc, TimeZoneSettingActivity::class.java)
                    return false
                }
                else -> {}
            }


        }

        // Reached only for a null or unlisted action name, because every known branch returns
        // earlier.
        CC.sendCCResult(cc.callId, CCResult.error("actionName ${cc.actionName} does not support"))

        return false
    }

    /**
     * 打开指定Activity
     */
    private fun <T : Activity> openActivity(cc: CC, activity: Class<T>, preActivity: String = "", params: Bundle? = null) {
        val context: Context = cc.context
        val intent = Intent(context, activity)
        // preActivity is always put and is empty by default; extras from params are added after it
        // and can overwrite it.
        intent.putExtra("preActivity", preActivity)
        if (params != null) intent.putExtras(params)
        // Starting an activity from a non-Activity context, such as the application context,
        // requires a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)

        // Success is reported once startActivity returns, without waiting for the screen to
        // appear.
        CC.sendCCResult(cc.callId, CCResult.success())
    }


    /**
     * The name under which CC routes calls to this component.
     */
    override fun getName()="SettingComponentCC"
}
