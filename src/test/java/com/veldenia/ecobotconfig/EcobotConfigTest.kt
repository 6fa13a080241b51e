/*
 * Opens the scene-mode configuration through the "EcobotConfig" component and checks what it
 * writes to Robot's SmallModulesApi part. Moving a day period into the night period must save
 * both, with the night period shortened, once the tip is confirmed. A mode parameter entered above
 * its limit must be saved at the limit when the parameter screen is left. The last test calls
 * TimePeriodWrapper.adjustTime directly, with no screen, to check how a period is trimmed around
 * the edited one.
 */
package com.veldenia.ecobotconfig

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.veldenia.ecobotconfig.paraminfo.ParamInfoActivity
import com.veldenia.ecobotconfig.scenetiming.EcobotConfigActivity
import com.veldenia.ecobotconfig.view.wheelview.view.WheelView
import com.veldenia.ecobotconfiguration.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import robot.SmallModulesApi
import start.Host

/** Scene modes, their day and night periods and their parameters, opened as advanced settings open them. */
@RunWith(RobolectricTestRunner::class)
class EcobotConfigTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the part from Robot as it is at that time, after open() has
     * started it.
     */
    private val robot get() = Robot.part(SmallModulesApi::class.java)

    /**
     * Robot starts before the screen opens, so the screen's first load finds the part.
     */
    private fun open(): EcobotConfigActivity {
        Robot.start()
        CC.obtainBuilder("EcobotConfig").setContext(app).setActionName("EcobotConfigActivity").build().call()
        return Host.runUntilOnTop(EcobotConfigActivity::class.java, 10_000)!!
    }

    /**
     * Only rows that have been laid out have a view; the !! fails on a row not yet shown.
     */
    private fun row(list: RecyclerView, i: Int) = list.layoutManager!!.findViewByPosition(i)!!

    @Test
    fun `a period moved into another is saved with the other shortened, once confirmed`() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rv_content)
        // Two scene modes are listed.
        assertTrue(Host.runUntil(10_000) { list.adapter!!.itemCount == 2 })
        screen.findViewById<View>(R.id.rb_timing).performClick()
        Host.run(100)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_time_tip).visibility)
        // The first mode's day period shows as 08:00 - 20:00 before any edit.
        assertEquals("08:00 - 20:00", row(list, 0).findViewById<TextView>(R.id.tv_day_time).text.toString())
        screen.findViewById<SwitchButton>(R.id.sb_timing).isChecked = true
        // Turning the switch on is saved to the robot at once as "enable" on the "normal" mode.
        assertTrue(Host.runUntil(5_000) { robot.nightDay["normal"]!!["enable"].asBoolean })

        row(list, 0).findViewById<View>(R.id.btn_set_time).performClick()
        Host.run(100)
        val dialog = ShadowDialog.getLatestDialog()
        // The hour wheel is set to position 6, which the save below shows as a start of 6:0.
        dialog.findViewById<WheelView>(R.id.hour_setting).setCurrentPosition(6)
        Host.run(100)
        dialog.findViewById<View>(R.id.time_dialog_sure).performClick()
        Host.run(100)
        // The tips dialog's confirm is needed before anything is saved.
        ShadowDialog.getLatestDialog().findViewById<View>(com.veldenia.commonutillib.R.id.btn_dialog_tips_sure).performClick()
        // The day period becomes 6:0 to 20:0; it now overlaps the night period of 20:0 to 8:0,
        // whose end is cut to 6:0.
        assertTrue(Host.runUntil(5_000) { robot.nightDay["normal"]!!["duration"].asJsonArray[0].asJsonObject["start_time"].asString == "6:0" })
        // Times are saved as "hour:minute" without zero padding.
        val night = robot.nightDay["normal"]!!["duration"].asJsonArray[1].asJsonObject
        assertEquals("20:0", night["start_time"].asString)
        assertEquals("6:0", night["end_time"].asString)
    }

    @Test
    fun `a mode parameter edited past its limit is saved at the limit when leaving`() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(Host.runUntil(10_000) { list.adapter!!.itemCount == 2 })
        Host.run(100)
        // Opens the parameter screen for the first mode.
        row(list, 0).findViewById<View>(R.id.btn_view_param).performClick()
        val params = Host.runUntilOnTop(ParamInfoActivity::class.java, 10_000)!!
        val groups = params.findViewById<RecyclerView>(R.id.rv_param_content)
        assertTrue(Host.runUntil(5_000) { groups.adapter!!.itemCount == 2 })
        Host.run(100)
        // Row 1 is the speed group, showing 0.8 before the edit.
        val speed = row(groups, 1)
        assertEquals("0.8", speed.findViewById<TextView>(R.id.tv_value).text.toString())
        speed.performClick()
        Host.run(100)
        val input = ShadowDialog.getLatestDialog()
        // 5 is entered, above the speed limit.
        input.findViewById<EditText>(R.id.et_input_content).setText("5")
        input.findViewById<View>(R.id.dialog_sure).performClick()
        Host.run(100)
        // Leaving the screen is what saves; it must finish before the saved value is read.
        params.onBackPressed()
        assertTrue(Host.runUntil(5_000) { params.isFinishing })
        val saved = robot.modeParams["normal/default"]!!.map { it.asJsonObject }.first { it["namespace"].asString == "/navigation/speed/max" }
        // The entered 5 is saved as 1.2, the limit, under /navigation/speed/max of
        // "normal/default".
        assertEquals("1.2", saved["value"].asString)
    }

    @Test
    fun `periods are trimmed around the one edited`() {
        // Builds a period from "hour:minute" strings; the receiver of adjustTime is trimmed around
        // the period passed in.
        fun p(name: String, start: String, end: String) = TimePeriodWrapper(name, start.workTime(), end.workTime())
        // Formats both ends zero-padded, as "HH:MM-HH:MM".
        fun TimePeriodWrapper.text() = "${timeStart.format()}-${timeEnd.format()}"
        // overlapping its end, its start moves
        assertEquals("10:00-11:00", p("a", "8:0", "10:0").adjustTime(p("b", "9:0", "11:0")).text())
        // overlapping its start, its end moves
        assertEquals("09:00-10:00", p("a", "10:0", "12:0").adjustTime(p("b", "9:0", "11:0")).text())
        // lying inside the edited one, or the same, it is left with no time
        assertEquals(HourMin.unavailable(), p("a", "8:0", "12:0").adjustTime(p("b", "9:0", "11:0")).timeStart)
        // Even with the same name and the same times, the receiver is left with the unavailable
        // start.
        assertEquals(HourMin.unavailable(), p("a", "9:0", "11:0").adjustTime(p("a", "9:0", "11:0")).timeStart)
        // one across midnight keeps what lies outside the edited day
        assertEquals("08:00-20:00", p("a", "20:0", "8:0").adjustTime(p("b", "7:0", "21:0")).text())
        // apart, nothing changes
        assertEquals("13:00-14:00", p("a", "8:0", "10:0").adjustTime(p("b", "13:0", "14:0")).text())
    }
}
