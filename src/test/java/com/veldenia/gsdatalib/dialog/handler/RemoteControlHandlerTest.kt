/*
 * Runs the remote-command dialogs through helpers from Globals and Host, with the GlobalApi part
 * of the Robot holding the remote state that each cancel should clear. Each test calls
 * Globals.home(), then pushes a notice with Globals.notice together with a condition on the
 * dialogs. It taps a button by view id, waits with Host.runUntil until the dialog closes, and
 * reads the Robot's field back. The @After step stops all globals after every test, whatever its
 * outcome.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.view.View
import com.google.gson.JsonParser
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.easy.global.GlobalManager
import com.veldenia.easy.global.Globals
import com.veldenia.easy.global.Globals.notice
import com.veldenia.easy.global.Globals.tap
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import robot.GlobalApi
import robot.Robot
import start.Host

/** The dialogs of the cloud's remote commands after login, each called off on the robot. */
@RunWith(RobolectricTestRunner::class)
class RemoteControlHandlerTest {
    /**
     * Part of the Robot's state read and written by the tests; the fields set here are what the
     * cancels are expected to clear.
     */
    private val robot = Robot.part(GlobalApi::class.java)

    @After
    fun logOut() = GlobalManager.stopAllGlobal()

    /** The remote dialog that holds this view: a login hands the handlers the last notice again, whose dialog may show too. */
    private fun dialog(id: Int) = ShadowDialog.getShownDialogs().lastOrNull { it is CustomDialog && it.isShowing && it.findViewById<View>(id) != null }

    @Test
    fun `a remote task's start is called off in its countdown`() {
        robot.remoteTask = JsonParser.parseString("""{"name":"Lobby","loop_count":2,"map_name":"office","tasks":[]}""").asJsonObject
        Globals.home()
        // The notice data is the same task JSON that was stored in remoteTask.
        notice(820, robot.remoteTask.toString()) { dialog(R.id.task_name) != null }
        val countdown = dialog(R.id.task_name)!!
        tap(countdown, R.id.btn_remote_cancel)
        assertTrue(Host.runUntil(20_000) { !countdown.isShowing })
        // The cancel must leave remoteTask null on the Robot.
        assertNull(robot.remoteTask)
    }

    @Test
    fun `a remote restart is called off in its countdown`() {
        robot.remoteCommand = "reboot"
        Globals.home()
        notice(2, "{}") { dialog(R.id.remote_status) != null }
        val countdown = dialog(R.id.remote_status)!!
        tap(countdown, R.id.btn_remote_cancel)
        assertTrue(Host.runUntil(20_000) { !countdown.isShowing })
        // Calling off the restart leaves remoteCommand as the empty string, not null.
        assertEquals("", robot.remoteCommand)
    }

    @Test
    fun `a remote restart replaces a task's countdown still showing`() {
        Globals.home()
        notice(820, """{"name":"Lobby","loop_count":2,"map_name":"office","tasks":[]}""") { dialog(R.id.task_name) != null }
        val countdown = dialog(R.id.task_name)!!
        // No cancel is tapped; the new notice alone must close the task countdown.
        notice(2, "{}") { dialog(R.id.remote_status) != null }
        assertTrue(Host.runUntil(20_000) { !countdown.isShowing })
    }

    @Test
    fun `the cloud's stop of the robot is released`() {
        robot.remoteControlled = true
        Globals.home()
        notice(3001, "{}") { dialog(R.id.btn_cancel) != null }
        val stopped = dialog(R.id.btn_cancel)!!
        tap(stopped, R.id.btn_cancel)
        assertTrue(Host.runUntil(20_000) { !stopped.isShowing })
        assertFalse(robot.remoteControlled)
    }

    @Test
    fun `the cloud's stop of the robot is still released after the handlers restart`() {
        robot.remoteControlled = true
        Globals.home()
        notice(3001, "{}") { dialog(R.id.btn_cancel) != null }
        val stopped = dialog(R.id.btn_cancel)!!
        // Calls autoShowErrorDialog directly, unlike startHandlers, so the handlers restart even
        // though they are already running.
        GsSDK.autoShowErrorDialog(true) // as the map select screen does when it opens
        // Lets the restart run before the check; afterwards the dialog must still be showing, and
        // its cancel must still reach the Robot.
        Host.run(300)
        assertTrue(stopped.isShowing)
        tap(stopped, R.id.btn_cancel)
        assertTrue(Host.runUntil(20_000) { !stopped.isShowing })
        assertFalse(robot.remoteControlled)
    }
}
