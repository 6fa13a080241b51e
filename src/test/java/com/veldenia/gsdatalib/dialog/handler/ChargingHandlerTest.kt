/*
 * Drives the charging handler through the Robot's status and notice channels once the app and the
 * shared handlers are running, then reads the text views of the dialogs that result. The first
 * test toggles the charger status and checks a notice's tip. The second checks that a
 * navigation-stopped tip depends on an earlier start notice that the handler has seen.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.app.Dialog
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.gsdatalib.startHandlers
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.dialog.standard.ChargingDialog
import com.veldenia.gsdatalib.push
import com.veldenia.gsdatalib.settle
import com.veldenia.gsdatalib.showing
import com.veldenia.gsdatalib.startApp
import com.veldenia.gsdatalib.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.Robot

@RunWith(RobolectricTestRunner::class)
class ChargingHandlerTest {

    @Before
    fun setUp() {
        startApp()
        startHandlers()
    }

    /**
     * Builds a notice with an empty statusData object; code 1203 gives
     * {"statusCode":1203,"statusData":{},"statusMsg":""}.
     */
    private fun notice(code: Int) = push(Robot.NOTICE_STATUS, "{\"statusCode\":$code,\"statusData\":{},\"statusMsg\":\"\"}")

    /**
     * Null when no such dialog is showing or it lacks the view, so the waits below simply keep
     * polling.
     */
    private fun text(dialog: Dialog?, id: Int) = dialog?.findViewById<TextView>(id)?.text?.toString()

    private fun tip() = text(showing<TipsDialog>(), R.id.tv_dialog_tips_content)

    @Test
    fun `charging on the robot opens the charging dialog, and a charging notice shows its tip`() {
        Robot.state().device["robotChargerStatus"] = "1"
        Robot.sendStatus()

        // The test sets no battery level, so the 80% comes from what the Robot's state already
        // holds.
        assertTrue(waitUntil { text(showing<ChargingDialog>(), R.id.tv_charging_text) == "Charging, battery 80%" })
        Robot.state().device["robotChargerStatus"] = "0"
        Robot.sendStatus()
        assertTrue(waitUntil { showing<ChargingDialog>() == null })

        notice(1203)
        assertTrue(waitUntil { tip() == "No charging point" })
    }

    @Test
    fun `navigation stopped is told only after a navigation this handler saw start`() {
        notice(842)
        // settle gives the handler half a second to react; the result is only recorded here and
        // asserted after the second part has run.
        settle()
        val toldWithoutStart = tip() == "Navigation stopped"

        // Notice 841 is what opens the navigation-point dialog, so the handler now has a
        // navigation it saw start.
        notice(841)
        assertTrue(waitUntil { text(showing<CustomDialog>(), R.id.tv_aw_nav_point_run_name) == "Going to the navigation point" })
        notice(842)

        assertFalse(toldWithoutStart)
        assertTrue(waitUntil { tip() == "Navigation stopped" })
    }
}
