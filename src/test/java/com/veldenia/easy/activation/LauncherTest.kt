/*
 * Follows the app from launch while the robot is off. The launcher first lands on the Wi-Fi
 * connection screen. Once the robot is started and the user taps that they are already connected,
 * it passes through activation to login.
 */
package com.veldenia.easy.activation

import android.view.View
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.easy.R
import com.veldenia.easy.activation.robot.ActivationRobotActivity
import com.veldenia.easy.activation.scanwifi.ConnectWifiActivity
import com.veldenia.gsnav.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.Robot
import start.Host
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @Test
    fun `the launcher waits for the robot, then goes through activation to login`() {
        // The robot is powered off before launch, and the first screen is expected to be the Wi-Fi
        // one rather than activation.
        Robot.powerOff()
        // The setting that points the app at this machine, where the robot is about to answer.
        File(GsCommSDK.SD_DIR, "ipconfig.txt").apply { parentFile!!.mkdirs() }.writeText(
            """{"console_http":{"port":8080,"domain":"127.0.0.1"},"console_ws":{"port":8089,"domain":"127.0.0.1"},""" +
                """"gs_updater":{"port":8082,"domain":"127.0.0.1"}}"""
        )
        Host.grantPermissions()
        val launcher = Host.launch()
        Host.run(1_000)
        assertTrue(Host.current() is ConnectWifiActivity)

        Robot.start()
        Robot.state().startStatus = true
        launcher.findViewById<View>(R.id.btn_already_connected).performClick()

        assertNotNull(Host.runUntilOnTop(LoginActivity::class.java, 20_000))
        // Comparing the whole ordered SHOWN list also rules out any other screen shown in between.
        assertEquals(listOf(ConnectWifiActivity::class.java, ActivationRobotActivity::class.java, LoginActivity::class.java), Host.SHOWN)
    }
}
