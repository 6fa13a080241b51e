/*
 * Robolectric tests of the map editor screen, driving it by taps, drags, dialogs and popups
 * against the fake robot. Each test powers the robot off, seeds obstacle layers under
 * "/gs-robot/data/virtual_obstacles" when it needs them, and opens the editor on "office" with
 * open(). Most tests end with saveChecked(), which walks the save, check and confirm dialogs in
 * the order the editor shows them. The tests then read the saved layers back through obstacles()
 * and the MapManageApi part's check and sync records. Helpers wait on ShadowDialog's latest dialog
 * and the application's latest popup window, so only the newest dialog or popup is ever searched.
 */
package com.gs.gscontroler.mapmange

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.graphics.Matrix
import com.google.gson.JsonParser
import com.gs.gscontroler.R
import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.RoadNetBean
import com.gs.gscontroler.bean.VirtualObstacleBean
import com.gs.gscontroler.mapmange.activity.MapEditActivity
import com.gs.gscontroler.mapmange.activity.MapEditActivity_
import com.gs.gscontroler.mapmange.groundlockmanager.ParkingLockManagerActivity
import com.gs.gscontroler.mapmange.obstaclesmanager.ObstaclesManagerActivity
import com.gs.gscontroler.view.GsImageView
import com.veldenia.easy.EasyScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import robot.MapManageApi
import robot.Robot
import start.Host

/**
 * Runs at 1024×768 dp with native graphics, so image matrices, drags and marker drawing give real
 * coordinates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h768dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapEditTest {
    private lateinit var editor: Activity

    /**
     * Every test starts from a powered-off robot, so layers and checks from earlier tests are
     * gone.
     */
    @Before
    fun freshRobot() = Robot.powerOff()

    private fun open(mapName: String = "office") {
        // Started before the screen opens, so the editor's first load reaches a running robot.
        Robot.start()
        editor = Host.show(Intent(RuntimeEnvironment.getApplication(), MapEditActivity_::class.java).putExtra("mapName", mapName))
        // A map height above zero means the map image has loaded. The extra 300 ms lets layout and
        // overlays settle before any tap.
        assertTrue(Host.runUntil(30_000) { map().mapHeight > 0 })
        Host.run(300)
    }

    private fun map() = editor.findViewById<GsImageView>(R.id.iv_mapedit_map)

    private fun tap(id: Int) {
        // Each tap is followed by 100 ms of looper time so the click's effects are posted before
        // the next step.
        editor.findViewById<View>(id).performClick()
        Host.run(100)
    }

    private fun tapInDialog(id: Int) {
        // Fails with the view's resource name when no showing dialog holds that view within 30
        // seconds. Only the latest dialog is searched, so an older dialog still behind it is
        // ignored.
        assertTrue("dialog with ${editor.resources.getResourceEntryName(id)}",
            Host.runUntil(30_000) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        Host.run(100)
    }

    /** Drags the map by (dx, dy) pixels, as a finger does. */
    private fun drag(dx: Float, dy: Float) = EasyScreens.drag(map().imageView, dx, dy)

    /**
     * Robolectric's record of the last popup window shown in the app. It may be null or already
     * dismissed, so callers check isShowing.
     */
    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    /** Taps the entry of that text in the popup that is up (the type menu, the fill menu). */
    private fun tapInPopup(text: String) {
        // The entry is kept from inside the wait, so the view that was found is the one clicked.
        var entry: View? = null
        assertTrue("popup entry $text", Host.runUntil(30_000) {
            entry = popup()?.takeIf { it.isShowing }?.contentView?.let { EasyScreens.find(it, text) }
            entry != null
        })
        entry!!.performClick()
        Host.run(100)
    }

    /** The save the editor's button starts: clean-up, the check, and the confirmations. */
    private fun saveChecked() {
        // The three dialog taps must come in this order: run the check, accept its tips, confirm
        // the save. The save ends with the editor finishing.
        tap(R.id.fab_mapedit_save)
        tapInDialog(R.id.gc_btn_map_check_step_one_check)
        tapInDialog(R.id.btn_dialog_tips_sure)
        tapInDialog(R.id.btn_dialog_select_sure)
        assertTrue(Host.runUntil(30_000) { editor.isFinishing })
    }

    /** A wall of the map as the robot holds it, across its middle (grid y 150). */
    private fun seedWall() {
        Robot.start()
        // One polyline runs from grid (150,150) to (250,150). The other obstacle kinds are left as
        // empty arrays.
        val layer = JsonParser.parseString("{\"polylines\":[[{\"x\":150,\"y\":150},{\"x\":250,\"y\":150}]],\"polygons\":[],\"circles\":[],\"lines\":[],\"rectangles\":[]}")
        // The layer is stored under the key "obstacles", inside the object kept at the
        // virtual-obstacles path.
        Robot.state().layers["office"]!!.add("/gs-robot/data/virtual_obstacles", JsonParser.parseString("{\"obstacles\":$layer}"))
    }

    /**
     * Reads one obstacle kind, such as "obstacles", "specialObstacles" or "parkingLock", from the
     * robot's saved layer.
     */
    private fun obstacles(kind: String) = Robot.state().layers["office"]!!
        .getAsJsonObject("/gs-robot/data/virtual_obstacles").getAsJsonObject(kind)

    @Test
    fun `flipping a copy of the obstacles leaves the original's road net lines as they were`() {
        val bean = VirtualObstacleBean.create()
        val lane = RoadNetBean().createRoadNetLineBean().apply { polylines.add(GridPositionBean(10f, 30f)) }
        bean.obstacles.roadNetLineList.add(lane)
        // Only the copy is flipped. The original lane must keep its y of 30, so the copy must not
        // share point objects with the original.
        bean.clone().fixY(100)
        assertEquals(30f, lane.polylines[0].y, 0f)
    }

    @Test
    fun `a wall drawn on the map is checked and saved, then the paths are recalculated`() {
        open()
        // Two points with an 80-pixel leftward map drag between them, then finish, make a
        // two-point wall.
        tap(R.id.fab_mapedit_add_point)
        drag(-80f, 0f)
        tap(R.id.fab_mapedit_add_point)
        tap(R.id.fab_mapedit_finish)
        tap(R.id.fab_mapedit_save)
        tapInDialog(R.id.gc_btn_map_check_step_one_check)
        tapInDialog(R.id.btn_dialog_tips_sure)
        tapInDialog(R.id.btn_dialog_select_sure)

        assertTrue(Host.runUntil(30_000) { editor.isFinishing })
        val wall = obstacles("obstacles").getAsJsonArray("polylines")
        assertEquals(1, wall.size())
        val points = wall[0].asJsonArray.map { it.asJsonObject["x"].asDouble }
        // The drag must move the second point's x more than 20 grid units past the first.
        assertTrue("a wall across the drag: $points", points.last() - points.first() > 20)
        val part = Robot.part(MapManageApi::class.java)
        // The save must have stored a check for "office", and "office" must be the only map synced
        // afterwards.
        assertTrue(part.savedChecks.containsKey("office"))
        assertEquals(listOf("office"), part.synced)
    }

    @Test
    fun `the wall-type manager makes a wall special, which the editor saves as such`() {
        seedWall()
        open()
        tap(R.id.gc_tv_obstacles_manager)
        val manager = Host.runUntilOnTop(ObstaclesManagerActivity::class.java, 30_000)!!
        val managerMap = manager.findViewById<GsImageView>(R.id.gc_giv_obstacles_manager_map)
        assertTrue(Host.runUntil(30_000) { managerMap.mapHeight > 0 })
        Host.run(500)
        // a tap on the wall (image y is the map height less grid y) selects it
        val onScreen = floatArrayOf(200f, 300f - 150f).also { Matrix(managerMap.currentImageMatrix).mapPoints(it) }
        val t = SystemClock.uptimeMillis()
        // Only a down event is sent. The wall must be selected by it alone before the special
        // button is pressed.
        managerMap.virtualObstacleView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, onScreen[0], onScreen[1], 0))
        manager.findViewById<View>(R.id.gc_btn_obstacles_manager_binding_special).performClick()
        manager.findViewById<View>(R.id.gc_btn_obstacles_manager_save).performClick()
        // The editor is back on top once the manager has saved and closed.
        assertTrue(Host.runUntil(30_000) { Host.current() === editor })

        saveChecked()
        // Marking the wall special moves it out of the ordinary polylines into the special
        // obstacles.
        assertEquals(0, obstacles("obstacles").getAsJsonArray("polylines").size())
        assertEquals(1, obstacles("specialObstacles").getAsJsonArray("polylines").size())
    }

    @Test
    fun `parking locks placed in their manager come back to the editor and are saved`() {
        open()
        tap(R.id.cs_mapedit_select_mode_title)
        // Choosing the parking-lock type from the mode menu opens the parking-lock manager.
        tapInPopup(editor.getString(R.string.gc_str_vir_parking_lock))
        val manager = Host.runUntilOnTop(ParkingLockManagerActivity::class.java, 30_000)!!
        // the manager opens in edit mode with its settings popup: the defaults, confirmed, then marked
        assertTrue(Host.runUntil(30_000) { popup()?.isShowing == true })
        // The popup's settings are confirmed unchanged before the position is marked.
        popup().contentView.findViewById<View>(R.id.gc_btn_vir_parking_lock_pop_confirm).performClick()
        manager.findViewById<View>(R.id.gc_btn_parking_lock_mark_position).performClick()
        manager.findViewById<View>(R.id.gc_btn_parking_lock_save).performClick()
        assertTrue(Host.runUntil(30_000) { Host.current() === editor })

        saveChecked()
        // the settings' default: a row of ten rectangular locks
        assertEquals(10, obstacles("parkingLock").getAsJsonArray("rectanglesWithIcon").size())
    }

    @Test
    fun `a rectangle of the map is kept by the save`() {
        Robot.start()
        // One rectangle runs from (150,150) to (200,120), with no other obstacles.
        val layer = JsonParser.parseString("{\"polylines\":[],\"polygons\":[],\"circles\":[],\"lines\":[],\"rectangles\":[{\"start\":{\"x\":150,\"y\":150},\"end\":{\"x\":200,\"y\":120}}]}")
        Robot.state().layers["office"]!!.add("/gs-robot/data/virtual_obstacles", JsonParser.parseString("{\"obstacles\":$layer}"))
        open()
        // the add-point popup opens with its heading preview and closes again
        (editor as MapEditActivity).showAddPointPop()
        (editor as MapEditActivity).showAddPointPop()
        saveChecked()
        val rectangle = obstacles("obstacles").getAsJsonArray("rectangles")[0].asJsonObject
        // The saved start x must stay within 0.5 of the seeded 150.
        assertEquals(150.0, rectangle["start"].asJsonObject["x"].asDouble, 0.5)
    }

    @Test
    fun `a check that finds an error offers no save, and back abandons it`() {
        Robot.start()
        // a wall wholly off the map
        val layer = JsonParser.parseString("{\"polylines\":[[{\"x\":-80,\"y\":20},{\"x\":-20,\"y\":20}]],\"polygons\":[],\"circles\":[],\"lines\":[],\"rectangles\":[]}")
        Robot.state().layers["office"]!!.add("/gs-robot/data/virtual_obstacles", JsonParser.parseString("{\"obstacles\":$layer}"))
        open()
        tap(R.id.fab_mapedit_save)
        tapInDialog(R.id.gc_btn_map_check_step_one_check)
        assertTrue(Host.runUntil(30_000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.gc_btn_map_check_save) != null })
        // The check's save button is present but hidden, so an error cannot be saved.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.gc_btn_map_check_save).visibility)
        tapInDialog(R.id.gc_btn_map_check_edit_again)
        val part = Robot.part(MapManageApi::class.java)
        // Editing again keeps the check pending for "office" and shows the check-result button on
        // the editor.
        assertTrue(part.pendingChecks.containsKey("office"))
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.fab_mapedit_check_result).visibility)

        editor.onBackPressed()
        // Confirming the leave prompt finishes the editor, and the robot is left with no pending
        // or saved checks.
        tapInDialog(R.id.btn_dialog_select_sure)
        assertTrue(Host.runUntil(30_000) { editor.isFinishing })
        assertTrue(part.pendingChecks.isEmpty() && part.savedChecks.isEmpty())
    }

    @Test
    fun `an outlined area of the raw map is filled, which the save sends as a map edit`() {
        open()
        tap(R.id.cs_mapedit_select_mode_title)
        // Raw-map edit mode makes the added points outline an area instead of a wall.
        tapInPopup(editor.getString(R.string.original_map_edit))
        // Three points with left and up drags between them outline the area; finish offers the
        // fill menu.
        tap(R.id.fab_mapedit_add_point)
        drag(-80f, 0f)
        tap(R.id.fab_mapedit_add_point)
        drag(0f, -80f)
        tap(R.id.fab_mapedit_add_point)
        tap(R.id.fab_mapedit_finish)
        tapInPopup(editor.getString(R.string.fill_area))
        saveChecked()
        val edits = Robot.state().layers["office"]!!.getAsJsonArray("/gs-robot/cmd/edit_map")
        // Filling the area sends exactly one edit to the robot's map-edit command.
        assertEquals(1, edits.size())
    }
}
