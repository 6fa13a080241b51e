/*
 * Checks "go home" as the floating control asks for it: goHome makes the "Easy" component's
 * NavHomeActivity call, with the current map name in its bundle. With a map set, the screen lists
 * the map's points and its dialog offers the points of type 1 under a map header; the one picked
 * is sent to the robot as a task. With no map set, the screen is not shown and a toast explains
 * why.
 */
package com.veldenia.easy.nav

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.veldenia.easy.R
import com.veldenia.gsdatalib.GsSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class NavHomeTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The float's "go home" call. */
    private fun goHome() = CC.obtainBuilder("Easy").setContext(app).setActionName("NavHomeActivity")
        .addParam("bundle", Bundle().apply { putString("mapName", GsSDK.currentMapName) }).build().call()

    @Test
    fun `going home sends the robot to the supply point picked`() {
        Robot.start()
        val points = Robot.state().positions["office"]!!
        // Two points of type 1 and one of type 2, all at 100,100.
        for ((name, type) in listOf("Dock A" to 1, "Dock B" to 1, "Desk" to 2)) {
            points.add(Robot.state().position("office", name, type, 100, 100))
        }
        GsSDK.currentMapName = "office"
        goHome()
        val nav = Host.runUntilOnTop(NavHomeActivity::class.java, 20_000)!!
        // The screen's available list must hold one entry, and Desk must appear among its texts;
        // the failure message also shows what the robot left unanswered.
        val listed = Host.runUntil(20_000) { nav.availablePositionList.size == 1 && Host.texts(nav).contains("Desk") }
        assertTrue("${nav.availablePositionList} ${Host.texts(nav)} ${Robot.unanswered()}", listed)

        nav.navHome(nav.window.decorView)
        val dialog = ShadowDialog.getLatestDialog() as SelectNavPointDialog
        // Header entries give their header and the others their point's name; only the two points
        // of type 1 are offered, under "office".
        assertEquals(listOf("office", "Dock A", "Dock B"), dialog.data.map { if (it.isHeader) it.header else it.t.name })
        // Index 2 counts the header: 0 is office, 1 Dock A, 2 Dock B.
        dialog.selectedIndex = 2
        assertTrue(Host.runUntil(5_000) { dialog.findViewById<View>(R.id.btn_sure) != null })
        dialog.findViewById<View>(R.id.btn_sure).performClick()
        // Status 1 means the task is running, and its name must be the point picked.
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 1 })
        assertEquals("Dock B", Robot.state().task["taskName"].asString)
    }

    @Test
    fun `with no current map going home is refused`() {
        Robot.start()
        GsSDK.currentMapName = ""
        goHome()
        Host.run(500)
        assertFalse(Host.SHOWN.contains(NavHomeActivity::class.java))
        // The toast's view is read as a TextView, and its text must be the "current map unset"
        // tip.
        assertEquals(app.getString(R.string.easy_nav_home_tips_current_map_unset), (ShadowToast.getLatestToast()?.view as TextView?)?.text?.toString())
    }
}
