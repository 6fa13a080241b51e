/*
 * Registers a CC component named PathAndPointManager that maps action names to this module's
 * screens. onCall matches the action name to an activity class and hands it to openActivity.
 * openActivity copies the optional map name, map id and params from the call into an Intent,
 * starts it and sends a success result. Unknown actions get an error result instead. Every branch
 * sends its result before returning false.
 */
package com.gs.pathpointmanager

import android.app.Activity
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.gs.pathpointmanager.frozenpath.FreezePathActivity
import com.gs.pathpointmanager.mapmanager.virtualobstacle.customarea.CustomAreaParamsSettingActivity
import com.gs.pathpointmanager.pointmanager.PointManagerActivity
import com.gs.pathpointmanager.pointmanager.task.ChooseTaskActivity
import tellezo.separate.MapSeparateActivity

class PathAndPointManagerComponent : IComponent {
    override fun getName(): String {
        return "PathAndPointManager";
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "ChooseTaskActivity" -> {
                openActivity(cc, ChooseTaskActivity::class.java)
                return false
            }
            "PointManagerActivity" -> {
                openActivity(cc, PointManagerActivity::class.java)
                return false
            }
            "MapSeparateActivity" -> {
                openActivity(cc, MapSeparateActivity::class.java)
                return false
            }
            //自定义限制区参数调节界面
            "CustomAreaParamsSettingActivity" -> {
                openActivity(cc, CustomAreaParamsSettingActivity::class.java)
                return false
            }
            "FreezePathActivity" -> {
                openActivity(cc, FreezePathActivity::class.java)
                return false
            }
            else -> {}
        }

        // Only action names not matched above reach this line, and the error names the action.
        CC.sendCCResult(cc.callId, CCResult.error("actionName ${cc.actionName} does not support"))
        return false
    }

    private fun <T : Activity> openActivity(cc: CC, activity: Class<T>) {
        val context = cc.context
        val mapName = cc.getParamItem<String>("mapName")
        val mapId = cc.getParamItem<String>("mapId")
        Intent(context, activity).apply {
            // Map name and id are added only when the caller supplied them; absent ones are left
            // off the intent.
            mapName?.let {
                putExtra("mapName", mapName)
            }
            mapId?.let {
                putExtra("mapId", mapId)
            }
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android rejects the launch.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // params is put even when the call did not supply it.
            this.putExtra("params", cc.getParamItem<String>("params"))
        }.let {
            context?.startActivity(it)
        }
        // Success is sent right after the launch request, so it does not mean the screen has
        // finished.
        CC.sendCCResult(cc.callId, CCResult.success())
    }

}
