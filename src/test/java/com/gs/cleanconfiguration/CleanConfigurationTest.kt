/*
 * Runs the clean-configuration screens end to end under Robolectric against a simulated robot.
 * Each test starts the robot, opens a screen from the home screen or through the
 * CleanConfigurationComponentCC actions, and taps views. It then waits with Host.runUntil until
 * the robot's modes, params or temporary settings, or the UI, show the expected result. The
 * private helpers below wait for list rows and dialogs to exist before anything taps them. They
 * also read modes, settings and params back from the robot, so the assertions compare against what
 * the robot holds rather than what the screen claims. robotUp must run before any test step, and
 * robotOff dismisses dialogs and drains Host before the robot powers off.
 */
package com.gs.cleanconfiguration

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.google.gson.JsonObject
import com.gs.cleanconfiguration.SCleanConfig.CleanConfigActivity
import com.gs.cleanconfiguration.SCleanConfig.SetParametersActivity
import com.gs.cleanconfiguration.cleanconfiguration.CleanConfigurationActivity
import com.gs.cleanconfiguration.cleanconfiguration.cleantest.CleanTestActivity
import com.gs.cleanconfiguration.devicecontrol40.CustomModeActivity40
import com.gs.cleanconfiguration.devicestate40.DeviceStateActivity
import com.gs.cleanconfiguration.manualmode40.ManualModeActivity
import com.gs.cleanconfiguration.preferences.PreferencesActivity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.easy.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.CleanConfigApi
import robot.Robot
import start.Host

/**
 * JUnit builds a new instance per test, so each test gets its own robot from robotUp. GsCommSDK
 * and GsSDK fields are global, though, and robotOff has to put back any of them a test changes.
 */
@RunWith(RobolectricTestRunner::class)
class CleanConfigurationTest {
    /**
     * Robolectric's application, the context for every intent and for CC.init below.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so it is read on each use. A plain initializer would run when JUnit builds the
     * instance, before robotUp has called Robot.start.
     */
    private val robotConfig get() = Robot.part(CleanConfigApi::class.java)

    @Before
    fun robotUp() {
        Robot.start()
        // As the login leaves the app: started, on the robot's current map.
        GsCommSDK.initialized = true
        // The cleaning-test request carries this map name, which one test asserts as office.
        GsSDK.currentMapName = Robot.state().currentMap
    }

    @After
    fun robotOff() {
        // One test switches to RobotS screens. This sets the type back so the next test gets the
        // default screens.
        GsCommSDK.robotType = GsCommSDK.RobotType.Robot75
        // Dismisses every dialog still showing, so none is left open while the robot powers off.
        for (dialog in ShadowDialog.getShownDialogs()) if (dialog.isShowing) dialog.dismiss()
        // Runs Host for 100 ms so work posted by the dismissals finishes before the robot goes
        // away.
        Host.run(100)
        Robot.powerOff()
    }

    @Test
    fun `a cleaning mode's level set on the configuration screen is saved on the robot`() {
        val screen = configuration()
        val row = row(screen, R.id.clean_config_fragment_recycle_view, 0)

        // The first setting row of mode row 0 holds the speed group. Its child 2 is the level
        // whose index, 2, the robot's m1 must end up with under cleaning_speed.
        val speed = row(row, R.id.clean_model_recycler_view, 0).findViewById<ViewGroup>(R.id.clean_model_group)
        speed.getChildAt(2).performClick()
        // The save button on the same mode row sends the choice, and the wait then polls m1 as the
        // robot holds it.
        row.findViewById<View>(R.id.clean_config_save).performClick()

        assertTrue(Host.runUntil(10_000) { setting("m1", "cleaning_speed")["selected_index"].asInt == 2 })
    }

    @Test
    fun `renaming a mode takes a new name and refuses one another mode has`() {
        val screen = configuration()
        rename(row(screen, R.id.clean_config_fragment_recycle_view, 0), "quick clean")
        // dialog() is null only once the rename dialog has closed, so this waits for the new name
        // and for the closing together.
        assertTrue(Host.runUntil(10_000) { mode("m1")["name"].asString == "quick clean" && dialog() == null })

        // Row 1 is mode m2. Giving it the name m1 now has must leave m2's name as it was and keep
        // the dialog open.
        rename(row(screen, R.id.clean_config_fragment_recycle_view, 1), "quick clean")
        // A fixed wait, since nothing changing is not a state runUntil can wait for.
        Host.run(500)
        assertEquals("__heavy_cleaning", mode("m2")["name"].asString)
        assertTrue(dialog()!!.isShowing)
    }

    @Test
    fun `a device level set in its dialog reaches the robot's params, and values out of range are refused`() {
        val screen = configuration()
        // Page 1 of the pager holds the device list, and its row 0 is the fan.
        screen.findViewById<ViewPager>(R.id.clean_config_viewpager).currentItem = 1
        val fan = row(screen, R.id.recycler_view, 0)
        // 30 is the low value of the fan levels the robot starts with, 30,60,90.
        assertEquals("Low : 30 %", fan.findViewById<TextView>(R.id.device_level_low).text.toString())

        fan.findViewById<View>(R.id.device_level_setting).performClick()
        // 120 is out of range, so the param must stay 30,60,90 and the same dialog stays up for a
        // second try.
        levels(dialog()!!, "35", "65", "120")
        Host.run(600)
        assertEquals("30,60,90", param("/device/scrubber/fan_level_setting"))
        levels(dialog()!!, "35", "65", "95")

        // Accepted levels come back as decimals, 35.0,65.0,95.0, unlike the integer levels the
        // robot started with.
        assertTrue(Host.runUntil(10_000) { param("/device/scrubber/fan_level_setting") == "35.0,65.0,95.0" })
        // The row is looked up again on each poll, because the list may bind a new view for it
        // after the change.
        assertTrue(Host.runUntil(10_000) { row(screen, R.id.recycler_view, 0).findViewById<TextView>(R.id.device_level_height).text.contains("95") })
    }

    @Test
    fun `S robots set a mode's side brush speeds and reset them to the defaults`() {
        // RobotS makes the component open the S screens; robotOff sets the type back.
        GsCommSDK.robotType = GsCommSDK.RobotType.RobotS
        val list = call("cleanConfiguration", CleanConfigActivity::class.java)
        row(list, R.id.rv_clean_config, 0).findViewById<View>(R.id.clean_config_set).performClick()
        val screen = Host.runUntilOnTop(SetParametersActivity::class.java, 10_000)!!
        val side = screen.findViewById<TextView>(R.id.clean_side_brush_rmp_1)
        // The first side-brush label ends with the low level, 40 of the starting 40,60,80.
        assertTrue(Host.runUntil(10_000) { side.text.endsWith("40") })

        screen.findViewById<View>(R.id.side_brush_rmp_set).performClick()
        levels(dialog()!!, "45", "65", "85")
        // These levels stay integers, 45,65,85, unlike the fan levels.
        assertTrue(Host.runUntil(10_000) { param("/device/scrubber/clean_side_brush_spin_level_setting") == "45,65,85" })
        assertTrue(Host.runUntil(10_000) { side.text.endsWith("45") })

        // Reset brings the robot back to 40,60,80 and the label back to 40.
        screen.findViewById<View>(R.id.param_reset).performClick()
        assertTrue(Host.runUntil(10_000) { side.text.endsWith("40") })
        assertEquals("40,60,80", param("/device/scrubber/clean_side_brush_spin_level_setting"))
    }

    @Test
    fun `the cleaning test starts a test task of the mode on the current map and opens the work screen`() {
        val test = cleanTest()
        // 4 by 3 lies within the area limits, while a length of 11 in a later test does not.
        test.findViewById<EditText>(R.id.etLength).setText("4")
        test.findViewById<EditText>(R.id.etWidth).setText("3")
        // Records the actions called on Easy, so a screen of that part opening shows up as its
        // action name.
        val easy = calls("Easy")
        test.findViewById<View>(R.id.btn_start_test).performClick()

        // Passing needs both the AutoWorkActivity call to Easy and the test screen finishing.
        assertTrue(Host.runUntil(10_000) { easy == listOf("AutoWorkActivity") && test.isFinishing })
        val request = robotConfig.cleanTest.asJsonObject
        assertEquals("m1", request["cleaningMode"].asString)
        assertEquals("office", request["mapName"].asString)
        // Starting the test leaves the robot with taskStatus 1.
        assertEquals(1, Robot.state().taskStatus)
    }

    @Test
    fun `the cleaning test sends the area's length and width as entered`() {
        val test = cleanTest()
        test.findViewById<EditText>(R.id.etLength).setText("4")
        test.findViewById<EditText>(R.id.etWidth).setText("3")
        test.findViewById<View>(R.id.btn_start_test).performClick()

        assertTrue(Host.runUntil(10_000) { robotConfig.cleanTest != null })
        // The area sits in the first task's startParam of the request.
        val area = robotConfig.cleanTest.asJsonObject["tasks"].asJsonArray[0].asJsonObject["startParam"].asJsonObject
        assertEquals(4, area["areaLength"].asInt)
        assertEquals(3, area["areaWidth"].asInt)
    }

    @Test
    fun `the cleaning test refuses an area out of its limits, and sends the robot to positioning when it is lost`() {
        val test = cleanTest()
        // Length 11 is out of the limits. After a fixed wait, no request has reached the robot.
        test.findViewById<EditText>(R.id.etLength).setText("11")
        val easy = calls("Easy")
        test.findViewById<View>(R.id.btn_start_test).performClick()
        Host.run(300)
        assertEquals(null, robotConfig.cleanTest)

        // Marks the robot lost and pushes its status, then waits until the app's status stream has
        // the change. Otherwise the next tap could still see the robot as located.
        Robot.state().device["locationStatus"] = "false"
        Robot.sendStatus()
        assertTrue(Host.runUntil(10_000) { RxWebSocket.deviceStatus.blockingFirst()["locationStatus"] == "false" })
        // 2 is within the limits, so only the lost position keeps the request from being sent.
        test.findViewById<EditText>(R.id.etLength).setText("2")
        test.findViewById<View>(R.id.btn_start_test).performClick()
        assertTrue(Host.runUntil(10_000) { "InitialPositioningActivity" in easy })
        assertEquals(null, robotConfig.cleanTest)
    }

    @Test
    fun `the task-running dialog stops the robot's task and closes`() {
        // The dialog needs a live activity as its context, so the home screen is shown first.
        val home = Host.show(Intent(app, HomeActivity::class.java).putExtra("hasMap", true))
        // Puts the robot in a running task with an id, which the stop button must end.
        Robot.state().taskStatus = 1
        Robot.state().instanceId = "task-1"
        Robot.sendStatus()
        // The action returns the dialog, not yet shown, in its result's dialog item, and the test
        // shows it itself.
        val dialog = CC.obtainBuilder("CleanConfigurationComponentCC").setContext(home).setActionName("taskRunningDialog")
            .addParam("content", "Task running").build().call().getDataItem<GsBaseGlobalDialog>("dialog")
        dialog.show()
        Host.run(300)
        assertEquals("Task running", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())

        dialog.findViewById<View>(R.id.iv_stop).performClick()
        // taskStatus 0 after the stop, with the dialog closed by the same click.
        assertTrue(Host.runUntil(10_000) { Robot.state().taskStatus == 0 && !dialog.isShowing })
    }

    @Test
    fun `device state shows a consumable's usage, resets it and sets its life`() {
        val screen = call("devicesstateactivity", DeviceStateActivity::class.java)
        // A lambda, so each poll finds the rows afresh after the list binds new views.
        val status = { row(screen, R.id.device_recycler_view, 0).findViewById<ViewGroup>(R.id.status_item_container) }
        // Child 1 is the rolling brush, with a life of 300 h. Child 0 shows a usage of 12 h30min.
        assertTrue(Host.runUntil(10_000) { text(status().getChildAt(1), R.id.status) == "300 h" })
        assertEquals("12 h30min", text(status().getChildAt(0), R.id.status))

        status().getChildAt(0).findViewById<View>(R.id.device_state_btn).performClick()
        // Confirming the reset tip brings child 0's usage to 0 h.
        dialog()!!.findViewById<View>(com.veldenia.commonutillib.R.id.btn_dialog_tips_sure).performClick()
        assertTrue(Host.runUntil(10_000) { text(status().getChildAt(0), R.id.status) == "0 h" })

        status().getChildAt(1).findViewById<View>(R.id.device_state_btn).performClick()
        // Entering 500 as the new life changes both the label and the robot's rolling_brush_life
        // param.
        dialog()!!.findViewById<EditText>(R.id.ds_edt_new_value_dialog_life_alert).setText("500")
        dialog()!!.findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
        assertTrue(Host.runUntil(10_000) { text(status().getChildAt(1), R.id.status) == "500 h" })
        assertEquals("500", param("/device/consumable/rolling_brush_life"))
    }

    @Test
    fun `manual cleaning starts with the manual mode, takes a temporary setting while it works, and stops on leaving`() {
        val screen = call("manualmodeactivity", ManualModeActivity::class.java)
        // Opening the screen alone takes the robot out of auto mode.
        assertTrue(Host.runUntil(10_000) { Robot.state().device["autoMode"] == "false" })
        // Waits for the list to show, so the screen has loaded before the switch is tapped.
        row(screen, R.id.recycler_view, 0)
        screen.findViewById<View>(R.id.work_switch_btn).performClick()
        assertTrue(Host.runUntil(10_000) { RxWebSocket.deviceStatus.blockingFirst()["manualCleaningWorking"] == "true" })
        // The temporary manual setting the robot receives is built from mode m3.
        assertEquals("m3", robotConfig.tempManual["id"].asString)

        // Row 1 of the custom model view is water_yield, and its child 2 must become
        // selected_index 2 on the temporary setting.
        row(screen.findViewById(R.id.custom_model_view), R.id.clean_model_recycler_view, 1)
            .findViewById<ViewGroup>(R.id.clean_model_group).getChildAt(2).performClick()
        assertTrue(Host.runUntil(10_000) { selected(robotConfig.tempManual, "water_yield") == 2 })

        // Leaving while cleaning asks to confirm, and confirming stops manual cleaning and closes
        // the screen.
        screen.onBackPressed()
        assertTrue(Host.runUntil(10_000) { dialog() != null })
        dialog()!!.findViewById<View>(com.veldenia.commonutillib.R.id.btn_dialog_tips_sure).performClick()
        assertTrue(Host.runUntil(10_000) { Robot.state().device["manualCleaningWorking"] == "false" && screen.isFinishing })
    }

    @Test
    fun `custom mode sets a temporary setting of auto work`() {
        val screen = call("custommodeactivity", CustomModeActivity40::class.java)
        row(screen.findViewById(R.id.custom_model_view), R.id.clean_model_recycler_view, 0)
            .findViewById<ViewGroup>(R.id.clean_model_group).getChildAt(0).performClick()

        // The tap reaches only the temporary auto setting, so the saved m1 keeps its
        // cleaning_speed of 1.
        assertTrue(Host.runUntil(10_000) { selected(robotConfig.tempAuto, "cleaning_speed") == 0 })
        assertEquals(1, setting("m1", "cleaning_speed")["selected_index"].asInt)
    }

    @Test
    fun `preferences save a mode's suction for the strength on the chosen floor, and restore it`() {
        val screen = call("PreferencesActivity", PreferencesActivity::class.java)
        val mode = row(screen, R.id.rv_preferences_item, 0)
        // Expanding the mode row builds its settings list, hence the fixed wait before reading it.
        mode.findViewById<View>(R.id.drop_down_trigger).performClick()
        Host.run(300)
        val suction = row(mode, R.id.rv_preferences_settings, 1).findViewById<ViewGroup>(R.id.item_group)
        suction.getChildAt(2).performClick()
        row(mode, R.id.rv_preferences_settings, 2).findViewById<View>(R.id.button_second).performClick()
        // Reads the param of the suction entry, visual index 1, in the first normal/tile
        // preference, as three indexes joined by a bar.
        val param = { robotConfig.preferences["normal/tile"]!![0].asJsonObject["visual"].asJsonArray[1].asJsonObject["values"].asJsonObject["convert"].asJsonObject["param"].asString }
        // The tapped level 2 shows in the middle slot, 0|2|2, and button_first later restores
        // 0|1|2.
        assertTrue(Host.runUntil(10_000) { param() == "0|2|2" })

        row(mode, R.id.rv_preferences_settings, 2).findViewById<View>(R.id.button_first).performClick()
        assertTrue(Host.runUntil(10_000) { param() == "0|1|2" })
    }

    private fun configuration(): Activity {
        val home = Host.show(Intent(app, HomeActivity::class.java).putExtra("hasMap", true))
        // The home screen's config tile opens the screen. A null from runUntilOnTop fails the test
        // at the !!.
        home.findViewById<View>(com.veldenia.easy.R.id.clean_config_container).performClick()
        return Host.runUntilOnTop(CleanConfigurationActivity::class.java, 10_000)!!
    }

    private fun cleanTest(): Activity {
        // The test button on mode row 0 opens the cleaning test for mode m1.
        row(configuration(), R.id.clean_config_fragment_recycle_view, 0).findViewById<View>(R.id.clean_config_test).performClick()
        return Host.runUntilOnTop(CleanTestActivity::class.java, 10_000)!!
    }

    /** Opens a screen by the component's action, as its callers do from the screen on top. */
    private fun <T : Activity> call(action: String, screen: Class<T>): T {
        val home = Host.show(Intent(app, HomeActivity::class.java).putExtra("hasMap", true))
        // The activity comes up through Host, so it is waited for after the call returns.
        CC.obtainBuilder("CleanConfigurationComponentCC").setContext(home).setActionName(action).build().call()
        return Host.runUntilOnTop(screen, 10_000)!!
    }

    /** The actions called on a component of another part, which this records in its place. */
    private fun calls(component: String): List<String> {
        val calls = mutableListOf<String>()
        // Registering a component under that name makes CC route its calls here.
        CC.init(app, object : IComponent {
            override fun getName() = component
            override fun onCall(cc: CC): Boolean {
                calls += cc.actionName
                // Answers each call with success so the caller goes on as if the screen had
                // opened.
                CC.sendCCResult(cc.callId, CCResult.success())
                // Returning false tells CC the result was already sent within this call.
                return false
            }
        })
        // The list fills as calls arrive, so tests read it inside a runUntil.
        return calls
    }

    private fun rename(row: View, name: String) {
        row.findViewById<View>(R.id.clean_config_rename).performClick()
        // The rename dialog is the one on top after the click.
        val dialog = dialog()!!
        dialog.findViewById<EditText>(R.id.clean_config_fragment_rename_mode_edit).setText(name)
        dialog.findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
    }

    private fun levels(dialog: Dialog, vararg values: String) {
        // zip pairs the low, mid and high fields with the values in order. A shorter values list
        // would leave the later fields untouched.
        for ((id, value) in listOf(R.id.clean_config_equipment_dialog_edit_low, R.id.clean_config_equipment_dialog_edit_mid,
                R.id.clean_config_equipment_dialog_edit_high).zip(values)) {
            dialog.findViewById<EditText>(id).setText(value)
        }
        dialog.findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
    }

    /** The row at this position of the list under this id, once the list shows it. */
    private fun row(parent: Any, list: Int, position: Int): View {
        // Finds the RecyclerView in an activity or in a view, such as a row that holds a nested
        // list.
        val find = { if (parent is Activity) parent.findViewById<RecyclerView>(list) else (parent as View).findViewById(list) }
        // A row exists only after the layout manager has laid it out, so this waits for that
        // position.
        assertTrue(Host.runUntil(10_000) { find().layoutManager?.findViewByPosition(position) != null })
        return find().layoutManager!!.findViewByPosition(position)!!
    }

    /** The dialog on top, once it has come up. */
    private fun dialog(): Dialog? {
        // The 200 ms run lets a dialog opened by a click reach ShadowDialog's list. The last one
        // still showing is the top one.
        Host.run(200)
        return ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Reads the value of the robot param with that namespace. first throws if no param has it.
     */
    private fun param(namespace: String) =
        Robot.state().params.map { it.asJsonObject }.first { it["namespace"].asString == namespace }["value"].asString

    /**
     * first throws NoSuchElementException if the robot has no mode with that id.
     */
    private fun mode(id: String) = robotConfig.modes.map { it.asJsonObject }.first { it["id"].asString == id }

    /** A setting of a cleaning mode as the robot holds it. */
    private fun setting(mode: String, field: String): JsonObject = field(mode(mode), field)

    /**
     * A mode's settings sit in its visual array, each tagged by link_field.
     */
    private fun field(mode: JsonObject, field: String) =
        mode["visual"].asJsonArray.map { it.asJsonObject }.first { it["link_field"].asString == field }

    private fun selected(mode: JsonObject, field: String) = field(mode, field)["selected_index"].asInt
}
