/*
 * Drives the automatic cover creation screen for the map "office" from start to finish. It waits
 * for the operate bar and draws one frame. It then generates the area, names it "lobby" with task
 * creation ticked, and reads the robot's recorded state. The dynamic paths layer must hold one
 * area with four points. The task queue must hold one PlayDynamicPathTask whose start parameter
 * names that path. Dialogs are handled through the helpers defined in RouteDriveTest.kt.
 */
package com.gs.gscontroler.route

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.CheckBox
import com.gs.gscontroler.R
import com.gs.gscontroler.route.activity.RTAutoCoverCreateActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class RTAutoCoverTest {
    @Test
    fun `a drawn area becomes a dynamic path and its task`() {
        val state = Robot.state()
        val screen = Host.show(Intent(RuntimeEnvironment.getApplication(), RTAutoCoverCreateActivity_::class.java).putExtra("mapName", "office"))
        assertTrue(Host.runUntil(10_000) { screen.findViewById<View>(R.id.ll_rtac_operate).visibility == View.VISIBLE })
        // The area's rectangle is laid out on the screen's first frame.
        screen.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        // The screen opens with a rectangle drawn; generating asks for a name and whether to make its task.
        screen.findViewById<View>(R.id.tv_rtac_generate).performClick()
        assertTrue(Host.runUntil(10_000) { dialogShows(R.id.gc_rt_task_is_create_task) })
        // The box is ticked on the top showing dialog before the name is typed, because
        // typeInDialog confirms at once and the choice has to be set by then.
        ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<CheckBox>(R.id.gc_rt_task_is_create_task).isChecked = true
        typeInDialog("lobby")

        assertTrue(Host.runUntil(10_000) { state.taskQueues["office"]!!.size() == 1 })
        val cover = state.layers["office"]!!["/gs-robot/data/dynamic_paths"].asJsonArray.single().asJsonObject
        assertEquals(4, cover["areaPoints"].asJsonArray.size())
        val task = state.taskQueues["office"]!![0].asJsonObject["tasks"].asJsonArray[0].asJsonObject
        assertEquals("PlayDynamicPathTask", task["name"].asString)
        assertEquals("lobby", task["start_param"].asJsonObject["path_name"].asString)
    }
}
