/*
 * Exercises the cross-floor task list and the task creation screen against the simulated robot's
 * ElevatorApi part. Setup empties sites and cross-floor tasks, clears the current site, enables
 * the multi-task feature, makes sure a lobby map exists and leaves office and lobby with exactly
 * one task queue each, named clean- plus the map. currentSite() then adds a site whose building
 * puts office on F1 and lobby on F2, with one stored task. The first test lists that task, makes a
 * second from one queue on each floor and deletes the first; the second test leaves the site unset
 * and expects the empty state.
 */
package com.veldenia.elevator.multiplemapwork

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.RobotFeatures
import com.veldenia.elevator.R
import com.veldenia.elevator.multiplemapwork.taskcreate.TaskCreateActivity
import com.veldenia.elevator.multiplemapwork.taskmanage.TaskManageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import robot.ElevatorApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class TaskManageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val robot get() = Robot.part(ElevatorApi::class.java)
    /**
     * Throws when the map is missing; setup adds lobby first and expects office to be there
     * already.
     */
    private fun mapId(name: String) = Robot.state().map(name)["id"].asString

    @Before
    fun robotWithoutTasks() {
        Robot.start()
        while (robot.sites.size() > 0) robot.sites.remove(0)
        while (robot.multiTasks.size() > 0) robot.multiTasks.remove(0)
        // An empty string stands for no current site, the state the second test relies on.
        Robot.state().currentSite = ""
        // a robot with cross-floor tasks, its features as login loads them
        GsCommSDK.robotFeatures = RobotFeatures(isMultiTaskEnabled = true)
        // Added only when absent, so a second setup does not add lobby twice.
        if (Robot.state().map("lobby") == null) Robot.state().addMap("lobby", 400, 300)
        for (map in listOf("office", "lobby")) {
            // Each queue list is emptied and then given one queue whose map_id is the live map id,
            // the same id the site's floors use in currentSite().
            val queues = Robot.state().taskQueues[map]!!
            while (queues.size() > 0) queues.remove(0)
            queues.add(JsonParser.parseString("""{"loop":false,"loop_count":1,"map_id":"${mapId(map)}","map_name":"$map","name":"clean-$map",
                "task_queue_id":"q-$map","length":0,"coverage_area":0,"estimate_time":0,"total_area":12.5,"tasks":[]}"""))
        }
    }

    /** The current site: one building on two floors, office below and lobby above, with a cross-floor task. */
    private fun currentSite() {
        robot.sites.add(JsonParser.parseString("""{"baseInfo":{"displayLabel":"Mall","siteId":"s1"},"uuid":"s1","buildings":[
            {"floorNum":2,"displayLabel":"Tower","uuid":"b1","passages":[],"floors":[
            {"displayLabel":"F1","sequenceNum":1,"mapList":[{"mapId":"${mapId("office")}","displayLabel":"office"}]},
            {"displayLabel":"F2","sequenceNum":2,"mapList":[{"mapId":"${mapId("lobby")}","displayLabel":"lobby"}]}]}]}"""))
        // Task t1 belongs to site s1 and holds only the office queue.
        robot.multiTasks.add(JsonParser.parseString("""{"name":"Night","id":"t1","createdAt":"1","siteId":"s1",
            "multiTasks":[{"taskQueue":{"map_name":"office","name":"clean-office"}}]}"""))
        // s1 is the uuid of the site added above.
        Robot.state().currentSite = "s1"
    }

    private fun tap(view: View) {
        view.performClick()
        Host.run(300)
    }

    /** The cross-floor tasks as the floor panel and the CC route open them: without a site id. */
    private fun openTasks(): TaskManageActivity {
        Host.show(Intent()) // nothing on screen yet
        CC.obtainBuilder("Elevator").setContext(app).setActionName("TaskManageActivity").build().call()
        return Host.runUntilOnTop(TaskManageActivity::class.java, 10_000)!!
    }

    /**
     * Counts adapter items, not laid-out view holders, so it follows the data even for rows not
     * bound yet.
     */
    private fun rows(list: RecyclerView) = list.adapter!!.itemCount

    @Test
    fun `the current site's cross-floor tasks are listed, one made from two floors' queues and one deleted`() {
        currentSite()
        val screen = openTasks()
        val list = screen.findViewById<RecyclerView>(R.id.rv_task_list)
        // One row: task t1 seeded for s1.
        assertTrue(Host.runUntil(10_000) { rows(list) == 1 })
        assertEquals("Mall", screen.findViewById<TextView>(R.id.site_name).text.toString())

        tap(screen.findViewById(R.id.btn_task_create))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_multi_task_name).setText("Morning")
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure))
        val create = Host.runUntilOnTop(TaskCreateActivity::class.java, 10_000)!!
        val maps = create.findViewById<RecyclerView>(R.id.rv_task_list)
        val queues = create.findViewById<RecyclerView>(R.id.rv_task_detail)
        // Two map rows, one per floor; the detail list starts on lobby, as the title check below
        // shows.
        assertTrue(Host.runUntil(10_000) { rows(maps) == 2 && queues.findViewHolderForAdapterPosition(0) != null })
        assertEquals("lobby", create.findViewById<TextView>(R.id.tv_task_name).text.toString())
        // Ticks the lobby queue, switches to map row 1, office, and after its queues are rebound
        // ticks the office queue, so the saved task holds both.
        tap(queues.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.cb_job))
        tap(maps.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.rb_task_name))
        Host.runUntil(5_000) { queues.findViewHolderForAdapterPosition(0) != null }
        tap(queues.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.cb_job))
        tap(create.findViewById(R.id.btn_task_save))

        assertTrue(Host.runUntil(10_000) { create.isFinishing && rows(list) == 2 })
        // The new task is appended after t1, so it sits at index 1.
        val made = robot.multiTasks[1].asJsonObject
        assertEquals(listOf("Morning", "s1"), listOf(made["name"].asString, made["siteId"].asString))
        assertEquals(setOf("lobby" to "clean-lobby", "office" to "clean-office"), made.getAsJsonArray("multiTasks")
            .map { it.asJsonObject.getAsJsonObject("taskQueue").run { get("map_name").asString to get("name").asString } }.toSet())

        Host.runUntil(5_000) { list.findViewHolderForAdapterPosition(0) != null }
        // Deletes list row 0; only Morning remaining shows that row was Night.
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.img_task_delete))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_tips_sure))
        assertTrue(Host.runUntil(10_000) { robot.multiTasks.size() == 1 && rows(list) == 1 })
        assertEquals("Morning", robot.multiTasks[0].asJsonObject["name"].asString)
    }

    @Test
    fun `with no current site there is no task list, and a task asks for a site first`() {
        val screen = openTasks()
        // Nothing to wait for here, so the host runs a fixed time before the empty state is
        // checked.
        Host.run(1_000)
        assertTrue(screen.findViewById<View>(R.id.ll_task_empty).isShown)
        tap(screen.findViewById(R.id.btn_new_task))
        // Without a current site the new-task button answers with a toast asking for a site first.
        assertEquals(screen.getString(R.string.creat_site_first), (ShadowToast.getLatestToast().view as TextView).text.toString())
    }
}
