/*
 * Drives the initial positioning screens against the simulated robot, reached through a CC call
 * from home. Three paths are covered: picking a saved point and confirming, a normal user barred
 * from picking a point sent on to QR scanning, and dragging the map under the centre mark on the
 * advanced screen. Each confirm passes through a tips dialog's sure button, after which the
 * robot's state must hold the chosen point or grid cell. The Config qualifier gives a 1280x800
 * landscape mdpi screen.
 */
package com.veldenia.easy.initialpositioning

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.EasyScreens.dialog
import com.veldenia.easy.EasyScreens.row
import com.veldenia.easy.EasyScreens.texts
import com.veldenia.easy.R
import com.veldenia.easy.setting.scan.qr.ScanQRCodeActivity
import com.veldenia.gsview.base.GsMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class InitialPositioningTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The sure button id, used both to find the confirm dialog and to press it.
     */
    private val sure = R.id.btn_dialog_tips_sure

    /**
     * Starts the robot, opens home and calls the Easy component's InitialPositioningActivity
     * action with a bundle carrying normalUser.
     */
    private fun positioning(normalUser: Boolean = false) {
        Robot.start()
        val home = EasyScreens.home()
        CC.obtainBuilder("Easy").setContext(home).setActionName("InitialPositioningActivity")
            .addParam("bundle", Bundle().apply { putBoolean("normalUser", normalUser) }).build().call()
    }

    @Test
    fun `the robot is initialized at the point chosen`() {
        Robot.start()
        // Adds a point named Door at (100, 100) with a creation time to the office map; the list
        // must show it next to Origin.
        Robot.state().positions["office"]!!.add(Robot.state().position("office", "Door", 0, 100, 100)
            .apply { addProperty("createdAt", "2020-01-01 00:00:00") })
        // With locationStatus "false", the screen's title must read as lost position.
        Robot.state().device["locationStatus"] = "false"
        positioning()
        val screen = Host.runUntilOnTop(InitialPositioningActivity::class.java, 10_000)!!
        val list = screen.findViewById<RecyclerView>(R.id.rv_point_list)
        assertTrue(Host.runUntil(5_000) { texts(list).containsAll(listOf("Origin", "Door")) })
        assertEquals(app.getString(R.string.easy_lost_position), texts(screen.findViewById(R.id.tv_title)).first())

        row(list, "Door").performClick()
        screen.findViewById<View>(R.id.btn_arrived).performClick()
        // Confirms on the dialog; the robot's init point must become Door, then a success dialog
        // shows and the title changes to position got.
        dialog(sure).findViewById<View>(sure).performClick()
        assertTrue(Host.runUntil(10_000) { Robot.state().currentInitPoint == "Door" })
        assertTrue(Host.runUntil(5_000) { app.getString(R.string.easy_position_succeed) in texts(dialog(sure).window!!.decorView) })
        assertEquals(app.getString(R.string.easy_position_got), texts(screen.findViewById(R.id.tv_title)).first())
    }

    @Test
    fun `a normal user who may not choose a point scans a QR code, the robot's camera showing`() {
        Robot.start()
        // With point choice disabled for a normal user, the app must open MorePositioningActivity
        // and the robot's autoMode must read "false".
        Robot.state().param("/strategy/console/disable_select_point_init", "bool", "true")
        positioning(normalUser = true)
        val more = Host.runUntilOnTop(MorePositioningActivity::class.java, 10_000)!!
        assertEquals("false", Robot.state().device["autoMode"])
        more.findViewById<View>(R.id.btn_scan).performClick()
        val scan = Host.runUntilOnTop(ScanQRCodeActivity::class.java, 5_000)!!
        // The scan screen must show the front_camera text and put a drawable into its QR view.
        assertTrue(Host.runUntil(5_000) { texts(scan.window.decorView).contains("front_camera") })
        assertTrue(Host.runUntil(5_000) { scan.findViewById<android.widget.ImageView>(R.id.easy_cdv_scan_qr_code).drawable != null })
    }

    @Test
    fun `the map dragged under the centre mark initializes the robot there`() {
        Robot.start()
        Robot.state().device["locationStatus"] = "false"
        positioning()
        val screen = Host.runUntilOnTop(InitialPositioningActivity::class.java, 30_000)!!
        val advanced = screen.findViewById<View>(R.id.tv_advance_option)
        assertTrue(Host.runUntil(30_000) { advanced.isShown })
        advanced.performClick()
        val drag = Host.runUntilOnTop(DraggingPositioningActivity::class.java, 30_000)!!
        // Waits for the drag screen's selected data before touching the map.
        assertTrue(Host.runUntil(30_000) { drag.selectData?.getData() != null })
        val map = drag.findViewById<GsMap>(R.id.gs_map)
        val t = SystemClock.uptimeMillis()
        val (x, y) = map.width / 2f to map.height / 2f
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Drags from the map's centre in five 12 px moves, 20 ms apart, to x + 60, then lifts
        // there at 120 ms.
        for (i in 1..5) map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, MotionEvent.ACTION_MOVE, x + 12f * i, y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + 60f, y, 0))
        Host.run(100)
        // Reads the point after the drag settles; its second and third parts must equal the
        // robot's grid x and y once the confirm succeeds.
        val point = drag.getPointCoordinate()

        drag.findViewById<View>(R.id.btn_confirm).performClick()
        dialog(sure).findViewById<View>(sure).performClick()
        assertTrue(Host.runUntil(30_000) {
            ShadowDialog.getShownDialogs().any { it.isShowing && app.getString(R.string.easy_position_succeed) in texts(it.window!!.decorView) }
        })
        // The success dialog is searched among all shown dialogs, and the robot must then report
        // locationStatus "true".
        assertEquals("true", Robot.state().device["locationStatus"])
        assertEquals(point.second to point.third, Robot.state().gridX to Robot.state().gridY)
    }
}
