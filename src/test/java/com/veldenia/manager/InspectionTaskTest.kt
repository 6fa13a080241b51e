/*
 * Tests the inspection path editor, opened through the managermodule component for map office with
 * an empty path name. open() waits for the control layer, then draws the window once onto a bitmap
 * so the area's rectangle gets laid out before any test clicks. The tests save a named path and
 * check the robot's inspection paths, task queues and the RxBus hand-off. They also check that
 * preview draws and clears a path bounded by the area points, and that preview without a generator
 * shows a tip. NATIVE graphics mode makes the drawing and Path bounds go through real graphics
 * code.
 */
package com.veldenia.manager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.gs.gscontroler.util.RxBus
import com.veldenia.easy.EasyScreens
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsview.base.GsMap
import com.veldenia.map.RecordLinePathView
import com.veldenia.manager.manuinspectiontask.InspectionTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

/** The inspection path editor, opened as path management opens it, against the robot stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InspectionTaskTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads the office layer's inspection_paths array from the robot state as JSON objects; !!
     * fails if there is no office layer.
     */
    private fun paths() = Robot.state().layers["office"]!!["/gs-robot/data/inspection_paths"].asJsonArray.map { it.asJsonObject }

    @Test
    fun `a new path is named, generated on the robot, saved as a task queue and handed to path management`() {
        Robot.start()
        val handed = mutableListOf<RealTimeAutoCover>()
        // Collects every RealTimeAutoCover posted on RxBus code 109, which is how the editor hands
        // the saved path to path management.
        RxBus.getDefault().toObservable(109, RealTimeAutoCover::class.java).subscribe { handed += it }
        val screen = open()

        // Save opens the naming dialog, which gets 100 ms to show.
        screen.findViewById<View>(R.id.mg_save).performClick()
        Host.run(100)
        val name = ShadowDialog.getLatestDialog()
        // Confirming with no name entered leaves the dialog open after 300 ms.
        name.findViewById<View>(R.id.dialog_sure).performClick()
        Host.run(300)
        assertTrue(name.isShowing)
        // Waits 600 ms so the next confirm does not fall within half a second of the last.
        Host.run(600)
        name.findViewById<EditText>(R.id.et_input_content).setText("Aisle")
        name.findViewById<View>(R.id.dialog_sure).performClick()
        // A valid name closes the editor.
        assertTrue(Host.runUntil(10_000) { screen.isFinishing })
        assertEquals(listOf("Aisle"), paths().map { it["name"].asString })
        // The saved path is stored with type 6.
        assertEquals(6, paths()[0]["type"].asInt)
        // The saved task queue's name is the path name prefixed with execute_task_.
        assertTrue(Robot.state().taskQueues["office"]!!.any { it.asJsonObject["name"].asString == "execute_task_Aisle" })
        // Exactly one path, Aisle, was handed over.
        assertEquals(listOf("Aisle"), handed.map { it.name })
    }

    @Test
    fun `the preview draws the robot's drive around the area and is taken back`() {
        Robot.start()
        val screen = open()
        val preview = screen.findViewById<TextView>(R.id.mg_preview)
        // The drive view is the first map layer that is a RecordLinePathView.
        val drive = screen.findViewById<GsMap>(R.id.gs_map).layerLayout.first { it is RecordLinePathView } as RecordLinePathView
        preview.performClick()
        // The button's text switching to the cancel label marks that the preview is running.
        assertTrue(Host.runUntil(10_000) { preview.text.toString() == app.getString(R.string.mg_cancel_preview) })
        // the drive goes round the area's edge
        val area = screen.iGeneratorRTCover!!.netData!!.areaPoints
        // single() fails unless the preview drew exactly one path; its exact bounds are taken.
        val bounds = RectF().also { drive.pathList.single().computeBounds(it, true) }
        // The path's bounds must equal the rectangle spanned by the smallest and largest area
        // point coordinates.
        assertEquals(RectF(area.minOf { it.x }.toFloat(), area.minOf { it.y }.toFloat(), area.maxOf { it.x }.toFloat(), area.maxOf { it.y }.toFloat()), bounds)
        Host.run(600) // one click in half a second
        preview.performClick()
        assertTrue(Host.runUntil(10_000) { preview.text.toString() == app.getString(R.string.mg_preview_txt) })
        // Cancelling clears the drawn paths.
        assertTrue(drive.pathList.isEmpty())
    }

    @Test
    fun `a preview tapped before there is a shape shows the tip and the button still previews`() {
        Robot.start()
        val screen = open()
        val preview = screen.findViewById<TextView>(R.id.mg_preview)
        val generator = screen.iGeneratorRTCover
        // Removes the generator so the editor has no shape; it is put back after the tip is
        // checked.
        screen.iGeneratorRTCover = null // no shape yet
        preview.performClick()
        // The tip is read through EasyScreens.toast().
        assertTrue(Host.runUntil(5_000) { EasyScreens.toast() == app.getString(R.string.mg_need_threed_points_tips) })
        screen.iGeneratorRTCover = generator
        // Waits 600 ms so the second preview click is not dropped as a repeat.
        Host.run(600)
        preview.performClick()
        assertTrue(Host.runUntil(10_000) { preview.text.toString() == app.getString(R.string.mg_cancel_preview) })
    }

    private fun open(): InspectionTaskActivity {
        // An empty pathname opens the editor for a new path on map office.
        CC.obtainBuilder("managermodule").setContext(app).setActionName("inspectiontaskactivity")
            .addParam("bundle", Bundle().apply { putString("mapname", "office"); putString("pathname", "") }).build().call()
        val screen = Host.runUntilOnTop(InspectionTaskActivity::class.java, 10_000)!!
        // Waits until the control layer is visible before the first draw.
        assertTrue(Host.runUntil(10_000) { screen.findViewById<View>(R.id.mg_control_layer).visibility == View.VISIBLE })
        // the area's rectangle is laid out on the screen's first frame
        screen.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        return screen
    }
}
