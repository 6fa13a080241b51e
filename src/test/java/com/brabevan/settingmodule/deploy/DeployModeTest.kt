/*
 * Walks the deploy-mode flow as a user would. It starts from easy's home, goes to the scene
 * questions or the four-step checklist, and from there into each step's sub-list and the screens
 * those sub-lists open. It then checks what the robot's deploy store, maps and map layers hold
 * afterwards. checklist() seeds the robot's DeployConfigBean with a role so the home opens the
 * checklist directly. tap() finds and taps a button on a step row. stored() reads a step status
 * back from the deploy store. @Before resets the app, @After closes the help float. The last test
 * exercises StatusManager and DeployHelper directly, without screens.
 */
package com.brabevan.settingmodule.deploy

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.dialogWith
import com.brabevan.settingmodule.record
import com.brabevan.settingmodule.started
import com.brabevan.settingmodule.tapDialog
import com.brabevan.settingmodule.deploy.common.HelpWebViewActivity
import com.brabevan.settingmodule.deploy.common.PreparationDeployActivity
import com.brabevan.settingmodule.deploy.home.DeployModeHomeActivity
import com.brabevan.settingmodule.deploy.predeploy.ReconfirmationActivity
import com.brabevan.settingmodule.deploy.predeploy.surrounding.ProcessActivity
import com.brabevan.settingmodule.deploy.sub.DeployModeCreateMapActivity
import com.brabevan.settingmodule.deploy.sub.DeployModeSubListActivity
import com.brabevan.settingmodule.pointaction.actionmanagelist.ActionManageListActivity
import com.brabevan.settingmodule.view.DeployQRTipsFloat
import com.google.gson.JsonParser
import com.lzf.easyfloat.EasyFloat
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.veldenia.gsservicesdkgenerate.DeployType.DEFAULT
import com.veldenia.gsservicesdkgenerate.DeployType.FINISH
import com.veldenia.gsservicesdkgenerate.DeployType.IDLE
import com.veldenia.gsservicesdkgenerate.DeployType.SKIP
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.easy.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.Robot
import robot.SettingModuleApi
import start.Host

@RunWith(RobolectricTestRunner::class)
class DeployModeTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The screens of the last test leave the app, so it is not in deploy mode any more. */
    @Before
    fun closeScreens() = started()

    /** The help float's window goes with the test that showed it. */
    @After
    fun closeFloat() {
        // A float still showing would carry over into the next test, so it is dismissed and given
        // 400 ms to disappear.
        DeployQRTipsFloat.get().dismiss()
        Host.run(400)
    }

    /** Deploy mode as easy's home enters it, on a robot whose deploy role is this one. */
    private fun checklist(role: String, pile: Boolean = false): DeployModeHomeActivity {
        Robot.start()
        // Any role other than "Default" means the robot is already deployed, so the home skips the
        // scene questions and opens the checklist, as the first test shows by contrast.
        Robot.state().deploy.add("DeployConfigBean", JsonParser.parseString("{\"role\":\"$role\",\"hasPile\":$pile}"))
        val home = Host.show(Intent(app, HomeActivity::class.java).putExtra("hasMap", true))
        home.findViewById<View>(com.veldenia.easy.R.id.deploy_container).performClick()
        val checklist = Host.runUntilOnTop(DeployModeHomeActivity::class.java, 10_000)!!
        // The checklist is ready once its adapter holds the four top-level steps: unpacking,
        // create map, map management and debugging.
        assertTrue(Host.runUntil(10_000) { checklist.findViewById<RecyclerView>(R.id.rv_deploy).adapter!!.itemCount == 4 })
        return checklist
    }

    /** Taps a button of the step at this position of the screen's step list. */
    private fun Activity.tap(position: Int, button: Int) {
        val list = findViewById<RecyclerView>(R.id.rv_deploy)
        // Only bound rows have a view holder, so the row is scrolled into view first. If it never
        // binds, the !! below throws and the test fails there.
        list.scrollToPosition(position)
        Host.runUntil(5_000) { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(button).performClick()
    }

    /**
     * Finds the entry with this id in the JSON array stored under the key and returns its status.
     * It throws if the key or the id is absent.
     */
    private fun stored(key: String, id: String) = Robot.state().deploy.getAsJsonArray(key)
        .first { it.asJsonObject["id"].asString == id }.asJsonObject["status"].asString

    @Test
    fun `a first deploy answers the scene questions, saves them on the robot and opens the checklist`() {
        Robot.start()
        // A robot not deployed yet: no role chosen.
        Robot.state().deploy.add("DeployConfigBean", JsonParser.parseString("{\"role\":\"Default\"}"))
        val home = Host.show(Intent(app, HomeActivity::class.java).putExtra("hasMap", true))
        home.findViewById<View>(com.veldenia.easy.R.id.deploy_container).performClick()
        val questions = Host.runUntilOnTop(PreparationDeployActivity::class.java, 10_000)!!
        // Answers: a pile exists, no cloud upload, no elevator, and the green-hand role.
        for (id in listOf(R.id.rb_has_pile_yes, R.id.rb_up2could_no, R.id.rb_has_elevator_no, R.id.green_hand)) {
            questions.findViewById<View>(id).performClick()
        }
        questions.findViewById<View>(R.id.btn_start_deploy).performClick()

        val checklist = Host.runUntilOnTop(DeployModeHomeActivity::class.java, 10_000)!!
        // The whole stored config is compared as text, so its field order and every answer must
        // match exactly.
        assertEquals("{\"role\":\"GreenHand\",\"hasPile\":true,\"hasElevator\":false,\"up2Cloud\":false}",
            Robot.state().deploy.get("DeployConfigBean").toString())
        assertTrue(Host.runUntil(10_000) { checklist.findViewById<RecyclerView>(R.id.rv_deploy).adapter!!.itemCount == 4 })
        assertTrue(Host.texts(checklist).containsAll(listOf("Unpacking and deployment", "Create map")))
    }

    @Test
    fun `a sub-step opens its screen, whose deploy status finishes it, and the lists save on the robot`() {
        // With a pile on site, the unpacking step gains a second sub-step, the environment page
        // used below.
        val checklist = checklist("OldHand", pile = true)
        checklist.tap(0, R.id.btn_enter)
        val steps = Host.runUntilOnTop(DeployModeSubListActivity::class.java, 10_000)!!
        // The label has two spaces after the step number.
        assertTrue(Host.runUntil(10_000) { Host.texts(steps).contains("1-1  Reconfirmation") })
        steps.tap(0, R.id.btn_enter)
        val page = Host.runUntilOnTop(ReconfirmationActivity::class.java, 10_000)!!
        page.findViewById<View>(R.id.reconfirmation_ok).performClick()
        // Reconfirming closes the page and returns to the sub-list, which must be on top before
        // the next row is tapped.
        Host.runUntilOnTop(DeployModeSubListActivity::class.java, 10_000)
        // The pile's environment step is done once its page is left.
        steps.tap(1, R.id.btn_enter)
        Host.runUntilOnTop(ProcessActivity::class.java, 10_000)!!.findViewById<View>(R.id.process_ok).performClick()

        Host.runUntilOnTop(DeployModeSubListActivity::class.java, 10_000)
        // Next is enabled only once every sub-step is done. It finishes unpacking in "_page_01",
        // the stored top-level list, while each sub-step's status is kept under the step's own
        // key.
        assertTrue(Host.runUntil(5_000) { steps.findViewById<View>(R.id.btn_next).isEnabled })
        steps.findViewById<View>(R.id.btn_next).performClick()
        Host.runUntilOnTop(DeployModeHomeActivity::class.java, 10_000)
        assertTrue(Host.runUntil(10_000) { Robot.state().deploy.has("_page_01") && stored("_page_01", "unpacking_n_deployment") == "FINISH" })
        assertEquals("FINISH", stored("unpacking_n_deployment", "reconfirmation"))
        assertEquals("FINISH", stored("unpacking_n_deployment", "prepare_environment"))
    }

    @Test
    fun `debugging steps open the cleaning configuration and the pile list, and help opens the step's page`() {
        val calls = record("CleanConfigurationComponentCC")
        val checklist = checklist("OldHand")
        // Position 3 is the fourth top-level step, debugging the robot.
        checklist.tap(3, R.id.btn_enter)
        val steps = Host.runUntilOnTop(DeployModeSubListActivity::class.java, 10_000)!!
        assertTrue(Host.runUntil(10_000) { Host.texts(steps).contains("4-1  Cleaning effect test") })
        steps.tap(0, R.id.btn_enter)
        // Lets the component call be delivered before the calls are counted.
        Host.run(300)
        assertEquals(listOf("cleanConfiguration"), calls.map { it.actionName })

        steps.tap(1, R.id.btn_enter)
        val piles = Host.runUntilOnTop(ActionManageListActivity::class.java, 10_000)!!
        // The step's screen shows the help float, which opens the step's help; the list hides it.
        assertTrue(Host.runUntil(5_000) { EasyFloat.appFloatIsShow("deployFloat") })
        EasyFloat.getAppFloatView("deployFloat")!!.performClick()
        Host.runUntilOnTop(HelpWebViewActivity::class.java, 10_000)!!.finish()
        piles.finish()
        Host.runUntilOnTop(DeployModeSubListActivity::class.java, 10_000)
        // After the pile list and the help page are closed, the float must be hidden again on the
        // sub-list.
        assertFalse(EasyFloat.appFloatIsShow("deployFloat"))
        steps.tap(1, R.id.help)
        val help = Host.runUntilOnTop(HelpWebViewActivity::class.java, 10_000)!!
        // The shadow records the URL the help WebView was last asked to load.
        assertEquals("about:blank", shadowOf(help.findViewById<WebView>(R.id.wv_content)).lastLoadedUrl)
    }

    @Test
    fun `steps whose marks the map already holds are passive, a map step opens the editor on the map, and another step's status is ignored`() {
        Robot.start()
        // An edit record and a virtual-obstacle polygon on the office map are the marks that make
        // its map steps already passive.
        Robot.state().layers["office"]!!.add("/gs-robot/cmd/edit_map", JsonParser.parseString("[{}]"))
        Robot.state().layers["office"]!!.add("/gs-robot/data/virtual_obstacles", JsonParser.parseString(
            "{\"obstacles\":{\"polygons\":[[{\"x\":1,\"y\":1},{\"x\":2,\"y\":2},{\"x\":3,\"y\":1}]]}}"))
        val checklist = checklist("GreenHand")
        checklist.tap(2, R.id.btn_enter)
        val steps = Host.runUntilOnTop(DeployModeSubListActivity::class.java, 10_000)!!
        // The statuses are worked out after the list opens, so the test waits for the virtual-wall
        // step to turn passive.
        assertTrue(Host.runUntil(10_000) { DeployHelper.currentList.firstOrNull { it.id == "virtual_wall" }?.status?.name == "PASSIVE" })
        assertEquals(listOf("PASSIVE", "PASSIVE", "IDLE"), DeployHelper.currentList.take(3).map { it.status.name })

        // Recorded only after the list is shown, so the single call counted is the one the map
        // step makes.
        val easy = record("Easy")
        steps.tap(0, R.id.btn_enter)
        assertEquals("MapEditActivity", easy.single().actionName)
        // The editor is opened on the robot's current map, office, passed in the "bundle"
        // parameter.
        assertEquals("office", easy.single().getParamItem<android.os.Bundle>("bundle").getString("mapName"))
        CC.obtainBuilder("SettingComponentCC").setActionName("deployStatus")
            .setParams(mapOf("deployId" to "high_light", "status" to "finished")).build().call()
        // The status sent for high_light is not for the step that was opened, so the third row
        // stays IDLE.
        assertEquals("IDLE", DeployHelper.currentList[2].status.name)
    }

    @Test
    fun `a map whose steps are all done is kept as edited, and the robot loads the next map to edit`() {
        Robot.start()
        // Maps can persist between tests, so lobby is added only if it is missing.
        if (Robot.state().map("lobby") == null) Robot.state().addMap("lobby", 200, 200)
        val office = Robot.state().map("office")["id"].asString
        // Uses the per-map key form that getRequestKey builds. Every map-management item is marked
        // finished; for ids a and b it stores
        // [{"id":"a","status":"FINISH"},{"id":"b","status":"FINISH"}].
        Robot.state().deploy.add("$office@map_management", JsonParser.parseString(DeployHelper.getTelleZoItems().map { it.id }.joinToString(",", "[", "]") { "{\"id\":\"$it\",\"status\":\"FINISH\"}" }))
        val checklist = checklist("GreenHand")
        checklist.tap(2, R.id.btn_enter)
        val steps = Host.runUntilOnTop(DeployModeSubListActivity::class.java, 10_000)!!
        assertTrue(Host.runUntil(10_000) { steps.findViewById<View>(R.id.btn_next).isEnabled })
        steps.findViewById<View>(R.id.btn_next).performClick()

        // Answering the dialog with its cancel button is what lets the robot move on to another
        // map.
        tapDialog(R.id.btn_dialog_tips_cancel)
        assertTrue(Host.runUntil(10_000) { Robot.state().currentMap != "office" })
        // The list of edited maps now holds only office's id.
        assertEquals("[\"$office\"]", Robot.state().deploy["map_management"].toString())
        // The current map is moved back so later tests again run on office.
        Robot.state().currentMap = "office"
    }

    @Test
    fun `completing the deployment counts it on the robot`() {
        Robot.start()
        // The count starts at 2, so completion must raise it to exactly 3.
        Robot.part(SettingModuleApi::class.java).deployFlags.addProperty("DeployTimes", 2)
        // All four top-level steps finished, with office recorded as an edited map, is the state
        // in which the checklist's next button is enabled.
        Robot.state().deploy.add("_page_01", JsonParser.parseString(listOf("unpacking_n_deployment", "create_map",
            "map_management", "debugging_robot").joinToString(",", "[", "]") { "{\"id\":\"$it\",\"status\":\"FINISH\"}" }))
        Robot.state().deploy.add("map_management", JsonParser.parseString("[\"${Robot.state().map("office")["id"].asString}\"]"))
        val checklist = checklist("OldHand")
        assertTrue(Host.runUntil(10_000) { checklist.findViewById<View>(R.id.btn_next).isEnabled })
        checklist.findViewById<View>(R.id.btn_next).performClick()

        assertTrue(Host.runUntil(10_000) { Robot.part(SettingModuleApi::class.java).deployFlags["DeployTimes"].asInt == 3 })
    }

    @Test
    fun `the create-map step sets the scene, renames, copies, restores and deletes the robot's maps, but not the one in use, and adds one by scanning`() {
        Robot.start()
        if (Robot.state().map("lobby") == null) Robot.state().addMap("lobby", 200, 200)
        // The scene "normal" is shown on screen as "Mall", as checked below.
        Robot.state().map("office").addProperty("map_scene", "normal")
        val checklist = checklist("OldHand")
        checklist.tap(1, R.id.btn_enter)
        val maps = Host.runUntilOnTop(DeployModeCreateMapActivity::class.java, 10_000)!!
        val list = maps.findViewById<RecyclerView>(R.id.rv_map_list)
        // Tapping a row's name selects that map for the buttons below it.
        fun pick(position: Int) {
            Host.runUntil(5_000) { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.stv_map_name).performClick()
        }
        // Opens the naming dialog through the given button, types the name and confirms.
        fun name(button: Int, name: String) {
            maps.findViewById<View>(button).performClick()
            dialogWith(R.id.et_new_map_name).findViewById<EditText>(R.id.et_new_map_name).setText(name)
            tapDialog()
        }
        // The list shows the robot's maps again after each change.
        fun shows(vararg names: String) = assertTrue(Host.runUntil(10_000) {
            (list.adapter as CommonAdapter<*>).items.map { (it as MapDataInfo).name } == names.toList() })
        shows("office", "lobby")
        pick(0)
        val scene = maps.findViewById<TextView>(R.id.btn_scene)
        assertTrue(Host.runUntil(10_000) { scene.text.toString() == "Mall" })
        scene.performClick()
        dialogWith(R.id.rl_chose_map).findViewById<View>(R.id.rl_chose_map).performClick()
        val scenes = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.userList)
        assertTrue(Host.runUntil(5_000) { scenes.findViewHolderForAdapterPosition(3) != null })
        // The fourth scene row, stored as "warehouse" and shown as "Warehouse".
        scenes.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        tapDialog()
        assertTrue(Host.runUntil(10_000) { scene.text.toString() == "Warehouse" })
        assertEquals("warehouse", Robot.state().map("office")["map_scene"].asString)

        pick(1)
        name(R.id.btn_rename_map, "hall")
        shows("office", "hall")
        pick(1)
        // The copy of hall is added to the end of the list as hall2.
        name(R.id.btn_copy_map, "hall2")
        shows("office", "hall", "hall2")
        // Gives hall an edit record, so the restore below has one to remove.
        Robot.state().layers["hall"]!!.add("/gs-robot/cmd/edit_map", JsonParser.parseString("[{}]"))
        pick(1)
        maps.findViewById<View>(R.id.btn_restore_map).performClick()
        tapDialog()
        assertTrue(Host.runUntil(10_000) { !Robot.state().layers["hall"]!!.has("/gs-robot/cmd/edit_map") })

        // Office is the map in use, so deleting it must fail; 500 ms gives a wrongly accepted
        // delete time to reach the robot.
        pick(0)
        maps.findViewById<View>(R.id.btn_delete_map).performClick()
        tapDialog()
        Host.run(500)
        assertTrue(Robot.state().map("office") != null)
        // Position 2 is hall2, which is not in use and is removed.
        pick(2)
        maps.findViewById<View>(R.id.btn_delete_map).performClick()
        tapDialog()
        shows("office", "hall")

        val scan = record("DataManagerComponent")
        maps.findViewById<View>(R.id.btn_create_map).performClick()
        assertEquals(listOf("ScanMapActivity"), scan.map { it.actionName })
    }

    @Test
    fun `the create-map step binds a scene to a map that has none yet`() {
        val checklist = checklist("OldHand")
        // With its scene removed, office has no scene bound when the map screen opens.
        Robot.state().map("office").remove("map_scene")
        checklist.tap(1, R.id.btn_enter)
        val maps = Host.runUntilOnTop(DeployModeCreateMapActivity::class.java, 10_000)!!
        // Gives the map list a second to load before the scene button is used.
        Host.run(1_000)
        maps.findViewById<View>(R.id.btn_scene).performClick()
        dialogWith(R.id.rl_chose_map).findViewById<View>(R.id.rl_chose_map).performClick()
        val scenes = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.userList)
        assertTrue(Host.runUntil(5_000) { scenes.findViewHolderForAdapterPosition(3) != null })
        scenes.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        tapDialog()
        // The scene is absent until it is bound, hence the null-safe read.
        assertTrue(Host.runUntil(10_000) { Robot.state().map("office")["map_scene"]?.asString == "warehouse" })
    }

    @Test
    fun `a step finishes only after the one before has passed, and the next visible step becomes idle`() {
        val items = listOf("a", "b", "c").map { DeployItem(it, it) }
        with(StatusManager) {
            // With no stored statuses, the first item becomes IDLE and the others DEFAULT.
            items.update(emptyList())
            // "b" cannot finish while "a" has not passed, so nothing changes.
            items.finished("b")
            assertEquals(listOf(IDLE, DEFAULT, DEFAULT), items.map { it.status })
            // Once "a" is skipped, finishing "b" works and makes "c", the next item, IDLE.
            items.skip("a")
            items.finished("b")
            assertEquals(listOf(SKIP, FINISH, IDLE), items.map { it.status })
            items.pause("c")
            // A paused last item still counts towards the list being finished.
            assertTrue(items.isFinished() && items.hasPaused())
        }
        // Request keys put the map first: ("test_mode", "m1") gives "m1@test_mode".
        assertEquals("m1@test_mode", DeployHelper.getRequestKey("test_mode", "m1"))
    }
}
