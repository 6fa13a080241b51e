/*
 * Tests the task globals against the simulated robot: a timed-start countdown the robot ends,
 * starts blocked by error codes, scheduled and self-started tasks opening AutoWorkActivity,
 * on-call tasks, and a running task's dialog. Each test logs in, drives the robot by pushed
 * notices or by its state and status, then waits on Host for the screen or dialog; requests the
 * app sent are read back by path. logOut returns the robot to status 0 with no instance id, sends
 * that status, then stops the globals.
 */
package com.veldenia.easy.global

import android.view.View
import com.google.gson.JsonParser
import com.gs.cleanconfiguration.view.CleanTestDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CountdownLoadingDialog
import com.veldenia.easy.R
import com.veldenia.easy.autowork.AutoWorkActivity
import com.veldenia.easy.checkdevice.CheckDeviceActivity
import com.veldenia.easy.global.Globals.notice
import com.veldenia.easy.global.Globals.sent
import com.veldenia.easy.global.Globals.showing
import com.veldenia.easy.global.Globals.shown
import com.veldenia.easy.global.Globals.texts
import com.veldenia.easy.onclean.OnCallCleanActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.EasyApi
import robot.Robot
import start.Host
import com.veldenia.commonutillib.R as CR

/** The globals of tasks: the start countdown and its cancel, start blockers, schedule changes, a running task. */
@RunWith(RobolectricTestRunner::class)
class TaskGlobalTest {
    /**
     * Used to read string resources for text assertions.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun logOut() {
        Robot.state().taskStatus = 0
        Robot.state().instanceId = ""
        Robot.sendStatus()
        GlobalManager.stopAllGlobal()
    }

    @Test
    fun `a countdown the robot ends closes with nothing called off`() {
        Globals.home()
        notice(2610, """{"instanceId":"timed-1","errorCode":[]}""") { showing<CountdownLoadingDialog>() != null }
        // Notice 2612 for the same instance is pushed once; the dialog must close with no cancel
        // request recorded, since the robot ended it and not the user.
        notice(2612, """{"instanceId":"timed-1"}""")
        assertTrue(Host.runUntil(20_000) { showing<CountdownLoadingDialog>() == null })
        assertTrue(sent("/gs-robot/scheduler/cancel").isEmpty())
    }

    @Test
    fun `a start blocked by manual charging tells so, an unblocked one opens the device check`() {
        Globals.home()
        // One error code in the list must give the manual-charging tip, and the device check must
        // not open.
        notice(2611, """{"instanceId":"timed-1","errorCode":["2100102002"]}""") { showing<CommonTextTipsDialog>() != null }
        val tip = shown<CommonTextTipsDialog>()
        assertTrue(texts(tip).contains(app.getString(CR.string.common_util_tip_manual_charge)))
        assertFalse(Host.SHOWN.contains(CheckDeviceActivity::class.java))

        // The same instance with an empty error list must open CheckDeviceActivity.
        notice(2611, """{"instanceId":"timed-1","errorCode":[]}""")
        assertTrue(Host.runUntilOnTop(CheckDeviceActivity::class.java, 20_000) != null)
    }

    @Test
    fun `a task the robot schedules opens auto work once, and idle closes it`() {
        Globals.home()
        Robot.state().taskStatus = 1
        Robot.state().instanceId = "timed-1"
        val running = """{"robotStatus":{"workType":"EXECUTE_TASK","workTypeId":1},"statusData":{"instanceId":"timed-1","status":"STARTED"}}"""
        notice(2500, running) { Host.current() is AutoWorkActivity }
        assertTrue(Host.runUntilOnTop(AutoWorkActivity::class.java, 20_000) != null)
        // A second identical notice, with 2 s to act, must not open a second AutoWorkActivity:
        // SHOWN may count it once.
        notice(2500, running)
        Host.run(2_000)
        assertEquals(1, Host.SHOWN.count { it == AutoWorkActivity::class.java })

        Robot.state().taskStatus = 0
        // Status 0 and an IDLE work type must take the app off auto work.
        notice(2500, """{"robotStatus":{"workType":"IDLE","workTypeId":0},"statusData":{}}""")
        assertTrue(Host.runUntil(20_000) { Host.current() !is AutoWorkActivity })
    }

    @Test
    fun `a queue the robot starts by itself pauses and resumes on auto work`() {
        // Seeds an office queue named Hall with a single PlayPathTask, for the robot to start by
        // itself.
        Robot.state().taskQueues["office"]!!.add(JsonParser.parseString(
            """{"name":"Hall","task_queue_id":"id-Hall","map_name":"office","map_id":"","loop":false,"loop_count":1,"length":0,
            "coverage_area":0,"estimate_time":0,"total_area":0,"tasks":[{"name":"PlayPathTask","start_param":{"path_name":"a"}}]}"""))
        Globals.home()
        val robot = Robot.part(EasyApi::class.java).apply { pace = 1 }
        // The schedule is retried up to six times, waiting up to 5 s after each, until auto work
        // is on top.
        assertTrue((1..6).any { robot.schedule("Hall"); Host.runUntil(5_000) { Host.current() is AutoWorkActivity } })
        val work = Host.runUntilOnTop(AutoWorkActivity::class.java, 20_000)!!
        assertTrue(Host.runUntil(20_000) { work.findViewById<View>(R.id.work_pause).isShown })
        work.findViewById<View>(R.id.work_pause).performClick()
        // Pause must bring status 2 with the start button showing; start must bring status 1 with
        // pause showing again.
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 2 && work.findViewById<View>(R.id.work_start).isShown })
        work.findViewById<View>(R.id.work_start).performClick()
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 1 && work.findViewById<View>(R.id.work_pause).isShown })
    }

    @Test
    fun `an on-call task opens the on-call screen`() {
        Globals.home()
        notice(2504, """{"taskInfo":{"name":"Lobby","task_queue_id":"id-Lobby","map_name":"office","tasks":[]}}""") { Host.current() is OnCallCleanActivity }
        assertTrue(Host.runUntilOnTop(OnCallCleanActivity::class.java, 20_000) != null)
    }

    @Test
    fun `a task running on the robot shows the running dialog`() {
        Globals.home()
        Robot.state().taskStatus = 1
        Robot.sendStatus()
        // Status 1 is sent with no notice; shown waits up to 20 s for the running dialog with the
        // task-running text.
        assertTrue(texts(shown<CleanTestDialog>()).contains(app.getString(R.string.task_running)))
    }
}
