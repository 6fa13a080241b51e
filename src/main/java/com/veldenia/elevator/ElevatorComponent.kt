/*
 * Exposes the elevator module's screens to the CC component bus under the name "Elevator". onCall
 * matches the action name against a fixed table, opens the matching Activity through startActivity
 * and reports success to the caller. An unknown name gets an error result instead, so every call
 * is answered before onCall returns.
 */
package com.veldenia.elevator

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.elevator.floorconfig.FloorConfigActivity
import com.veldenia.elevator.floormap.BindFloorMapActivity
import com.veldenia.elevator.loraconfig.LoraConfigActivity
import com.veldenia.elevator.multiplemapwork.taskmanage.TaskManageActivity
import com.veldenia.elevator.panel.PanelActivity
import com.veldenia.elevator.site.SiteMainActivity

class ElevatorComponent : IComponent {
    override fun getName(): String {
        return "Elevator"
    }

    override fun onCall(cc: CC): Boolean {
        // Action names are matched exactly, and they are not always class names:
        // "FloorPanelActivity" opens PanelActivity.
        when (cc.actionName) {
            "FloorConfigActivity" -> startActivity(cc, FloorConfigActivity::class.java)
            "SiteMainActivity" -> startActivity(cc, SiteMainActivity::class.java)
            "FloorPanelActivity" -> startActivity(cc, PanelActivity::class.java)
            "BindFloorMapActivity" -> startActivity(cc, BindFloorMapActivity::class.java)
            "TaskManageActivity"-> startActivity(cc, TaskManageActivity::class.java)
            "LoraConfigActivity" -> startActivity(cc, LoraConfigActivity::class.java)
            else -> {
                CC.sendCCResult(cc.callId, CCResult.error("actionName ${cc.actionName} does not support"))
            }
        }
        // False means no result is still to come, since every branch above has already called
        // sendCCResult.
        return false
    }

    private fun <T : Activity> startActivity(cc: CC, activity: Class<T>) {
        val context = cc.context
        val intent = Intent(context, activity)
        // Android refuses to start an Activity from a non-Activity context, such as the
        // Application, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // Success only means the launch was requested; nothing waits for the screen.
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
