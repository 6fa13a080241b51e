/*
 * Tests the map-scanning and data-management flows against a simulated robot. Scans start through
 * the DataManagerComponent's ScanMapActivity action with a bundle of mapName and mapScene. The
 * tests then tap the scan screen and check the robot's maps, current map and scanning state. The
 * extend-map test walks through the checks a scan must pass, loaded map first and location second,
 * each set up by pushing robot status and waiting until RxWebSocket has it. dialog() and confirm()
 * find and accept the dialog on top, which most of these flows pass through.
 */
package com.gs.datamanager

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.gs.R
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.gs.cleanconfiguration.preferences.PreferencesActivity
import com.gs.datamanager.home.DataManageActivity
import com.gs.datamanager.scanmap.ScanMapActivity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.ui.dialog.LostPositionDialog
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsview.base.GsMap
import com.veldenia.map.ScanMapNavView
import com.veldenia.easy.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import robot.MapManageApi
import robot.Robot
import start.Host
import java.io.File

/**
 * Each test starts its own robot. robotOff puts back the nav-scan flag that one test turns on.
 */
@RunWith(RobolectricTestRunner::class)
class DataManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun robotUp() {
        Robot.start()
        // As the login leaves the app: started, on the robot's current map.
        GsCommSDK.initialized = true
        GsSDK.currentMapName = Robot.state().currentMap
    }

    @After
    fun robotOff() {
        GsCommSDK.robotFeatures.isNavScanMapEnabled = false
        for (dialog in ShadowDialog.getShownDialogs()) if (dialog.isShowing) dialog.dismiss()
        Host.run(3000) // the scan screen opens once in three seconds
        Robot.powerOff()
    }

    @Test
    fun `a new map scanned from the map list's call is saved as a map of the robot, which then works on it`() {
        // hall is a new map, and normal is the scene the robot later saves as its map_scene.
        val screen = scan("hall", "normal")
        // The robot is already scanning hall once the screen is on top.
        assertEquals("hall", Robot.state().scanningMap)
        assertEquals("hall", screen.findViewById<TextView>(R.id.tv_systembar_name).text.toString())

        screen.findViewById<View>(R.id.save_scan_map).performClick()
        // Saving asks for confirmation first.
        confirm()

        // Saving gets 15 s, a longer wait than the other steps.
        assertTrue(Host.runUntil(15_000) { screen.isFinishing })
        // After saving, the robot keeps hall with its scene, works on it, and is no longer
        // scanning.
        assertEquals("normal", Robot.state().map("hall")["map_scene"].asString)
        assertEquals("hall", Robot.state().currentMap)
        assertNull(Robot.state().scanningMap)
    }

    @Test
    fun `the scan asks for a loop until one is forced closed, shows the reflectivity, and leaving cancels it`() {
        val screen = scan("hall", "normal")
        val tips = screen.findViewById<View>(R.id.tv_container)
        // The tips show, and some text on screen is the close-loop request.
        assertTrue(Host.runUntil(10_000) { tips.isShown && screen.getString(R.string.please_close_loop) in Host.texts(screen) })

        screen.findViewById<View>(R.id.tv_force_close_loop).performClick()
        confirm()
        val label = screen.findViewById<TextView>(R.id.tv_force_close_loop)
        // Forcing the close hides the tips and turns the same button into a cancel.
        assertTrue(Host.runUntil(10_000) { !tips.isShown && label.text.toString() == screen.getString(R.string.cancel_close_loop) })

        // The reflectivity option writes its image to this cache file, and a non-empty file shows
        // that it came.
        val reflectivity = File(app.cacheDir, "scan_intensity_map.png")
        screen.findViewById<View>(R.id.stv_option_reflectivity).performClick()
        assertTrue(Host.runUntil(10_000) { reflectivity.length() > 0 })

        // Back asks to confirm. Confirming cancels the scan, so the robot keeps no map hall.
        screen.onBackPressed()
        confirm()
        assertTrue(Host.runUntil(10_000) { screen.isFinishing })
        assertNull(Robot.state().scanningMap)
        assertEquals(null, Robot.state().map("hall"))
    }

    @Test
    fun `a hotel's scan goes in navigate mode, a tap in the scan's area sends the robot there, and stop holds it`() {
        // Turns on navigate scanning, which a hotel scene uses.
        GsCommSDK.robotFeatures.isNavScanMapEnabled = true
        // Starting out of auto mode shows that the scan itself turns auto mode on.
        Robot.state().device["autoMode"] = "false"
        val screen = scan("hall", "hotel")
        assertTrue(Host.runUntil(10_000) { Robot.state().device["autoMode"] == "true" })
        assertTrue(Host.runUntil(10_000) { screen.findViewById<RadioButton>(R.id.rb_navigate_scan_map).isChecked })
        // Takes the nav layer from the map's layers. A non-empty path shows the scan area has been
        // drawn.
        val nav = screen.findViewById<GsMap>(R.id.scan_map).layerLayout.first { it is ScanMapNavView } as ScanMapNavView
        assertTrue(Host.runUntil(10_000) { !nav.path.isEmpty })

        // A down and an up at view point 240,150 make one tap, which must send a target with x of
        // 2.0 within 0.01.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) nav.onTouchEvent(MotionEvent.obtain(0, 0, action, 240f, 150f, 0))
        val scanPart = Robot.part(MapManageApi::class.java)
        assertTrue(Host.runUntil(10_000) { scanPart.navigateTarget != null })
        assertEquals(2.0, scanPart.navigateTarget!!.asJsonObject["x"].asDouble, 0.01)
        // Stop must clear the target the tap set.
        screen.findViewById<View>(R.id.stop_scan_map).performClick()
        assertTrue(Host.runUntil(10_000) { scanPart.navigateTarget == null })
    }

    @Test
    fun `extending a map needs it loaded and the robot located, and a scan under way is only shown`() {
        val home = home()
        // Lost location and no scan under way. The wait covers both streams, so the checks below
        // start from that state.
        Robot.state().device["locationStatus"] = "false"
        Robot.sendStatus()
        assertTrue(Host.runUntil(10_000) {
            RxWebSocket.deviceStatus.blockingFirst()["locationStatus"] == "false" && RxWebSocket.newRobotStatus().blockingFirst()["scaningMapStatus"]?.asInt == 0
        })
        // office is asked for while lobby is loaded, so only a toast saying a scan extends the
        // current map comes.
        GsSDK.currentMapName = "lobby"
        call(home, "office", "")
        val onlyCurrent = app.getString(R.string.extend_map_only_current_map)
        assertTrue(Host.runUntil(10_000) { ShadowToast.shownToastCount() > 0 && (ShadowToast.getLatestToast().view as TextView).text.toString() == onlyCurrent })

        GsSDK.currentMapName = "office"
        // With office loaded but the robot lost, a LostPositionDialog comes up and no scan starts.
        call(home, "office", "")
        assertTrue(Host.runUntil(10_000) { dialog() is LostPositionDialog })
        assertNull(Robot.state().scanningMap)
        dialog()!!.dismiss()

        Robot.state().device["locationStatus"] = "true"
        Robot.sendStatus()
        assertTrue(Host.runUntil(10_000) { RxWebSocket.deviceStatus.blockingFirst()["locationStatus"] == "true" })
        // Located and on office, so the scan starts on office.
        call(home, "office", "")
        val screen = Host.runUntilOnTop(ScanMapActivity::class.java, 10_000)!!
        assertEquals("office", Robot.state().scanningMap)

        // Finishing the screen leaves the robot scanning office. A new call then has to bring the
        // scan screen back.
        screen.finish()
        Host.run(3000)
        // Called from whichever screen is now on top.
        call(Host.current()!!, "office", "")
        assertTrue(Host.runUntil(10_000) { Host.current() is ScanMapActivity })
    }

    @Test
    fun `the data-management hub opens path management on the robot's first map and the cleaning preferences`() {
        // With no current map, the hub must fall back on the robot's first map, office.
        GsSDK.currentMapName = ""
        val calls = mutableListOf<String>()
        // Registers AdminControl here to record each action with the bundle's mapName. A missing
        // bundle fails at the !!.
        CC.init(app, object : IComponent {
            override fun getName() = "AdminControl"
            override fun onCall(cc: CC): Boolean {
                calls += cc.actionName + " " + cc.getParamItem<Bundle>("bundle")!!.getString("mapName")
                CC.sendCCResult(cc.callId, CCResult.success())
                return false
            }
        })
        val home = home()
        CC.obtainBuilder("DataManagerComponent").setContext(home).setActionName("DataManageActivity").build().call()
        val hub = Host.runUntilOnTop(DataManageActivity::class.java, 10_000)!!
        // Gives the hub a second to load its maps before the taps.
        Host.run(1000)

        hub.findViewById<View>(R.id.path_and_point).performClick()
        assertTrue(Host.runUntil(10_000) { calls == listOf("PathManagementActivity office") })
        hub.findViewById<View>(R.id.btn_preference).performClick()
        assertTrue(Host.runUntil(10_000) { Host.current() is PreferencesActivity })
    }

    private fun home(): Activity = Host.show(Intent(app, HomeActivity::class.java).putExtra("hasMap", true))

    /** Starts a scan through the component, as the map list and the map detail do. */
    private fun call(from: Activity, mapName: String, mapScene: String) {
        // callAsync returns at once, so callers wait for the screen themselves.
        CC.obtainBuilder("DataManagerComponent").setContext(from).setActionName("ScanMapActivity")
            .addParam("bundle", Bundle().apply {
                putString("mapName", mapName)
                putString("mapScene", mapScene)
            })
            .build().callAsync()
    }

    private fun scan(mapName: String, mapScene: String): ScanMapActivity {
        call(home(), mapName, mapScene)
        return Host.runUntilOnTop(ScanMapActivity::class.java, 10_000)!!
    }

    private fun confirm() {
        // Waits for a dialog that has a confirm button, since another dialog may be on top while
        // it comes up.
        assertTrue(Host.runUntil(10_000) { dialog()?.findViewById<View>(R.id.btn_dialog_tips_sure) != null })
        dialog()!!.findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
    }

    /** The dialog on top, once it has come up. */
    private fun dialog(): Dialog? {
        Host.run(200)
        return ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
    }
}
