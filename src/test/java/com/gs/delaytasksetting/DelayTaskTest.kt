/*
 * Tests the timed-task list and its add and edit screen against a simulated robot. The robot's
 * timed tasks are read from its DelayTaskApi part. robotUp gives the office map two task queues,
 * Hall and Corridor, so the add screen has queues to offer. Tests either start with no timed tasks
 * or put some straight on the robot. They then open the list through the DelayTaskComponent and
 * check what the robot holds after each save or delete. row, pick and dialog wait for lists and
 * dialogs to come up before anything taps them.
 */
package com.gs.delaytasksetting

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gs.delaytasksetting.addtask.AddTaskActivity
import com.gs.delaytasksetting.delaytasklist.DelayTaskListActivity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.easy.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.DelayTaskApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class DelayTaskTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so it reads the part of the robot robotUp started, not one from before.
     */
    private val timedTasks: JsonArray get() = Robot.part(DelayTaskApi::class.java).timedTasks

    @Before
    fun robotUp() {
        Robot.start()
        // As the login leaves the app: started, on the robot's current map.
        GsCommSDK.initialized = true
        GsSDK.currentMapName = Robot.state().currentMap
        // Hall goes in first, and so is the queue the add screen offers by default.
        for (name in listOf("Hall", "Corridor")) {
            // getValue throws if the robot holds no queue list for office.
            Robot.state().taskQueues.getValue("office").add(json("""{"name":"$name","map_name":"office","loop":false,"loop_count":1,"tasks":[]}"""))
        }
    }

    @After
    fun robotOff() {
        for (dialog in ShadowDialog.getShownDialogs()) if (dialog.isShowing) dialog.dismiss()
        Host.run(100)
        Robot.powerOff()
    }

    @Test
    fun `a timed task added from the empty list is kept on the robot, on the current map's first task queue`() {
        val list = taskList()
        // The robot starts with no timed tasks, so the empty view shows.
        assertTrue(Host.runUntil(10_000) { list.findViewById<View>(R.id.timming_delay_task_list_non_data).isShown })
        list.findViewById<View>(R.id.timming_delay_task_list_btn_add_none).performClick()
        val add = Host.runUntilOnTop(AddTaskActivity::class.java, 10_000)!!
        // The map label fills in from the robot, and the task name defaults to Hall, the first
        // queue.
        assertTrue(Host.runUntil(10_000) { text(add, R.id.timming_tv_delay_add_task_map) == "office" })
        assertEquals("Hall", text(add, R.id.timming_tv_delay_add_task_task_name))

        add.findViewById<View>(R.id.timming_et_delay_add_task_sure).performClick()

        assertTrue(Host.runUntil(10_000) { timedTasks.size() == 1 && add.isFinishing })
        val task = timedTasks[0].asJsonObject
        assertEquals("Hall", task["taskQueueName"].asString)
        // With nothing changed, the screen sends repeat [0] and workMode id 1.
        assertEquals("[0]", task["repeat"].toString())
        assertEquals("1", task["workMode"].asJsonObject["id"].asString)
        // Back on the list, row 0 shows the new task.
        assertTrue(Host.runUntil(10_000) { Host.current() == list && text(row(list, 0), R.id.timming_item_delay_task_list_item_task_name) == "Hall" })
    }

    @Test
    fun `the time, map and task picked in their dialogs are what the robot keeps`() {
        val list = taskList()
        assertTrue(Host.runUntil(10_000) { list.findViewById<View>(R.id.timming_delay_task_list_non_data).isShown })
        list.findViewById<View>(R.id.timming_delay_task_list_btn_add_none).performClick()
        val add = Host.runUntilOnTop(AddTaskActivity::class.java, 10_000)!!
        assertTrue(Host.runUntil(10_000) { text(add, R.id.timming_tv_delay_add_task_map) == "office" })

        add.findViewById<View>(R.id.timming_tv_delay_add_task_time).performClick()
        // 9:30 on the picker reaches the robot as 09:30:00.
        dialog()!!.findViewById<TimePicker>(R.id.timming_time_picker).apply { hour = 9; minute = 30 }
        dialog()!!.findViewById<View>(R.id.btn_confirm).performClick()
        add.findViewById<View>(R.id.timming_tv_delay_add_task_map).performClick()
        // office is picked again before its queue Corridor, which replaces the default Hall.
        pick("office")
        add.findViewById<View>(R.id.timming_tv_delay_add_task_task_name).performClick()
        pick("Corridor")
        add.findViewById<View>(R.id.timming_et_delay_add_task_sure).performClick()

        assertTrue(Host.runUntil(10_000) { timedTasks.size() == 1 && add.isFinishing })
        assertEquals("09:30:00", timedTasks[0].asJsonObject["startTime"].asString)
        assertEquals("Corridor", timedTasks[0].asJsonObject["taskQueueName"].asString)
    }

    @Test
    fun `an edited task keeps its id, and the robot holds its new loops`() {
        // t1 is put on the robot before the list loads, so the list shows it.
        timedTasks.add(task("t1", "Hall"))
        val list = taskList()
        // Checking one row and tapping edit opens the add screen in edit mode, shown by its title.
        row(list, 0).findViewById<View>(R.id.timming_item_delay_task_list_item_task_check).performClick()
        list.findViewById<View>(R.id.timming_delay_task_list_btn_edit).performClick()
        val edit = Host.runUntilOnTop(AddTaskActivity::class.java, 10_000)!!
        assertTrue(Host.runUntil(10_000) { text(edit, R.id.tv_systembar_name) == edit.getString(R.string.timming_add_task_title_edit) })

        edit.findViewById<EditText>(R.id.timming_et_delay_add_task_loop_count).setText("3")
        Host.run(300)
        edit.findViewById<View>(R.id.timming_et_delay_add_task_sure).performClick()

        assertTrue(Host.runUntil(10_000) { timedTasks[0].asJsonObject["loopCount"].asInt == 3 && edit.isFinishing })
        // single() also proves the edit did not add a second task.
        assertEquals("t1", timedTasks.single().asJsonObject["timedTaskId"].asString)
    }


    @Test
    fun `selecting tasks offers edit for one only, and deleting the selection removes it from the robot`() {
        for (id in listOf("t1", "t2", "t3")) timedTasks.add(task(id, "Hall"))
        val list = taskList()
        val edit = list.findViewById<View>(R.id.timming_delay_task_list_btn_edit)
        val delete = list.findViewById<View>(R.id.timming_delay_task_list_btn_delete)
        row(list, 0).findViewById<View>(R.id.timming_item_delay_task_list_item_task_check).performClick()
        // One checked row shows both edit and delete. A second checked row hides edit.
        assertTrue(edit.isShown && delete.isShown)
        row(list, 1).findViewById<View>(R.id.timming_item_delay_task_list_item_task_check).performClick()
        assertTrue(!edit.isShown && delete.isShown)

        delete.performClick()
        dialog()!!.findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
        assertTrue(Host.runUntil(10_000) { timedTasks.size() == 1 })
        // t1 and t2 were checked, so only t3 remains.
        assertEquals("t3", timedTasks[0].asJsonObject["timedTaskId"].asString)
        Host.run(600) // a button takes one click in half a second

        // Select-all checks the remaining row before the second delete.
        list.findViewById<View>(R.id.timming_delay_task_list_all_or_non).performClick()
        delete.performClick()
        dialog()!!.findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
        assertTrue(Host.runUntil(10_000) { timedTasks.size() == 0 && list.findViewById<View>(R.id.timming_delay_task_list_non_data).isShown })
    }

    /** Opens the timed-task list by the component's action, as the deploy step does from the screen on top. */
    private fun taskList(): Activity {
        val home = Host.show(Intent(app, HomeActivity::class.java).putExtra("hasMap", true))
        CC.obtainBuilder("DelayTaskComponent").setContext(home).setActionName("DelayTaskListActivity").build().call()
        return Host.runUntilOnTop(DelayTaskListActivity::class.java, 10_000)!!
    }

    /**
     * A timed task in the shape the robot keeps, at 08:00:00 on the given queue of office.
     */
    private fun task(id: String, queue: String) = json(
        """{"timedTaskId":"$id","startTime":"08:00:00","taskQueueName":"$queue","mapName":"office","repeat":[0],"loopCount":1,
            "expirationTimestamp":0,"notifiedTimestamp":0,"status":"1","taskId":"-1","taskType":0}""")

    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    /** The row at this position of the task list, once the list shows it. */
    private fun row(list: Activity, position: Int): View {
        // A row exists only after the layout manager has laid it out, so this waits for it.
        val find = { list.findViewById<RecyclerView>(R.id.timming_delay_task_list_recycler_view).layoutManager?.findViewByPosition(position) }
        assertTrue(Host.runUntil(10_000) { find() != null })
        return find()!!
    }

    /** Picks the entry of that name in the map or task dialog on top and confirms it. */
    private fun pick(name: String) {
        val dialog = dialog()!!
        val rows = dialog.findViewById<RecyclerView>(R.id.timming_dialog_add_task_rv)
        // Waits for entries, then clicks the one whose label is the name. first throws if no shown
        // entry has it.
        assertTrue(Host.runUntil(10_000) { rows.childCount > 0 })
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { text(it, R.id.timming_item_dialog_add_task_tv) == name }.performClick()
        dialog.findViewById<View>(R.id.timming_dialog_delay_task_list_setting_sure_btn).performClick()
        // Gives the dialog time to close before the next tap.
        Host.run(200)
    }

    /** The dialog on top, once it has come up. */
    private fun dialog(): Dialog? {
        Host.run(200)
        return ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
