/*
 * Tests the peripherals screens, which list, rename, add, bind, dock-test and delete charging
 * piles and workstations kept as positions on the robot's maps. @Before builds a fixed site on
 * every run: exactly one pile, Pile-1, on office and one workstation, WS-1, on lobby. The list
 * screen is opened through the settings component and driven by row buttons and dialogs. The
 * robot's positions are then read back with point(). Tests that move to lobby with onMap move back
 * to office at their end.
 */
package com.brabevan.settingmodule.pointaction

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.callSetting
import com.brabevan.settingmodule.dialogWith
import com.brabevan.settingmodule.pointaction.actionmanagelist.ActionManageListActivity
import com.brabevan.settingmodule.pointaction.actionpointadd.ActionPointAddActivity
import com.brabevan.settingmodule.pointaction.autosearchlora.AutoSearchLoraActivity
import com.brabevan.settingmodule.pointaction.docktestfors.DockTestForSActivity
import com.brabevan.settingmodule.pointaction.prepare.PointAddPrepareActivity
import com.brabevan.settingmodule.dialogSays
import com.brabevan.settingmodule.started
import com.brabevan.settingmodule.tapDialog
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.global.GlobalManager
import com.veldenia.gsdatalib.GsSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.Robot
import robot.SettingModuleApi
import start.Host

@RunWith(RobolectricTestRunner::class)
class PeripheralTest {
    private val s get() = Robot.state()

    /** A pile on the current map and a workstation on another, and no other. */
    @Before
    fun site() {
        started()
        if (s.map("lobby") == null) s.addMap("lobby", 200, 200)
        for ((map, name, type) in listOf(Triple("office", "Pile-1", 1), Triple("lobby", "WS-1", 13))) {
            // Earlier tests may leave type 1 and type 13 points behind, so they are cleared on
            // both maps before the single pile and workstation are added.
            s.positions[map]!!.removeAll { it.asJsonObject["type"].asInt in listOf(1, 13) }
            s.positions[map]!!.add(s.position(map, name, type, 150, 150).apply { addProperty("loraAddress", "8009") })
        }
    }

    /** The robot works on this map, and the app knows it. */
    private fun onMap(name: String) {
        // Both the robot's map and the app's map name are set, so the screens and the robot agree.
        s.currentMap = name
        GsSDK.currentMapName = name
    }

    /**
     * Returns the first position on the map with this name, or null when none has it.
     */
    private fun point(map: String, name: String) = s.positions[map]!!.map { it.asJsonObject }.firstOrNull { it["name"].asString == name }

    private fun list(): Pair<ActionManageListActivity, RecyclerView> {
        callSetting("actionManageList")
        val screen = Host.runUntilOnTop(ActionManageListActivity::class.java, 10_000)!!
        val rows = screen.findViewById<RecyclerView>(R.id.setting_tv_point_action_manage_list)
        // The list fills after the screen opens, so the helper waits until it has at least one
        // row.
        assertTrue(Host.runUntil(10_000) { rows.adapter!!.itemCount > 0 })
        return screen to rows
    }

    private fun RecyclerView.tap(position: Int, button: Int) {
        Host.runUntil(5_000) { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(button).performClick()
    }

    @Test
    fun `home's peripherals entry opens the list under that title`() {
        EasyScreens.home().findViewById<View>(com.veldenia.easy.R.id.peripheral_container).performClick()
        val screen = Host.runUntilOnTop(ActionManageListActivity::class.java, 20_000)!!
        // Stops the home's global managers so they do not keep running after this test.
        GlobalManager.stopAllGlobal() // as logging out does
        assertTrue(Host.texts(screen).contains("Peripherals"))
    }

    @Test
    fun `the list holds the piles and workstations of every map, by map, and a pile is renamed`() {
        val (screen, rows) = list()
        // One row per device on the site: the lobby workstation and the office pile.
        assertEquals(2, rows.adapter!!.itemCount)
        val texts = Host.texts(screen)
        // Rows are grouped by map, lobby before office, so WS-1 comes first.
        assertTrue(texts.indexOf("WS-1") < texts.indexOf("Pile-1"))
        // The map labels start with a full-width colon.
        assertTrue(texts.containsAll(listOf("Workstation", "Charging pile", "：lobby", "：office")))

        // Row 1 is the pile; its edit button opens the naming dialog.
        rows.tap(1, R.id.setting_aiv_point_action_manage_item_edit)
        dialogWith(R.id.et_device_name).findViewById<EditText>(R.id.et_device_name).setText("Pile-9")
        tapDialog()
        assertTrue(Host.runUntil(10_000) { point("office", "Pile-9") != null })
        assertTrue(Host.runUntil(5_000) { Host.texts(screen).contains("Pile-9") })
    }

    @Test
    fun `a pile is added where the robot detects it`() {
        val (screen, _) = list()
        screen.findViewById<View>(R.id.setting_btn_point_action_manage_add).performClick()
        // The add dialog's default choice is accepted as is, which the checks below show adds a
        // pile, type 1.
        tapDialog()
        val prepare = Host.runUntilOnTop(PointAddPrepareActivity::class.java, 10_000)!!
        prepare.findViewById<View>(R.id.setting_btn_point_add_prepare_start).performClick()
        Host.runUntilOnTop(ActionPointAddActivity::class.java, 10_000)!!
        dialogWith(R.id.et_device_name).findViewById<EditText>(R.id.et_device_name).setText("Pile-2")
        tapDialog()

        assertTrue(Host.runUntil(10_000) { point("office", "Pile-2") != null })
        // The pile is stored with the address detected for it, not the 8009 given to the site's
        // points.
        assertEquals("800D", point("office", "Pile-2")!!["loraAddress"].asString)
        assertEquals(1, point("office", "Pile-2")!!["type"].asInt)
        assertTrue(Host.runUntilOnTop(ActionManageListActivity::class.java, 10_000) != null)
    }

    @Test
    fun `a workstation is bound, dock-tested and deleted`() {
        // The workstation is on lobby, so the robot is moved there first.
        onMap("lobby")
        val (screen, rows) = list()
        rows.tap(0, R.id.btn_match)
        tapDialog()
        // Binding stores 2 in stationBindType, and the row's button then reads Unbind; tapping
        // again stores 0 and a third tap binds again.
        assertTrue(Host.runUntil(10_000) { point("lobby", "WS-1")!!["stationBindType"]?.asInt == 2 })
        assertTrue(Host.runUntil(5_000) { Host.texts(screen).contains("Unbind") })
        // Lets 600 ms pass before the match button is tapped again.
        Host.run(600)
        rows.tap(0, R.id.btn_match)
        tapDialog()
        assertTrue(Host.runUntil(10_000) { point("lobby", "WS-1")!!["stationBindType"]?.asInt == 0 })
        Host.run(600)
        rows.tap(0, R.id.btn_match)
        tapDialog()
        assertTrue(Host.runUntil(10_000) { point("lobby", "WS-1")!!["stationBindType"]?.asInt == 2 })

        rows.tap(0, R.id.btn_start)
        tapDialog()
        assertTrue(dialogSays("Docking succeeded"))
        // A successful dock test is stored on the point as dockTestStatus 2.
        assertEquals(2, point("lobby", "WS-1")!!["dockTestStatus"].asInt)

        // Closes the success dialog before the delete button is used.
        tapDialog()
        rows.tap(0, R.id.setting_aiv_point_action_manage_item_delete)
        tapDialog()
        assertTrue(Host.runUntil(10_000) { point("lobby", "WS-1") == null })
        onMap("office")
    }

    @Test
    fun `a workstation found by the LoRa search is added with its address`() {
        val (screen, _) = list()
        screen.findViewById<View>(R.id.setting_btn_point_action_manage_add).performClick()
        // The workstation option is picked in the add dialog and again after the preparation
        // screen, before the LoRa search opens.
        dialogWith(R.id.setting_ll_choose_device_workstation).findViewById<View>(R.id.setting_ll_choose_device_workstation).performClick()
        tapDialog()
        val prepare = Host.runUntilOnTop(PointAddPrepareActivity::class.java, 10_000)!!
        prepare.findViewById<View>(R.id.setting_btn_point_add_prepare_start).performClick()
        dialogWith(R.id.setting_ll_choose_device_workstation).findViewById<View>(R.id.setting_ll_choose_device_workstation).performClick()
        tapDialog()
        val search = Host.runUntilOnTop(AutoSearchLoraActivity::class.java, 10_000)!!
        val found = search.findViewById<RecyclerView>(R.id.setting_recycle_view)
        // The search result can take a while to arrive, so up to 15 s are allowed for exactly one
        // device.
        assertTrue(Host.runUntil(15_000) { found.adapter!!.itemCount == 1 })
        found.tap(0, R.id.action_flicker)
        found.tap(0, R.id.lora_select_status)
        assertTrue(Host.runUntil(5_000) { search.findViewById<View>(R.id.next_btn).isEnabled })
        search.findViewById<View>(R.id.next_btn).performClick()

        val add = Host.runUntilOnTop(ActionPointAddActivity::class.java, 10_000)!!
        // The add screen receives the found device's address and type 13 as intent extras.
        assertEquals("8009", add.intent.getStringExtra("address"))
        assertEquals(13, add.intent.getIntExtra("deviceType", 0))
        // Tapping flicker sends the device's address to the robot, recorded as a JSON string.
        assertEquals("\"8009\"", Robot.part(SettingModuleApi::class.java).flashed[0].toString())
    }

    @Test
    fun `the S robot's dock test runs on the first pile of the current map, or says there is none`() {
        callSetting("DockTestForSActivity")
        val screen = Host.runUntilOnTop(DockTestForSActivity::class.java, 10_000)!!
        screen.findViewById<View>(R.id.btnStart).performClick()
        // Confirming the dialog starts the test on office's pile.
        tapDialog()
        assertTrue(dialogSays("Docking succeeded"))

        onMap("lobby")
        // Lobby's positions are emptied so the current map has no pile.
        s.positions["lobby"]!!.removeAll { true }
        // Closes the earlier success dialog, and 600 ms pass before start is tapped again.
        tapDialog()
        Host.run(600)
        screen.findViewById<View>(R.id.btnStart).performClick()
        tapDialog()
        assertTrue(dialogSays("There is no charging pile on the current map"))
        // The robot is moved back to office for later tests.
        onMap("office")
    }
}
