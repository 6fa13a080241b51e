/*
 * Drives the point manager screen through Robolectric and checks that what is done on screen ends
 * up in the Robot state's office points and QR task table. The set-up leaves the office map with
 * one task queue, q1 named clean-office, keeps only the first point plus Door at grid 100,100, and
 * clears the QR tasks. open() launches the screen with the same CC call the component uses and
 * waits until its point list is filled. tapPoint turns a point's grid position into a screen
 * touch, so the map's own hit testing picks the point. Every tap then runs the looper for 300 ms
 * so that clicks, popups and replies settle before the next step.
 */
package com.gs.pathpointmanager.pointmanager

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.gs.pathpointmanager.R
import com.gs.pathpointmanager.pointmanager.task.ChooseTaskActivity
import com.veldenia.commonutillib.ui.view.GsEditView
import com.veldenia.gsservicesdkgenerate.AddPosition
import com.veldenia.gsview.base.GsMap
import com.veldenia.gsview.util.DegreeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import robot.MapManageApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class PointManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the Robot state is read again on each use; the !! fails the test at once if the
     * office map has no positions.
     */
    private val points get() = Robot.state().positions["office"]!!
    private val qrTasks get() = Robot.part(MapManageApi::class.java).qrTasks
    /**
     * Returns null when no point has that name, which is how the tests detect a rename or a
     * delete.
     */
    private fun point(name: String) = points.map { it.asJsonObject }.firstOrNull { it["name"].asString == name }

    @Before
    fun officeWithAQueueAndAPoint() {
        // The Robot has to be started before its state is read below.
        Robot.start()
        val queues = Robot.state().taskQueues["office"]!!
        // The queue array is emptied in place, so the object held by the Robot state is the one
        // that changes.
        while (queues.size() > 0) queues.remove(0)
        // This is the only queue, and the QR test expects to find it by the name clean-office
        // after picking it in the task chooser.
        queues.add(JsonParser.parseString("""{"loop":false,"loop_count":1,"map_id":"","map_name":"office","name":"clean-office",
            "task_queue_id":"q1","length":0,"coverage_area":0,"estimate_time":0,"total_area":1,"tasks":[]}"""))
        // Keeping the first point is why the last test ends with only Origin left.
        while (points.size() > 1) points.remove(1)
        // Door sits at grid 100,100; the move check below depends on its gridX starting at 100 and
        // its gridY staying at 100.
        points.add(Robot.state().position("office", "Door", 2, 100, 100))
        // Cleared so that the QR test's wait can pass only on an entry written during that test.
        qrTasks.clear()
    }

    private fun tap(view: View) {
        view.performClick()
        Host.run(300)
    }

    /** The point manager on the office map, as the component opens it, once its points show. */
    private fun open(): PointManagerActivity {
        Host.show(Intent()) // nothing on screen yet
        CC.obtainBuilder("PathAndPointManager").setContext(app).setActionName("PointManagerActivity")
            .addParam("mapName", "office").build().call()
        val screen = Host.runUntilOnTop(PointManagerActivity::class.java, 10_000)!!
        // The screen counts as ready only once its point list has entries, so taps on points do
        // not hit an empty map.
        assertTrue(Host.runUntil(10_000) { screen.isPointViewReady() })
        return screen
    }

    /**
     * Reads the screen's private pointList by reflection, because the test has no other way to
     * reach the points as the map holds them.
     */
    private fun PointManagerActivity.pointList() = ReflectionHelpers.getField<List<AddPosition>>(pointViewData, "pointList")

    /**
     * Before the points load, this read may throw or return null, so any failure counts as not
     * ready instead of failing the wait.
     */
    private fun PointManagerActivity.isPointViewReady() = runCatching { pointList().isNotEmpty() }.getOrDefault(false)

    private fun <T : View> PointManagerActivity.v(id: Int) = findViewById<T>(id)

    /** Taps a point where the map draws it. */
    private fun PointManagerActivity.tapPoint(name: String) {
        // first() throws if the map shows no point of that name.
        val p = pointList().first { it.name == name }
        // The view's mMatrix maps grid to screen coordinates, so the touch lands where the point
        // is drawn at the current pan and zoom.
        val at = DegreeUtil.changeAbslutePoint(p.gridX.toFloat(), p.gridY.toFloat(), pointViewData.mMatrix!!)
        val map = v<GsMap>(R.id.ppm_map)
        val time = SystemClock.uptimeMillis()
        // DOWN and then UP at one spot, sharing a down time and 50 ms apart, forms a short tap on
        // the map.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, action, at.x, at.y, 0))
        }
        Host.run(300)
    }

    @Test
    fun `a QR code point is added at the map's centre with the task chosen for it`() {
        val screen = open()
        tap(screen.v(R.id.ppm_btn_point_manager_add_point))
        screen.v<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).setText("Dock")
        tap(screen.v(R.id.ppm_ll_point_manager_point_type))
        // The point type popup lists its types in the RecyclerView userList.
        val types = screen.mPointTypePop!!.pop.contentView.findViewById<RecyclerView>(R.id.userList)
        // The last entry may be off screen, so the list scrolls to it and waits for its holder
        // before tapping it.
        types.scrollToPosition(types.adapter!!.itemCount - 1)
        Host.runUntil(5_000) { types.findViewHolderForAdapterPosition(types.adapter!!.itemCount - 1) != null }
        tap(types.findViewHolderForAdapterPosition(types.adapter!!.itemCount - 1)!!.itemView) // the QR code point
        // The related task row is visible only once the QR code type is picked.
        assertEquals(View.VISIBLE, screen.v<View>(R.id.ppm_ll_point_manager_drawer_layout_related_task_name).visibility)

        tap(screen.v(R.id.ppm_tv_point_manager_drawer_layout_related_task_name))
        val choose = Host.runUntilOnTop(ChooseTaskActivity::class.java, 10_000)!!
        val list = choose.findViewById<RecyclerView>(R.id.ppm_rv_choose_task_item)
        // Waits until row 1 of the task list is bound, since the list may load after the chooser
        // opens.
        assertTrue(Host.runUntil(10_000) { list.findViewHolderForAdapterPosition(1) != null })
        tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        tap(choose.findViewById(R.id.ppm_btn_choose_task_item))
        // Confirming closes the chooser, and the point manager has to be back on top before its
        // fields are read.
        assertTrue(Host.runUntil(10_000) { Host.current() === screen })
        assertEquals("clean-office", screen.v<TextView>(R.id.ppm_tv_point_manager_drawer_layout_related_task_name).text.toString())

        tap(screen.v(R.id.ppm_btn_point_manager_drawer_layout_sure))
        // QR tasks are keyed by map and point name, here office/Dock, and hold the id of the
        // chosen queue.
        assertTrue(Host.runUntil(10_000) { qrTasks["office/Dock"]?.get("task_queue_id")?.asString == "q1" })
        val dock = point("Dock")!!
        assertEquals(11, dock["type"].asInt)
        // A new point is placed at the map's centre, which is 200,150 here; the one-cell tolerance
        // allows for rounding in the conversion.
        assertTrue(Math.abs(dock["gridX"].asInt - 200) <= 1 && Math.abs(dock["gridY"].asInt - 150) <= 1) // the 400x300 map's centre
    }

    @Test
    fun `a point tapped on the map is renamed, moved and deleted`() {
        val screen = open()
        // Tapping a point opens its popup, which offers edit, move and delete.
        screen.tapPoint("Door")
        tap(screen.v(R.id.ppm_tv_point_manager_pop_view_edit))
        assertEquals("Door", screen.v<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).text.toString())
        screen.v<GsEditView>(R.id.ppm_edit_point_manager_drawer_layout_point_name).setText("Gate")
        tap(screen.v(R.id.ppm_btn_point_manager_drawer_layout_sure))
        // A rename replaces the point: the old name is gone and the new one exists.
        assertTrue(Host.runUntil(10_000) { point("Door") == null && point("Gate") != null })

        screen.tapPoint("Gate")
        tap(screen.v(R.id.ppm_tv_point_manager_pop_view_move))
        // One press of the rocker's right arrow moves the point to the right before the move is
        // confirmed.
        tap(screen.v(R.id.iv_rocker_view_right))
        tap(screen.v(R.id.ppm_btn_point_manager_sure))
        assertTrue(Host.runUntil(10_000) { point("Gate")!!["gridX"].asInt > 100 })
        // Moving right changes only gridX, so gridY stays at its starting value of 100.
        assertEquals(100, point("Gate")!!["gridY"].asInt)

        screen.tapPoint("Gate")
        tap(screen.v(R.id.ppm_tv_point_manager_pop_view_delete))
        assertTrue(Host.runUntil(10_000) { point("Gate") == null })
        // After the delete, only the first point kept by the set-up is left.
        assertEquals(listOf("Origin"), points.map { it.asJsonObject["name"].asString })
    }
}
