/*
 * Drives the task screen reached through the "more" entry of the task selection list, checking the
 * single-floor tab, the details screen, test and normal starts, and the multi-floor tab's
 * work-mode save. The robot state that Robot holds carries over between tests. For that reason
 * @Before seeds three queues only if the map "hall" is missing, and the elevator test guards its
 * own seed the same way. Every test enters through more(), which opens the select screen as a
 * component call and taps its last row, then finds each tab's fragment by class through page().
 * tapUntil retries clicks that come too soon and are dropped, and config() drives the edit dialog
 * to its confirm.
 */
package com.veldenia.easy.task.more

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.RobotFeatures
import com.veldenia.commonutillib.http.rxData
import com.veldenia.easy.R
import com.veldenia.easy.dialog.TaskConfigDialog
import com.veldenia.easy.task.details.TaskDetailsActivity
import com.veldenia.easy.task.select.SelectTaskActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import org.junit.After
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
class TaskMoreTest {

    /**
     * Robot.start() runs before every test, but the seeding below runs only on the first, because
     * after that "hall" already exists.
     */
    @Before
    fun queues() {
        Robot.start()
        // The stand-in lives on from one test of the class to the next.
        if (Robot.state().map("hall") == null) {
            // Adds the second map; taskQueues[map]!! below needs a list for "office" to exist
            // already after Robot.start(), and one for "hall" after this call.
            Robot.state().addMap("hall", 400, 300)
            // Each queue gets the id "id-<name>" and one PlayPathTask on the path "<name>_path",
            // so "Stage" has the path "Stage_path", which the details screen later shows as "1 ·
            // Stage_path".
            for ((map, name) in listOf("office" to "Lobby", "office" to "Desk", "hall" to "Stage")) Robot.state().taskQueues[map]!!.add(JsonParser.parseString(
                """{"name":"$name","task_queue_id":"id-$name","map_name":"$map","map_id":"","loop":false,"loop_count":1,
                "tasks":[{"name":"PlayPathTask","start_param":{"path_name":"${name}_path"}}]}"""))
        }
        // Grants the app's permissions before any screen opens.
        Host.grantPermissions()
        GsSDK.currentMapName = "office" // as the map-changed global sets it
    }

    @After
    fun close() {
        // Finishes screens from the top down and stops at the select screen or an empty stack, so
        // the next test's more() opens from a known place.
        while (Host.current().let { it != null && it !is SelectTaskActivity }) Host.current()!!.finish()
        // Lets 200 ms pass so the finishes are processed before the next test.
        Host.run(200)
    }

    /** Taps until it takes: a tap too soon after the last one on a view class is dropped. */
    private fun tapUntil(view: View, done: () -> Boolean) =
        assertTrue(Host.runUntil(30_000) { done() || view.performClick() && Host.runUntil(5_000) { done() } })

    /** The select screen's last entry, "more", as a user taps it (the list is horizontal). */
    private fun more(): TaskMoreActivity {
        // Opens the select screen through the "Easy" component's "SelectTaskActivity" action
        // rather than through an intent.
        CC.obtainBuilder("Easy").setContext(RuntimeEnvironment.getApplication()).setActionName("SelectTaskActivity").build().call()
        val select = Host.runUntilOnTop(SelectTaskActivity::class.java, 20_000)!!
        val list = select.findViewById<RecyclerView>(R.id.easy_rv_select_task)
        // Three rows are the two queues of the current map "office" (Lobby, Desk) plus the
        // trailing "more" entry; TaskStartCheckTest sees 2 with one queue.
        assertTrue(Host.runUntil(20_000) { list.adapter!!.itemCount == 3 })
        // Position 2 is the last row, the "more" entry.
        tapUntil(list.row(2)) { Host.current() is TaskMoreActivity }
        return Host.current() as TaskMoreActivity
    }

    /**
     * A RecyclerView creates holders only for rows in view, so the row is scrolled to first and
     * then waited for before its itemView is read.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        assertTrue(Host.runUntil(20_000) { findViewHolderForAdapterPosition(position) != null })
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Both tabs use a class named FloorTaskFragment from different packages, so the exact class is
     * passed; the result is null when that tab's fragment has not been added.
     */
    private fun page(more: TaskMoreActivity, type: Class<out Fragment>): View? =
        more.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) }?.view

    /** The config dialog opened by the edit button, confirmed once it holds the robot's work modes. */
    private fun config(edit: View) {
        // The latest dialog is the loading one that the config dialog opens while it reads the modes.
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it is TaskConfigDialog && it.isShowing } }
        // Taps edit until a showing TaskConfigDialog exists; earlier taps may be dropped or still
        // be opening it.
        tapUntil(edit) { shown() != null }
        val dialog = shown()!!
        // A non-empty clean-mode name means the modes have been read into the dialog; confirming
        // before that would save without them.
        assertTrue(Host.runUntil(20_000) { dialog.findViewById<TextView>(R.id.easy_tv_clean_mode_config_name).text.isNotEmpty() })
        // The dialog closing is the sign that the confirm went through.
        tapUntil(dialog.findViewById(R.id.easy_dialog_loop_count_config_confirm)) { !dialog.isShowing }
    }

    @Test
    fun `single tasks by map, a queue's details, and its work mode saved`() {
        GsCommSDK.robotFeatures = RobotFeatures() // as login loads them: no elevator, so no multi tab
        val more = more()
        // With default features there is no elevator, so the multi tab's fragment is absent and
        // page() returns null.
        assertEquals(null, page(more, com.veldenia.easy.task.more.multi.FloorTaskFragment::class.java))
        val single = page(more, com.veldenia.easy.task.more.single.FloorTaskFragment::class.java)!!
        val maps = single.findViewById<RecyclerView>(R.id.easy_rv_task_more_single_map)
        val tasks = single.findViewById<RecyclerView>(R.id.easy_rv_task_more_single_task)
        // Two maps (office, hall) and, while office is current, its two queues.
        assertTrue(Host.runUntil(20_000) { maps.adapter?.itemCount == 2 && tasks.adapter?.itemCount == 2 })
        assertTrue(Host.texts(more).containsAll(listOf("office", "hall", "Lobby", "Desk")))

        // The two map rows are matched by their label rather than by position, so the test does
        // not depend on the order of the maps.
        val hall = (0..1).map { maps.row(it) }.first { it.findViewById<TextView>(R.id.easy_tv_task_more_single_map).text == "hall" }
        // Tapping "hall" narrows the task list to that map's one queue, "Stage".
        tapUntil(hall) { tasks.adapter?.itemCount == 1 }
        // A task must be selected before details or edit act on it; selection shows as the row's
        // isSelected.
        tapUntil(tasks.row(0)) { tasks.findViewHolderForAdapterPosition(0)?.itemView?.isSelected == true }
        tapUntil(single.findViewById(R.id.easy_btn_task_more_task_details)) { Host.current() is TaskDetailsActivity }
        val details = Host.current()!!
        // "Stage" is the queue name and "1 · Stage_path" is its first task numbered with its
        // seeded path.
        assertTrue(Host.runUntil(20_000) { Host.texts(details).containsAll(listOf("Stage", "1 · Stage_path")) })
        details.finish()
        // Closing details must return to the same more screen instance, whose views the rest of
        // the test still holds.
        assertTrue(Host.runUntil(20_000) { Host.current() === more })

        // The edit button of the single tab opens the config for the selected "Stage" queue.
        config(single.findViewById(R.id.easy_btn_task_more_task_edit))
        // The queue had no work mode: it is saved with the first the robot offers.
        assertEquals("1", Robot.state().taskQueues["hall"]!![0].asJsonObject["work_mode"].asJsonObject["id"].asString)
    }

    @Test
    fun `a queue's normal start after a test start is not a test run`() {
        // Default features again, so only the single tab exists.
        GsCommSDK.robotFeatures = RobotFeatures()
        val more = more()
        val single = page(more, com.veldenia.easy.task.more.single.FloorTaskFragment::class.java)!!
        val tasks = single.findViewById<RecyclerView>(R.id.easy_rv_task_more_single_task)
        assertTrue(Host.runUntil(20_000) { tasks.adapter?.itemCount == 2 })
        tapUntil(tasks.row(0)) { tasks.findViewHolderForAdapterPosition(0)?.itemView?.isSelected == true }
        // Two rounds on the same selected queue: the test start, expected to run with the mode
        // "test", then the normal start, expected with "" as its mode.
        for ((start, mode) in listOf(R.id.easy_btn_task_more_task_start_test to "test", R.id.easy_btn_task_more_task_start to "")) {
            single.findViewById<View>(start).performClick()
            // Waits until a task runs and carries taskRunningMode, so the mode read below belongs
            // to this start.
            assertTrue(Host.runUntil(30_000) { Robot.state().taskStatus == 1 && Robot.state().task.has("taskRunningMode") })
            assertEquals(mode, Robot.state().task["taskRunningMode"].asString)
            // Stops the task through the app's own Api, blocking until the reply; the next round
            // then waits for a new start and does not read the task just stopped.
            Api.stopTask().rxData().blockingFirst()
            // Closes whatever screens the start opened on top, back down to the more screen.
            while (Host.current().let { it != null && it !== more }) Host.current()!!.finish()
            // 600 ms passes the window in which a click after the last one is dropped.
            Host.run(600)
        }
    }

    @Test
    fun `the multi tab lists the robot's cross-floor tasks and updates one's work mode`() {
        GsCommSDK.robotFeatures = RobotFeatures(isElevatorEnabled = true, isMultiTaskEnabled = true) // as login loads them
        // The elevator part of Robot holds the buildings and cross-floor tasks that this tab
        // lists.
        val elevator = Robot.part(ElevatorApi::class.java)
        // Seeds only once, because the part's lists persist across tests.
        if (elevator.buildings.size() == 0) {
            // One building with no floors.
            elevator.buildings.add(JsonParser.parseString("""{"id":"b1","name":"Tower","floors":[]}"""))
            // One cross-floor task, "Night", chaining office's Lobby and hall's Stage, which makes
            // the single row expected below.
            elevator.multiTasks.add(JsonParser.parseString("""{"name":"Night","id":"t1","createdAt":"1","siteId":"s1",
                "multiTasks":[{"taskQueue":{"map_name":"office","name":"Lobby"}},{"taskQueue":{"map_name":"hall","name":"Stage"}}]}"""))
        }
        val more = more()
        val multi = page(more, com.veldenia.easy.task.more.multi.FloorTaskFragment::class.java)!!
        // The multi tab reuses the single tab's list id within its own layout.
        val list = multi.findViewById<RecyclerView>(R.id.easy_rv_task_more_single)
        assertTrue(Host.runUntil(20_000) { list.adapter?.itemCount == 1 && Host.texts(more).contains("Night") })

        // Editing with no task chosen is refused with a tip.
        val edit = multi.findViewById<View>(R.id.easy_btn_task_more_task_edit)
        // The tip is read from the latest toast's TextView and compared with the resource string.
        tapUntil(edit) { (ShadowToast.getLatestToast()?.view as TextView?)?.text == more.getString(R.string.easy_single_task_tips) }
        // Selection is tapped on, and read from, the row's inner parent layout rather than the
        // row's itemView.
        tapUntil(list.row(0).findViewById(R.id.easy_ll_task_more_multi_parent)) {
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.easy_ll_task_more_multi_parent)?.isSelected == true
        }
        config(edit)
        // The work mode is saved on the elevator part's task under "workMode", not the single
        // queues' "work_mode".
        assertEquals("1", elevator.multiTasks[0].asJsonObject["workMode"].asJsonObject["id"].asString)
    }
}
