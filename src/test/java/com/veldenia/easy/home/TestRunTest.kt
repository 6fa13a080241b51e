/*
 * Checks that the home screen's test run button starts a task: with the robot at status 0, the
 * test waits up to 10 s for the button to get its click listener, clicks it, and waits for status
 * 1.
 */
package com.veldenia.easy.home

import android.content.Intent
import android.view.View
import com.veldenia.easy.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class TestRunTest {
    @Test
    fun `the test run starts a trial task on the robot`() {
        Robot.start()
        Robot.state().taskStatus = 0
        val home = Host.show(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        // The button takes its action once the robot's task status has come in.
        Host.runUntil(10_000) { home.findViewById<View>(R.id.test_run).hasOnClickListeners() }
        home.findViewById<View>(R.id.test_run).performClick()

        assertTrue(Host.runUntil(10_000) { Robot.state().taskStatus == 1 })
    }
}
