/*
 * Opens AdminControl screens the way the S-line home, S-line settings and the CC "AdminControl"
 * component do, and checks the screen each one lands on. Every test starts the robot with
 * Robot.start(), clicks a view, then waits through Host.runUntilOnTop or Host.runUntil within the
 * given milliseconds. names reads the labels of a horizontal list's rows. closeScreens finishes up
 * to ten activities after each test.
 */
package com.gs.gscontroler.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.gs.gscontroler.R
import com.gs.gscontroler.home.activity.CommonHorListActivity_
import com.gs.gscontroler.home.activity.MainActivity_
import com.gs.gscontroler.home.activity.PathManagementActivity_
import com.gs.gscontroler.home.activity.SettingActivity_
import com.gs.gscontroler.setting.activity.VersionUpdateActivity_
import com.veldenia.easy.sline.home.SLineHomeActivity
import com.veldenia.easy.sline.home.setting.SLineSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

/** The AdminControl screens as their callers open them: map management, path management, the home grid, the settings menu. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads only the rows the RecyclerView has laid out as children, not every adapter item. A
     * longer list would be cut to what is attached.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.tv_item_execute_list_hor_name).text.toString()
    }

    /** The screens close with the test, so that a window of one isn't laid out in the next one's set-up. */
    @After
    fun closeScreens() = repeat(10) { Host.current()?.finish(); Host.run(100) }

    @Test
    fun `S-line home's map management lists the robot's maps and copies one`() {
        Robot.start()
        // The S-line home's map management entry is clicked straight away. The test then waits for
        // the common horizontal list to come on top.
        Host.show(Intent(app, SLineHomeActivity::class.java)).findViewById<View>(com.veldenia.easy.R.id.llTelleZo).performClick()
        val screen = Host.runUntilOnTop(CommonHorListActivity_::class.java, 10_000)!!
        val list = screen.findViewById<RecyclerView>(R.id.rv_common_hor_list)
        // Waits up to 10 s for the list to show exactly the one map the robot starts with, in that
        // order.
        assertTrue(Host.runUntil(10_000) { names(list) == listOf("office") })

        screen.findViewById<View>(R.id.btn_common_hor_list_copy).performClick()
        // Gives the copy button's input dialog time to appear, so getLatestDialog returns it
        // rather than an earlier dialog.
        Host.run(100)
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.et_dialog_input_content).setText("office2")
        input.findViewById<View>(R.id.btn_dialog_input_sure).performClick()
        // The copy shows up after the original in the list and also exists in the robot's own
        // state under the typed name.
        assertTrue(Host.runUntil(10_000) { names(list) == listOf("office", "office2") })
        assertNotNull(Robot.state().map("office2"))
    }

    @Test
    fun `S-line home's point management opens path management on the current map`() {
        Robot.start()
        Host.show(Intent(app, SLineHomeActivity::class.java)).findViewById<View>(com.veldenia.easy.R.id.llPointManage).performClick()
        val screen = Host.runUntilOnTop(PathManagementActivity_::class.java, 10_000)!!
        // Point management passes the current map on as the mapName extra, which path management
        // reads.
        assertEquals("office", screen.intent.getStringExtra("mapName"))
    }

    @Test
    fun `the home grid follows the robot's state and its map manager tile opens the map list`() {
        Robot.start()
        // Uses the application as context, with no activity in front. The test then waits for
        // MainActivity_ to come on top.
        CC.obtainBuilder("AdminControl").setContext(app).setActionName("MainActivity").build().call()
        val home = Host.runUntilOnTop(MainActivity_::class.java, 10_000)!!
        val grid = home.findViewById<RecyclerView>(R.id.rv_main_features)
        // The grid counts as ready only when both hold: it has five tiles and the app's
        // sweeperStatus reads WAIT.
        assertTrue(Host.runUntil(10_000) { grid.childCount == 5 && com.gs.gscontroler.base.MainApplication.getInstance().sweeperStatus == "WAIT" })
        // The first tile is the map manager, which opens the map list.
        grid.getChildAt(0).performClick()
        assertNotNull(Host.runUntilOnTop(CommonHorListActivity_::class.java, 10_000))
    }

    @Test
    fun `S-line settings opens the settings menu and its screens`() {
        Robot.start()
        Host.show(Intent(app, SLineSettingActivity::class.java)).findViewById<View>(com.veldenia.easy.R.id.llAdvanceSetting).performClick()
        val menu = Host.runUntilOnTop(SettingActivity_::class.java, 10_000)!!
        // The version row of the settings menu is clicked and must bring the version update screen
        // on top.
        menu.findViewById<View>(R.id.gtl_setting_version).performClick()
        assertNotNull(Host.runUntilOnTop(VersionUpdateActivity_::class.java, 10_000))
    }
}
