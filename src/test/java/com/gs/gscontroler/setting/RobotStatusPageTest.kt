/*
 * Steps through the robot status screen's pages and checks that each shows data from the robot.
 * The sensor pager is moved to pages 0, 1, 2, 4 and 5, and each page is waited on for its view
 * type or a label. has finds a shown view of a given type by walking the view tree. The advanced
 * pager is checked after Robot.sendStatus. After Robot.powerOff, the robot must receive the GPS
 * and odometry topics again.
 */
package com.gs.gscontroler.setting

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.gs.gscontroler.R
import com.gs.gscontroler.setting.activity.RobotStatusPageActivity_
import com.gs.gscontroler.view.BumperStripCustomView
import com.gs.gscontroler.view.LaserView
import com.gs.gscontroler.view.UltrasonicCustomView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

/** The robot status pages: the sensor tab's live windows and lists, and the advanced tab's status lists. */
@RunWith(RobolectricTestRunner::class)
class RobotStatusPageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun `the sensor and advanced tabs show the robot's live data`() {
        Robot.start()
        val screen = Host.show(Intent(app, RobotStatusPageActivity_::class.java))
        val sensors = screen.findViewById<ViewPager>(R.id.vp_sensor_container)
        // Setting currentItem needs the adapter, which is not there yet when the screen first
        // shows, so the test waits for it.
        assertTrue(Host.runUntil(5_000) { sensors.adapter != null })
        assertTrue(Host.runUntil(5_000) { has(screen, LaserView::class.java) })
        assertTrue(Host.runUntil(5_000) { Host.texts(screen).contains(app.getString(R.string.laser_data_status)) })

        sensors.currentItem = 1
        assertTrue(Host.runUntil(5_000) { has(screen, UltrasonicCustomView::class.java) && Host.texts(screen).contains("ultrasonic1") })
        sensors.currentItem = 2
        assertTrue(Host.runUntil(5_000) { has(screen, BumperStripCustomView::class.java) })
        sensors.currentItem = 4
        assertTrue(Host.runUntil(5_000) { Host.texts(screen).contains("linear_x") })
        sensors.currentItem = 5
        assertTrue(Host.runUntil(5_000) { Host.texts(screen).contains("latitude") })

        screen.findViewById<ViewPager>(R.id.vp_robot_status_container).currentItem = 1
        Host.run(100)
        Robot.sendStatus()
        // Battery entries are matched by their ":battery" ending rather than by a full label.
        assertTrue(Host.runUntil(5_000) { Host.texts(screen).any { it.endsWith(":battery") } })
        screen.findViewById<ViewPager>(R.id.vp_robot_status_advanced_container).currentItem = 1
        assertTrue(Host.runUntil(5_000) { Host.texts(screen).containsAll(listOf("odomTopic", app.getString(R.string.normal_text))) })

        // the GPS and odometry lists ask again once the robot is back
        Robot.powerOff()
        // Two seconds pass after the power-off before the received topics are checked.
        Host.run(2_000)
        assertTrue(Host.runUntil(5_000) { Robot.received("/gs-robot/real_time_data/gps_raw").isNotEmpty() })
        assertTrue(Robot.received("/gs-robot/real_time_data/odom_raw").isNotEmpty())
    }

    private fun has(screen: android.app.Activity, type: Class<out View>): Boolean {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            // A view counts only if View.isShown is true, meaning it and every ancestor are
            // VISIBLE, so hidden views of the right type do not pass.
            if (type.isInstance(v) && v.isShown) found += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(screen.window.decorView)
        return found.isNotEmpty()
    }
}
