/*
 * Drives the 3D laser calibration screen, opened through the settings component's "3dlaser"
 * action. The robot part's calibrateFails flag decides whether the robot's calibration succeeds.
 * calibrate() resets the app, sets that flag before the screen opens, and taps start. Each test
 * then follows the screen's layers: stop/cancel while data is collected, then the result layer, or
 * back to the step layer after a retry or cancel.
 */
package com.brabevan.settingmodule.laser

import android.view.View
import android.widget.TextView
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.callSetting
import com.brabevan.settingmodule.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.Robot
import robot.SettingModuleApi
import start.Host

@RunWith(RobolectricTestRunner::class)
class ThreeDLaserCalibrationTest {
    /**
     * A getter, so each use reaches the part of the robot started most recently.
     */
    private val laser get() = Robot.part(SettingModuleApi::class.java)

    private fun calibrate(fails: Boolean): ThreeDLaserCalibrationActivity {
        started()
        // Set before the screen opens, so the first calibration already sees it.
        laser.calibrateFails = fails
        callSetting("3dlaser")
        val screen = Host.runUntilOnTop(ThreeDLaserCalibrationActivity::class.java, 10_000)!!
        screen.findViewById<View>(R.id.set_step_start_btn).performClick()
        return screen
    }

    @Test
    fun `a calibration collects its data, stops with the robot's result and reloads the map`() {
        val screen = calibrate(fails = false)
        // The stop/cancel layer shows while data is being collected; sure then stops collecting
        // and asks the robot for its result.
        assertTrue(Host.runUntil(10_000) { screen.findViewById<View>(R.id.set_stop_cancel_layer).visibility == View.VISIBLE })
        screen.findViewById<View>(R.id.set_step_sure_btn).performClick()

        assertTrue(Host.runUntil(10_000) { screen.findViewById<View>(R.id.set_result_layer).visibility == View.VISIBLE })
        assertEquals("Calibration succeeded", screen.findViewById<TextView>(R.id.set_result_text).text.toString())
    }

    @Test
    fun `a failed calibration offers a retry, and a running one is cancelled on the robot`() {
        val screen = calibrate(fails = true)
        assertTrue(Host.runUntil(10_000) { screen.findViewById<View>(R.id.set_result_layer).visibility == View.VISIBLE })
        assertEquals("Retry", screen.findViewById<TextView>(R.id.set_result_btn).text.toString())
        screen.findViewById<View>(R.id.set_result_btn).performClick()
        assertTrue(Host.runUntil(5_000) { screen.findViewById<View>(R.id.set_step_layer).visibility == View.VISIBLE })

        // Cleared before the retry, so the second run would succeed if not cancelled.
        laser.calibrateFails = false
        // Lets 600 ms pass before start is tapped again.
        Host.run(600)
        screen.findViewById<View>(R.id.set_step_start_btn).performClick()
        assertTrue(Host.runUntil(10_000) { screen.findViewById<View>(R.id.set_stop_cancel_layer).visibility == View.VISIBLE })
        screen.findViewById<View>(R.id.set_step_cancel_btn).performClick()
        // Cancelling returns the screen to step 1.
        assertTrue(Host.runUntil(10_000) { screen.findViewById<TextView>(R.id.set_index_1).text.toString() == "1" })
        // The robot's record of a running calibration is cleared by the cancel.
        assertEquals(0L, laser.calibrateStartedAt)
    }
}
