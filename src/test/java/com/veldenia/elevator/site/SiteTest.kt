/*
 * Covers the site list and building list screens against the simulated robot's ElevatorApi part.
 * Setup removes every site and clears the current site, so each test starts empty or from sites
 * made by site(), which gives a site one building with the same label and no floors. The tests
 * unlock the hidden create button by touching the title ten times, make a site, make a site
 * current, rename and delete it, check refused names, and add, rename and delete a site's
 * buildings, where deleting the last one is refused with a toast.
 */
package com.veldenia.elevator.site

import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.veldenia.commonutillib.ui.view.OpenSiteMain
import com.veldenia.elevator.R
import com.veldenia.elevator.site.building.BuildingListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import robot.ElevatorApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class SiteTest {
    private val app = RuntimeEnvironment.getApplication()
    private val robot get() = Robot.part(ElevatorApi::class.java)

    /**
     * The building's uuid is the site uuid plus -b and its label equals the site label, which the
     * building test reads back as the first name.
     */
    private fun site(uuid: String, label: String) = JsonParser.parseString(
        """{"baseInfo":{"displayLabel":"$label","siteId":"$uuid"},"uuid":"$uuid",
           "buildings":[{"floorNum":0,"displayLabel":"$label","uuid":"$uuid-b","floors":[],"passages":[]}]}"""
    ).asJsonObject

    /** The sites screen as the home menu's site entry opens it, showing its first row. */
    private fun openSites(): SiteMainActivity {
        Host.show(android.content.Intent()) // nothing on screen yet
        OpenSiteMain(app)
        val screen = Host.runUntilOnTop(SiteMainActivity::class.java, 10_000)!!
        return screen
    }

    /**
     * Null until the list has bound that position, so callers poll it in runUntil first.
     */
    private fun row(screen: SiteMainActivity, position: Int): View? =
        screen.findViewById<RecyclerView>(R.id.recycler_site).findViewHolderForAdapterPosition(position)?.itemView

    @Before
    fun robotWithoutSites() {
        Robot.start()
        while (robot.sites.size() > 0) robot.sites.remove(0)
        Robot.state().currentSite = ""
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Taps a view and lets the app take the tap (clicks go through a short Rx debounce). */
    private fun tap(view: View) {
        view.performClick()
        Host.run(300)
    }

    @Test
    fun `ten taps on the title show the create button, and the first site made becomes current`() {
        val screen = openSites()
        val title = screen.findViewById<TextView>(R.id.tv_systembar_name)
        val create = screen.findViewById<View>(R.id.btn_title_bar_action)
        // Touch-down events go straight to dispatchTouchEvent, not performClick; nine of them must
        // leave the create button hidden.
        repeat(9) { title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)) }
        // A short run lets any delayed reaction to the nine touches show before the button is
        // checked as still hidden.
        Host.run(100)
        assertFalse(create.isShown)
        // The tenth touch-down is the one that shows the button.
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertTrue(Host.runUntil(5_000) { create.isShown })

        tap(create)
        dialog().findViewById<EditText>(R.id.et_site_name).setText("Office")
        tap(dialog().findViewById(R.id.btn_dialog_sure))

        // Making the first site opens its building list with the new uuid as the siteId extra.
        val buildings = Host.runUntilOnTop(BuildingListActivity::class.java, 10_000)
        assertNotNull(buildings)
        val saved = robot.sites[0].asJsonObject
        assertEquals("Office", saved.getAsJsonObject("baseInfo")["displayLabel"].asString)
        // The site's one building is named after the site as well.
        assertEquals("Office", saved.getAsJsonArray("buildings")[0].asJsonObject["displayLabel"].asString)
        // The only site made becomes current without being picked.
        assertEquals(saved["uuid"].asString, Robot.state().currentSite)
        assertEquals(saved["uuid"].asString, buildings!!.intent.getStringExtra("siteId"))
    }

    @Test
    fun `a site row makes the site current, renames it and deletes it`() {
        robot.sites.add(site("s1", "Mall"))
        val screen = openSites()
        assertTrue(Host.runUntil(10_000) { row(screen, 0) != null })
        assertEquals("Mall", row(screen, 0)!!.findViewById<TextView>(R.id.tv_name).text.toString())

        // The row's detail area makes s1 current and shows the running marker on that row.
        tap(row(screen, 0)!!.findViewById(R.id.ll_detail))
        assertTrue(Host.runUntil(10_000) { row(screen, 0)?.findViewById<View>(R.id.tv_running)?.isShown == true })
        assertEquals("s1", Robot.state().currentSite)

        // The label opens the name dialog, here for a rename.
        tap(row(screen, 0)!!.findViewById(R.id.tv_label))
        dialog().findViewById<EditText>(R.id.et_site_name).setText("Mall 2")
        tap(dialog().findViewById(R.id.btn_dialog_sure))
        assertTrue(Host.runUntil(10_000) { row(screen, 0)?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "Mall 2" })
        assertEquals("Mall 2", robot.site("s1").getAsJsonObject("baseInfo")["displayLabel"].asString)

        // Deleting the current site also sets the current site back to an empty string.
        tap(row(screen, 0)!!.findViewById(R.id.tv_delete))
        tap(dialog().findViewById(R.id.btn_dialog_tips_sure))
        assertTrue(Host.runUntil(10_000) { screen.findViewById<View>(R.id.emptySite).isShown })
        assertEquals(0, robot.sites.size())
        assertEquals("", Robot.state().currentSite)
    }

    @Test
    fun `a site name with a character out of the rule is refused`() {
        robot.sites.add(site("s1", "Mall"))
        val screen = openSites()
        assertTrue(Host.runUntil(10_000) { row(screen, 0) != null })
        tap(row(screen, 0)!!.findViewById(R.id.tv_label))
        // Each refused name leaves the dialog showing, so the same dialog takes the next try: a
        // character outside the rule, NULL and an empty name.
        for (name in listOf("Mall#1", "NULL", "")) {
            dialog().findViewById<EditText>(R.id.et_site_name).setText(name)
            tap(dialog().findViewById(R.id.btn_dialog_sure))
            assertTrue(dialog().isShowing)
        }
        // None of the three tries reached the robot.
        assertEquals("Mall", robot.site("s1").getAsJsonObject("baseInfo")["displayLabel"].asString)
    }

    @Test
    fun `a site's buildings are added, renamed and deleted, the last one kept`() {
        robot.sites.add(site("s1", "Mall"))
        val sites = openSites()
        assertTrue(Host.runUntil(10_000) { row(sites, 0) != null })
        // tv_detail opens the building list for this site.
        tap(row(sites, 0)!!.findViewById(R.id.tv_detail))
        val screen = Host.runUntilOnTop(BuildingListActivity::class.java, 10_000)!!
        val list = screen.findViewById<RecyclerView>(R.id.rv_building_list)
        fun building(i: Int) = list.findViewHolderForAdapterPosition(i)?.itemView
        fun saved() = robot.site("s1").getAsJsonArray("buildings").map { it.asJsonObject["displayLabel"].asString }
        assertTrue(Host.runUntil(10_000) { building(0) != null })

        // Here the title action adds a building named in an input dialog.
        tap(screen.findViewById(R.id.btn_title_bar_action))
        dialog().findViewById<EditText>(R.id.input_content).setText("Tower")
        tap(dialog().findViewById(R.id.btn_dialog_tips_sure))
        // A new building goes after the existing one, labelled Mall by site().
        assertTrue(Host.runUntil(10_000) { saved() == listOf("Mall", "Tower") })

        tap(building(1)!!.findViewById(R.id.tv_name))
        dialog().findViewById<EditText>(R.id.input_content).setText("Tower2")
        tap(dialog().findViewById(R.id.btn_dialog_tips_sure))
        assertTrue(Host.runUntil(10_000) { saved() == listOf("Mall", "Tower2") })

        tap(building(1)!!.findViewById(R.id.tv_delete))
        assertTrue(Host.runUntil(10_000) { saved() == listOf("Mall") })
        // Waiting for one adapter item makes sure row 0 is rebound before the last building's
        // delete is tapped.
        assertTrue(Host.runUntil(5_000) { list.adapter!!.itemCount == 1 })
        tap(building(0)!!.findViewById(R.id.tv_delete))
        // Deleting the only building is refused with a toast, and the stored list keeps it.
        assertEquals(screen.getString(R.string.buildings_empty_tips), (ShadowToast.getLatestToast().view as TextView).text.toString())
        assertEquals(listOf("Mall"), saved())
    }
}
