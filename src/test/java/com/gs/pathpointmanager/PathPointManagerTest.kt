/*
 * Opens path and point manager screens through the PathAndPointManager component, the way other
 * screens call it, and checks what they show and what they hand back. @Before resets the robot to
 * the office map with one task queue, clean-office, and one cross-floor task, Night. It also
 * clears sticky RxBus events and turns on the elevator and multi-task features. Screens return
 * their choice as a sticky RxBus event, which sticky() reads by subscribing briefly, and changes
 * on the robot are read back from its ElevatorApi and PathPointApi parts. Lists are touched only
 * after the wanted view holders are bound, because row() fails on a position that is not laid out.
 */
package com.gs.pathpointmanager

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CalendarView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.gs.pathpointmanager.frozenpath.FreezePathActivity
import com.gs.pathpointmanager.mapmanager.virtualobstacle.customarea.CustomAreaParamsSettingActivity
import com.gs.pathpointmanager.pointmanager.task.ChooseTaskActivity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.RobotFeatures
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.veldenia.commonutillib.util.getGson
import com.veldenia.gsservicesdkgenerate.Setting
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import robot.ElevatorApi
import robot.PathPointApi
import robot.Robot
import start.Host
import tellezo.separate.MapSeparateActivity

@RunWith(RobolectricTestRunner::class)
class PathPointManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each use asks Robot again after Robot.start(); mapId is the office map's id,
     * used in the queue JSON and in the freeze slot keys.
     */
    private val elevator get() = Robot.part(ElevatorApi::class.java)
    private val mapId get() = Robot.state().map("office")["id"].asString

    @Before
    fun officeWithOneQueue() {
        Robot.start()
        // Emptied so each test starts with no buildings and no multi-tasks; only the choose-task
        // tests add a building.
        while (elevator.buildings.size() > 0) elevator.buildings.remove(0)
        while (elevator.multiTasks.size() > 0) elevator.multiTasks.remove(0)
        val queues = Robot.state().taskQueues["office"]!!
        // The office queue list ends up holding only clean-office, so the choose-task list shows
        // the none row, clean-office and, where a floor maps office, Night.
        while (queues.size() > 0) queues.remove(0)
        queues.add(JsonParser.parseString("""{"loop":false,"loop_count":1,"map_id":"$mapId","map_name":"office","name":"clean-office",
            "task_queue_id":"q1","length":0,"coverage_area":0,"estimate_time":0,"total_area":1,"tasks":[]}"""))
        elevator.multiTasks.add(JsonParser.parseString("""{"name":"Night","id":"t1","createdAt":"1","siteId":"s1",
            "multiTasks":[{"taskQueue":{"map_name":"office","name":"clean-office"}}]}"""))
        // Cleared so that sticky() cannot read a choice posted by an earlier test as this test's
        // result.
        RxBus.removeAllStickEvents()
        GsCommSDK.robotFeatures = RobotFeatures(isElevatorEnabled = true, isMultiTaskEnabled = true) // as login loads them
    }

    /**
     * Clicks, then runs the host for 300 before the caller reads the effect.
     */
    private fun tap(view: View) {
        view.performClick()
        Host.run(300)
    }

    private fun open(action: String, vararg params: Pair<String, String>) {
        Host.show(Intent()) // nothing on screen yet
        // Each pair becomes a CC parameter, and the call is made with the application as context.
        CC.obtainBuilder("PathAndPointManager").setContext(app).setActionName(action)
            .apply { params.forEach { addParam(it.first, it.second) } }.build().call()
    }

    /** What a screen's result listener (on the main thread) receives. */
    private fun <T> sticky(event: Observable<T>): T? {
        var value: T? = null
        // The subscription lasts only for the run of 100, in which a sticky event is delivered;
        // the last value received is returned, or null if none came.
        event.subscribe { value = it }.also { Host.run(100) }.dispose()
        return value
    }

    /**
     * The !! fails when the holder at that position is not bound yet, so callers wait for it
     * first.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun taskNames(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(R.id.ppm_tv_choose_task_item).text.toString() }

    private fun chooseTasks(): RecyclerView {
        open("ChooseTaskActivity", "mapName" to "office") // as the add-point popup calls it
        val screen = Host.runUntilOnTop(ChooseTaskActivity::class.java, 10_000)!!
        val list = screen.findViewById<RecyclerView>(R.id.ppm_rv_choose_task_item)
        // Waits for at least one item and a bound first row before the names are read.
        assertTrue(Host.runUntil(10_000) { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null })
        return list
    }

    @Test
    fun `a QR point's task is chosen from the map's queues and, with the map on a floor, its cross-floor tasks`() {
        // Floor F1 maps office, so Night, whose task queue is on office, is offered too.
        elevator.buildings.add(JsonParser.parseString("""{"id":"b1","name":"Tower","floors":[{"name":"F1","mapName":"office"}]}"""))
        val list = chooseTasks()
        // Row 0 is the none option, then comes the map's queue, then the cross-floor task.
        assertEquals(listOf(app.getString(R.string.ppm_nothing), "clean-office", "Night"), taskNames(list))
        // Only the cross-floor row shows the elevator icon.
        assertEquals(View.VISIBLE, row(list, 2).findViewById<View>(R.id.ppm_aiv_choose_task_item_elevator).visibility)
        tap(row(list, 2))
        tap((list.context as ChooseTaskActivity).findViewById(R.id.ppm_btn_choose_task_item))
        // The chosen row 2 comes back as its name and id, Night to t1, under listener 1000.
        assertEquals("Night" to "t1", sticky(RxBus.toListenerStick<Pair<*, *>>(1000)))
    }

    @Test
    fun `a map on no floor offers its queues only, and choosing none gives empty strings`() {
        // The only floor maps lobby, not office, so Night is not offered.
        elevator.buildings.add(JsonParser.parseString("""{"id":"b1","name":"Tower","floors":[{"name":"F1","mapName":"lobby"}]}"""))
        val list = chooseTasks()
        assertEquals(listOf(app.getString(R.string.ppm_nothing), "clean-office"), taskNames(list))
        // A queue row keeps the elevator icon INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById<View>(R.id.ppm_aiv_choose_task_item_elevator).visibility)
        // Confirming without tapping a row leaves none selected, and the result is a pair of empty
        // strings.
        tap((list.context as ChooseTaskActivity).findViewById(R.id.ppm_btn_choose_task_item))
        assertEquals("" to "", sticky(RxBus.toListenerStick<Pair<*, *>>(1000)))
    }

    /** Picks a day in the calendar, then a time in the time picker it opens. */
    private fun pickTime(icon: View, hour: Int) {
        tap(icon)
        val calendar = ShadowDialog.getLatestDialog().findViewById<CalendarView>(R.id.calendarView)
        // The date is picked by calling the listener held by CalendarView's private delegate
        // directly, which is what the dialog reacts to; 11 is December, because CalendarView
        // months start at zero.
        ReflectionHelpers.getField<CalendarView.OnDateChangeListener>(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener")
            .onSelectedDayChange(calendar, 2026, 11, 24)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, 30) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.run(300)
    }

    @Test
    fun `a dynamic path's freeze slots are listed, added and deleted, and a slot ending before it starts is refused`() {
        // Two dynamic paths on office; row 1, aisle, is selected before adding, so the add dialog
        // names it.
        Robot.state().layers["office"]!!.add("/gs-robot/data/dynamic_paths", JsonParser.parseString("""[{"name":"hall"},{"name":"aisle"}]"""))
        val slots = Robot.part(PathPointApi::class.java).freezeSlots
        // Cleared so the slot counts below start from zero.
        slots.clear()
        open("FreezePathActivity", "mapName" to "office", "mapId" to mapId) // as map management calls it
        val screen = Host.runUntilOnTop(FreezePathActivity::class.java, 10_000)!!
        val paths = screen.findViewById<RecyclerView>(R.id.recyclerPath)
        assertTrue(Host.runUntil(10_000) { paths.adapter!!.itemCount == 2 && paths.findViewHolderForAdapterPosition(1) != null })
        tap(row(paths, 1))

        tap(screen.findViewById(R.id.btnAdd))
        val add = ShadowDialog.getLatestDialog()
        assertEquals("aisle", add.findViewById<TextView>(R.id.tvPathName).text.toString())
        pickTime(add.findViewById(R.id.ivStartTime), 9)
        // An end of 08:30 before a start of 09:30 on the same day is refused with the illegal-time
        // toast, and no slot is stored under mapId/aisle.
        pickTime(add.findViewById(R.id.ivEndTime), 8)
        tap(add.findViewById(R.id.btn_dialog_tips_sure))
        assertEquals(app.getString(R.string.ppm_tips_time_illegal), (ShadowToast.getLatestToast().view as TextView).text.toString())
        assertEquals(0, slots["$mapId/aisle"]?.size() ?: 0)

        // A new end of 11:30 is accepted; the slot's endTime − beginTime is 11:30 − 09:30 = 2 h =
        // 7200 s.
        pickTime(add.findViewById(R.id.ivEndTime), 11)
        tap(add.findViewById(R.id.btn_dialog_tips_sure))
        val freeze = screen.findViewById<RecyclerView>(R.id.recyclerFreezePath)
        assertTrue(Host.runUntil(10_000) { slots["$mapId/aisle"]?.size() == 1 && freeze.findViewHolderForAdapterPosition(0) != null })
        val slot = slots["$mapId/aisle"]!![0].asJsonObject
        assertEquals(2 * 3600L, slot["endTime"].asLong - slot["beginTime"].asLong)
        // The start shows as 09:30 and month 12, the day picked in the calendar.
        assertEquals("2026-12-24 09:30", row(freeze, 0).findViewById<TextView>(R.id.tvStartTime).text.toString())

        tap(row(freeze, 0).findViewById(R.id.tvDelete))
        // After the delete the robot holds no slot, and itemCount <= 1 lets the list keep one row.
        assertTrue(Host.runUntil(10_000) { slots["$mapId/aisle"]!!.size() == 0 && freeze.adapter!!.itemCount <= 1 })
    }

    @Test
    fun `a custom area's detections are added, toggled and saved back as JSON`() {
        // The area starts with one detection on, camera anti-drop, passed as the params JSON.
        val given = """[{"namespace":"/strategy/camera_anti_drop_enable","value":true}]"""
        open("CustomAreaParamsSettingActivity", "params" to given) // as the map editor calls it
        val screen = Host.runUntilOnTop(CustomAreaParamsSettingActivity::class.java, 10_000)!!
        val list = screen.findViewById<RecyclerView>(R.id.ppm_rv_custom_area_params)
        assertTrue(Host.runUntil(10_000) { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null })
        // That namespace shows as the params2 label.
        assertEquals(app.getString(R.string.ppm_str_custom_area_params_params2),
            row(list, 0).findViewById<TextView>(R.id.ppm_tv_custom_area_param_name).text.toString())

        tap(screen.findViewById(R.id.ppm_aiv_custom_area_param_add))
        val offered = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.ppm_rv_params_setting_dialog)
        Host.runUntil(5_000) { offered.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, offered.adapter!!.itemCount) // the one the area has is not offered again
        // Row 1 of the offered list is the yml_detect init detection, as the saved result below
        // shows.
        tap(row(offered, 1))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_tips_sure))
        assertTrue(Host.runUntil(5_000) { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null })
        // The new detection is switched on and the existing one off before saving.
        row(list, 1).findViewById<SwitchButton>(R.id.ppm_sb_custom_area_param_switch).isChecked = true
        row(list, 0).findViewById<SwitchButton>(R.id.ppm_sb_custom_area_param_switch).isChecked = false

        tap(screen.findViewById(R.id.ppm_btn_custom_area_params_save))
        // The saved settings are posted as a JSON array under configuredParams; only namespace and
        // value are compared, in list order with the existing detection first.
        val saved = getGson().fromJson(sticky(RxBus.toListenerStick<String>("configuredParams")), Array<Setting>::class.java)
        assertEquals(listOf(Setting("/strategy/camera_anti_drop_enable", false), Setting("/strategy/yml_detect/init", true)),
            saved.map { Setting(it.namespace, it.value) })
        // Saving also closes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `the component's map separation opens the map's separation screen`() {
        open("MapSeparateActivity", "mapName" to "office") // as the map list calls it
        // Host.SHOWN must contain the class, and the mapName of the last shown activity must be
        // the one passed in.
        assertTrue(Host.runUntil(10_000) { MapSeparateActivity::class.java in Host.SHOWN })
        assertEquals("office", (Host.last() as MapSeparateActivity).mapName)
    }
}
