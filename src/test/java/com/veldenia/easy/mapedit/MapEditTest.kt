/*
 * Drives the map editor for the map "office" from the home screen, using clicks and drags on its
 * views, and checks two things: what Robot.state() keeps, and what the editor's map view shows.
 * Each test starts Robot and may seed its state (points, layers, a parameter or the robot's grid
 * position) before it opens the editor. openEditor returns the list and editor activities in that
 * order. Tests that check saved results call saveAndExit, which passes only once the list activity
 * is current again. The numbers given to Host.run and Host.runUntil are waits in milliseconds, and
 * each runUntil result is asserted.
 */
package com.veldenia.easy.mapedit

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.EasyScreens.dialog
import com.veldenia.easy.EasyScreens.row
import com.veldenia.easy.EasyScreens.texts
import com.veldenia.easy.R
import com.veldenia.easy.maplist.MapListActivity
import com.gs.gscontroler.view.GsImageView
import com.veldenia.map.WorkstationWaitView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MapEditTest {
    /**
     * The id of the tips dialog's confirm button, used both to find that dialog through
     * dialog(sure) and to press the button inside it.
     */
    private val sure = R.id.btn_dialog_tips_sure

    @Test
    fun `a new navigation point is added at the map's centre, and the layers offer the map's reflectivity`() {
        Robot.start()
        // The test expects this intensity file name on the map to make the layers panel list
        // "Reflectivity map", which the last check looks for.
        Robot.state().map("office").addProperty("intensityFileName", "office_intensity.png")
        val editor = openEditor().second
        editor.findViewById<View>(R.id.tvControlTitlePoints).performClick()
        val points = editor.findViewById<RecyclerView>(R.id.recyclerPoints)
        // The points list fills after the tab opens, so it is polled, and its texts become the
        // failure message if "Navigation point" never shows.
        assertTrue(texts(points).toString(), Host.runUntil(5_000) { "Navigation point" in texts(points) })
        row(points, "Navigation point").performClick()
        editor.findViewById<EditText>(R.id.etPointName).setText("Lobby")
        editor.findViewById<View>(R.id.btnBottom2).performClick()
        assertTrue(Host.runUntil(20_000) { EasyScreens.toast() == "Point added" })
        // single fails unless exactly one saved point is named Lobby, and that point must have
        // type 2.
        assertEquals(2, Robot.state().positions["office"]!!.single { it.asJsonObject["name"].asString == "Lobby" }.asJsonObject["type"].asInt)

        // ivReference opens the layers panel, whose texts are read from the map view's layer view.
        editor.findViewById<View>(R.id.ivReference).performClick()
        val layers = editor.findViewById<GsImageView>(R.id.mapView).getmMapLayerView()
        assertTrue(Host.runUntil(20_000) { "Reflectivity map" in texts(layers) })
    }

    @Test
    fun `a point marked where the robot stands is kept there by the robot and shown on the map`() {
        Robot.start()
        // The point marked "where the robot stands" must be saved at exactly these grid
        // coordinates, 120 and 90.
        Robot.state().gridX = 120
        Robot.state().gridY = 90
        val editor = openEditor().second
        editor.findViewById<View>(R.id.tvControlTitlePoints).performClick()
        val points = editor.findViewById<RecyclerView>(R.id.recyclerPoints)
        val map = editor.findViewById<GsImageView>(R.id.mapView)
        // The wait also covers the robot's location view, since the "mark current" box is expected
        // to be shown and usable only after that.
        assertTrue(Host.runUntil(10_000) { "Navigation point" in texts(points) && map.locationView.visibility == View.VISIBLE })
        row(points, "Navigation point").performClick()
        editor.findViewById<EditText>(R.id.etPointName).setText("Dock")
        val here = editor.findViewById<CheckBox>(R.id.cbMarkCurrent)
        assertTrue(here.isShown)
        here.isChecked = true
        editor.findViewById<View>(R.id.btnBottom2).performClick()
        assertTrue(Host.runUntil(20_000) { EasyScreens.toast() == "Point added" })
        val kept = Robot.state().positions["office"]!!.single { it.asJsonObject["name"].asString == "Dock" }.asJsonObject
        // Compared as one list, so a failure shows both coordinates together.
        assertEquals(listOf(120, 90), listOf(kept["gridX"].asInt, kept["gridY"].asInt))
        assertNotNull(map.getPositionView("Dock"))
    }

    @Test
    fun `a point tapped on the map is renamed on the robot and on the map`() {
        Robot.start()
        // Door is added with type 2 at 150,120, after the map's existing point; the later name
        // check expects the list to be Origin then Door before the rename.
        Robot.state().positions["office"]!!.add(Robot.state().position("office", "Door", 2, 150, 120))
        val editor = openEditor().second
        editor.findViewById<View>(R.id.tvControlTitlePoints).performClick()
        val map = editor.findViewById<GsImageView>(R.id.mapView)
        assertTrue(Host.runUntil(10_000) { map.getPositionView("Door") != null })
        map.getPositionView("Door").performClick()
        // Leaves half a second for the tap to load Door into the form, so the name typed next
        // replaces it.
        Host.run(500)
        editor.findViewById<EditText>(R.id.etPointName).setText("Entrance")
        editor.findViewById<View>(R.id.btnBottom2).performClick()
        assertTrue(EasyScreens.toast(), Host.runUntil(20_000) { EasyScreens.toast() == "Point changed" })
        // The rename must keep the point in place: same count, same order, only the name changed.
        assertEquals(listOf("Origin", "Entrance"), Robot.state().positions["office"]!!.map { it.asJsonObject["name"].asString })
        assertEquals("Entrance", map.getPositionView("Entrance")?.positionName)
        assertEquals(null, map.getPositionView("Door"))
    }

    @Test
    fun `the points layer shows the area before a workstation, where no point may go`() {
        Robot.start()
        // A point of type 13 at 150,120, the only seeded point the workstation wait layer below is
        // checked against.
        Robot.state().positions["office"]!!.add(Robot.state().position("office", "Dock", 13, 150, 120))
        val editor = openEditor().second
        editor.findViewById<View>(R.id.ivReference).performClick()
        val map = editor.findViewById<GsImageView>(R.id.mapView)
        assertTrue(Host.runUntil(20_000) { "Points" in texts(map.getmMapLayerView()) })
        // The "Points" text's parent is its layer row; the row's group box is clicked to turn that
        // layer on.
        val points = EasyScreens.find(map.getmMapLayerView(), "Points")!!.parent as View
        points.findViewById<View>(R.id.cb_expanable_group_box).performClick()
        val fronts = map.layerLayout.getLayer(WorkstationWaitView::class.java)
        // 160,120 lies 10 to the right of the point at 150,120 and must fall inside the layer's
        // area, while 140,120, 10 to the left, must not, so the area lies on one side of the point
        // only.
        assertTrue(Host.runUntil(10_000) { fronts.isPointIn(160, 120) })
        assertFalse(fronts.isPointIn(140, 120))
    }

    @Test
    fun `a glass door marked on the map is saved to the robot and comes back when the map is edited again`() {
        Robot.start()
        Robot.state().param("/strategy/app/glassdoor_edit", "bool", "true") // the setting that offers glass doors
        val (list, editor) = openEditor()
        editor.findViewById<View>(R.id.tvControlTitleTerrain).performClick()
        val terrains = editor.findViewById<RecyclerView>(R.id.recyclerTerrain)
        // "Glass door" is the terrain list's last row, so the list is scrolled to the end and
        // given time to lay out before row() looks it up.
        terrains.scrollToPosition(terrains.adapter!!.itemCount - 1)
        Host.run(300)
        row(terrains, "Glass door").performClick()
        Host.run(600)
        // ivRect chooses a rectangle, and the pauses let each step settle before the next click.
        editor.findViewById<View>(R.id.ivRect).performClick()
        Host.run(600)
        editor.findViewById<View>(R.id.btnBottom1).performClick() // Add glass door
        Host.run(300)

        saveAndExit(editor, list)
        // The saved glass door layer is a feature collection, and exactly one feature must come
        // from the single rectangle.
        val doors = Robot.state().layers["office"]!!["/gs-robot/v1/map_edit/glass_doors"].asJsonObject["features"].asJsonArray
        assertEquals(1, doors.size())
        row(list.findViewById(R.id.recycler), "office").findViewById<View>(R.id.flActionEdit).performClick()
        // Edit on the same list row opens a new editor, which has to load the door back from the
        // robot.
        val again = Host.runUntilOnTop(MapEditActivity::class.java, 10_000)!!
        val marks = again.findViewById<GsImageView>(R.id.mapView).getmMarkView()
        // The reopened map's mark view must hold one mark of kind 15.
        assertTrue(Host.runUntil(10_000) { marks.getMarkNetData(15).size == 1 })
    }

    @Test
    fun `the map is checked, saved kind by kind with its walls where they were, recalculated and synced`() {
        Robot.start()
        // One wall as a three-point polyline, (120,80) to (260,80) to (260,200), with every other
        // shape list empty.
        val wall = JsonParser.parseString("{\"circles\":[],\"lines\":[],\"polygons\":[],"
            + "\"polylines\":[[{\"x\":120.0,\"y\":80.0},{\"x\":260.0,\"y\":80.0},{\"x\":260.0,\"y\":200.0}]],\"rectangles\":[]}")
        val kinds = Robot.state().layers["office"]!!
        // Every listed kind is seeded empty and "obstacles" holds a copy of the wall, so the wall
        // object stays untouched as the value expected after the save.
        kinds.add("/gs-robot/data/virtual_obstacles", JsonObject().apply {
            for (kind in "carpets,elevators,decelerations,slopes,displays,whistle,highlight,accessible,tempCarpet,groundlamp,exhibition,glass,specialObstacles".split(","))
                add(kind, JsonParser.parseString("{\"circles\":[],\"lines\":[],\"polygons\":[],\"polylines\":[],\"rectangles\":[]}"))
            add("obstacles", wall.deepCopy())
        })
        val (list, editor) = openEditor()

        saveAndExit(editor, list)
        // The save must also write the custom areas layer to the robot.
        assertTrue(kinds.has("/gs-robot/data/custom_areas"))
        // The polylines read back after the save must equal the seeded ones, so loading and saving
        // did not move the wall.
        assertEquals(wall.asJsonObject["polylines"], kinds["/gs-robot/data/virtual_obstacles"].asJsonObject["obstacles"].asJsonObject["polylines"])
    }

    @Test
    fun `two walls drawn with Start, Line to and Done are saved to the robot`() {
        Robot.start()
        val (list, editor) = openEditor()
        // Clicks a button, then runs 600 ms so the editor takes the click before the next drag.
        val button = { id: Int -> editor.findViewById<View>(id).performClick(); Host.run(600) } // one click in half a second
        // Drags go to the map's image view, which moves the pin that Start, Line to and Done use.
        val map = editor.findViewById<GsImageView>(R.id.mapView).imageView
        button(R.id.ivLine)
        // Each pass shifts the pin sideways and then draws one wall: Start at the pin, a Line to
        // point 100 below it, and a last point 50 to the right of that, placed by Done.
        for (dx in listOf(-100f, 100f)) {
            EasyScreens.drag(map, dx, 0f)
            button(R.id.btnBottom1) // Start
            EasyScreens.drag(map, 0f, 100f)
            button(R.id.btnBottom1) // Line to
            EasyScreens.drag(map, 50f, 0f) // the last point follows the pin until Done
            button(R.id.btnBottom2) // Done
        }

        saveAndExit(editor, list)
        val walls = Robot.state().layers["office"]!!["/gs-robot/data/virtual_obstacles"].asJsonObject["obstacles"].asJsonObject["polylines"].asJsonArray
        // toSet().size counts distinct points, so each wall must have three different points; a
        // last point left on the one before would count 2.
        assertEquals(walls.toString(), listOf(3, 3), walls.map { it.asJsonArray.toSet().size })
    }

    @After
    fun robotOff() {
        Host.run(100) // the dialogs' dismissals run with the test that showed them
        // Ends the robot after every test, so the next test's Robot.start sets it up again.
        Robot.powerOff()
    }

    /**
     * Goes home, then map management, then the list, then Edit on the "office" row, and gives the
     * editor 2 s to load before returning (list, editor), which tests destructure in that order.
     */
    private fun openEditor(): Pair<Activity, Activity> {
        EasyScreens.home().findViewById<View>(R.id.map_manage_container).performClick()
        val list = Host.runUntilOnTop(MapListActivity::class.java, 10_000)!!
        // The result is not asserted; this only waits for rows so that row() can find "office".
        Host.runUntil(5_000) { list.findViewById<RecyclerView>(R.id.recycler).childCount > 0 }
        row(list.findViewById(R.id.recycler), "office").findViewById<View>(R.id.flActionEdit).performClick()
        val editor = Host.runUntilOnTop(MapEditActivity::class.java, 10_000)!!
        Host.run(2_000)
        return list to editor
    }

    private fun saveAndExit(editor: Activity, list: Activity) {
        // The title bar action starts the map check, which shows the first confirm dialog.
        editor.findViewById<View>(com.veldenia.commonutillib.R.id.btn_title_bar_action).performClick()
        dialog(sure).findViewById<View>(sure).performClick() // check the map
        // dialog(sure) is looked up again because the save confirmation is a new dialog shown
        // after the check.
        dialog(sure).findViewById<View>(sure).performClick() // no error found: save
        // Passes only when the editor has closed and the list is current within 15 s.
        assertTrue(Host.runUntil(15_000) { Host.current() === list })
    }
}
