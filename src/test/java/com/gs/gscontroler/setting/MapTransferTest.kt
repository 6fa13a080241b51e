/*
 * Moves the map "office" between the robot and the tablet on the map removal screen. It also
 * checks that the screen can be left during a download without a crash. lists walks the view tree
 * for the two RecyclerViews that share the base list id, and pop taps a row of the popup that a
 * list item opens. The first test downloads the map, removes it from the robot's state, reopens
 * the screen, uploads without and then with the archive, and deletes the local copy. The second
 * test holds back the robot's archive answer while the activity is destroyed.
 */
package com.gs.gscontroler.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gs.gscontroler.R
import com.gs.gscontroler.base.CatalogPath
import com.gs.gscontroler.setting.activity.MapRemoveActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host
import java.io.File

/** Maps moved between robot and tablet (alone in its class: the app fixes its folders at its first start). */
@RunWith(RobolectricTestRunner::class)
class MapTransferTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun show(screen: Class<out Activity>) = Host.show(Intent(app, screen))

    /** The lists of the robot's maps (0) and the tablet's (1). */
    private fun lists(screen: Activity): List<RecyclerView> {
        val found = mutableListOf<RecyclerView>()
        fun walk(v: View) {
            // Matches are collected depth first, so the 0 and 1 indexes depend on the robot's list
            // coming before the tablet's list in the layout.
            if (v is RecyclerView && v.id == R.id.rv_baselist_fragment_list) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(screen.window.decorView)
        return found
    }

    /** Taps the row of the popup that shows this text. */
    private fun pop(text: String) {
        // The popup's content view is treated as a container of TextView rows. first throws
        // NoSuchElementException if no row shows the text.
        val rows = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { (it as? TextView)?.text == text }.performClick()
        Host.run(100)
    }

    @Test
    fun `a robot map is downloaded to the tablet, taken back to the robot and deleted there`() {
        Robot.start()
        Host.grantPermissions()
        var screen = show(MapRemoveActivity_::class.java)
        // The size check comes first, so indexing never runs while fewer than two lists are
        // attached.
        assertTrue(Host.runUntil(5_000) { lists(screen).size == 2 && lists(screen)[0].adapter!!.itemCount == 1 })
        lists(screen)[0].layoutManager!!.findViewByPosition(0)!!.performClick()
        pop(app.getString(R.string.download))
        val png = File(CatalogPath.MAPPNGMOVEPATH + "office")
        val pack = File(CatalogPath.MAPFILEMOVEPATH + "office.tar.gz")
        // A download writes a preview under MAPPNGMOVEPATH and an archive under MAPFILEMOVEPATH.
        // The wait covers the archive and the tablet list, and the preview is checked once those
        // are in.
        assertTrue(Host.runUntil(10_000) { pack.length() > 0 && lists(screen)[1].adapter!!.itemCount == 1 })
        assertTrue(png.length() > 0)

        val office = Robot.state().map("office")
        // The map is taken out of the robot's state so that only the upload can bring it back. The
        // removed object is kept so its mapInfo can be compared later.
        Robot.state().maps.remove(office)
        screen.finish()
        // Reopening the screen reloads both lists, and the tablet list must now show the
        // downloaded map.
        screen = show(MapRemoveActivity_::class.java)
        assertTrue(Host.runUntil(5_000) { lists(screen).size == 2 && lists(screen)[1].adapter!!.itemCount == 1 })
        // without its archive the upload only says so, and the screen stays usable
        val away = File(pack.path + ".away")
        // The archive is renamed rather than deleted, so it can be restored for the upload that
        // should succeed.
        assertTrue(pack.renameTo(away))
        lists(screen)[1].layoutManager!!.findViewByPosition(0)!!.performClick()
        pop(app.getString(R.string.upload))
        // The latest dialog not showing after the failed upload is the sign that the screen was
        // left usable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(away.renameTo(pack))
        lists(screen)[1].layoutManager!!.findViewByPosition(0)!!.performClick()
        pop(app.getString(R.string.upload))
        assertTrue(Host.runUntil(10_000) { Robot.state().map("office") != null && lists(screen)[0].adapter!!.itemCount == 1 })
        // The map that comes back must carry the same mapInfo it had before it was removed.
        assertEquals(office["mapInfo"], Robot.state().map("office")["mapInfo"])

        lists(screen)[1].layoutManager!!.findViewByPosition(0)!!.performClick()
        pop(app.getString(R.string.delete))
        // Deleting on the tablet removes both the preview and the archive, and the tablet list
        // empties.
        assertFalse(png.exists() || pack.exists())
        assertEquals(0, lists(screen)[1].adapter!!.itemCount)
    }

    @Test
    fun `leaving the screen while a map downloads doesn't crash the app`() {
        val robot = Robot.start()
        Host.grantPermissions()
        val png = File(CatalogPath.MAPPNGMOVEPATH + "office")
        val pack = File(CatalogPath.MAPFILEMOVEPATH + "office.tar.gz")
        png.delete()
        pack.delete()
        val crashes = mutableListOf<Throwable>()
        // Uncaught exceptions on the test thread are collected rather than thrown, so the last
        // assertion can list them all. The handler is reset in finally.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val controller = Robolectric.buildActivity(MapRemoveActivity_::class.java).setup()
            val screen = controller.get()
            assertTrue(Host.runUntil(5_000) { lists(screen).size == 2 && lists(screen)[0].adapter!!.itemCount == 1 })
            lists(screen)[0].layoutManager!!.findViewByPosition(0)!!.performClick()
            val rows = shadowOf(app).latestPopupWindow.contentView as ViewGroup
            (0 until rows.childCount).map { rows.getChildAt(it) }.first { (it as? TextView)?.text == app.getString(R.string.download) }.performClick()
            // Up to 250 sleeps of 20 ms give the preview about 5 s to arrive.
            repeat(250) { if (png.length() == 0L) Thread.sleep(20) } // the preview is in; the archive is asked for on the main thread
            assertTrue(png.length() > 0)
            Thread.sleep(300)
            synchronized(robot) { // the robot holds its answer to the archive until the screen is gone
                Host.run(200)
                // The controller that built the activity takes it through pause, stop and destroy
                // in that order, as leaving the screen would.
                controller.pause().stop().destroy()
            }
            // Once the lock is released the held answer can arrive, and one more second lets it be
            // handled before crashes are checked.
            Host.run(1_000)
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null)
            // Both files are deleted on every outcome, so later runs start without them.
            png.delete()
            pack.delete()
        }
    }
}
