/*
 * Checks that once a wrong password locks the login, the lock dialog counts the minutes down and
 * closes when they run out. A TestScheduler set as the Rx computation scheduler serves as the
 * clock, so minutes pass only when the test advances it, and the @After reset removes that
 * handler.
 */
package com.veldenia.gsnav.login

import com.veldenia.gsnav.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.Robot
import start.Host
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LockCountdownTest {
    @After
    fun clock() = RxJavaPlugins.reset()

    @Test
    fun `the lock counts the minutes down and lets go at zero`() {
        val screen = LoginScreen()
        // Four recorded failures for "admin" make the next wrong password the locking one, the
        // fifth.
        Robot.state().loginFailures["admin"] = 4
        val clock = TestScheduler()
        // Set before logIn so the countdown's timer is scheduled on this clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        screen.logIn("wrong")
        Host.runUntil(10_000) { screen.password.length() == 0 }
        // Each pass runs what is due now, checks the minutes shown, then moves one minute on: 3,
        // then 2, then 1.
        for (left in 3L downTo 1L) {
            clock.triggerActions()
            Host.run(100)
            assertEquals(screen.app.getString(R.string.nav_tips_dialog_login_locking, left), screen.dialogText(R.id.tv_dialog_lock_content))
            clock.advanceTimeBy(1, TimeUnit.MINUTES)
        }
        Host.run(1_000)
        assertNull(screen.dialogText(R.id.tv_dialog_lock_content))
    }
}
