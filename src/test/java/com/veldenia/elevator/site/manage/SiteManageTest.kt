/*
 * Tests the building management screens of a site, covering floor creation, floor renaming, map
 * binding, elevator setup and elevator areas, against the simulated robot's ElevatorApi part.
 * Setup empties the sites and makes sure a lobby map exists next to office; site() then stores
 * site s1 with building b1, one floor per given map and optional passages, and building reads that
 * stored building back after each step. Each test opens the building screen with the site and
 * building ids, follows the screens it starts through next(), and checks both what is shown and
 * what was saved. recordEasy() registers an Easy component that records its calls and answers
 * success, so calls to the map editor screens can be checked without those screens.
 */
package com.veldenia.elevator.site.manage

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.elevator.R
import com.veldenia.elevator.site.manage.floor.addorpreviewmap.SiteAddOrPreviewMapActivity
import com.veldenia.elevator.site.manage.floor.create.SiteFloorCreateActivity
import com.veldenia.elevator.site.manage.floor.manage.SiteFloorManageActivity
import com.veldenia.elevator.site.manage.floor.maplist.SiteFloorMapListActivity
import com.veldenia.elevator.site.manage.peripheral.elevator.SitePeripheralElevatorActivity
import com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig.SitePeripheralElevatorCreateOrConfigActivity
import com.veldenia.elevator.site.manage.peripheral.elevator.sub.SitePeripheralElevatorSubActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import robot.ElevatorApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class SiteManageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val robot get() = Robot.part(ElevatorApi::class.java)
    /**
     * Throws when the map is missing; setup adds lobby and expects office to exist already.
     */
    private fun mapId(name: String) = Robot.state().map(name)["id"].asString

    @Before
    fun robotWithTwoMaps() {
        Robot.start()
        while (robot.sites.size() > 0) robot.sites.remove(0)
        // Added only when absent, so a second setup does not add lobby twice.
        if (Robot.state().map("lobby") == null) Robot.state().addMap("lobby", 400, 300)
    }

    /** A site of one building; its floors hold these maps (none: no floor). */
    private fun site(vararg maps: String, passages: String = "[]"): JsonObject {
        // Floor i gets label F(i+1) and sequence number i+1 with the map's live id: site("office",
        // "lobby") gives F1 on office and F2 on lobby, and site() gives a building with no floors.
        val floors = maps.mapIndexed { i, map ->
            """{"displayLabel":"F${i + 1}","sequenceNum":${i + 1},"mapList":[{"mapId":"${mapId(map)}","displayLabel":"$map"}]}"""
        }
        // floorNum is the count of maps given; the parsed object is stored on the robot before it
        // is returned.
        return JsonParser.parseString("""{"baseInfo":{"displayLabel":"Mall","siteId":"s1"},"uuid":"s1","buildings":[
            {"floorNum":${maps.size},"displayLabel":"Tower","uuid":"b1","floors":[${floors.joinToString(",")}],"passages":$passages}]}""")
            .asJsonObject.also { robot.sites.add(it) }
    }

    /**
     * A getter, so every read sees the building as currently stored on the robot, after screens
     * have saved it.
     */
    private val building get() = robot.site("s1").getAsJsonArray("buildings")[0].asJsonObject

    /** The building's screen, as the building list opens it. */
    private fun openBuilding(): Activity =
        Host.show(Intent(app, SiteManageActivity::class.java).putExtra("buildingId", "b1").putExtra("siteId", "s1")).also {
            // Waits for the title to read Tower, the building label from site(), before any test
            // taps on the screen.
            assertTrue(Host.runUntil(20_000) { it.findViewById<TextView>(R.id.tv_systembar_name).text == "Tower" })
        }

    private fun tap(view: View) {
        view.performClick()
        Host.run(300)
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The showing dialog that holds this view (a loading dialog may have shown after it). */
    private fun dialogWith(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    /**
     * The !! fails the test when the screen never comes on top within the limit.
     */
    private fun <T : Activity> next(type: Class<T>): T = Host.runUntilOnTop(type, 10_000)!!

    private fun row(screen: Activity, list: Int, position: Int): View {
        // The wait's result is ignored; if the row never appears the !! below fails instead.
        Host.runUntil(10_000) { screen.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position) != null }
        return screen.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Records the calls to the Easy component, whose map editor screens are another part's. */
    private fun recordEasy(): MutableList<Pair<String, Bundle>> {
        val calls = mutableListOf<Pair<String, Bundle>>()
        // The handler requires a Bundle under bundle, records it with the action name and sends a
        // success result at once.
        CC.init(app, object : IComponent {
            override fun getName() = "Easy"
            override fun onCall(cc: CC): Boolean {
                calls += cc.actionName to cc.getParamItem<Bundle>("bundle")!!
                CC.sendCCResult(cc.callId, CCResult.success())
                return false
            }
        })
        return calls
    }

    /** Makes a site's building floors through the floor-create screen: up F floors and down B floors. */
    private fun createFloors(up: Int, down: Int) {
        // The floors are made for a building that has none.
        site()
        tap(openBuilding().findViewById(R.id.manage_floor))
        val create = next(SiteFloorCreateActivity::class.java)
        create.findViewById<EditText>(R.id.et_up_floor_num).setText("$up")
        create.findViewById<EditText>(R.id.et_up_floor_label).setText("F")
        create.findViewById<EditText>(R.id.et_down_floor_num).setText("$down")
        create.findViewById<EditText>(R.id.et_down_floor_label).setText("B")
        tap(create.findViewById(R.id.btn_next))
    }

    @Test
    fun `a building's floors are made and a map is put on a floor`() {
        // Two floors up and one down give B1, F1, F2, as the first assertion shows.
        createFloors(up = 2, down = 1)

        val floors = next(SiteFloorManageActivity::class.java)
        assertEquals(listOf("B1", "F1", "F2"), building.getAsJsonArray("floors").map { it.asJsonObject["displayLabel"].asString })
        // Row 1 is F1; its action opens that floor's map list.
        tap(row(floors, R.id.recycler_floor, 1).findViewById(R.id.tv_action))
        val maps = next(SiteFloorMapListActivity::class.java)
        tap(maps.findViewById(R.id.btn_add_map))
        val add = next(SiteAddOrPreviewMapActivity::class.java)
        // The add screen shows a map by itself; the test waits for its name and later reads it to
        // know which map id to expect.
        assertTrue(Host.runUntil(10_000) { add.findViewById<TextView>(R.id.tv_map_name).text.isNotEmpty() })
        tap(add.findViewById(R.id.iv_add))
        assertTrue(Host.runUntil(10_000) { add.isFinishing && maps.findViewById<RecyclerView>(R.id.recycler_map).adapter!!.itemCount == 1 })

        // The saved map list is checked after going back; floors[1] is F1.
        tap(maps.findViewById(R.id.iv_systembar_back))
        assertTrue(Host.runUntil(10_000) { building.getAsJsonArray("floors")[1].asJsonObject.getAsJsonArray("mapList").size() == 1 })
        val mapName = add.findViewById<TextView>(R.id.tv_map_name).text.toString()
        assertEquals(mapId(mapName), building.getAsJsonArray("floors")[1].asJsonObject.getAsJsonArray("mapList")[0].asJsonObject["mapId"].asString)
    }

    @Test
    fun `basements are numbered from the deepest up`() {
        // One up and two down give B2 with sequence 1, B1 with 2 and F1 with 3, so numbering
        // starts at the deepest basement.
        createFloors(up = 1, down = 2)
        next(SiteFloorManageActivity::class.java)
        assertEquals(listOf("B2" to 1, "B1" to 2, "F1" to 3),
            building.getAsJsonArray("floors").map { it.asJsonObject["displayLabel"].asString to it.asJsonObject["sequenceNum"].asInt })
    }

    @Test
    fun `a rename to a label another floor has is refused and stays open for editing`() {
        site("office", "lobby")
        tap(openBuilding().findViewById(R.id.manage_floor))
        val floors = next(SiteFloorManageActivity::class.java)
        tap(floors.findViewById(R.id.btn_rename))
        // Row 1 is F2; giving it F1 repeats row 0's label.
        row(floors, R.id.recycler_floor, 1).findViewById<EditText>(R.id.et_label).setText("F1")
        // Lets the text change be taken in before done is tapped.
        Host.run(300)
        tap(floors.findViewById(R.id.btn_done))
        assertEquals(floors.getString(R.string.el_tips_duplicate_floor_name), (ShadowToast.getLatestToast().view as TextView).text.toString())
        // The done button stays shown and the typed label is kept, so the screen stays in rename
        // mode.
        assertTrue(floors.findViewById<View>(R.id.btn_done).isShown)
        assertEquals("F1", row(floors, R.id.recycler_floor, 1).findViewById<EditText>(R.id.et_label).text.toString())
    }

    @Test
    fun `floor numbers past the limit and floor labels that repeat are refused`() {
        site()
        tap(openBuilding().findViewById(R.id.manage_floor))
        val create = next(SiteFloorCreateActivity::class.java)
        // Three tries on one screen, each with one basement labelled B: 201 floors up passes the
        // limit, up label B gives B1 and B2 against basement B1, and F# holds a refused character.
        for ((up, upLabel, tip) in listOf(Triple("201", "F", R.string.el_tips_floor_num_reach_limit),
                Triple("2", "B", R.string.el_tips_duplicate_floor_name), Triple("1", "F#", R.string.el_tips_floor_label_contains_illegal_char))) {
            create.findViewById<EditText>(R.id.et_up_floor_num).setText(up)
            create.findViewById<EditText>(R.id.et_up_floor_label).setText(upLabel)
            create.findViewById<EditText>(R.id.et_down_floor_num).setText("1")
            create.findViewById<EditText>(R.id.et_down_floor_label).setText("B")
            tap(create.findViewById(R.id.btn_next))
            Host.run(300) // the button takes one tap in 500 ms
            assertEquals(create.getString(tip), (ShadowToast.getLatestToast().view as TextView).text.toString())
        }
        // No try saved any floor.
        assertEquals(0, building.getAsJsonArray("floors").size())
    }

    @Test
    fun `a LoRa elevator is made, checked, put on two floors and its points edited and updated`() {
        // Office is F1, lobby is F2, and node 800c is online for the detection check.
        site("office", "lobby")
        robot.addLora("Lift", "800c", true)
        for (map in listOf("office", "lobby")) {
            // Each map gets a position named lift- plus the map, from which the update later
            // derives lift-lobby_waiting on lobby.
            Robot.state().positions[map]!!.add(Robot.state().position(map, "lift-$map", 6, 100, 100))
        }
        // Registered before the screens open so their map editor calls reach the recorder.
        val easy = recordEasy()
        tap(openBuilding().findViewById(R.id.manage_peripheral))
        val elevators = next(SitePeripheralElevatorActivity::class.java)
        tap(elevators.findViewById(R.id.btn_add_empty))
        // The second type is picked; the stored tags below show it is the LoRa kind.
        tap(dialog().findViewById(R.id.tv_type2))
        tap(dialog().findViewById(R.id.btn_dialog_tips_sure))

        val config = next(SitePeripheralElevatorCreateOrConfigActivity::class.java)
        config.findViewById<EditText>(R.id.et_elevator_name).setText("LiftA")
        tap(config.findViewById(R.id.btn_verify))
        assertTrue(Host.runUntil(10_000) {
            (ShadowToast.getLatestToast()?.view as? TextView)?.text == config.getString(R.string.el_elevator_detect_success)
        })
        // Submit stores a passage named LiftA and opens the sub screen.
        tap(config.findViewById(R.id.btn_submit))
        val sub = next(SitePeripheralElevatorSubActivity::class.java)
        val passage = building.getAsJsonArray("passages")[0].asJsonObject
        assertEquals("LiftA", passage["displayLabel"].asString)
        // The addresses are stored upper-cased, 800c as 800C.
        assertEquals(mapOf("proto_type" to "LoRa", "LoRa.addr" to "800C", "LoRa.local.addr" to "80FF"),
            passage.getAsJsonArray("tags").associate { it.asJsonObject["name"].asString to it.asJsonObject["val"].asString })

        // Selecting all floors and saving makes one sub-passage whose endpoints follow the floors:
        // sequence 1 on office, 2 on lobby.
        tap(sub.findViewById(R.id.cb_all))
        tap(sub.findViewById(R.id.btn_right))
        assertTrue(Host.runUntil(10_000) { sub.findViewById<View>(R.id.btn_update_elevator_point).isShown })
        val endpoints = building.getAsJsonArray("passages")[0].asJsonObject.getAsJsonArray("subPassages")[0].asJsonObject.getAsJsonArray("endpoints")
        assertEquals(listOf(1 to mapId("office"), 2 to mapId("lobby")),
            endpoints.map { it.asJsonObject["sequenceNum"].asInt to it.asJsonObject["mapId"].asString })

        // Row 1's action, once confirmed, calls Easy's MapEditActivity for lobby; the add-point
        // button then calls PointEdit for office.
        tap(row(sub, R.id.recycler, 1).findViewById(R.id.tv_action))
        tap(dialog().findViewById(R.id.btn_dialog_sure))
        tap(sub.findViewById(R.id.btn_add_elevator_point))
        tap(dialog().findViewById(R.id.btn_dialog_tips_sure))
        assertEquals(listOf("MapEditActivity", "PointEdit"), easy.map { it.first })
        assertEquals(listOf("lobby", mapId("lobby"), 8), easy[0].second.run { listOf(getString("mapName"), getString("mapId"), getInt("terrainMode")) })
        assertEquals("office", easy[1].second.getString("mapName"))

        // The update writes lift-lobby_waiting and marks row 0's elevator point as set.
        tap(sub.findViewById(R.id.btn_update_elevator_point))
        assertTrue(Host.runUntil(10_000) { Robot.state().positions["lobby"]!!.any { it.asJsonObject["name"].asString == "lift-lobby_waiting" } })
        assertTrue(Host.runUntil(10_000) {
            row(sub, R.id.recycler, 0).findViewById<TextView>(R.id.tv_elevator_point).text == sub.getString(R.string.el_elevator_point_true)
        })
        // Saving again closes the sub screen and returns to the elevator list, which now shows
        // LiftA.
        tap(sub.findViewById(R.id.btn_right))
        assertTrue(Host.runUntil(10_000) { sub.isFinishing && Host.current() === elevators })
        assertEquals("LiftA", row(elevators, R.id.recycler_elevator, 0).findViewById<TextView>(R.id.tv_elevator_label).text.toString())
    }

    @Test
    fun `an elevator keeps its two-floor minimum after another screen saves the site`() {
        // Three floors, office, lobby and office again, with elevator e1 on floors 1 and 2 only.
        site("office", "lobby", "office", passages = """[{"displayLabel":"LiftA","uuid":"p1","tags":[],"subPassages":[{"displayLabel":"LiftA",
            "uuid":"e1","tags":[],"endpoints":[{"sequenceNum":1,"mapId":"${mapId("office")}"},{"sequenceNum":2,"mapId":"${mapId("lobby")}"}]}]}]""")
        tap(openBuilding().findViewById(R.id.manage_peripheral))
        val elevators = next(SitePeripheralElevatorActivity::class.java)
        tap(elevators.findViewById(R.id.btn_edit))
        tap(row(elevators, R.id.recycler_elevator, 0).findViewById(R.id.iv_elevator_edit))
        val sub = next(SitePeripheralElevatorSubActivity::class.java)
        // Ticks row 2, the third floor; the toast expected at the end means only one floor is left
        // selected once row 1 is unticked after the post.
        tap(row(sub, R.id.recycler, 2).findViewById(R.id.cb_selected))
        RxBus.post("local_site_update", sub.site) // as a save on another screen tells
        Host.run(300)
        tap(row(sub, R.id.recycler, 1).findViewById(R.id.cb_selected))
        tap(sub.findViewById(R.id.btn_right))
        assertEquals(sub.getString(R.string.el_tips_elevator_bind_less_than_two_floor), (ShadowToast.getLatestToast().view as TextView).text.toString())
    }

    @Test
    fun `a label that repeats another elevator's is told once, however often the rows were rebound`() {
        // Two elevators labelled A and B, with no sub-passages.
        site("office", passages = """[{"displayLabel":"A","uuid":"p1","tags":[]},{"displayLabel":"B","uuid":"p2","tags":[]}]""")
        tap(openBuilding().findViewById(R.id.manage_peripheral))
        val elevators = next(SitePeripheralElevatorActivity::class.java)
        // Edit, cancel and edit again bind the rows several times before any label is typed.
        for (mode in listOf(R.id.btn_edit, R.id.btn_cancel, R.id.btn_edit)) tap(elevators.findViewById(mode))
        // Clears the toast count so only toasts from the typing are counted.
        ShadowToast.reset()
        // B in row 0 repeats row 1's label; exactly one toast is expected, not one per binding.
        row(elevators, R.id.recycler_elevator, 0).findViewById<EditText>(R.id.tv_elevator_label).setText("B")
        Host.run(300)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun `a floor whose map has an elevator area binds it to the elevator`() {
        // Elevator e1 serves F1 on office and F2 on lobby.
        site("office", "lobby", passages = """[{"displayLabel":"LiftA","uuid":"p1","tags":[],"subPassages":[{"displayLabel":"LiftA",
            "uuid":"e1","tags":[],"endpoints":[{"sequenceNum":1,"mapId":"${mapId("office")}"},{"sequenceNum":2,"mapId":"${mapId("lobby")}"}]}]}]""")
        // The office map gets one area, Hall with id a1.
        robot.areas[mapId("office")] = JsonParser.parseString("""[{"areaName":"Hall","areaId":"a1"}]""").asJsonArray
        // Emptied so the final check sees only what the dialog saves.
        robot.areaElevators.clear()
        tap(openBuilding().findViewById(R.id.manage_floor))
        val floors = next(SiteFloorManageActivity::class.java)
        val area = row(floors, R.id.recycler_floor, 0).findViewById<TextView>(R.id.tv_elevator_area)
        // Row 0 is office, the map that has an area, so its label is expected to offer the
        // elevator setting.
        assertTrue(Host.runUntil(10_000) { area.text == floors.getString(R.string.multi_elevator_setting) })
        tap(area)

        val setting = dialogWith(R.id.rv_elevator_settings)
        // One setting row, for the only elevator, e1.
        assertTrue(Host.runUntil(10_000) { setting.findViewById<RecyclerView>(R.id.rv_elevator_settings).adapter!!.itemCount == 1 })
        // Gives the list time to lay out before its view holder is read with !!.
        Host.run(300)
        tap(setting.findViewById<RecyclerView>(R.id.rv_elevator_settings).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tv_elevator_area_name))
        // The area choices are shown in the app's latest popup window.
        val areas = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.userList)
        Host.run(300)
        // Position 1 of the popup list is tapped; the saved result ties area a1 on office to
        // elevator e1.
        tap(areas.findViewHolderForAdapterPosition(1)!!.itemView)
        tap(setting.findViewById(R.id.btn_dialog_tips_sure))
        assertTrue(Host.runUntil(10_000) { robot.areaElevators[mapId("office")] == mapOf("a1" to "e1") })
    }
}
