/*
 * Teaches a path by driving the robot, and holds the dialog helpers that the other route tests
 * use. The helpers search Robolectric's list of shown dialogs for one that holds a given view.
 * They wait for it, then type or click in the topmost match. The test opens path management
 * through a CC component call and picks driving on the plan screen. It closes the tips popup,
 * starts recording as "hall", moves the robot's grid position, and saves through two
 * confirmations. Finally it checks the saved path's length and the task made from it.
 */
package com.gs.gscontroler.route

import com.billy.cc.core.component.CC
import com.gs.gscontroler.base.MainApplication
import android.view.View
import android.widget.EditText
import com.gs.gscontroler.R
import com.gs.gscontroler.route.activity.RouteDriveActivity_
import com.gs.gscontroler.route.activity.RoutePlanActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

/** Clicks this view in the top dialog that holds it. */
fun clickInDialog(id: Int) = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }
    .findViewById<View>(id).performClick()

/**
 * This is true as soon as any showing dialog holds the view, so callers poll it through
 * Host.runUntil before acting. clickInDialog instead picks the last match and throws
 * NoSuchElementException when none matches.
 */
fun dialogShows(id: Int) = ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(id) != null }

/** Types into the input dialog once it shows and confirms. */
fun typeInDialog(text: String) {
    assertTrue(Host.runUntil(10_000) { dialogShows(R.id.et_dialog_input_content) })
    // This uses the same choice of the last showing match as clickInDialog, so the text and the
    // confirm click land in the same dialog when several are stacked.
    ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.et_dialog_input_content) != null }
        .findViewById<EditText>(R.id.et_dialog_input_content).setText(text)
    clickInDialog(R.id.btn_dialog_input_sure)
}

/** Confirms the select dialog once it shows. */
fun confirmDialog() {
    assertTrue(Host.runUntil(10_000) { dialogShows(R.id.btn_dialog_select_sure) })
    clickInDialog(R.id.btn_dialog_select_sure)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RouteDriveTest {
    @Test
    fun `a taught path is recorded, saved with its actions and becomes a task`() {
        val state = Robot.state()
        // Path management's "record a new path" opens the choice on the current map.
        MainApplication.getInstance().setMapName("office")
        // setMapName runs first, so "office" is the current map where the path and its task are
        // later looked up.
        CC.obtainBuilder("Home").setContext(RuntimeEnvironment.getApplication()).setActionName("RTNewPathActivity").build().call()
        val plan = Host.runUntilOnTop(RoutePlanActivity_::class.java, 10_000)!!
        plan.findViewById<View>(R.id.cv_routeplan_drive).performClick()
        val drive = Host.runUntilOnTop(RouteDriveActivity_::class.java, 10_000)!!
        // The tips on top hold every button until they are closed.
        assertTrue(Host.runUntil(10_000) { Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true })
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.btn_execute_queue_run_pop).performClick()
        drive.findViewById<View>(R.id.fab_routedrive_start).performClick()
        typeInDialog("hall")
        assertTrue(Host.runUntil(10_000) { drive.findViewById<View>(R.id.fab_routedrive_save).visibility == View.VISIBLE })
        // The robot is driven 2 m east; the screen's position poll follows it.
        state.gridX += 40
        // Running 1.5 s lets the position poll pick up the moved grid value before saving. The 40
        // grid steps must come out as the 2.0 m length checked below, within 0.01.
        Host.run(1500)

        drive.findViewById<View>(R.id.fab_routedrive_save).performClick()
        // Saving shows two select dialogs one after the other, and each confirmDialog waits for
        // its own.
        confirmDialog()
        confirmDialog()
        assertTrue(Host.runUntil(10_000) { drive.isFinishing })
        val path = state.paths["office"]!!.single().asJsonObject
        assertEquals("hall", path["name"].asString)
        assertEquals(2.0, path["length"].asDouble, 0.01)
        val task = state.taskQueues["office"]!!.single().asJsonObject
        // The queue is named from the path, so "hall" gives "execute_task_hall".
        assertEquals("execute_task_hall", task["name"].asString)
        assertEquals("PlayPathTask", task["tasks"].asJsonArray[0].asJsonObject["name"].asString)
    }
}
