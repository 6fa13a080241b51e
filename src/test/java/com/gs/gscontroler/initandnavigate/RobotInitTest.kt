/*
 * Robolectric tests that open the robot-initialization screen by the route FeaturesRouter gives
 * for "ROBOT_INIT" and drive it as a user would. Each test seeds the shared fake robot state
 * through Robot.state() first, then opens the screen with open(), which adds a named point and
 * waits until its row and prompt appear. The test then clicks rows, markers or buttons and polls
 * with Host.runUntil until the screen finishes or the robot's state changes. row() finds a list
 * entry, marker() finds a map marker, and shows() checks for a string, so assertions go by visible
 * text and views rather than internals.
 */
package com.gs.gscontroler.initandnavigate

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gs.gscontroler.R
import com.gs.gscontroler.base.MainApplication
import com.gs.gscontroler.home.FeaturesRouter
import com.gs.gscontroler.view.CoordinateView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

/**
 * Robot initialization, opened the way FeaturesRouter names it: at a point (polled until located, or directly in
 * one frame), at the map's centre, deleting a point, and its notices and cancel while the robot turns to locate.
 */
@RunWith(RobolectricTestRunner::class)
class RobotInitTest {
    /**
     * Used to resolve string resources in shows() and the package name for the screen's intent.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Two tests set the robot's emergency stop to "true". It is put back after every test so the
     * next one starts with the stop released.
     */
    @After
    fun releaseStop() {
        Robot.state().device["emergencyStop"] = "false"
    }

    /** Opens the screen once it lists the map's init point [name] (added to the robot) and asks for a point. */
    private fun open(name: String, x: Int, y: Int): Activity {
        val s = Robot.state()
        // The point goes into the robot's "office" list before the screen opens, so the list the
        // screen loads already holds it.
        s.positions["office"]!!.add(s.position("office", name, 0, x, y))
        MainApplication.getInstance().setMapName("office") // as the home grid's work_status has it
        val screen = Host.show(Intent().setClassName(app.packageName, FeaturesRouter.getInstance().getFeaturesPath("ROBOT_INIT")))
        // Both conditions must hold: the point's row is bound in the list and the select-a-point
        // prompt is on screen. Up to 30 seconds of looper time are allowed.
        assertTrue(Host.runUntil(30_000) { row(screen, name) != null && shows(screen, R.string.select_init_point) })
        return screen
    }

    /** The list's row of a point, once it stands at its place in the list. */
    private fun row(screen: Activity, name: String): View? {
        val list = screen.findViewById<RecyclerView>(R.id.rcv_robotinit_list)
        // Only attached children are searched, so a row scrolled out of view is not found. A child
        // whose adapter position is NO_POSITION, such as one being removed or rebound, is skipped.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull {
            it.findViewById<TextView>(R.id.btn_navigation_item_name).text == name && list.getChildAdapterPosition(it) != RecyclerView.NO_POSITION
        }
    }

    /**
     * Depth-first search of the view tree for the first CoordinateView whose positionName matches.
     * It returns null when no marker has that name.
     */
    private fun marker(v: View, name: String): View? {
        if (v is CoordinateView && v.positionName == name) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) marker(v.getChildAt(i), name)?.let { return it }
        return null
    }

    /**
     * True when any text on the screen, as Host.texts collects it, equals the resolved string.
     */
    private fun shows(screen: Activity, text: Int) = app.getString(text) in Host.texts(screen)

    @Test
    fun `a tap on a listed point initializes the robot there and the screen closes once it is located`() {
        val screen = open("Door", 120, 80)
        row(screen, "Door")!!.performClick()
        assertTrue(Host.runUntil(30_000) { screen.isFinishing })
        // After the screen closes, the robot reports the tapped point as its current init point,
        // and its grid x equals the point's x of 120.
        assertEquals("Door", Robot.state().currentInitPoint)
        assertEquals(120, Robot.state().gridX)
    }

    @Test
    fun `each point is listed once, the init points kept apart from the positions`() {
        // Without the power-off, points added by earlier tests in the run would also be listed and
        // the exact-list check below would fail.
        Robot.powerOff() // a fresh robot: the map's Origin and no points of other tests
        val list = open("Door", 120, 80).findViewById<RecyclerView>(R.id.rcv_robotinit_list)
        // The comparison is against the exact ordered list, so a duplicate row of Door or Origin
        // fails it.
        assertTrue(Host.runUntil(20_000) {
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.btn_navigation_item_name).text.toString() } == listOf("Origin", "Door")
        })
    }

    @Test
    fun `in one frame a point's marker initializes the robot directly, without turning it`() {
        val screen = open("Lift", 300, 60)
        // The stop is set before the one-frame tap, and the screen is still expected to close with
        // the robot initialized at Lift.
        Robot.state().device["emergencyStop"] = "true"
        // The one-frame switch must be turned on before the marker tap; otherwise the marker tap
        // is not the one-frame path.
        screen.findViewById<View>(R.id.sw_robotinit_oneframe).performClick()
        marker(screen.window.decorView, "Lift")!!.performClick()
        assertTrue(Host.runUntil(30_000) { screen.isFinishing })
        assertEquals("Lift", Robot.state().currentInitPoint)
    }

    @Test
    fun `the centre button initializes the robot at the map's centre`() {
        val screen = open("Hall", 20, 20)
        // Zeroing gridX first means a value in 150..250 afterwards can only come from the centre
        // initialization, not from the point at x 20.
        Robot.state().gridX = 0
        screen.findViewById<View>(R.id.tv_robotinit_initbtn).performClick()
        assertTrue(Host.runUntil(30_000) { screen.isFinishing })
        assertTrue(Robot.state().gridX in 150..250)
    }

    @Test
    fun `in edit mode a point's marker deletes the point`() {
        val screen = open("Corner", 380, 280)
        // Edit mode must be entered before the marker tap; in that mode the tap deletes the point
        // instead of initializing there.
        screen.findViewById<View>(R.id.tv_robotinit_edit).performClick()
        marker(screen.window.decorView, "Corner")!!.performClick()
        // The deletion is checked twice: first the point leaves the robot's list, then its marker
        // leaves the screen.
        assertTrue(Host.runUntil(30_000) { Robot.state().positions["office"]!!.none { it.asJsonObject["name"].asString == "Corner" } })
        assertTrue(Host.runUntil(30_000) { marker(screen.window.decorView, "Corner") == null })
        // A deletion leaves the screen open, unlike an initialization.
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun `while the robot turns to locate its notices show, and cancel stops the initialization`() {
        val screen = open("Stairs", 60, 200)
        // The stop is set before the row tap, and the screen is still expected to show the cancel
        // button and open the notice channel.
        Robot.state().device["emergencyStop"] = "true"
        row(screen, "Stairs")!!.performClick()
        val cancel = screen.findViewById<View>(R.id.fab_robotinit_cancelinit)
        // Waiting until the notice channel is connected keeps the pushes below from going out
        // before the screen listens.
        assertTrue(Host.runUntil(30_000) { cancel.visibility == View.VISIBLE && Robot.connected(Robot.NOTICE_STATUS) })
        // Each notice code is pushed in turn, and its text must be shown before the next push. For
        // example, code 600 must show the rotating text, and 1004 the reload-map error.
        for ((code, text) in listOf(600 to R.string.rotating, 601 to R.string.cannot_rotate, 602 to R.string.roate_finished,
                1004 to R.string.localization_program_error_please_reload_map_and_initialize_robot)) {
            // Each notice carries only a status code, with empty data and message.
            Robot.push(Robot.NOTICE_STATUS, """{"statusCode":$code,"statusData":{},"statusMsg":""}""")
            assertTrue(Host.runUntil(30_000) { shows(screen, text) })
        }
        cancel.performClick()
        // Cancel both shows the cancelled text and hides the cancel button again. The robot is
        // left with locationStatus "false" and the screen stays open.
        assertTrue(Host.runUntil(30_000) { shows(screen, R.string.we_have_cancel_init) && cancel.visibility == View.GONE })
        assertEquals("false", Robot.state().device["locationStatus"])
        assertTrue(!screen.isFinishing)
    }
}
