/*
 * Robolectric tests of the map-scanning screen against the fake robot's scan support. Each test
 * resets the robot and the app's sweeper status. It opens the screen, optionally with an extra
 * naming a map or a page to open afterwards, and usually starts a new map through startNewMap().
 * Scan progress is read from the MapManageApi part's scan object and from messages the robot
 * received on its notice channel. After each test, closeScreens() finishes open screens and stops
 * global work so that polling does not leak into the next test.
 */
package com.gs.gscontroler.mapmange

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gs.gscontroler.R
import com.gs.gscontroler.base.MainApplication
import com.gs.gscontroler.initandnavigate.activity.RobotInitActivity_
import com.gs.gscontroler.mapmange.activity.ScanMapActivity_
import com.gs.gscontroler.view.GsImageView
import com.gs.gscontroler.view.LaserView
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.global.GlobalManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import robot.MapManageApi
import robot.Robot
import start.Host

/**
 * Runs at 1024×768 dp with native graphics so the laser overlay can be drawn to a bitmap and its
 * pixels counted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h768dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanMapTest {
    private lateinit var screen: Activity

    @Before
    fun freshRobot() {
        Robot.powerOff()
        // Reset because the resumed-scan test leaves it at "SCANNING_MAP".
        MainApplication.getInstance().sweeperStatus = "IDLE"
    }

    /** The screens close with the test, so that their polls of the robot don't run on into the next one. */
    @After
    fun closeScreens() {
        // Up to ten screens are finished, one per pass, with 100 ms after each so its finish is
        // processed.
        repeat(10) { Host.current()?.finish(); Host.run(100) }
        GlobalManager.stopAllGlobal() // as logging out does
    }

    private fun part() = Robot.part(MapManageApi::class.java)

    private fun open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), ScanMapActivity_::class.java)) {
        Robot.start()
        screen = Host.show(intent)
        Host.run(300)
    }

    private fun tap(id: Int) {
        screen.findViewById<View>(id).performClick()
        Host.run(100)
    }

    /**
     * Waits up to 30 seconds for the newest showing dialog to hold the view, then returns that
     * view.
     */
    private fun dialogView(id: Int): View {
        assertTrue("dialog with ${screen.resources.getResourceEntryName(id)}",
            Host.runUntil(30_000) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) != null })
        return ShadowDialog.getLatestDialog().findViewById(id)
    }

    /** A new map: its name in the scene dialog, the first scene, and the scan starts. */
    private fun startNewMap(name: String) {
        // A click too soon after the last one, whose time may be kept from the class's previous test, is dropped.
        Host.runUntil(30_000) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } != null || tap(R.id.fab_scanmap_start) == Unit && false }
        (dialogView(R.id.et_map_name) as EditText).setText(name)
        // The map name is typed into the scene dialog and confirmed.
        dialogView(R.id.btn_sure).performClick()
        // The scan is under way once the robot holds a scan object and the save button is shown.
        assertTrue(Host.runUntil(30_000) { part().scan != null && screen.findViewById<View>(R.id.fab_scanmap_save).visibility == View.VISIBLE })
    }

    @Test
    fun `a new map is scanned and saved, the robot then holds and uses it, and the page asked for opens`() {
        // The extra names the page to open after saving. "ROBOT_INIT" leads to the
        // robot-initialization screen.
        open(Intent(RuntimeEnvironment.getApplication(), ScanMapActivity_::class.java).putExtra("TO_ACTIVITY_NAME", "ROBOT_INIT"))
        startNewMap("hall")
        // the map grows on the screen as the robot scans it
        val map = screen.findViewById<GsImageView>(R.id.iv_scanmap_map)
        // The scanned map reaches a height of 300 on screen.
        assertTrue(Host.runUntil(30_000) { map.mapHeight == 300 })
        // a point where the robot stands
        tap(R.id.fab_scanmap_position)
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        pop.findViewById<EditText>(R.id.et_addpoint_name).setText("door")
        pop.findViewById<View>(R.id.btn_sure).performClick()
        // The point is held in the scan's positions until the map is saved.
        assertTrue(Host.runUntil(30_000) { part().scan.getAsJsonArray("positions").size() == 1 })
        tap(R.id.fab_scanmap_save)
        dialogView(R.id.btn_dialog_select_sure).performClick()
        // After the save is confirmed, the initialization screen opens and the scan screen
        // finishes. The robot now holds and uses "hall", with "door" as its one point, and no scan
        // is left.
        assertNotNull(Host.runUntilOnTop(RobotInitActivity_::class.java, 30_000))
        assertTrue(screen.isFinishing)
        assertNotNull(Robot.state().map("hall"))
        assertEquals("hall", Robot.state().currentMap)
        assertEquals("door", Robot.state().positions["hall"]!!.single().asJsonObject["name"].asString)
        assertNull(part().scan)
    }

    @Test
    fun `while scanning, the map shows the walls the robot's camera sees ahead beside its laser's`() {
        open()
        startNewMap("hall")
        val map = screen.findViewById<GsImageView>(R.id.iv_scanmap_map)
        // The map view has exactly one laser overlay child.
        val laser = (0 until map.childCount).map { map.getChildAt(it) }.filterIsInstance<LaserView>().single()
        // The exact colour whose pixels are counted as camera-seen walls.
        val camera = Color.rgb(255, 140, 0)
        // Draws the overlay into a fresh bitmap and counts the pixels that match that colour
        // exactly.
        val seen = {
            val image = Bitmap.createBitmap(laser.width, laser.height, Bitmap.Config.ARGB_8888)
            laser.draw(Canvas(image))
            val pixels = IntArray(image.width * image.height)
            image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
            pixels.count { it == camera }
        }
        assertTrue(Host.runUntil(30_000) { seen() > 0 })
    }

    @Test
    fun `after login, a scan started here goes on here, with no other scan screen on top`() {
        // Goes to the home screen first, as after login.
        EasyScreens.home()
        open()
        startNewMap("hall")
        // Waits for the first robot status that reports scaningMapStatus 1.
        val heard = RxWebSocket.newRobotStatus().filter { it["scaningMapStatus"]?.asInt == 1 }.firstElement().test()
        Robot.sendStatus()
        assertTrue(Host.runUntil(20_000) { heard.valueCount() == 1 })
        // For five seconds no other scan screen may be shown, and this screen stays on top.
        assertFalse(Host.runUntil(5_000) { com.gs.datamanager.scanmap.ScanMapActivity::class.java in Host.SHOWN })
        assertTrue(Host.current() === screen)
    }

    @Test
    fun `a scan is cancelled, and the robot keeps no map of it`() {
        open()
        startNewMap("hall")
        tap(R.id.fab_scanmap_stop)
        dialogView(R.id.btn_dialog_select_sure).performClick()
        // Once the cancel is confirmed, the screen closes and the robot has neither a scan nor a
        // "hall" map.
        assertTrue(Host.runUntil(30_000) { screen.isFinishing })
        assertNull(part().scan)
        assertNull(Robot.state().map("hall"))
    }

    @Test
    fun `the robot asks for a loop until it is closed, and again once it is abandoned`() {
        open()
        startNewMap("hall")
        val warning = screen.findViewById<TextView>(R.id.tv_warning_msg)
        // The loop warning counts only when it is visible and shows that exact message.
        val needLoop = { warning.visibility == View.VISIBLE && warning.text.toString() == screen.getString(R.string.scan_map_warning_msg3) }
        assertTrue(Host.runUntil(30_000) { needLoop() })
        tap(R.id.fab_scanmap_close_loop)
        dialogView(R.id.btn_dialog_select_sure).performClick()
        val cancelLoop = screen.findViewById<View>(R.id.fab_scanmap_cancel_close_loop)
        assertTrue(Host.runUntil(30_000) { cancelLoop.visibility == View.VISIBLE && warning.visibility == View.GONE })
        // Closing the loop sets loopClosed in the scan. Cancelling it clears the flag, and the
        // warning comes back.
        assertTrue(part().scan["loopClosed"].asBoolean)
        tap(R.id.fab_scanmap_cancel_close_loop)
        dialogView(R.id.btn_dialog_select_sure).performClick()
        assertTrue(Host.runUntil(30_000) { cancelLoop.visibility == View.GONE && needLoop() })
        assertTrue(!part().scan["loopClosed"].asBoolean)
    }

    @Test
    fun `straight ahead drives the robot on until it is stopped`() {
        open()
        startNewMap("hall")
        // Waits for the notice channel so the drive command is recorded.
        assertTrue(Host.runUntil(30_000) { Robot.connected(Robot.NOTICE_STATUS) })
        tap(R.id.tv_scanmap_go)
        dialogView(R.id.btn_dialog_select_sure).performClick()
        // The first tap, once confirmed, sends a linear speed of 0.6. A second tap must make the
        // last message a speed of 0.0.
        assertTrue(Host.runUntil(30_000) { Robot.received(Robot.NOTICE_STATUS).any { it.contains("\"linearSpeed\":0.6") } })
        tap(R.id.tv_scanmap_go)
        assertTrue(Host.runUntil(30_000) { Robot.received(Robot.NOTICE_STATUS).last().contains("\"linearSpeed\":0.0") })
    }

    @Test
    fun `an existing map's scan is resumed where the robot left it`() {
        Robot.start()
        // The robot's current map is "office", and the screen is opened with that map's name.
        Robot.state().currentMap = "office"
        open(Intent(RuntimeEnvironment.getApplication(), ScanMapActivity_::class.java).putExtra("mapName", "office"))
        tap(R.id.fab_scanmap_start)
        assertTrue(Host.runUntil(30_000) { part().scan != null })
        // A scan of an existing map is marked as an extension, and the app's status turns to
        // SCANNING_MAP.
        assertTrue(part().scan["extend"].asBoolean)
        assertEquals("SCANNING_MAP", MainApplication.getInstance().sweeperStatus)
    }
}
