/*
 * Checks the rules for map names: a new map's name must be non-blank and unused, the map in use
 * can be neither renamed nor deleted, and a rename to a taken name is refused. mapList restarts
 * the robot with a lobby map beside office. It then registers with CC a component that delegates
 * to DataManagerComponent but records in scans every request carrying a map name, as "name/scene",
 * instead of passing it on. Requests without a name still reach a DataManagerComponent, so the
 * name dialog they lead to can be checked too. enter fills and confirms the name dialog and leaves
 * a second for the toast or the next step.
 */
package com.veldenia.easy.maplist

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.gs.datamanager.DataManagerComponent
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.EasyScreens.dialog
import com.veldenia.easy.EasyScreens.row
import com.veldenia.easy.EasyScreens.texts
import com.veldenia.easy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MapNameRulesTest {
    private val sure = R.id.btn_dialog_tips_sure
    private val app = RuntimeEnvironment.getApplication()
    /** The scans asked of DataManagerComponent (its map name and scene); a call without a name goes on to it. */
    private val scans = mutableListOf<String>()

    private fun mapList(): MapListActivity {
        // Powering off first makes each test's robot start again from its first state.
        Robot.powerOff()
        Robot.start()
        Robot.state().addMap("lobby", 200, 200)
        val home = EasyScreens.home()
        CC.init(app, object : IComponent by DataManagerComponent() {
            override fun onCall(cc: CC): Boolean {
                val bundle = cc.getParamItem<Bundle>("bundle")
                // A missing bundle or an empty name goes to a fresh DataManagerComponent, which is
                // how the name-less scan action still shows its name dialog.
                if (bundle?.getString("mapName").isNullOrEmpty()) return DataManagerComponent().onCall(cc)
                scans += "${bundle!!.getString("mapName")}/${bundle.getString("mapScene")}"
                return false
            }
        })
        home.findViewById<View>(R.id.map_manage_container).performClick()
        // The extra second lets the list load its rows before the test uses them.
        return Host.runUntilOnTop(MapListActivity::class.java, 10_000)!!.also { Host.run(1_000) }
    }

    private fun enter(name: String) {
        dialog(R.id.etMapName).findViewById<EditText>(R.id.etMapName).setText(name)
        dialog(R.id.etMapName).findViewById<View>(sure).performClick()
        Host.run(1_000)
    }

    @Test
    fun `a new map needs a name that no map has, then the scan starts with its scene`() {
        val list = mapList()
        list.findViewById<View>(com.veldenia.commonutillib.R.id.btn_title_bar_action).performClick()
        // A blank name gets the first tips toast, and the taken name "lobby" gets the "already in
        // use" toast; neither may record a scan.
        enter(" ")
        assertEquals(app.getString(R.string.easy_title_map_list_dialog1), EasyScreens.toast())
        enter("lobby")
        assertEquals(app.getString(R.string.map_name_already_in_used), EasyScreens.toast())
        assertEquals(listOf<String>(), scans)
        enter("hall")
        // "hall" is accepted, and the scan asks for it with the scene "normal".
        assertEquals(listOf("hall/normal"), scans)

        // the scan asked for without a name asks for one, checked against the robot's maps
        CC.obtainBuilder("DataManagerComponent").setContext(list).setActionName("ScanMapActivity").build().call()
        // "yard" is added after the dialog has opened and is still refused, so the name is checked
        // against the robot's maps at least as late as the confirm.
        Robot.state().addMap("yard", 200, 200)
        enter("yard")
        assertEquals(app.getString(R.string.map_name_already_in_used), EasyScreens.toast())
        enter("garden")
        // "garden" is recorded after the earlier "hall", again with the scene "normal".
        assertEquals(listOf("hall/normal", "garden/normal"), scans)
    }

    @Test
    fun `the map in use is neither renamed nor deleted, and a taken name is refused`() {
        val list = mapList()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler)
        // The test expects office, the map Robot starts in use, to refuse deletion and renaming
        // with their own toasts.
        row(recycler, "office").findViewById<View>(R.id.ivDelete).performClick()
        Host.run(500)
        assertEquals(app.getString(R.string.easy_map_in_use_forbid_delete), EasyScreens.toast())
        row(recycler, "office").findViewById<View>(R.id.tvMapName).performClick()
        Host.run(500)
        assertEquals(app.getString(R.string.easy_map_in_use_forbid_rename), EasyScreens.toast())

        row(recycler, "lobby").findViewById<View>(R.id.tvMapName).performClick()
        enter("office")
        // This refusal is compared with a literal text, not a string resource.
        assertEquals("A map with this name already exists", EasyScreens.toast())
        assertTrue("lobby" in texts(recycler))
        // Still two maps: nothing was renamed, copied or deleted.
        assertEquals(2, Robot.state().maps.size())
    }
}
