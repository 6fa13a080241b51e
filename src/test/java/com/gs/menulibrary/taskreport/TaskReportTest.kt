/*
 * Checks the task report list and the report detail screen. The detail is reached either from the
 * settings menu or the way it is reached after a finished task: by posting the task log on RxBus
 * and calling the menu component. Tests read and write the task logs held by MenuApi through the
 * robot getter, and they watch the list rows, the detail texts and the finish button. reset()
 * finishes the detail screen a test opened and turns automatic report sending and the on-call mode
 * back off, which are the values the on-call test changes.
 */
package com.gs.menulibrary.taskreport

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonObject
import com.gs.menulibrary.R
import com.gs.menulibrary.adapter.ReportAdapter
import com.gs.menulibrary.systemsettings.SystemSettingsActivity
import com.gs.menulibrary.taskreportlist.TaskReportListActivity
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.util.toBean
import com.veldenia.easy.mapselect.MapSelectActivity
import com.veldenia.gsdatalib.push
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.MenuApi
import robot.Robot
import start.Host
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TaskReportTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks Robot for the MenuApi part again after the test's Robot.start().
     */
    private val robot get() = Robot.part(MenuApi::class.java)
    /**
     * Robot parameter for automatic report sending; the on-call test sets it to true and reset()
     * sets it back to false.
     */
    private val autoSend = "/strategy/console/auto_send_task_report"

    /** The report screen open, closed after each test (its presenter takes the next report posted). */
    private var report: TaskReportActivity? = null

    @After
    fun reset() {
        report?.finish()
        Host.run(200)
        Robot.state().param(autoSend, "bool", "false")
        Robot.state().device["onCallMode"] = "false"
    }

    /** The report rows of a list, by the name in their task column. */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .associateBy { it.findViewById<TextView>(R.id.tr_item_task_name).text.toString() }

    @Test
    fun `the task reports of today and of the week are listed, sent again and opened`() {
        Robot.start()
        val now = System.currentTimeMillis() / 1000
        // Adds a second log three days back (3 × 86400 = 259200 s before now) only while the list
        // holds just the first log, so a later run on the same list adds no duplicate; the log
        // falls outside today but within the week.
        if (robot.taskLogs.size() == 1) robot.taskLogs.add(robot.taskLog("Deep clean", now - 3 * 86400, 3600))
        // This is the JsonObject the robot keeps, so the send click below shows up as its isSend
        // turning true.
        val daily = robot.taskLogs[0].asJsonObject
        val screen = Host.show(Intent(app, SystemSettingsActivity::class.java))
        screen.findViewById<View>(com.veldenia.commonutillib.R.id.iv_left_menu_task_report).performClick()
        val reports = Host.runUntilOnTop(TaskReportListActivity::class.java, 10_000)!!
        val list = reports.findViewById<RecyclerView>(R.id.recycle_report)
        // rows() keys only the laid-out children by name, so the key set is what is visible: today
        // shows Daily clean alone.
        assertTrue(Host.runUntil(10_000) { rows(list).keys == setOf("Daily clean") })

        reports.findViewById<View>(R.id.menu_tr_radio_week).performClick()
        // The week adds Deep clean, dated three days back.
        assertTrue(Host.runUntil(10_000) { rows(list).keys == setOf("Daily clean", "Deep clean") })

        rows(list).getValue("Daily clean").findViewById<View>(R.id.tr_item_send).performClick()
        assertTrue(Host.runUntil(10_000) { daily["isSend"].asBoolean })

        rows(list).getValue("Daily clean").findViewById<View>(R.id.tr_item_details).performClick()
        // Opened from the list, the detail hides the finish button.
        val detail = Host.runUntilOnTop(TaskReportActivity::class.java, 10_000)!!.also { report = it }
        assertTrue(Host.runUntil(10_000) { Host.texts(detail).contains("Daily clean") })
        assertEquals(app.getString(R.string.menu_report_task_finish), detail.findViewById<TextView>(R.id.tv_report_title).text)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btn_finish).visibility)
        // planned 150.04 and cleaned 120.46 m², each rounded to one place before the difference
        val rows = (detail.findViewById<RecyclerView>(R.id.rv_report).adapter as ReportAdapter).data.map { it.data }
        // Rounded first, 150.0 − 120.5 gives 29.5; subtracting first would give 29.58, shown as
        // 29.6.
        assertEquals("29.5m²", rows.single { it.title == app.getString(R.string.menu_report_uncleaned_area) }.content)
    }

    @Test
    fun `the week's reports show the week's range`() {
        Robot.start()
        val screen = Host.show(Intent(app, SystemSettingsActivity::class.java))
        screen.findViewById<View>(com.veldenia.commonutillib.R.id.iv_left_menu_task_report).performClick()
        val reports = Host.runUntilOnTop(TaskReportListActivity::class.java, 10_000)!!
        reports.findViewById<View>(R.id.menu_tr_radio_week).performClick()
        // The start date shown for the week is the local date 7 days (604800000 ms) before now,
        // formatted as yyyy-MM-dd.
        val weekAgo = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - 7 * 86_400_000L))
        assertTrue(Host.runUntil(10_000) { reports.findViewById<TextView>(R.id.menu_report_list_start_time).text.toString() == weekAgo })
    }

    /** The report a finished task shows, as the auto-work screen opens it. */
    private fun afterTask(): TaskReportActivity {
        Robot.start()
        Host.show(Intent(app, SystemSettingsActivity::class.java))
        // Posted as a sticky event under 202 before the component call, so the detail screen that
        // opens afterwards can still take the first task log.
        RxBus.postStick(202, robot.taskLogs[0].toString().toBean<CurrentTaskQueueLog>())
        // Uses the settings screen shown above, the current activity, as the call's context.
        CC.obtainBuilder("MenuComponentCC").setContext(Host.current()).setActionName("TaskReportDetails").build().call()
        val detail = Host.runUntilOnTop(TaskReportActivity::class.java, 10_000)!!.also { report = it }
        assertTrue(Host.runUntil(10_000) { Host.texts(detail).contains("Daily clean") })
        return detail
    }

    @Test
    fun `after a task the report is sent before the map selection comes back`() {
        // Marked unsent so the first finish click has a report to send.
        robot.taskLogs[0].asJsonObject.addProperty("isSend", false)
        val detail = afterTask()
        val finish = detail.findViewById<View>(R.id.btn_finish)
        assertEquals(View.VISIBLE, finish.visibility)
        Host.run(600)
        // The first click sends the report and shows a tips dialog instead of leaving; only after
        // the dialog is dismissed does the second click open MapSelectActivity and finish the
        // detail.
        finish.performClick()
        assertTrue(Host.runUntil(10_000) { robot.taskLogs[0].asJsonObject["isSend"].asBoolean })
        assertTrue(Host.runUntil(5_000) { ShadowDialog.getShownDialogs().any { it is CommonIconTextTipsDialog && it.isShowing } })
        ShadowDialog.getShownDialogs().last { it is CommonIconTextTipsDialog }.dismiss()

        Host.run(600)
        finish.performClick()
        Host.runUntilOnTop(MapSelectActivity::class.java, 10_000)!!
        assertTrue(detail.isFinishing)
    }

    @Test
    fun `an on-call robot counts down on the finish button, and finishing ends the on-call mode`() {
        Robot.start()
        // Auto-send and on-call mode are both on; the test waits until RxWebSocket.deviceStatus
        // reports onCallMode true, so the report opens in the on-call state.
        Robot.state().param(autoSend, "bool", "true")
        Robot.state().device["onCallMode"] = "true"
        Robot.sendStatus()
        assertTrue(Host.runUntil(10_000) { RxWebSocket.deviceStatus.blockingFirst()["onCallMode"] == "true" })
        val detail = afterTask()
        val finish = detail.findViewById<TextView>(R.id.btn_finish)
        // Status 2501 carries a countdown of type 4 starting from 30; the starting 30 does not
        // match the " 2" prefix checked next, so the shown count must fall below 30 within the
        // wait.
        val countdown = JsonObject().apply { addProperty("type", 4); addProperty("counting_from", 30) }
        push(Robot.NOTICE_STATUS, """{"statusCode":2501,"statusData":$countdown,"statusMsg":""}""")
        assertTrue(Host.runUntil(5_000) { finish.text.startsWith(app.getString(R.string.dl_finished) + " 2") })
        // Status 2502 ends the countdown, and the button goes back to the bare finished label.
        push(Robot.NOTICE_STATUS, """{"statusCode":2502,"statusData":{},"statusMsg":""}""")
        assertTrue(Host.runUntil(5_000) { finish.text == app.getString(R.string.dl_finished) })

        finish.performClick()
        Host.runUntilOnTop(MapSelectActivity::class.java, 10_000)!!
        // Finishing on an on-call robot sets its onCallMode back to false.
        assertEquals("false", Robot.state().device["onCallMode"])
    }
}
