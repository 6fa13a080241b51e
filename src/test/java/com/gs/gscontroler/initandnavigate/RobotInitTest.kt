package com.gs.gscontroler.initandnavigate

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gs.gscontroler.R
import com.gs.gscontroler.home.FeaturesRouter
import com.gs.gscontroler.view.CoordinateView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

/** Robot initialization, opened the way FeaturesRouter names it: deleting a point, and initializing at the map's centre. */
@RunWith(RobolectricTestRunner::class)
class RobotInitTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): Pair<android.app.Activity, RecyclerView> {
        Robot.start()
        Robot.state().currentInitPoint = ""
        val screen = Host.show(Intent().setClassName(app.packageName, FeaturesRouter.getInstance().getFeaturesPath("ROBOT_INIT")))
        val points = screen.findViewById<RecyclerView>(R.id.rcv_robotinit_list)
        assertTrue(Host.runUntil(10_000) {
            points.childCount > 0 && points.getChildAt(0).findViewById<TextView>(R.id.btn_navigation_item_name).text == "Origin"
        })
        return screen to points
    }

    @Test
    fun `edit mode deletes a point, and the centre button initializes the robot at the map's centre`() {
        val (screen, _) = open()
        screen.findViewById<View>(R.id.tv_robotinit_edit).performClick()
        Host.run(200)
        marker(screen.window.decorView, "Origin")!!.performClick()
        assertTrue(Host.runUntil(5_000) { Robot.state().positions["office"]!!.none { it.asJsonObject["name"].asString == "Origin" } })

        Robot.state().gridX = 0
        screen.findViewById<View>(R.id.tv_robotinit_initbtn).performClick()
        assertTrue(Host.runUntil(10_000) { screen.isFinishing })
        assertTrue(Robot.state().gridX in 150..250)
    }

    private fun marker(v: View, name: String): View? {
        if (v is CoordinateView && v.positionName == name) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) marker(v.getChildAt(i), name)?.let { return it }
        return null
    }
}
