/*
 * Walks the map list through rename, scene, delete, rollback, copy and search for the maps office,
 * lobby and yard. After each step it checks the names the list shows and the matching entry in
 * Robot.state(). names keeps only row texts that equal a map name on the robot, so each expected
 * list is the on-screen order of maps, and every check shows it alphabetical. Most steps open a
 * dialog found by one of its view ids, fill it and confirm it with the tips button, and the test
 * then waits for the list or the robot to change.
 */
package com.veldenia.easy.maplist

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.EasyScreens.dialog
import com.veldenia.easy.EasyScreens.row
import com.veldenia.easy.EasyScreens.texts
import com.veldenia.easy.R
import com.veldenia.easy.mapedit.detail.MapDetailActivity
import com.veldenia.easy.maplist.search.MapListSearchActivity
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MapListTest {
    /**
     * The tips dialog's confirm id, which both finds the dialog and is pressed in it.
     */
    private val sure = R.id.btn_dialog_tips_sure

    /** The map names the list shows, in its order. */
    private fun names(list: MapListActivity) = texts(list.findViewById<RecyclerView>(R.id.recycler))
        .filter { text -> Robot.state().maps.any { it.asJsonObject["name"].asString == text } }

    @Test
    fun `maps are renamed, given a scene, deleted, restored and copied, and the list shows each change`() {
        Robot.start()
        Robot.state().addMap("lobby", 200, 200)
        Robot.state().addMap("yard", 200, 200)
        EasyScreens.home().findViewById<View>(R.id.map_manage_container).performClick()
        val list = Host.runUntilOnTop(MapListActivity::class.java, 10_000)!!
        assertTrue(Host.runUntil(5_000) { names(list) == listOf("lobby", "office", "yard") })
        val recycler = list.findViewById<RecyclerView>(R.id.recycler)

        // Tapping the map name opens the rename dialog, found by its name field.
        row(recycler, "lobby").findViewById<View>(R.id.tvMapName).performClick()
        dialog(R.id.etMapName).findViewById<EditText>(R.id.etMapName).setText("hall")
        dialog(R.id.etMapName).findViewById<View>(sure).performClick()
        assertTrue(Host.runUntil(5_000) { names(list) == listOf("hall", "office", "yard") })

        row(recycler, "hall").findViewById<View>(R.id.flActionScene).performClick()
        Host.run(500)
        // The scene background opens a chooser, and "Supermarket" is picked from it; the robot
        // then keeps the scene as "supermarket".
        dialog(R.id.viewSceneBg).findViewById<View>(R.id.viewSceneBg).performClick()
        EasyScreens.pick("Supermarket")
        dialog(R.id.viewSceneBg).findViewById<View>(sure).performClick()
        assertTrue(Host.runUntil(5_000) { Robot.state().map("hall")["map_scene"].asString == "supermarket" })

        row(recycler, "yard").findViewById<View>(R.id.ivDelete).performClick()
        dialog(sure).findViewById<View>(sure).performClick()
        assertTrue(Host.runUntil(5_000) { names(list) == listOf("hall", "office") })
        // After deletion, map("yard") must give null.
        assertEquals(null, Robot.state().map("yard"))

        // the detail restores the original map (the raw edits go) and copies it
        Robot.state().layers["hall"]!!.add("/gs-robot/cmd/edit_map", JsonArray())
        // Tapping the row body, not its name or buttons, opens the map detail.
        row(recycler, "hall").performClick()
        val detail = Host.runUntilOnTop(MapDetailActivity::class.java, 5_000)!!
        Host.run(500)
        detail.findViewById<View>(R.id.tvActionRollBack).performClick()
        dialog(sure).findViewById<View>(sure).performClick()
        assertTrue(Host.runUntil(5_000) { !Robot.state().layers["hall"]!!.has("/gs-robot/cmd/edit_map") })
        detail.findViewById<View>(R.id.tvActionCopy).performClick()
        dialog(R.id.etMapName).findViewById<EditText>(R.id.etMapName).setText("hall2")
        dialog(R.id.etMapName).findViewById<View>(sure).performClick()
        // The copy must return to the list, with hall2 shown between hall and office.
        assertTrue(Host.runUntil(5_000) { Host.current() === list && names(list) == listOf("hall", "hall2", "office") })
        // The copy must also get a points entry on the robot.
        assertFalse(Robot.state().positions["hall2"] == null)

        list.findViewById<View>(R.id.ivSearch).performClick()
        val search = Host.runUntilOnTop(MapListSearchActivity::class.java, 5_000)!!
        // "all2" occurs in hall2 but not in hall or office, so only hall2 may be shown back on the
        // list.
        search.findViewById<EditText>(R.id.etSearch).setText("all2")
        (search.findViewById<View>(R.id.etSearch).parent as ViewGroup).getChildAt(1).performClick()
        assertTrue(Host.runUntil(5_000) { Host.current() === list && names(list) == listOf("hall2") })
    }
}
