/*
 * Robolectric tests of the point-editor screen against the fake robot's "office" map. open() adds
 * a point named "door" and waits for its marker. Points are then created through the add-point
 * popup, or picked on the map to open the bubble, whose edit and delete act on the chosen point.
 * Results are read back from the robot's position list and from the MapManageApi part's QR
 * records, and each check waits for both the robot and the map.
 */
package com.gs.gscontroler.mapmange

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.gs.gscontroler.R
import com.gs.gscontroler.mapmange.activity.PointEditActivity_
import com.gs.gscontroler.view.GsImageView
import com.gs.pathpointmanager.pointmanager.task.ChooseTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import robot.MapManageApi
import robot.Robot
import start.Host

/**
 * Runs at 1024×768 dp with native graphics so the map and its markers lay out at real sizes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h768dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PointEditTest {
    private lateinit var editor: Activity

    @Before
    fun freshRobot() = Robot.powerOff()

    private fun open() {
        Robot.start()
        Robot.state().positions["office"]!!.add(Robot.state().position("office", "door", 2, 220, 150))
        editor = Host.show(Intent(RuntimeEnvironment.getApplication(), PointEditActivity_::class.java).putExtra("mapName", "office"))
        // The screen counts as ready once the seeded door's marker is on the map.
        assertTrue(Host.runUntil(10_000) { map().getPositionView("door") != null })
    }

    private fun map() = editor.findViewById<GsImageView>(R.id.iv_pointedit_map)

    /**
     * The names of the points the robot holds for "office", in stored order.
     */
    private fun points() = Robot.state().positions["office"]!!.map { it.asJsonObject["name"].asString }

    /**
     * The content of the last popup shown. Each call looks it up again, so a popup reopened later
     * is the one used.
     */
    private fun pop() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /** Fills the add-point popup (opened by the create button or the bubble's edit) and confirms it. */
    private fun confirm(name: String, type: Int) {
        // The type is chosen before the name is typed, and confirm comes last.
        pop().findViewById<View>(type).performClick()
        pop().findViewById<EditText>(R.id.et_addpoint_name).setText(name)
        pop().findViewById<View>(R.id.btn_sure).performClick()
    }

    private fun select(name: String) {
        // Clicking a marker selects it and shows its bubble. The 100 ms lets the bubble appear
        // before its buttons are used.
        map().getPositionView(name).performClick()
        Host.run(100)
    }

    @Test
    fun `a point made on the map is held by the robot, and one renamed and deleted from its bubble`() {
        open()
        // Opening the screen starts the robot's QR scanning.
        assertTrue(Robot.part(MapManageApi::class.java).qrScanning)
        editor.findViewById<View>(R.id.btn_pointedit_create).performClick()
        confirm("desk", R.id.navigate_point)
        assertTrue(Host.runUntil(10_000) { "desk" in points() && map().getPositionView("desk") != null })

        select("door")
        editor.findViewById<View>(R.id.btn_buttle_edit).performClick()
        confirm("window", R.id.navigate_point)
        assertTrue(Host.runUntil(10_000) { "window" in points() && map().getPositionView("window") != null })
        // A rename replaces the point: the old name must be gone, not kept beside the new one.
        assertFalse("door" in points())

        select("window")
        editor.findViewById<View>(R.id.btn_buttle_delete).performClick()
        assertTrue(Host.runUntil(10_000) { "window" !in points() && map().getPositionView("window") == null })
    }

    @Test
    fun `a QR point is bound to the task chosen for it`() {
        open()
        // One task queue named Hall is added for "office" before the chooser opens.
        Robot.state().taskQueues["office"]!!.add(com.google.gson.JsonParser.parseString("{\"task_queue_id\":\"q1\",\"name\":\"Hall\",\"map_name\":\"office\"}"))
        editor.findViewById<View>(R.id.btn_pointedit_create).performClick()
        pop().findViewById<View>(R.id.qr_point).performClick()
        pop().findViewById<View>(R.id.control_tv_point_qr_task_name).performClick()
        val chooser = Host.runUntilOnTop(ChooseTaskActivity::class.java, 10_000)!!
        val list = chooser.findViewById<RecyclerView>(R.id.ppm_rv_choose_task_item)
        // The chooser must show two rows, and the second is chosen.
        assertTrue(Host.runUntil(10_000) { list.childCount == 2 })
        list.getChildAt(1).performClick()
        chooser.findViewById<View>(R.id.ppm_btn_choose_task_item).performClick()
        assertTrue(Host.runUntil(10_000) { Host.current() === editor })

        confirm("gate", R.id.qr_point)
        val part = Robot.part(MapManageApi::class.java)
        // QR bindings are keyed as map name, a slash, then the point name.
        assertTrue(Host.runUntil(10_000) { part.qrTasks["office/gate"] != null })
        assertEquals("Hall", part.qrTasks["office/gate"]!!["name"].asString)
    }

    @Test
    fun `a point without a name or named Current is not sent`() {
        open()
        editor.findViewById<View>(R.id.btn_pointedit_create).performClick()
        confirm("", R.id.navigate_point)
        // The popup is filled twice without reopening it; neither name may reach the robot.
        confirm("Current", R.id.navigate_point)
        Host.run(500)
        // Only the fresh robot's Origin and the seeded door remain.
        assertEquals(listOf("Origin", "door"), points())
    }

    @Test
    fun `back stops the QR scanner before the screen closes`() {
        open()
        val part = Robot.part(MapManageApi::class.java)
        editor.onBackPressed()
        assertTrue(Host.runUntil(10_000) { editor.isFinishing })
        // By the time the screen finishes, QR scanning has been stopped.
        assertFalse(part.qrScanning)
    }
}
