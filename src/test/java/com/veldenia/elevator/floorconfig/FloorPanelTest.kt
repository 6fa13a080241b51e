/*
 * Drives the elevator floor screens under Robolectric against the simulated robot's ElevatorApi
 * part. Setup starts the robot, empties its building list and turns the elevator feature on, so
 * each test begins with no building. The first test goes from the floor panel to the floor
 * configuration screen, creates floors through a dialog, then inserts, renames and deletes rows
 * and reads the saved names after leaving. The second test seeds a building and a lift position,
 * binds the shown map to a floor and asks for the waiting points to be updated. Every tap is
 * followed by a host run so the app can handle it before the next step.
 */
package com.veldenia.elevator.floorconfig

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.RobotFeatures
import com.veldenia.commonutillib.ui.view.OpenFloorPanel
import com.veldenia.elevator.R
import com.veldenia.elevator.floormap.BindFloorMapActivity
import com.veldenia.elevator.panel.PanelActivity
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
class FloorPanelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use looks the part up again instead of keeping
     * one from construction time, before setup has run.
     */
    private val robot get() = Robot.part(ElevatorApi::class.java)

    @Before
    fun robotWithElevators() {
        Robot.start()
        // Empties the building list one element at a time from index 0, so the floor screen finds
        // no building and shows its not-found layout.
        while (robot.buildings.size() > 0) robot.buildings.remove(0)
        // a robot with elevators, its features as login loads them
        GsCommSDK.robotFeatures = RobotFeatures(isElevatorEnabled = true)
    }

    private fun tap(view: View) {
        // performClick runs the click listener at once; the host run after it gives work posted or
        // delayed by the tap its turn.
        view.performClick()
        Host.run(600)
    }

    /**
     * Names of the first building's floors in stored order; it throws while no building exists, so
     * it is only used after one has been made.
     */
    private fun floors() = robot.buildings[0].asJsonObject.getAsJsonArray("floors").map { it.asJsonObject["name"].asString }

    @Test
    fun `the floor panel makes a building and inserts, renames and deletes its floors`() {
        Host.show(Intent()) // nothing on screen yet
        OpenFloorPanel(app)
        val panel = Host.runUntilOnTop(PanelActivity::class.java, 10_000)!!
        tap(panel.findViewById(R.id.ll_floor_manger))
        val screen = Host.runUntilOnTop(FloorConfigActivity::class.java, 10_000)!!
        // With no building the screen must show its not-found layout before the add button is
        // used.
        assertTrue(Host.runUntil(10_000) { screen.findViewById<View>(R.id.layout_floor_not_found).isShown })
        tap(screen.findViewById(R.id.btn_add_floor_info))
        val create = ShadowDialog.getLatestDialog()
        // Two floors above with prefix f and one below with prefix b are expected to give B1, F1,
        // F2: upper-cased prefixes, basement first.
        create.findViewById<EditText>(R.id.et_floor_above_num).setText("2")
        create.findViewById<EditText>(R.id.et_floor_above_pre).setText("f")
        create.findViewById<EditText>(R.id.et_floor_underground_num).setText("1")
        create.findViewById<EditText>(R.id.et_floor_underground_pre).setText("b")
        tap(create.findViewById(R.id.btn_dialog_floor_sure))
        assertTrue(Host.runUntil(10_000) { robot.buildings.size() == 1 })
        assertEquals(listOf("B1", "F1", "F2"), floors())

        val list = screen.findViewById<RecyclerView>(R.id.rcv_floor_list)
        // Ticks the checkbox of the row at adapter position i; the view holder must already be
        // laid out, hence the waits before each call.
        fun check(i: Int) = tap(list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<CheckBox>(R.id.rb_item_select))
        Host.runUntil(5_000) { list.findViewHolderForAdapterPosition(2) != null }
        // Row 1 is F1; with it ticked, insert adds M1 and rename turns F1 into G.
        check(1)
        tap(screen.findViewById(R.id.el_floor_action_insert))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.input_content).setText("M1")
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_tips_sure))
        tap(screen.findViewById(R.id.el_floor_action_rename))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.input_content).setText("G")
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_tips_sure))
        tap(screen.findViewById(R.id.el_floor_action_cancel))
        // After the insert the list has four rows; the final names show that row 3 is F2, the
        // floor that gets deleted.
        Host.runUntil(5_000) { list.findViewHolderForAdapterPosition(3) != null }
        check(3)
        tap(screen.findViewById(R.id.el_floor_action_delete))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_tips_sure))

        // The stored names are read after leaving by the back button: B1, G, M1 means F1 renamed,
        // M1 inserted and F2 gone.
        tap(screen.findViewById(R.id.iv_systembar_back))
        assertTrue(Host.runUntil(10_000) { floors() == listOf("B1", "G", "M1") })
    }

    @Test
    fun `the shown map is bound to a floor and the elevator waiting points are updated`() {
        // A building with floors F1 and F2, neither bound to a map yet.
        robot.buildings.add(JsonParser.parseString("""{"id":"b1","name":"test","floors":[{"name":"F1"},{"name":"F2"}]}"""))
        // The update at the end is expected to derive lift_waiting from this position named lift
        // on the office map.
        Robot.state().positions["office"]!!.add(Robot.state().position("office", "lift", 6, 100, 100))
        Host.show(Intent()) // nothing on screen yet
        // Opens the binding screen through the CC component Elevator and its action name, not
        // through an explicit intent.
        CC.obtainBuilder("Elevator").setContext(app).setActionName("BindFloorMapActivity").build().call()
        val screen = Host.runUntilOnTop(BindFloorMapActivity::class.java, 10_000)!!
        assertTrue(Host.runUntil(10_000) { screen.findViewById<View>(R.id.btn_select_floor).isShown })
        tap(screen.findViewById(R.id.btn_select_floor))
        val dialog = ShadowDialog.getLatestDialog()
        val floors = dialog.findViewById<RecyclerView>(R.id.rcv_floor_list)
        Host.runUntil(5_000) { floors.findViewHolderForAdapterPosition(1) != null }
        // Row 1 is F2, so the binding is read back from floors[1], expected to name the office
        // map.
        tap(floors.findViewHolderForAdapterPosition(1)!!.itemView)
        tap(dialog.findViewById(R.id.btn_dialog_tips_sure))
        assertTrue(Host.runUntil(10_000) {
            robot.buildings[0].asJsonObject.getAsJsonArray("floors")[1].asJsonObject["mapName"]?.asString == "office"
        })

        tap(screen.findViewById(R.id.btn_select_floor))
        // The same button is opened a second time, now for its update-waiting-points action
        // instead of a floor choice.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_elevator_position))
        assertTrue(Host.runUntil(10_000) { Robot.state().positions["office"]!!.any { it.asJsonObject["name"].asString == "lift_waiting" } })
        // The safe casts allow polling before any toast exists.
        assertTrue(Host.runUntil(5_000) { (ShadowToast.getLatestToast()?.view as? TextView)?.text == screen.getString(R.string.update_succeed) })
    }
}
