/*
 * Routes CC component calls to menu screens by action name. onCall matches the action to an
 * activity type, and openActivity builds the intent. It adds three fixed extras, merges an
 * optional "Bundle" parameter, starts the activity and sends a success result. An unknown action
 * sends an error result instead, and onCall returns false in every case, so callers get results
 * only through CC.sendCCResult.
 */
package com.gs.menulibrary.di

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.gs.menulibrary.aboutrobot.AboutRobotActivity
import com.gs.menulibrary.changepassword.ChangePasswordActivity
import com.gs.menulibrary.datalog.DataLogTabActivity
import com.gs.menulibrary.displaysettings.DisplaySettingsActivity
import com.gs.menulibrary.gesture.GestureControlActivity
import com.gs.menulibrary.packagemanage.PackageManageActivity
import com.gs.menulibrary.storageratio.StorageRatioActivity
import com.gs.menulibrary.systemandupdate.SystemAndUpdateActivity
import com.gs.menulibrary.systemsettings.SystemSettingsActivity
import com.gs.menulibrary.taskreport.TaskReportActivity
import com.gs.menulibrary.taskreportlist.TaskReportListActivity
import com.gs.menulibrary.timezone.TimeZoneSettingActivity
import com.gs.menulibrary.volumesetting.VolumeSettingActivity

/**
 * Component "MenuComponentCC": opens the menu screens by action name.
 */
class MenuComponentCC : IComponent {

    override fun getName() = "MenuComponentCC"

    override fun onCall(cc: CC?): Boolean {
        var result = CCResult.success()

        // cc!! throws on a null call. Matching is exact and case-sensitive, so
        // "datalogtabactivity" has to arrive in lower case.
        when (cc!!.actionName) {
            "TimeZoneSetting" -> {
                openActivity<TimeZoneSettingActivity>(cc)
            }
            "showGestureControl" -> {
                openActivity<GestureControlActivity>(cc)
            }
            "PackageManageActivity" -> {
                openActivity<PackageManageActivity>(cc)
            }
            "showChangePassword" -> {
                openActivity<ChangePasswordActivity>(cc)
            }
            "showAboutRobot" -> {
                openActivity<AboutRobotActivity>(cc)
            }
            "showTaskReportList" -> {
                openActivity<TaskReportListActivity>(cc)
            }
            "datalogtabactivity" -> {
                openActivity<DataLogTabActivity>(cc)
            }
            "showSystemAndUpdate" -> {
                openActivity<SystemAndUpdateActivity>(cc)
            }
            "showDisplaySettings" -> {
                openActivity<DisplaySettingsActivity>(cc)
            }
            "TaskReportDetails" -> {
                // Only this action passes caller parameters through. A missing string becomes ""
                // and a missing flag becomes false, which are the same defaults every other action
                // sends.
                val preActivity = cc.getParamItem<String>("preActivity") ?: ""
                val taskQueueName = cc.getParamItem<String>("taskQueueName") ?: ""
                val existUnfilledTask = cc.getParamItem<Boolean?>("existUnfilledTask") ?: false
                openActivity<TaskReportActivity>(cc, preActivity,taskQueueName, existUnfilledTask)
            }
            "showVolumeSettings" -> {
                openActivity<VolumeSettingActivity>(cc)
            }
            "StorageRatio" -> {
                openActivity<StorageRatioActivity>(cc)
            }
            "showSystemSettings" -> {
                openActivity<SystemSettingsActivity>(cc)
            }
            else -> {
                // No activity is started for an unsupported action; the caller gets this error
                // result instead.
                result = CCResult.error("actionName ${cc.actionName} does not support")
                CC.sendCCResult(cc.callId, result)
            }
        }
        return false
    }

    // Starts T and reports success to the caller itself.
    private inline fun <reified T : Activity> openActivity(cc: CC, preActivity: String = "", taskQueueName: String = "", existUnfilledTask: Boolean = false) {
        val context = cc.context
        val intent = Intent(context, T::class.java)
        intent.putExtra("preActivity", preActivity)
        intent.putExtra("taskQueueName", taskQueueName)
        intent.putExtra("existUnfilledTask", existUnfilledTask)

        // Starting an activity from a context that isn't an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Bundle extras are merged after the three fixed extras, so a bundle key such as
        // "preActivity" overwrites the value set above.
        val bundle = cc.getParamItem<Bundle>("Bundle")
        if (bundle != null) {
            intent.putExtras(bundle)
        }

        context.startActivity(intent)
        // Success is reported as soon as startActivity returns, before the new screen has been
        // created.
        CC.sendCCResult(cc.callId, CCResult.success())
    }

}
