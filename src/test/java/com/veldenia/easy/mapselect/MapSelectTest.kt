/*
 * Checks the two ways a map is chosen to be loaded on the robot: on the map selection screen, and
 * on its preview screen after going back and confirming. Each test adds a second map, opens
 * MapSelectActivity through the "Easy" component's CC action, and waits for the robot's current
 * map and the shown name to agree. The waits here are long, up to 30 s, because loading goes
 * through the robot's responses.
 */
package com.veldenia.easy.mapselect

import android.view.View
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.R
import com.veldenia.easy.mapselect.preview.MapPreviewActivity
import com.veldenia.easy.task.select.SelectTaskActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MapSelectTest {
    @Test
    fun `the map chosen is loaded on the robot, and next goes on to the task choice`() {
        Robot.start()
        Robot.state().addMap("lobby", 200, 200)
        val home = EasyScreens.home()
        CC.obtainBuilder("Easy").setContext(home).setActionName("MapSelectActivity").build().call()
        val select = Host.runUntilOnTop(MapSelectActivity::class.java, 10_000)!!
        val name = select.findViewById<TextView>(R.id.tv_map_name)
        // Robot starts with office in use, so the screen must show it first.
        assertTrue(Host.runUntil(5_000) { name.text.toString() == "office" })

        select.findViewById<View>(R.id.rl_map_selected).performClick()
        EasyScreens.pick("lobby")
        // Both the robot's current map and the label must change to the picked map.
        assertTrue(Host.runUntil(10_000) { Robot.state().currentMap == "lobby" && name.text.toString() == "lobby" })

        select.findViewById<View>(R.id.btn_next).performClick()
        assertNotNull(Host.runUntilOnTop(SelectTaskActivity::class.java, 10_000))
    }

    @Test
    fun `a map previewed is loaded on the robot when the user goes back and confirms`() {
        Robot.start()
        Robot.state().addMap("atrium", 200, 200)
        val home = EasyScreens.home()
        CC.obtainBuilder("Easy").setContext(home).setActionName("MapSelectActivity").build().call()
        val select = Host.runUntilOnTop(MapSelectActivity::class.java, 30_000)!!
        // The private mapInfoList is read by reflection, and the wait lasts until it holds one
        // entry per map on the robot, before preview is pressed.
        val maps = MapSelectActivity::class.java.getDeclaredField("mapInfoList").apply { isAccessible = true }
        assertTrue(Host.runUntil(30_000) { (maps.get(select) as List<*>).size == Robot.state().maps.size() })

        select.findViewById<View>(R.id.btn_preview).performClick()
        val preview = Host.runUntilOnTop(MapPreviewActivity::class.java, 30_000)!!
        val created = Robot.state().map(Robot.state().currentMap)["createdAt"].asString
        // The preview's creation time text must end with the createdAt value of the map in use.
        assertTrue(Host.runUntil(30_000) { preview.findViewById<TextView>(R.id.tv_create_time).text.endsWith(created) })
        preview.findViewById<View>(R.id.map_selected).performClick()
        EasyScreens.pick("atrium")
        // Picking a map on the preview only changes the shown name; it is loaded after going back.
        assertTrue(Host.runUntil(30_000) { preview.findViewById<TextView>(R.id.tv_map_name).text.toString() == "atrium" })

        preview.findViewById<View>(R.id.system_bar_style).findViewById<View>(R.id.iv_systembar_back).performClick() // its own bar, not the base one
        EasyScreens.dialog(R.id.btn_dialog_tips_sure).findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
        // Confirming the back dialog loads atrium on the robot and finishes the preview.
        assertTrue(Host.runUntil(30_000) { Robot.state().currentMap == "atrium" && preview.isFinishing })
    }
}
