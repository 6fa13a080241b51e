/*
 * Exercises the map list that CommonHorListActivity_ shows when given MapSelectPresenterImpl as
 * its classZ extra, checking results against the robot's map state. open starts the robot, makes
 * sure a map "hall" exists beside "office", shows the screen and waits for two rows. pick clicks a
 * row by name and waits for the preview to show that map, and sure confirms the latest select
 * dialog. Tests that empty the map set restore it themselves before they end.
 */
package com.gs.gscontroler.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.gs.gscontroler.R
import com.gs.gscontroler.base.MainApplication
import com.gs.gscontroler.home.activity.CommonHorListActivity_
import com.gs.gscontroler.home.presenterimpl.MapSelectPresenterImpl
import com.gs.gscontroler.view.GsImageView
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.initialpositioning.InitialPositioningActivity
import com.veldenia.easy.maplist.search.MapListSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.ElevatorApi
import robot.Robot
import start.Host

/** Map management (MapSelectPresenterImpl): expanding a map the robot hasn't loaded, search, delete, and the map in use. */
@RunWith(RobolectricTestRunner::class)
class MapManagementTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Waits up to 30 s for exactly two rows, office and hall. Any other count fails here, so a
     * leftover extra map breaks every test that uses open.
     */
    private fun open(): Pair<CommonHorListActivity_, RecyclerView> {
        Robot.start()
        // Hall is added only when absent, so a robot that still holds hall from an earlier test
        // doesn't get a duplicate.
        if (Robot.state().map("hall") == null) Robot.state().addMap("hall", 400, 300)
        val screen = Host.show(Intent(app, CommonHorListActivity_::class.java).putExtra("classZ", MapSelectPresenterImpl::class.java))
                as CommonHorListActivity_
        val list = screen.findViewById<RecyclerView>(R.id.rv_common_hor_list)
        assertTrue(Host.runUntil(30_000) { list.childCount == 2 })
        return screen to list
    }

    /**
     * The name of the map drawn in the preview image, used to confirm which map is selected.
     */
    private fun shown(screen: CommonHorListActivity_) = screen.findViewById<GsImageView>(R.id.iv_common_hor_list_map).mapName

    private fun pick(screen: CommonHorListActivity_, list: RecyclerView, name: String) {
        (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_item_execute_list_hor_name).text == name }.performClick()
        // Selection isn't immediate: the test waits up to 30 s for the preview to switch to the
        // picked map.
        assertTrue(Host.runUntil(30_000) { shown(screen) == name })
    }

    private fun sure() {
        // Lets the dialog show before it is looked up. If the latest dialog has no
        // btn_dialog_select_sure, findViewById returns null and the click throws.
        Host.run(100)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_select_sure).performClick()
    }

    @Test
    fun `expanding a map the robot hasn't loaded loads it and hands on to initial positioning`() {
        val (screen, list) = open()
        pick(screen, list, "hall")
        screen.findViewById<View>(R.id.btn_common_hor_list_select).performClick()
        // Expanding an unloaded map asks first; the test waits until that confirmation dialog
        // exists.
        assertTrue(Host.runUntil(30_000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_dialog_select_sure) != null })
        // A status message is sent from the robot side before the choice is confirmed.
        Robot.sendStatus()
        sure()
        assertNotNull(Host.runUntilOnTop(InitialPositioningActivity::class.java, 30_000))
        // Handing on to initial positioning also switched the robot's current map to hall.
        assertEquals("hall", Robot.state().currentMap)
    }

    @Test
    fun `another map is deleted while the one in use is kept`() {
        val (screen, list) = open()
        pick(screen, list, "hall")

        // Hall is the selected map here, so this delete and its confirmation remove hall.
        screen.findViewById<View>(R.id.btn_common_hor_list_delete).performClick()
        sure()
        assertTrue(Host.runUntil(30_000) { list.childCount == 1 })
        assertNull(Robot.state().map("hall"))

        // A second delete, now with only office left in the list, isn't confirmed. After 300 ms
        // office must still exist on the robot.
        screen.findViewById<View>(R.id.btn_common_hor_list_delete).performClick()
        Host.run(300)
        assertNotNull(Robot.state().map("office"))
    }

    @Test
    fun `the only map, not in use, is deleted and leaves the list empty`() {
        Robot.start()
        // Removing office leaves hall as the only map, and it isn't the one in use.
        Robot.state().maps.remove(Robot.state().map("office"))
        if (Robot.state().map("hall") == null) Robot.state().addMap("hall", 400, 300)
        val screen = Host.show(Intent(app, CommonHorListActivity_::class.java).putExtra("classZ", MapSelectPresenterImpl::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.rv_common_hor_list)
        assertTrue(Host.runUntil(30_000) { list.childCount == 1 })

        screen.findViewById<View>(R.id.btn_common_hor_list_delete).performClick()
        sure()
        assertTrue(Host.runUntil(30_000) { list.childCount == 0 })
        assertNull(Robot.state().map("hall"))
        Robot.powerOff() // the next test's robot has its office map again
    }

    @Test
    fun `the update of elevator waiting points is offered once a floor holds a map`() {
        Robot.start()
        // Adds a building whose floor F1 holds office; the update button is expected only once
        // such a floor exists.
        Robot.part(ElevatorApi::class.java).buildings.add(JsonParser.parseString("""{"id":"b1","name":"Tower","floors":[{"name":"F1","mapName":"office"}]}"""))
        // Adds a position named Lift to office's positions before the screen opens.
        Robot.state().positions["office"]!!.add(Robot.state().position("office", "Lift", 6, 120, 100))
        val (screen, _) = open()
        val update = screen.findViewById<View>(R.id.btn_update_elevator)
        // The update button is shown only after the screen has loaded, so visibility is polled up
        // to 20 s.
        assertTrue(Host.runUntil(20_000) { update.isShown })
        update.performClick()
        // Success is read from the toast text matching the update_succeed string.
        assertTrue(Host.runUntil(20_000) { EasyScreens.toast() == app.getString(R.string.update_succeed) })
    }

    @Test
    fun `the map search's answer selects the map found`() {
        MainApplication.getInstance().setMapName("office") // as the home grid's work_status has it
        val (screen, _) = open()
        screen.findViewById<View>(R.id.gc_aiv_searcher).performClick()
        val search = Host.runUntilOnTop(MapListSearchActivity::class.java, 30_000)!!
        search.findViewById<EditText>(com.veldenia.easy.R.id.etSearch).setText("hall")
        (search.findViewById<View>(com.veldenia.easy.R.id.etSearch).parent as ViewGroup).getChildAt(1).performClick()
        // The search screen must close back to this very activity, and the preview must then show
        // hall.
        assertTrue(Host.runUntil(30_000) { Host.current() === screen && shown(screen) == "hall" })
    }
}
