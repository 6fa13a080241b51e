/*
 * Drives the app's global notice handlers under Robolectric. Each test seeds the shared simulated
 * robot, logs in through Globals.home so the globals listen on the robot's channels, then pushes a
 * notice (or an error list) and waits on Host.runUntil for the dialog, robot state or request it
 * should cause. Dialog buttons are pressed with Globals.tap, and what the app sent back is read
 * per robot path with Globals.sent. Tests that change task or error state on the robot undo it by
 * hand at their end, and logOut calls GlobalManager.stopAllGlobal after each test.
 */
package com.veldenia.easy.global

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.gson.JsonParser
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.ErrorRecoveryListDialog
import com.veldenia.easy.R
import com.veldenia.easy.dialog.DeviceTestingDialog
import com.veldenia.easy.dialog.QrCodeTaskDialog
import com.veldenia.easy.dialog.UpdatePathDialog
import com.veldenia.easy.global.Globals.device
import com.veldenia.easy.global.Globals.notice
import com.veldenia.easy.global.Globals.sent
import com.veldenia.easy.global.Globals.showing
import com.veldenia.easy.global.Globals.shown
import com.veldenia.easy.global.Globals.tap
import com.veldenia.easy.global.Globals.texts
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.dialog.standard.EndMaintenanceConfirmDialog
import com.veldenia.gsdatalib.dialog.standard.ManualChargingDialog
import com.veldenia.gsdatalib.dialog.standard.TakeElevatorDialog
import com.veldenia.gsdatalib.dialog.standard.WaitDialog
import com.veldenia.gsdatalib.dialog.standard.WorkstationDialog
import com.veldenia.gsdatalib.util.TrackEventHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.ElevatorApi
import robot.GlobalApi
import robot.Robot
import start.Host

/** The globals that answer the robot's notices, and those that tell the robot of the user. */
@RunWith(RobolectricTestRunner::class)
class NoticeGlobalTest {
    /**
     * Used to look up string resources, so the assertions compare against the same localized text
     * the dialogs render.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, pass or fail, since each test's Globals.home starts the globals again
     * on its login.
     */
    @After
    fun logOut() = GlobalManager.stopAllGlobal()

    @Test
    fun `a map change on the robot becomes the app's map`() {
        Globals.home()
        // The three-argument notice pushes up to six times, waiting up to 5 s after each push,
        // until GsSDK reports "hall"; a single push could be lost while the socket reopens.
        notice(1001, """{"mapName":"hall"}""") { GsSDK.currentMapName == "hall" }
    }

    @Test
    fun `the robot's switch to manual turns auto mode off`() {
        Globals.home()
        // Writes autoMode "true" into the robot's device state and sends status, so the notice has
        // auto mode to turn off; the check waits for the app to write "false" back.
        device("autoMode", "true")
        notice(2100, "{}") { Robot.state().device["autoMode"] == "false" }
    }

    @Test
    fun `an overridden path's update shows its progress until done`() {
        Globals.home()
        notice(2221, """{"current":4,"total":10}""") { showing<UpdatePathDialog>() != null }
        val dialog = shown<UpdatePathDialog>()
        // A progress of current 4 and total 10 must render as the text "4/10" next to the path
        // update title.
        assertTrue(texts(dialog).containsAll(listOf("4/10", app.getString(R.string.path_update))))
        // Pushed once, with no retry: once current equals total (10/10), the dialog must close.
        notice(2221, """{"current":10,"total":10}""")
        assertTrue(Host.runUntil(20_000) { showing<UpdatePathDialog>() == null })
    }

    @Test
    fun `a device test shows until it is stopped on the robot`() {
        // Seeds an int parameter of 30 on the robot before login, so it is in place when notice
        // 2602 arrives.
        Robot.state().param("/device/scrubber/check_suction_blocked_duration", "int", "30")
        Globals.home()
        notice(2602, """{"state":"1"}""") { showing<DeviceTestingDialog>() != null }
        tap(shown<DeviceTestingDialog>(), R.id.stop)
        assertTrue(Host.runUntil(20_000) { showing<DeviceTestingDialog>() == null })
        // Exactly one force-terminate request: the stop tap must reach the robot once.
        assertEquals(1, sent("/gs-robot/cmd/force_terminate_warning_check").size)
    }

    @Test
    fun `a rollover shows its warning until it passes`() {
        Globals.home()
        notice(2222, "true") { showing<RolloverWarningDialog>() != null }
        // The "false" notice is pushed once, after the "true" one already got through.
        notice(2222, "false")
        assertTrue(Host.runUntil(20_000) { showing<RolloverWarningDialog>() == null })
    }

    @Test
    fun `an elevator ride paused and stopped on its dialog pauses and ends the robot's run`() {
        Globals.home()
        // Seeds a running task (status 1) with an instance id, and sets the elevator part's ride
        // to 1513, the same code as the notice pushed next.
        Robot.state().taskStatus = 1
        Robot.state().instanceId = "ride-1"
        Robot.part(ElevatorApi::class.java).ride = 1513
        notice(1513, "{}") { showing<TakeElevatorDialog>() != null }
        val dialog = shown<TakeElevatorDialog>()
        tap(dialog, R.id.work_pause)
        // Pause must move the robot to status 2, and the test waits for the stop button to become
        // visible before tapping it.
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 2 && dialog.findViewById<View>(R.id.work_stop).isShown })
        tap(dialog, R.id.work_stop)
        // Stop must bring the robot to status 0 and close the ride dialog.
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 0 && showing<TakeElevatorDialog>() == null })
    }

    @Test
    fun `a scanned task code offers the robot's queue`() {
        // Adds a queue named Lobby to the office map with the id the scanned code names; the
        // dialog must show that name.
        Robot.state().taskQueues["office"]!!.add(JsonParser.parseString(
            """{"name":"Lobby","task_queue_id":"id-Lobby","map_name":"office","tasks":[]}"""))
        Globals.home()
        notice(1021, """{"type":"TASK","task_queue_id":"id-Lobby","map_name":"office"}""") { showing<QrCodeTaskDialog>() != null }
        assertTrue(texts(shown<QrCodeTaskDialog>()).contains("Lobby"))
    }

    @Test
    fun `a manual charger's dialog closes on the robot, then asks to unplug`() {
        Globals.home()
        notice(2721, """{"isManualCharger":true,"isBatteryFull":false}""") { showing<ManualChargingDialog>() != null }
        tap(shown<ManualChargingDialog>(), R.id.close_dialog)
        assertTrue(texts(shown<CommonTextTipsDialog>()).contains(app.getString(R.string.sure_unplug_the_wire)))
        // Closing the charger dialog must send one close-window request and follow with a tip
        // asking to unplug the wire.
        assertEquals(1, sent("/gs-robot/cmd/notify_close_manual_charger_wnd").size)
    }

    @Test
    fun `the wait dialog's cancel takes the robot out of a busy workstation's queue`() {
        val robot = Robot.part(GlobalApi::class.java)
        // The wait number matches the notice's number "2"; the cancel must clear it to the empty
        // string.
        robot.waitNumber = "2"
        Globals.home()
        notice(1232, """{"number":"2"}""") { showing<WaitDialog>() != null }
        tap(shown<WaitDialog>(), R.id.btn_dialog_sure)
        assertTrue(Host.runUntil(20_000) { showing<WaitDialog>() == null })
        assertEquals("", robot.waitNumber)
    }

    @Test
    fun `the booked workstation's cancel calls the robot's booking off`() {
        val robot = Robot.part(GlobalApi::class.java)
        robot.workstationBooked = true
        Globals.home()
        // Matches only a showing WaitDialog that carries the booked-workstation text, so a plain
        // wait dialog cannot satisfy the checks.
        val booked = { ShadowDialog.getShownDialogs().lastOrNull { it is WaitDialog && it.isShowing && app.getString(R.string.dl_appointment_workstation) in texts(it) } }
        notice(1233, "{}") { booked() != null }
        tap(booked()!!, R.id.btn_dialog_sure)
        assertTrue(Host.runUntil(20_000) { booked() == null })
        assertFalse(robot.workstationBooked)
    }

    @Test
    fun `the workstation's end takes the robot off it and resumes the task it broke off`() {
        val robot = Robot.part(GlobalApi::class.java)
        // Seeds a robot at the workstation with task run-1 paused (status 2); ending maintenance
        // must take it off and resume the task to status 1.
        robot.atWorkstation = true
        Robot.state().taskStatus = 2
        Robot.state().instanceId = "run-1"
        Globals.home()
        notice(1207, "{}") { showing<WorkstationDialog>() != null }
        val workstation = shown<WorkstationDialog>()
        tap(workstation, R.id.btn_cancel)
        tap(shown<EndMaintenanceConfirmDialog>(), R.id.btn_dialog_tips_sure)
        assertTrue(Host.runUntil(20_000) { !workstation.isShowing })
        assertFalse(robot.atWorkstation)
        assertEquals(1, Robot.state().taskStatus)
        // Resets the shared task state by hand, since logOut here only stops the globals.
        Robot.state().taskStatus = 0
        Robot.state().instanceId = ""
    }

    @Test
    fun `the recovery dialog's cancel stops the robot's repair`() {
        // The fault stays the same JsonObject inside the robot's error list, so the later
        // assertion reads the status the cancel writes into it.
        val fault = JsonParser.parseString("""{"level":4,"code":30006,"status":2}""").asJsonObject
        Robot.state().errors.add(fault)
        Globals.home()
        // Errors go out on ERROR_STATUS rather than the notice channel, so the notice helper's
        // six-try loop is written out here.
        assertTrue((1..6).any { Robot.push(Robot.ERROR_STATUS, Robot.state().errors.toString()); Host.runUntil(5_000) { showing<ErrorRecoveryListDialog>() != null } })
        tap(shown<ErrorRecoveryListDialog>(), R.id.cancel_btn)
        assertTrue(Host.runUntil(20_000) { showing<ErrorRecoveryListDialog>() == null })
        assertEquals(0, fault["status"].asInt)
        // Removes the fault so later tests start with no errors.
        Robot.state().errors.remove(fault)
    }

    @Test
    fun `a touch on a dialog tells the robot the user operates`() {
        Globals.home()
        notice(2222, "true") { showing<RolloverWarningDialog>() != null }
        val now = SystemClock.uptimeMillis()
        // A down event at (10, 10), stamped with the current uptime, is dispatched on the dialog;
        // the app must then post to user_operating.
        shown<RolloverWarningDialog>().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(Host.runUntil(20_000) { sent("/gs-robot/cmd/user_operating").isNotEmpty() })
        // Ends the rollover so its warning does not stay up.
        notice(2222, "false")
    }

    @Test
    fun `track events reach the robot`() {
        Globals.home()
        TrackEventHelper.getDeployBuilder().setFunction("create_map-page_resume").send()
        // The event sent through TrackEventHelper must show up in a request body on
        // add_track_event within 30 s.
        assertTrue(Host.runUntil(30_000) { sent("/gs-robot/cmd/add_track_event").any { "create_map-page_resume" in it } })
    }
}
