/*
 * Covers globals that act on a countdown, a reported task, path checks, the auto shutdown and the
 * roller brush. Each test logs in, pushes a notice through Globals.notice, then works the
 * resulting dialog, screen or TaskGlobal and checks the request recorded on the robot's path.
 * logOut sets the robot's task status to 0 and clears its instance id, sends that status while the
 * globals are still running, and only then stops them.
 */
package com.veldenia.easy.global

import android.view.View
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CountdownLoadingDialog
import com.veldenia.easy.R
import com.veldenia.easy.brush.ChangeBrushActivity
import com.veldenia.easy.dialog.UpdatePathDialog
import com.veldenia.easy.global.Globals.notice
import com.veldenia.easy.global.Globals.sent
import com.veldenia.easy.global.Globals.showing
import com.veldenia.easy.global.Globals.shown
import com.veldenia.easy.global.Globals.tap
import com.veldenia.easy.global.Globals.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import robot.Robot
import start.Host
import com.veldenia.commonutillib.R as CR

/** The start countdown's cancel and a pause of the reported task, a test run's path check, the auto shutdown and its cancel, the roller brush. */
@RunWith(RobolectricTestRunner::class)
class ShutdownGlobalTest {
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
    fun `the start countdown's cancel calls the start off on the robot`() {
        Globals.home()
        notice(2610, """{"instanceId":"timed-7","errorCode":[]}""") { showing<CountdownLoadingDialog>() != null }
        val countdown = shown<CountdownLoadingDialog>()
        // Waits until the countdown's button container is visible before any tap.
        assertTrue(Host.runUntil(30_000) { countdown.findViewById<View>(CR.id.ll_dialog_btn_container)?.visibility == View.VISIBLE })
        assertTrue(Host.runUntil(30_000) {
            // Taps on each poll until the cancel path has a request, then only waits for the
            // dialog to close, so the tap stops once a cancel is recorded.
            if (sent("/gs-robot/scheduler/cancel").isEmpty()) tap(countdown, CR.id.btn_dialog_tips_sure)
            showing<CountdownLoadingDialog>() == null
        })
        // The cancel names the notice's instance as the query "instance_id=timed-7".
        assertEquals(listOf("instance_id=timed-7"), sent("/gs-robot/scheduler/cancel"))
    }

    @Test
    fun `a pause names the task instance the robot reported`() {
        Globals.home()
        Robot.state().taskStatus = 1
        Robot.state().instanceId = "run-3"
        // Waits until TaskGlobal has taken the instance id "run-3" from notice 813 before pausing.
        notice(813, """{"robotStatus":{"workType":"EXECUTE_TASK","workTypeId":1},"statusData":{"instanceId":"run-3","status":"STARTED"}}""") { TaskGlobal.instanceId == "run-3" }
        TaskGlobal.pauseTask()
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 2 })
        // The pause sends the recorded id as the query "instance_id=run-3" and moves the robot to
        // status 2.
        assertEquals(listOf("instance_id=run-3"), sent("/gs-robot/scheduler/task/pause"))
    }

    @Test
    fun `a test run's path check shows its progress until done`() {
        Globals.home()
        notice(2220, """{"current":3,"total":8}""") { showing<UpdatePathDialog>() != null }
        assertTrue(texts(shown<UpdatePathDialog>()).contains("3/8"))
        // Current equal to total (8 of 8) must close the progress dialog.
        notice(2220, """{"current":8,"total":8}""")
        assertTrue(Host.runUntil(20_000) { showing<UpdatePathDialog>() == null })
    }

    @Test
    fun `the robot's auto shutdown counts down until it is cancelled`() {
        Globals.home()
        notice(6, """{"sec":600}""") { showing<AutoShutDownDialog>() != null }
        val dialog = shown<AutoShutDownDialog>()
        assertTrue(Host.runUntil(30_000) {
            // Same tap-until-sent pattern as the countdown; the power-protect cancel must be
            // recorded exactly once.
            if (sent("/gs-robot/power_protect/cancel").isEmpty()) tap(dialog, R.id.easy_btn_qr_code_ok)
            showing<AutoShutDownDialog>() == null
        })
        assertEquals(1, sent("/gs-robot/power_protect/cancel").size)
    }

    @Test
    fun `the roller brush notice leads to changing the brush`() {
        Globals.home()
        notice(2799, "{}") { showing<CommonIconTextTipsDialog>() != null }
        val dialog = shown<CommonIconTextTipsDialog>()
        assertTrue(texts(dialog).contains(app.getString(R.string.start_change_roller_brush)))
        // The confirm closes the dialog; tapped while it shows, as a tap too soon after the last is dropped.
        assertTrue(Host.runUntil(30_000) {
            if (showing<CommonIconTextTipsDialog>() != null) tap(dialog, CR.id.btn_dialog_tips_sure)
            // Host.SHOWN holds the activity classes shown so far; the loop ends once the brush
            // screen is among them.
            ChangeBrushActivity::class.java in Host.SHOWN
        })
        // wantStatus 0: the robot lifts the brush (5), then has it lifted (6), and the screen ends its process.
        assertTrue(Host.runUntil(20_000) { Robot.state().device["processUnloadingBrushStatus"] == "6" })
    }
}
