/*
 * Checks that dragging the big-control rocker makes the app send a nonzero linear speed on the
 * robot's notice-status connection. touch builds each MotionEvent at the current uptime and
 * dispatches it straight to the rocker view. The wait before touching ensures the connection is up
 * and the rocker is laid out, so positions taken from its width and height fall inside it.
 */
package com.gs.gscontroler.home

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.gs.gscontroler.R
import com.gs.gscontroler.home.activity.BigControlActivity_
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class JoystickTest {
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down time and event time are the same instant, and the meta state is 0.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun `pushing the rocker sends moves over the WebSocket`() {
        Robot.start()
        val screen = Host.show(Intent(RuntimeEnvironment.getApplication(), BigControlActivity_::class.java))
        val rocker = screen.findViewById<View>(R.id.rcv_bigcontrol_control)
        Host.runUntil(10_000) { Robot.connected(Robot.NOTICE_STATUS) && rocker.width > 0 }
        // The first touch only opens the shrunk rocker; the next one drives.
        touch(rocker, MotionEvent.ACTION_DOWN, rocker.width / 2f, rocker.height / 2f)
        touch(rocker, MotionEvent.ACTION_UP, rocker.width / 2f, rocker.height / 2f)
        touch(rocker, MotionEvent.ACTION_DOWN, rocker.width / 2f, rocker.height / 2f)
        // Moving from the centre to 20% of the height pushes the stick upward from its rest point.
        touch(rocker, MotionEvent.ACTION_MOVE, rocker.width / 2f, rocker.height * 0.2f)

        // Messages carrying linearSpeed 0.0 don't count. The wait ends only when a message with
        // some other linearSpeed has been received.
        assertTrue(Host.runUntil(10_000) { Robot.received(Robot.NOTICE_STATUS).any { it.contains("\"linearSpeed\"") && !it.contains("\"linearSpeed\":0.0") } })
        touch(rocker, MotionEvent.ACTION_UP, rocker.width / 2f, rocker.height * 0.2f)
    }
}
