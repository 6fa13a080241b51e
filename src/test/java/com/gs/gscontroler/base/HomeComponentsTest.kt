/*
 * Drives the app's screens under Robolectric and checks that the CC component calls named "Home"
 * and "TaskSelectionComponentCC" land on the expected activities. Each test starts the robot side
 * with Robot.start() and shows a screen through Host. It then pumps the main looper with Host.run
 * or Host.runUntilOnTop until the wanted activity is on top. newMenuEntry is the shared step: it
 * taps the path-management "new" button, then clicks the popup entry whose text matches a string
 * resource.
 */
package com.gs.gscontroler.base

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.gs.gscontroler.R
import com.gs.gscontroler.home.activity.PathManagementActivity_
import com.gs.gscontroler.mapmange.activity.PointEditActivity_
import com.gs.gscontroler.route.activity.RoutePlanActivity_
import com.gs.gscontroler.route.activity.RouteStainsPlanActivity_
import com.gs.gscontroler.taskexecute.activity.CombinePathCreateActivity_
import com.gs.gscontroler.util.KUtilsHelp
import com.veldenia.commonutillib.base.GsCommSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.Robot
import start.Host

/** The CC names Home and TaskSelectionComponentCC, from their callers, and the wash-or-oil choice. */
@RunWith(RobolectricTestRunner::class)
class HomeComponentsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Opens the new-path popup and clicks the entry whose text equals the string resource title.
     * It reads Robolectric's latest popup window, so it works only right after the click that
     * shows this popup.
     */
    private fun newMenuEntry(screen: PathManagementActivity_, title: Int) {
        screen.findViewById<View>(R.id.tv_path_management_list_new_path).performClick()
        // Depth-first search that returns the first TextView whose text matches, visiting children
        // in order. It gives null when nothing matches, and the !! below then fails the test.
        fun find(v: View): View? = if (v is TextView && v.text == app.getString(title)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(shadowOf(app).latestPopupWindow.contentView)!!.performClick()
    }

    @Test
    fun `path management's new menu records a path and adds a point through Home`() {
        Robot.start()
        val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office")) as PathManagementActivity_
        Host.run(500)
        // the screens' full-screen theme reaches their window
        assertTrue(screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        newMenuEntry(screen, R.string.record_new_path)
        // The route screen is finished so that path management comes back on top before the second
        // menu entry is used.
        Host.runUntilOnTop(RoutePlanActivity_::class.java, 10_000)!!.finish()
        Host.runUntilOnTop(PathManagementActivity_::class.java, 5_000)
        newMenuEntry(screen, R.string.create_new_point)
        assertEquals("office", Host.runUntilOnTop(PointEditActivity_::class.java, 10_000)!!.intent.getStringExtra("mapName"))
        // An action name the Home component doesn't handle makes the call report failure instead
        // of opening a screen.
        assertFalse(CC.obtainBuilder("Home").setActionName("none").build().call().isSuccess)
    }

    @Test
    fun `a stains task opens the stains plan, and the wash or oil choice the task composer`() {
        Robot.start()
        Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
        CC.obtainBuilder("TaskSelectionComponentCC").setContext(Host.current()).setActionName("DriveStainsActivity").build().call()
        Host.runUntilOnTop(RouteStainsPlanActivity_::class.java, 10_000)!!

        // The robot type is set before getStainTaskJumpPage is called and its screen is shown, so
        // both run with Robot75.
        GsCommSDK.robotType = GsCommSDK.RobotType.Robot75
        Host.show(Intent(app, KUtilsHelp.getStainTaskJumpPage()).putExtra("mapName", "office")).findViewById<View>(R.id.cv_task_oil).performClick()
        val composer = Host.runUntilOnTop(CombinePathCreateActivity_::class.java, 10_000)!!
        // The oil card must pass cleanCategory 1. The -1 is only the default for a missing extra,
        // so an absent extra fails this check.
        assertEquals(1, composer.intent.getIntExtra("cleanCategory", -1))
    }
}
