package com.gs.gscontroler.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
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

/** Path and point management: a path recorded from here shown once saved; a recorded path copied, renamed and deleted on the robot. */
@RunWith(RobolectricTestRunner::class)
class PathManagementTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The list row (a RecyclerView's child) that shows this text. */
    private fun item(v: View, name: String): View? {
        if (v is TextView && v.text == name && v.isShown) {
            var row: View = v
            while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as? View ?: return null
            return row
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) item(v.getChildAt(i), name)?.let { return it }
        return null
    }

    @Before
    fun freshRobot() = Robot.powerOff()

    @After
    fun logOut() = GlobalManager.stopAllGlobal() // as logging out does

    private fun paths() = Robot.state().paths["office"]!!.map { it.asJsonObject["name"].asString }

    private fun input(text: String) {
        Host.run(100)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_dialog_input_content).setText(text)
        dialog.findViewById<View>(R.id.btn_dialog_input_sure).performClick()
    }

    @Test
    fun `a recorded path is copied, renamed and deleted`() {
        Robot.start()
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

        screen.findViewById<View>(R.id.btn_path_management_list_edit).performClick()
        input("p2")
        assertTrue(Host.runUntil(10_000) { paths() == listOf("p1", "p2") })

        screen.findViewById<View>(R.id.btn_path_management_list_rename).performClick()
        input("p3")
        assertTrue(Host.runUntil(10_000) { paths() == listOf("p3", "p2") })

        screen.findViewById<View>(R.id.btn_path_management_list_delete).performClick()
        Host.run(100)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_select_sure).performClick()
        assertTrue(Host.runUntil(10_000) { paths() == listOf("p2") })
    }

    @Test
    fun `a task queue that runs a graph's path shows that path on the map`() {
        Robot.start()
        Robot.state().layers["office"]!!.add("/gs-robot/data/graph_paths", JsonParser.parseString("""[{"name":"corridor","mapName":"office",
            "points":[{"name":"A","gridPosition":{"x":150,"y":120}},{"name":"B","gridPosition":{"x":250,"y":120}}],
            "lines":[{"name":"A_B","begin":"A","end":"B","radius":0}],
            "paths":[{"name":"corridor_path0","lines":[{"name":"A_B"}],"points":[{"name":"A"},{"name":"B"}]}],"pathGroups":[]}]"""))
        Robot.state().taskQueues["office"]!!.add(JsonParser.parseString("""{"name":"rounds","map_name":"office","loop":false,
            "tasks":[{"name":"PlayGraphPathTask","start_param":{"map_name":"office","graph_name":"corridor","graph_path_name":"corridor_path0"}}]}"""))
        val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
        val tab = app.getString(R.string.combined_path)
        assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, tab) != null })
        item(screen.window.decorView, tab)!!.performClick()
        assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, "rounds") != null })
        item(screen.window.decorView, "rounds")!!.performClick()

        val map = screen.findViewById<GsImageView>(R.id.iv_path_management_list_map)
        val laser = GsImageView::class.java.getDeclaredField("laserView").apply { isAccessible = true }.get(map) as LaserView // the paths drawn
        assertTrue(Host.runUntil(10_000) { laser.pathBeen?.any { it.pointFList.map { p -> p.x } == listOf(150f, 250f) } == true })
    }

    @Test
    fun `a path recorded from here is shown with its floor material once saved`() {
        EasyScreens.home() // logged in: the robot's features make the pad a touch screen, which shows a path's material
        MainApplication.getInstance().setMapName("office") // as the home grid's work_status has it
        val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
        assertTrue(Host.runUntil(20_000) { item(screen.window.decorView, app.getString(R.string.recorded_path)) != null })
        screen.findViewById<View>(R.id.tv_path_management_list_new_path).performClick()
        EasyScreens.find(Shadows.shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.record_new_path))!!.performClick()
        Host.runUntilOnTop(RoutePlanActivity_::class.java, 20_000)!!.findViewById<View>(R.id.cv_routeplan_drive).performClick()
        val drive = Host.runUntilOnTop(RouteDriveActivity_::class.java, 20_000)!!
        assertTrue(Host.runUntil(20_000) { Shadows.shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(R.id.btn_execute_queue_run_pop) != null })
        Shadows.shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btn_execute_queue_run_pop).performClick()
        drive.findViewById<View>(R.id.fab_routedrive_start).performClick()
        typeInDialog("hall")
        assertTrue(Host.runUntil(20_000) { drive.findViewById<View>(R.id.fab_routedrive_save).visibility == View.VISIBLE })
        Robot.state().gridX += 40
        Host.run(1500)
        drive.findViewById<View>(R.id.fab_routedrive_save).performClick()
        confirmDialog()
        confirmDialog()
        assertTrue(Host.runUntil(20_000) { Host.current() === screen && screen.findViewById<TextView>(R.id.btn_material).text.toString() == "Floor" })
    }
}
