/*
 * Tests the floating menu over the app: which options it offers on the home screen and elsewhere,
 * and how its manual/auto switch follows the robot's autoMode. The options helper keeps tapping
 * the float until a FloatOptionDialog is showing, then returns the newest one. For that reason,
 * each step reopens the menu before reading its options.
 */
package com.veldenia.easy.float_

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.gs.cleanconfiguration.manualmode40.ManualModeActivity
import com.lzf.easyfloat.EasyFloat
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.R
import com.veldenia.easy.maplist.MapListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class FloatMenuTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Returns the newest shown FloatOptionDialog that is still showing, or null. After the type
     * filter, the cast only ever sees a FloatOptionDialog or null.
     */
    private fun dialog() = ShadowDialog.getShownDialogs().lastOrNull { it is FloatOptionDialog && it.isShowing } as FloatOptionDialog?

    /** Taps the float as a finger does (a tap on a float tucked to the side slides it back first) until its options show. */
    private fun options(): FloatOptionDialog {
        assertTrue(Host.runUntil(20_000) { EasyFloat.appFloatIsShow("easyModeFloat") })
        val float = EasyFloat.getAppFloatView("easyModeFloat")!!
        // The result of this wait is not asserted. If the options never show, the failure surfaces
        // at the !! below.
        Host.runUntil(20_000) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // Each pass sends a down and an up, with the same timestamp, at (10, 10) in the
                // float view's coordinates.
                float.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, 10f, 0))
            }
            // After 600 ms the dialog is checked. A pass that only slid the float back is followed
            // by another tap.
            Host.run(600)
            dialog() != null
        }
        return dialog()!!
    }

    private fun FloatOptionDialog.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun `the float opens manual mode from home, and outside home switches auto and manual mode`() {
        Robot.start()
        Robot.state().deviceController.addProperty("EnableUnloadBrush", "1")
        Robot.state().features.addProperty("supportedTaskVersion", 1) // not a touch screen: manual mode is offered
        val home = EasyScreens.home()
        // Change brush and go home call Easy/ChangeBrushActivity and Easy/NavHomeActivity, tested with their screens.
        var shown = options()
        // On home, manual work, go home and change brush are visible, and the manual/auto switch
        // is gone.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(R.id.tv_manual_work, R.id.tv_go_home, R.id.tv_changeBrush, R.id.tv_manual_auto_mode).map { shown.findViewById<View>(it).visibility })
        shown.tap(R.id.tv_manual_work)
        assertNotNull(Host.runUntilOnTop(ManualModeActivity::class.java, 20_000))
        // The manual screen turns the robot's auto mode off; its status reaches the float.
        assertTrue(Host.runUntil(20_000) { Robot.state().device["autoMode"] == "false" && !EasyModeFloat.get().isAutoMode })
        Host.current().finish()
        assertNotNull(Host.runUntilOnTop(home.javaClass, 20_000))

        // The map list is a screen other than home. There, of these three options, only the mode
        // switch is offered.
        home.findViewById<View>(R.id.map_manage_container).performClick()
        assertNotNull(Host.runUntilOnTop(MapListActivity::class.java, 20_000))
        shown = options()
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(R.id.tv_manual_work, R.id.tv_go_home, R.id.tv_manual_auto_mode).map { shown.findViewById<View>(it).visibility })
        // The switch's label names the mode a tap selects: auto while the robot is in manual mode,
        // and manual after switching.
        assertEquals(app.getString(R.string.easy_auto_mode), shown.findViewById<TextView>(R.id.tv_manual_auto_mode).text.toString())
        shown.tap(R.id.tv_manual_auto_mode)
        assertTrue(Host.runUntil(20_000) { Robot.state().device["autoMode"] == "true" && EasyModeFloat.get().isAutoMode })
        // The menu is reopened to read the label after the switch.
        shown = options()
        assertEquals(app.getString(R.string.easy_manual_mode), shown.findViewById<TextView>(R.id.tv_manual_auto_mode).text.toString())
        shown.tap(R.id.tv_manual_auto_mode)
        assertTrue(Host.runUntil(20_000) { Robot.state().device["autoMode"] == "false" })
    }
}
