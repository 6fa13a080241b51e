/*
 * Composes task queues on the queue composer and checks what gets saved. clickText finds a shown
 * TextView, with an id, whose text matches, waits up to 10000 ms for it to appear, and taps its
 * nearest ancestor that has a click listener. composeWithP1 makes sure the office map has a point
 * P1, opens the composer with a map name and clean category, names the queue, and picks "navigate
 * to point" then P1 in the task picker. The tests then save and read the result either from
 * Robot.state().taskQueues or from the latest toast.
 */
package com.gs.gscontroler.taskexecute

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gs.gscontroler.R
import com.gs.gscontroler.route.typeInDialog
import com.gs.gscontroler.taskexecute.activity.CombinePathCreateActivity_
import com.gs.gscontroler.taskexecute.activity.ExecuteQueueHorListActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import robot.Robot
import start.Host

/** Taps the row or button that shows this text, once it shows. */
fun clickText(activity: Activity, text: String) {
    // Depth-first, in child order, so the first matching view in layout order wins.
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text && v.isShown && v.id != View.NO_ID -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    // On timeout the failure message lists every text Host finds on the screen.
    assertTrue("no $text in ${Host.texts(activity)}", Host.runUntil(10_000) { find(activity.window.decorView) != null })
    // Searches again, since the value found inside the wait is not kept.
    var v: View = find(activity.window.decorView)!!
    // Climbs from the text to the first view with a click listener, for example from a row's label
    // to the row itself. A TextView with its own listener is tapped directly.
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CombinePathCreateTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens the composer, names the queue and picks the point P1 in the task picker. */
    private fun composeWithP1(name: String, cleanCategory: Int): Activity {
        // P1 is added only when it is missing, so calling the helper more than once never puts two
        // P1 points in the office list.
        val state = Robot.state()
        if (state.positions["office"]!!.none { it.asJsonObject["name"].asString == "P1" }) {
            state.positions["office"]!!.add(state.position("office", "P1", 2, 220, 160))
        }
        // cleanCategory is 0 for the queue that saves and 1 for the "stains" queue that is
        // refused.
        val composer = Host.show(Intent(app, CombinePathCreateActivity_::class.java)
            .putExtra("mapName", "office").putExtra("cleanCategory", cleanCategory))
        typeInDialog(name)
        // Opens the task picker, which must reach the top within 10000 ms.
        composer.findViewById<View>(R.id.btn_add_sub_task1).performClick()
        val picker = Host.runUntilOnTop(ExecuteQueueHorListActivity_::class.java, 10_000)!!
        clickText(picker, app.getString(R.string.navigation_to_point))
        clickText(picker, "P1")
        picker.findViewById<View>(R.id.btn_hor_execute_list_select).performClick()
        // The picker finishing is the sign that the selection went back to the composer.
        assertTrue(Host.runUntil(10_000) { picker.isFinishing })
        return composer
    }

    @Test
    fun `a queue composed from the picker is saved`() {
        val composer = composeWithP1("morning", 0)
        composer.findViewById<View>(R.id.fab_combine_path_save_all).performClick()

        assertTrue(Host.runUntil(10_000) { composer.isFinishing })
        // single fails if no queue, or more than one queue, is named "morning".
        val queue = Robot.state().taskQueues["office"]!!.map { it.asJsonObject }.single { it["name"].asString == "morning" }
        // The queue must hold exactly one task, a NavigationTask to P1.
        val task = queue["tasks"].asJsonArray.single().asJsonObject
        assertEquals("NavigationTask", task["name"].asString)
        assertEquals("P1", task["start_param"].asJsonObject["position_name"].asString)
    }

    @Test
    fun `a stains queue of points alone is refused`() {
        val composer = composeWithP1("stains", 1)
        composer.findViewById<View>(R.id.fab_combine_path_save_all).performClick()

        val refused = app.getString(R.string.gc_str_combinepath_tips_can_not_create)
        assertTrue(Host.runUntil(10_000) { (ShadowToast.getLatestToast()?.view as TextView?)?.text == refused })
        // A refused queue is neither stored nor closes the composer.
        assertTrue(Robot.state().taskQueues["office"]!!.none { it.asJsonObject["name"].asString == "stains" } && !composer.isFinishing)
    }
}
