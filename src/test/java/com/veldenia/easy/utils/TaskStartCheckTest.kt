/*
 * Checks the order in which the task selection screen refuses a start. All three refusing
 * conditions are set at once: not located, manual charging and sleeping. They are then cleared one
 * at a time, and after each clearing a start tap must show the next check's dialog. device()
 * changes a status value and waits until the app's status stream carries it, so each tap is judged
 * on current status. At the end no task has started.
 */
package com.veldenia.easy.utils

import android.app.Dialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.LostPositionDialog
import com.veldenia.commonutillib.ui.dialog.WarnDialog
import com.veldenia.easy.R
import com.veldenia.easy.task.select.SelectTaskActivity
import com.veldenia.gsdatalib.GsSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.EasyApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class TaskStartCheckTest {

    /**
     * The latest dialog only while it is showing; null once it is dismissed or when none was
     * shown.
     */
    private fun shown(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The robot's device status changes, and the app has heard it. */
    private fun device(key: String, value: String) {
        // The value is changed in Robot's state and then pushed with sendStatus; the wait below
        // ends when the app's device-status stream emits an item with that value.
        Robot.state().device[key] = value
        Robot.sendStatus()
        val heard = RxWebSocket.getDeviceStatus().filter { it[key] == value }.firstElement().test()
        assertTrue(Host.runUntil(20_000) { heard.valueCount() == 1 })
    }

    @Test
    fun `the start checks refuse in their order (not located, manual charging, then auto sleep)`() {
        Robot.start()
        Robot.state().taskQueues["office"]!!.add(JsonParser.parseString(
            """{"name":"Lobby","task_queue_id":"id-Lobby","map_name":"office","map_id":"","loop":false,"loop_count":1,
            "tasks":[{"name":"PlayPathTask","start_param":{"path_name":"a"}}]}"""))
        Host.grantPermissions()
        GsSDK.currentMapName = "office"
        CC.obtainBuilder("Easy").setContext(RuntimeEnvironment.getApplication()).setActionName("SelectTaskActivity").build().call()
        val select = Host.runUntilOnTop(SelectTaskActivity::class.java, 20_000)!!
        // Two rows are the one seeded queue plus the "more" entry.
        assertTrue(Host.runUntil(20_000) { select.findViewById<RecyclerView>(R.id.easy_rv_select_task).adapter!!.itemCount == 2 })
        val start = select.findViewById<TextView>(R.id.easy_btn_select_task_start)

        device("locationStatus", "false")
        device("manualCharging", "true")
        Robot.part(EasyApi::class.java).sleeping = true
        start.performClick()
        // With all three conditions set, only the first check, the lost-position dialog, appears.
        assertTrue(Host.runUntil(20_000) { shown() is LostPositionDialog })

        // The dialog is expected to close without a tap once the location status is true.
        device("locationStatus", "true") // the dialog closes once located
        assertTrue(Host.runUntil(20_000) { shown() == null })
        // 600 ms passes the window in which a click after the last one is dropped.
        Host.run(600)
        start.performClick()
        val charge = RuntimeEnvironment.getApplication().getString(R.string.common_util_tip_manual_charge)
        // The manual-charging refusal is a text-tips dialog, recognised by its content string.
        assertTrue(Host.runUntil(20_000) { (shown() as? CommonTextTipsDialog)?.findViewById<TextView>(R.id.tv_content)?.text == charge })

        device("manualCharging", "false")
        // This dialog does not close when charging stops, so it is dismissed by hand.
        shown()!!.dismiss()
        Host.run(600)
        start.performClick()
        // Only the sleep check is left, and it shows a WarnDialog.
        assertTrue(Host.runUntil(20_000) { shown() is WarnDialog })
        // A task status of 0 means none of the three taps started a task.
        assertEquals(0, Robot.state().taskStatus)
    }
}
