/*
 * Checks the camera and laser calibration, the laser safety distance and the motor driver settings
 * screens against the robot. Results are read the way a user would see them: the latest toast
 * through toast, a view's text in the top showing dialog through shownText, and labels on the
 * screens. The tests also read the parameters and saved motor values from the robot's state.
 * Robot.part(SettingApi) sets the laser score and reads the saved motor parameters.
 */
package com.gs.gscontroler.setting

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gs.gscontroler.R
import com.gs.gscontroler.setting.activity.CameraCalibrateActivity_
import com.gs.gscontroler.setting.activity.MotorConfigActivity_
import com.gs.gscontroler.setting.activity.SafeDistanceActivity_
import com.gs.gscontroler.view.wheelview.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import robot.Robot
import start.Host

/** Sensor calibration, the laser safety distance and the motor drivers, against the robot stand-in. */
@RunWith(RobolectricTestRunner::class)
class SensorSettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * This is null when no toast was shown or its view is not a TextView, so comparisons just fail
     * until the expected toast appears.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /**
     * Reads from the last dialog that is still showing, and gives null when none is showing or
     * that dialog lacks the view.
     */
    private fun shownText(id: Int) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        ?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun `a camera calibration runs on the robot until it reports the result`() {
        Robot.start()
        val screen = Host.show(Intent(app, CameraCalibrateActivity_::class.java))
        screen.findViewById<View>(R.id.btn_knect_calibrate_camera_calibrate).performClick()
        // The wait is on the content text because the result dialog comes only once the robot
        // reports back. The title is then read from the same dialog.
        assertTrue(Host.runUntil(10_000) { shownText(R.id.tv_dialog_select_content) == app.getString(R.string.calibrate_sucess) })
        assertEquals(app.getString(R.string.calibration_rel), shownText(R.id.tv_dialog_select_title))

        screen.findViewById<View>(R.id.btn_knect_calibrate_camera_recover).performClick()
        // The recover button answers with a toast, not a dialog.
        assertTrue(Host.runUntil(5_000) { toast() == app.getString(R.string.recover_success) })
    }

    @Test
    fun `a laser calibration below 80 asks for another`() {
        Robot.start()
        val screen = Host.show(Intent(app, CameraCalibrateActivity_::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.rv_camera_calibrate)
        Host.run(100)
        // Row 1 switches to laser calibration, which makes the recover button INVISIBLE, so it
        // keeps its space but cannot be seen.
        list.layoutManager!!.findViewByPosition(1)!!.performClick()
        Host.run(100)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.btn_knect_calibrate_camera_recover).visibility)
        // A score of 70 is below the 80 named in the test, so the result gains the recalibrate
        // line.
        Robot.part(robot.SettingApi::class.java).laserScore = 70
        screen.findViewById<View>(R.id.btn_knect_calibrate_camera_calibrate).performClick()
        // The score fills the calibrate_laser_rel format, and please_reCalibrate follows on a new
        // line.
        val expected = app.getString(R.string.calibrate_laser_rel, 70) + "\n" + app.getString(R.string.please_reCalibrate)
        assertTrue(Host.runUntil(10_000) { shownText(R.id.tv_dialog_select_content) == expected })
    }

    @Test
    fun `the safety distance shows the robot's sizes and sets the one edited on the wheel`() {
        Robot.start()
        val screen = Host.show(Intent(app, SafeDistanceActivity_::class.java))
        val innerLength = screen.findViewById<TextView>(R.id.tv_safe_distance_inner_length)
        // Labels show the robot's value followed by " m", which gives "0.8 m" for the inner length
        // and "1.0 m" for the outer width.
        assertTrue(Host.runUntil(5_000) { innerLength.text.toString() == "0.8 m" })
        assertEquals("1.0 m", screen.findViewById<TextView>(R.id.tv_safe_distance_outer_width).text.toString())

        screen.findViewById<View>(R.id.btn_safe_distance_inner_length).performClick()
        // Opening an edit copies the current value, without its unit, into the field.
        assertEquals("0.8", screen.findViewById<EditText>(R.id.et_safe_distance_value).text.toString())
        // Wheel position 12 is expected to come back as 1.2, both in the robot parameter and as
        // "1.2 m" on the label.
        screen.findViewById<WheelView>(R.id.lv_safe_distance_wheel).setCurrentPosition(12)
        Host.run(100)
        screen.findViewById<View>(R.id.btn_safe_distance_sure).performClick()
        // The new value reaches the robot as a string parameter under its namespace, and param
        // reads it back.
        assertTrue(Host.runUntil(5_000) { param("/strategy/laser_filter/safe_area_filter/length_0") == "1.2" })
        assertEquals("1.2 m", innerLength.text.toString())
    }

    /**
     * first throws NoSuchElementException when no parameter has that namespace.
     */
    private fun param(namespace: String) =
        Robot.state().params.map { it.asJsonObject }.first { it["namespace"].asString == namespace }["value"].asString

    @Test
    fun `a motor driver parameter is changed in range and saved`() {
        Robot.start()
        val screen = Host.show(Intent(app, MotorConfigActivity_::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.rcv_motorconfig_list)
        // Three driver parameters are listed, and Save all starts disabled because nothing has
        // changed yet.
        assertTrue(Host.runUntil(5_000) { list.adapter!!.itemCount == 3 })
        Host.run(100)
        val save = screen.findViewById<View>(R.id.btn_motorconfig_save_all)
        assertFalse(save.isEnabled)

        list.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.btn_motorconfig_setting).performClick()
        Host.run(100)
        val input = ShadowDialog.getLatestDialog()
        // 5000 lies outside [0, 3000], so the toast names that range and Save all stays off.
        input.findViewById<EditText>(R.id.et_dialog_input_content).setText("5000")
        input.findViewById<View>(R.id.btn_dialog_input_sure).performClick()
        assertTrue(Host.runUntil(2_000) { toast() == app.getString(R.string.please_input) + "[0, 3000]" })
        assertFalse(save.isEnabled)

        list.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.btn_motorconfig_setting).performClick()
        Host.run(100)
        // 2000 is inside the range, so the row shows "2000rpm" and Save all turns on.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_dialog_input_content).setText("2000")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_input_sure).performClick()
        assertTrue(Host.runUntil(5_000) { save.isEnabled })
        assertEquals("2000rpm", list.layoutManager!!.findViewByPosition(0)!!.findViewById<TextView>(R.id.tv_motorconfig_value).text.toString())

        save.performClick()
        // Save all turns itself off again once the robot has stored the values.
        assertTrue(Host.runUntil(5_000) { !save.isEnabled })
        val saved = Robot.part(robot.SettingApi::class.java).savedMotorParams.map { it.asJsonObject }
        // The first row is saved under id "1" with the value as a string.
        assertEquals("2000", saved.first { it["id"].asString == "1" }["value"].asString)
    }
}
