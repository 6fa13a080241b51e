/*
 * Checks that the activation screen stays on its connecting message while the robot reports it has
 * not started, and moves on to login once the robot's start status turns true. Because startStatus
 * is false before the screen is shown, the four seconds of running cover only the waiting state.
 */
package com.veldenia.easy.activation

import android.content.Intent
import android.widget.TextView
import com.veldenia.easy.R
import com.veldenia.easy.activation.robot.ActivationRobotActivity
import com.veldenia.gsnav.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class ActivationWaitTest {
    @Test
    fun `activation waits until the robot reports it has started`() {
        val app = RuntimeEnvironment.getApplication()
        Robot.start()
        Robot.state().startStatus = false
        Host.grantPermissions()
        val activation = Host.show(Intent(app, ActivationRobotActivity::class.java))
        Host.run(4_000)
        assertTrue(Host.current() is ActivationRobotActivity)
        assertEquals(app.getString(R.string.easy_activation_robot_connecting), activation.findViewById<TextView>(R.id.tvTips).text)

        Robot.state().startStatus = true
        assertNotNull(Host.runUntilOnTop(LoginActivity::class.java, 10_000))
    }
}
