/*
 * Checks how Easy's globals react to the robot's device status, error status and scanning map
 * while the home screen is up. A dialog, top bar or screen appears when a field changes and goes
 * away when it changes back, and taps on them write values back to the robot. Globals.device
 * changes one device field; shown gives the dialog of a type, and showing gives it or null. The
 * device defaults are copied when each test instance is built and restored after each test, along
 * with the scanning map and the globals.
 */
package com.veldenia.easy.global

import android.widget.TextView
import com.lzf.easyfloat.EasyFloat
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.FloatLoadingDialog
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.R
import com.veldenia.easy.dialog.RobotErrorStatusGlobalDialog
import com.veldenia.easy.global.Globals.device
import com.veldenia.easy.global.Globals.showing
import com.veldenia.easy.global.Globals.shown
import com.veldenia.easy.global.Globals.texts
import com.veldenia.easy.view.LowPowerComingSoonDialog
import com.veldenia.gsdatalib.dialog.standard.FloorMapConfirmDialog
import com.veldenia.gsdatalib.dialog.standard.WifiMapRecognitionDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

/** The globals that follow the robot's device and robot status and its errors. */
@RunWith(RobolectricTestRunner::class)
class DeviceStatusGlobalTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * toMap copies the fields as they are when JUnit builds this test's instance, before the test
     * changes any of them.
     */
    private val defaults = Robot.state().device.toMap()

    @After
    fun logOut() {
        // Drops the fields a test added, then puts back every default value.
        Robot.state().device.keys.retainAll(defaults.keys)
        Robot.state().device.putAll(defaults)
        Robot.state().scanningMap = null
        GlobalManager.stopAllGlobal()
    }

    @Test
    fun `over-speed shows its warning until the robot slows down`() {
        Globals.home()
        device("laborSavingOverSpeed", "true")
        // The over-speed dialog is matched by its text, because its type is a common tips dialog.
        assertTrue(texts(shown<CommonIconTextTipsDialog>()).contains(app.getString(R.string.easy_over_speed)))
        device("laborSavingOverSpeed", "false")
        assertTrue(Host.runUntil(20_000) { showing<CommonIconTextTipsDialog>() == null })
    }

    @Test
    fun `low power coming soon is called off on the robot`() {
        Globals.home()
        device("countdown", "30")
        device("lowPowerStatus", "comingSoon")
        val dialog = shown<LowPowerComingSoonDialog>()
        Globals.tap(dialog, R.id.easy_btn_dialog_low_power_coming_soon_cancel)
        assertTrue(Host.runUntil(30_000) { showing<LowPowerComingSoonDialog>() == null })
        // Cancelling on the dialog must write normalStatus back to the robot.
        assertEquals("normalStatus", Robot.state().device["lowPowerStatus"])
    }

    @Test
    fun `loading on the robot shows the loading dialog until it ends`() {
        Globals.home()
        device("loadingStatus", "1")
        assertTrue(texts(shown<FloatLoadingDialog>()).contains(app.getString(R.string.easy_dialog_loading_status_content1)))
        device("loadingStatus", "0")
        assertTrue(Host.runUntil(20_000) { showing<FloatLoadingDialog>() == null })
    }

    @Test
    fun `a floor to confirm shows the robot's maps, a failed recognition asks for a hand`() {
        Globals.home()
        device("slamFloorRecognitionStatus", "recognizing")
        shown<WifiMapRecognitionDialog>()
        device("slamFloorRecognitionStatus", "failed")
        // A failed recognition must close the recognition dialog and also show the manual-floor
        // toast; both are checked in one wait.
        assertTrue(Host.runUntil(20_000) { showing<WifiMapRecognitionDialog>() == null && EasyScreens.toast() == app.getString(R.string.manual_floor_confirmation) })

        device("locationNeedConfirm", "true")
        // The confirmation dialog must list the robot's office map.
        assertTrue(Host.runUntil(20_000) { showing<FloorMapConfirmDialog>()?.let { "office" in texts(it) } == true })
    }

    @Test
    fun `the map confirmed on its dialog locates the robot there, one called off leaves it unlocated`() {
        Globals.home()
        device("locationNeedConfirm", "true")
        assertTrue(Host.runUntil(20_000) { showing<FloorMapConfirmDialog>()?.let { "office" in texts(it) } == true })
        Globals.tap(shown<FloorMapConfirmDialog>(), R.id.btn_dialog_tips_sure)
        assertTrue(Host.runUntil(20_000) { showing<FloorMapConfirmDialog>() == null && Robot.state().device["locationNeedConfirm"] == "false" })
        // Confirming locates the robot. The cancel below also clears locationNeedConfirm but
        // leaves locationStatus false.
        assertEquals("true", Robot.state().device["locationStatus"])

        device("locationNeedConfirm", "true")
        Globals.tap(shown<FloorMapConfirmDialog>(), R.id.btn_dialog_tips_cancel)
        assertTrue(Host.runUntil(20_000) { showing<FloorMapConfirmDialog>() == null && Robot.state().device["locationNeedConfirm"] == "false" })
        assertEquals("false", Robot.state().device["locationStatus"])
    }

    @Test
    fun `a floor recognition called off on its dialog ends on the robot`() {
        Globals.home()
        device("slamFloorRecognitionStatus", "recognizing")
        Globals.tap(shown<WifiMapRecognitionDialog>(), R.id.btn_dialog_tips_sure)
        assertTrue(Host.runUntil(20_000) { showing<WifiMapRecognitionDialog>() == null })
        // Tapping sure on this dialog calls the recognition off, which the robot records as
        // canceled.
        assertEquals("canceled", Robot.state().device["slamFloorRecognitionStatus"])
    }

    @Test
    fun `residual water shows the top bar, whose end button ends it on the robot`() {
        Globals.home()
        device("processRemainingWater", "1")
        // The top bar is an EasyFloat app float tagged topBarFloat, not a dialog.
        assertTrue(Host.runUntil(20_000) { EasyFloat.appFloatIsShow("topBarFloat") })
        val bar = EasyFloat.getAppFloatView("topBarFloat")!!
        assertTrue(EasyScreens.texts(bar).contains(app.getString(R.string.dl_suction_tips)))

        bar.findViewById<TextView>(R.id.btn_end_up).performClick()
        assertTrue(Host.runUntil(20_000) { !EasyFloat.appFloatIsShow("topBarFloat") })
        // The end button must set processRemainingWater back to 0 on the robot as well as close
        // the bar.
        assertEquals("0", Robot.state().device["processRemainingWater"])
    }

    @Test
    fun `an overheat error shows the error dialog until it clears`() {
        Globals.home()
        // The error push is sent only after the error channel reports that it is connected.
        assertTrue(Host.runUntil(20_000) { Robot.connected(Robot.ERROR_STATUS) })
        // Pushes the level-3 error up to six times, waiting at most five seconds after each push.
        // any stops at the first push whose dialog shows.
        assertTrue((1..6).any { Robot.push(Robot.ERROR_STATUS, """[{"level":3,"code":10171}]"""); Host.runUntil(5_000) { showing<RobotErrorStatusGlobalDialog>() != null } })
        assertTrue(texts(shown<RobotErrorStatusGlobalDialog>()).contains("10171"))
        // An empty error list clears the errors.
        Robot.push(Robot.ERROR_STATUS, "[]")
        assertTrue(Host.runUntil(20_000) { showing<RobotErrorStatusGlobalDialog>() == null })
    }

    @Test
    fun `a scan the robot starts opens the scan screen`() {
        Globals.home()
        Robot.state().scanningMap = "hall"
        Robot.sendStatus()
        // The scan screen is matched by simple class name, since it is not imported here.
        assertTrue(Host.runUntil(20_000) { Host.current()?.javaClass?.simpleName == "ScanMapActivity" })
    }
}
