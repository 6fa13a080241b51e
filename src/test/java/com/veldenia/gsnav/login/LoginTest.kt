/*
 * Checks three ways through the login screen. The right password for the prefilled "admin" user
 * opens HomeActivity with "hasMap" set and finishes the login activity. A robot that reports a
 * session of another user to recover opens home with no login. A storage permission denied for
 * good still lets the screen fill in the username.
 */
package com.veldenia.gsnav.login

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.veldenia.easy.home.HomeActivity
import com.veldenia.gsnav.R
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
class LoginTest {
    @Test
    fun `the right password opens home`() {
        val screen = LoginScreen()
        assertEquals("admin", screen.activity.findViewById<TextView>(R.id.username).text.toString())
        screen.logIn("246810")

        // The home screen has 10 seconds to come on top; null means it never did.
        val home = Host.runUntilOnTop(HomeActivity::class.java, 10_000)
        assertNotNull(home)
        assertTrue(screen.activity.isFinishing)
        assertTrue(home!!.intent.getBooleanExtra("hasMap", false))
    }

    @Test
    fun `a recovered session of the other user opens home`() {
        // Set before LoginScreen is built, so the screen sees the session to recover as it starts.
        Robot.state().needRecovery = "true"
        Robot.state().recovery.addProperty("recoveryUser", "guest")
        LoginScreen()

        assertNotNull(Host.runUntilOnTop(HomeActivity::class.java, 10_000))
        Robot.state().needRecovery = "false"
    }

    @Test
    fun `the screen starts when storage permission is denied for good`() {
        // LoginScreen is skipped here because it grants the permissions; the denied result is
        // handed to the activity by hand below.
        Robot.start()
        val activity = Host.show(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        activity.onRequestPermissionsResult(0, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))

        // The username filling in within 20 seconds shows that the screen carried on after the
        // denial.
        assertTrue(Host.runUntil(20_000) { activity.findViewById<TextView>(R.id.username).length() > 0 })
    }
}
