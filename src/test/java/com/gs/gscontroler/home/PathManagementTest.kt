/*
 * Tests the path management screen's lists of recorded paths, sketched graph paths, real-time and
 * offline covers and task queues, checking each edit in the robot's state afterwards. item finds a
 * shown list row by its text, input fills and confirms the latest input dialog, and select opens a
 * tab and then a row. freshRobot powers the robot off before each test, and each test then starts
 * it or calls EasyScreens.home(). closeScreens finishes the screens and stops global managers
 * afterwards. Paths are read back through paths(); layers and task queues are read directly from
 * Robot.state().
 */
package com.gs.gscontroler.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gs.gscontroler.R
import com.gs.gscontroler.base.MainApplication
import com.gs.gscontroler.home.activity.PathManagementActivity_
import com.gs.gscontroler.route.activity.RouteDriveActivity_
import com.gs.gscontroler.route.activity.RoutePlanActivity_
import com.gs.gscontroler.route.confirmDialog
import com.gs.gscontroler.route.typeInDialog
import com.gs.gscontroler.view.GsImageView
import com.gs.gscontroler.view.LaserView
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.global.GlobalManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

/** Path and point management: a path recorded from here shown once saved; a recorded path copied, renamed, deleted and given
 * a floor material, the other kinds of path and a task queue renamed and deleted, a stains queue's settings kept, on the robot. */
@RunWith(RobolectricTestRunner::class)
class PathManagementTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The list row (a RecyclerView's child) that shows this text. */
    private fun item(v: View, name: String): View? {
        // Only a shown TextView counts, so text in hidden or gone views is passed over.
        if (v is TextView && v.text == name && v.isShown) {
            var row: View = v
            // Climbs parents until the next one is a RecyclerView and returns that child as the
            // row. If the climb reaches a parent that isn't a View, no RecyclerView is above the
            // text and null is returned.
            while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as? View ?: return null
            return row
        }
        // Children are searched in order and the first match wins. If two rows show the same text,
        // the earlier one is returned.
        if (v is ViewGroup) for (i in 0 until v.childCount) item(v.getChildAt(i), name)?.let { return it }
        return null
    }

    @Before
    fun freshRobot() = Robot.powerOff()

    /** The screens close with the test, so that their work doesn't run on into the next one. */
    @After
    fun closeScreens() {
        repeat(10) { Host.current()?.finish(); Host.run(100) }
        GlobalManager.stopAllGlobal() // as logging out does
    }

    /**
     * Names of office's paths in the order the robot's state holds them. It throws if office has
     * no path list.
     */
    private fun paths() = Robot.state().paths["office"]!!.map { it.asJsonObject["name"].asString }

    private fun input(text: String) {
        // Waits so the input dialog has appeared and is the latest dialog when it is looked up.
        Host.run(100)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_dialog_input_content).setText(text)
        dialog.findViewById<View>(R.id.btn_dialog_input_sure).performClick()
    }

    /** Opens this tab of the list (from the list of tabs, scrolled to its end if need be) and selects the row that shows this text. */
    private fun select(screen: android.app.Activity, tab: Int, row: String) {
        // If a tab's content is open, its back button is clicked first to return to the list of
        // tabs.
        screen.findViewById<View>(R.id.iv_status_view_back).let { if (it.isShown) it.performClick() }
        // A lambda rather than a value, so the title view is looked up again each time after the
        // back click.
        val tabs = { screen.findViewById<View>(R.id.tv_item_status_view_title)?.takeIf { it.isShown } }
        assertTrue(Host.runUntil(10_000) { tabs() != null })
        // When the tab's label isn't shown, the tab list is scrolled to its last item. That
        // RecyclerView is found as the parent of the row holding the title text.
        if (item(screen.window.decorView, app.getString(tab)) == null) {
            (item(tabs()!!, (tabs() as TextView).text.toString())!!.parent as RecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            Host.run(100)
        }
        item(screen.window.decorView, app.getString(tab))!!.performClick()
        assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, row) != null })
        item(screen.window.decorView, row)!!.performClick()
        // Gives the selection 300 ms to load before the caller acts on the selected row.
        Host.run(300)
    }

    @Test
    fun `a recorded path is copied, renamed and deleted`() {
        Robot.start()
        // A recorded path p1 of type 0, 3.0 long, on office; the list must show it before it can
        // be picked.
        Robot.state().paths["office"]!!.add(JsonObject().apply {
            addProperty("name", "p1"); addProperty("type", 0); addProperty("mapName", "office")
            addProperty("length", 3.0); addProperty("createdAt", "2024-01-01 00:00:00")
        })
        val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
        val tab = app.getString(R.string.recorded_path)
        assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, tab) != null })
        item(screen.window.decorView, tab)!!.performClick()
        assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, "p1") != null })
        item(screen.window.decorView, "p1")!!.performClick()
        Host.run(300)

        // The edit button here copies the selected path: the name typed becomes a new path.
        screen.findViewById<View>(R.id.btn_path_management_list_edit).performClick()
        input("p2")
        // The copy is added after the original, giving [p1, p2].
        assertTrue(Host.runUntil(10_000) { paths() == listOf("p1", "p2") })

        screen.findViewById<View>(R.id.btn_path_management_list_rename).performClick()
        input("p3")
        // Rename keeps the path's place: p1 becomes p3 where it was, giving [p3, p2] rather than
        // [p2, p3].
        assertTrue(Host.runUntil(10_000) { paths() == listOf("p3", "p2") })

        // The delete acts on the selected path, p3 after the rename, and needs the select dialog's
        // confirmation.
        screen.findViewById<View>(R.id.btn_path_management_list_delete).performClick()
        Host.run(100)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_select_sure).performClick()
        // Only p2 is left once p3 is deleted.
        assertTrue(Host.runUntil(10_000) { paths() == listOf("p2") })
    }

    @Test
    fun `a task queue that runs a graph's path shows that path on the map`() {
        Robot.start()
        // A graph corridor with one path, corridor_path0, running from point A at grid (150,120)
        // to B at (250,120).
        Robot.state().layers["office"]!!.add("/gs-robot/data/graph_paths", JsonParser.parseString("""[{"name":"corridor","mapName":"office",
            "points":[{"name":"A","gridPosition":{"x":150,"y":120}},{"name":"B","gridPosition":{"x":250,"y":120}}],
            "lines":[{"name":"A_B","begin":"A","end":"B","radius":0}],
            "paths":[{"name":"corridor_path0","lines":[{"name":"A_B"}],"points":[{"name":"A"},{"name":"B"}]}],"pathGroups":[]}]"""))
        // A queue whose single task plays that graph path by map, graph and path name.
        Robot.state().taskQueues["office"]!!.add(JsonParser.parseString("""{"name":"rounds","map_name":"office","loop":false,
            "tasks":[{"name":"PlayGraphPathTask","start_param":{"map_name":"office","graph_name":"corridor","graph_path_name":"corridor_path0"}}]}"""))
        val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
        select(screen, R.string.combined_path, "rounds")

        val map = screen.findViewById<GsImageView>(R.id.iv_path_management_list_map)
        // Reached by reflection with its access opened, because the field isn't public.
        val laser = GsImageView::class.java.getDeclaredField("laserView").apply { isAccessible = true }.get(map) as LaserView // the paths drawn
        // Passes once some drawn path has x values 150 and 250 in that order, the grid x of A and
        // B.
        assertTrue(Host.runUntil(10_000) { laser.pathBeen?.any { it.pointFList.map { p -> p.x } == listOf(150f, 250f) } == true })
    }

    @Test
    fun `a path recorded from here is shown with its floor material once saved`() {
        EasyScreens.home() // logged in: the robot's features make the pad a touch screen, which shows a path's material
        MainApplication.getInstance().setMapName("office") // as the home grid's work_status has it
        val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
        assertTrue(Host.runUntil(20_000) { item(screen.window.decorView, app.getString(R.string.recorded_path)) != null })
        screen.findViewById<View>(R.id.tv_path_management_list_new_path).performClick()
        // Same popup entry as in the home components test, found by the record_new_path text in
        // the latest popup.
        EasyScreens.find(Shadows.shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.record_new_path))!!.performClick()
        Host.runUntilOnTop(RoutePlanActivity_::class.java, 20_000)!!.findViewById<View>(R.id.cv_routeplan_drive).performClick()
        val drive = Host.runUntilOnTop(RouteDriveActivity_::class.java, 20_000)!!
        // Waits for the run popup and clicks its run button before recording starts.
        assertTrue(Host.runUntil(20_000) { Shadows.shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(R.id.btn_execute_queue_run_pop) != null })
        Shadows.shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btn_execute_queue_run_pop).performClick()
        drive.findViewById<View>(R.id.fab_routedrive_start).performClick()
        // The name typed when recording starts.
        typeInDialog("hall")
        assertTrue(Host.runUntil(20_000) { drive.findViewById<View>(R.id.fab_routedrive_save).visibility == View.VISIBLE })
        // Shifting the robot's grid x by 40 gives the recording a second position. The 1.5 s of
        // looper time lets the app take the new position in before saving.
        Robot.state().gridX += 40
        Host.run(1500)
        drive.findViewById<View>(R.id.fab_routedrive_save).performClick()
        // Saving asks twice, and both dialogs are confirmed in turn.
        confirmDialog()
        confirmDialog()
        // Passes only back on this same screen, with the new path's material button showing Floor.
        assertTrue(Host.runUntil(20_000) { Host.current() === screen && screen.findViewById<TextView>(R.id.btn_material).text.toString() == "Floor" })
    }

    @Test
    fun `a recorded path's floor material is changed on the robot and shown when the path is opened again`() {
        EasyScreens.home() // a touch screen, which offers materials
        Robot.state().paths["office"]!!.add(JsonObject().apply {
            addProperty("name", "p1"); addProperty("type", 0); addProperty("mapName", "office")
            // Stored on the robot as lower-case floor, which the button shows as Floor.
            addProperty("length", 3.0); addProperty("createdAt", "2024-01-01 00:00:00"); addProperty("material", "floor")
        })
        // Path data giving p1 two points, from (10,10) to (40,10).
        Robot.state().layers["office"]!!.add("/gs-robot/data/path_data",
            JsonParser.parseString("""{"p1":{"type":0,"data":[{"x":10,"y":10},{"x":40,"y":10}],"points":[]}}"""))
        // Shows a fresh screen on each call, opens the recorded tab, selects p1 and returns its
        // material button.
        fun openP1(): TextView {
            val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
            val tab = app.getString(R.string.recorded_path)
            assertTrue(Host.runUntil(20_000) { item(screen.window.decorView, tab) != null })
            item(screen.window.decorView, tab)!!.performClick()
            assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, "p1") != null })
            item(screen.window.decorView, "p1")!!.performClick()
            return screen.findViewById(R.id.btn_material)
        }
        val material = openP1()
        assertTrue(Host.runUntil(10_000) { material.text.toString() == "Floor" })

        material.performClick()
        // The material is chosen in a dialog: its chooser row opens the list, Carpet is picked,
        // then the dialog's sure button applies it.
        EasyScreens.dialog(R.id.rl_chose_map).findViewById<View>(R.id.rl_chose_map).performClick()
        EasyScreens.pick("Carpet")
        EasyScreens.dialog(R.id.rl_chose_map).findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
        assertTrue(Host.runUntil(10_000) { material.text.toString() == "Carpet" })
        // Finishing the screen means the second openP1 reads the material on a new screen, not on
        // this one.
        Host.current().finish()
        val again = openP1()
        assertTrue(Host.runUntil(10_000) { again.text.toString() == "Carpet" })
    }

    @Test
    fun `a sketched path, a real-time cover, an offline cover and a task queue are renamed, and the paths deleted, on the robot`() {
        Robot.start() // a pad without touch screen, which lists task queues
        val layers = Robot.state().layers["office"]!!
        layers.add("/gs-robot/data/graph_paths", JsonParser.parseString("""[{"name":"g1","mapName":"office",
            "points":[{"name":"a","gridPosition":{"x":100,"y":100}},{"name":"b","gridPosition":{"x":200,"y":100}}],
            "lines":[{"name":"l1","begin":"a","end":"b","radius":0}],
            "paths":[{"name":"a-b","lines":[{"name":"l1"}],"points":[{"name":"a"},{"name":"b"}]}],"pathGroups":[]}]"""))
        // Shared area JSON, a square from (100,100) to (200,200), spliced into both the real-time
        // and offline cover entries.
        val area = """"keyPoint":{"x":100,"y":100},"drawType":0,"rectangleAngle":0,
            "areaPoints":[{"x":100,"y":100},{"x":200,"y":100},{"x":200,"y":200},{"x":100,"y":200}]"""
        layers.add("/gs-robot/data/dynamic_paths", JsonParser.parseString("""[{"name":"d1","mapName":"office",$area,"type":5}]"""))
        layers.add("/gs-robot/data/offline_paths", JsonParser.parseString("""[{"name":"o1","mapName":"office",$area,
            "startPose":{"gridPosition":{"x":100,"y":100}},"startPoseProcess":0,"type":7}]"""))
        Robot.state().taskQueues["office"]!!.add(JsonParser.parseString("""{"name":"q1","map_name":"office","tasks":[]}"""))
        val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
        // Names of the entries in one of office's layers, in stored order.
        fun names(layer: String) = layers[layer].asJsonArray.map { it.asJsonObject["name"].asString }

        // Each triple gives a tab, its layer and the row text before and after the rename. Graph
        // rows read graph:path, so "g2:a-b".substringBefore(":") gives g2, which is typed and
        // stored, while d2 and o2 pass through unchanged.
        for ((tab, layer, rows) in listOf(Triple(R.string.sketch_path, "graph_paths", listOf("g1:a-b", "g2:a-b")),
                Triple(R.string.real_time_auto_cover, "dynamic_paths", listOf("d1", "d2")),
                Triple(R.string.gc_offline_cover_title, "offline_paths", listOf("o1", "o2")))) {
            select(screen, tab, rows[0])
            screen.findViewById<View>(R.id.btn_path_management_list_rename).performClick()
            input(rows[1].substringBefore(":"))
            assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, rows[1]) != null })
            // The robot's layer holds only the new name, so the rename replaced the old entry
            // rather than adding one.
            assertEquals(listOf(rows[1].substringBefore(":")), names("/gs-robot/data/$layer"))

            screen.findViewById<View>(R.id.btn_path_management_list_delete).performClick()
            Host.run(100)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_select_sure).performClick()
            assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, rows[1]) == null })
            // After the delete the layer is empty on the robot, not just gone from the list.
            assertEquals(emptyList<String>(), names("/gs-robot/data/$layer"))
        }

        select(screen, R.string.combined_path, "q1")
        screen.findViewById<View>(R.id.btn_path_management_list_rename).performClick()
        input("q2")
        assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, "q2") != null })
        // single() also fails if there is more than one queue, so the rename didn't leave a copy
        // behind.
        assertEquals("q2", Robot.state().taskQueues["office"]!!.single().asJsonObject["name"].asString)
    }

    @Test
    fun `a stains task queue's settings are kept on the robot`() {
        Robot.start() // a pad without touch screen, which lists task queues
        // A queue of type 3 whose one oil task carries a single arg, scrub_num of 2.
        Robot.state().taskQueues["office"]!!.add(JsonParser.parseString("""{"name":"s1","map_name":"office","task_queue_type":3,
            "tasks":[{"name":"PlayOilPathTask","start_param":{"map_name":"office","path_name":"p1",
            "args":[{"key":"scrub_num","type":"int","value":"2"}]}}]}"""))
        val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
        select(screen, R.string.combined_path, "s1")
        screen.findViewById<View>(R.id.btn_path_management_stains_config).performClick()
        // Looks up the open dialog that contains the scrub-frequency field.
        val dialog = EasyScreens.dialog(R.id.pm_et_dialog_stains_config_scrub_frequency)
        // The field is filled from the stored arg, so it shows 2 before any edit.
        assertEquals("2", dialog.findViewById<EditText>(R.id.pm_et_dialog_stains_config_scrub_frequency).text.toString())
        dialog.findViewById<EditText>(R.id.pm_et_dialog_stains_config_scrub_frequency).setText("5")
        dialog.findViewById<View>(R.id.pm_gbtn_dialog_stains_config_confirm).performClick()
        val args = { Robot.state().taskQueues["office"]!![0].asJsonObject["tasks"].asJsonArray[0].asJsonObject["start_param"].asJsonObject["args"].asJsonArray }
        // Saving writes nine args where there was one, so the wait ends when the count reaches
        // nine.
        assertTrue(Host.runUntil(10_000) { args().size() == 9 })
        // The stored scrub_num is now the typed 5, kept as a string.
        assertEquals("5", args().single { it.asJsonObject["key"].asString == "scrub_num" }.asJsonObject["value"].asString)
    }

    @Test
    fun `the map's dotted lines drawn again and again leave no background threads behind`() {
        Robot.start()
        val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
        val map = screen.findViewById<GsImageView>(R.id.iv_path_management_list_map)
        // Counts live threads whose names start with RxIoScheduler-, the names RxJava gives its io
        // scheduler threads.
        fun io() = Thread.getAllStackTraces().keys.count { it.name.startsWith("RxIoScheduler-") }
        // Settles first, so the baseline already includes the threads started by the screen's own
        // load.
        Host.run(1_000)
        val before = io()
        repeat(20) { // as each selected task queue does
            map.setDottedList(listOf())
            Host.run(100)
        }
        // Allows at most four more io threads after twenty redraws. A new thread left behind by
        // every redraw would fail this check.
        assertTrue("${io() - before} more io threads", io() - before < 5)
    }
}
