package com.veldenia.easy.activation

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.veldenia.easy.R
import com.veldenia.easy.activation.robot.ActivationRobotActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    @Test
    fun `another app version on the robot is downloaded and handed to the installer`() {
        val app = RuntimeEnvironment.getApplication()
        Robot.start()
        Robot.state().appVersion = "1.1"
        Robot.state().files["/apk/gs-nav-app-release-1.1.apk"] = ByteArray(4096) { it.toByte() }
        Host.grantPermissions()
        val activation = Host.show(Intent(app, ActivationRobotActivity::class.java))

        assertTrue(Host.runUntil(10_000) { Host.ELSEWHERE.isNotEmpty() })
        val install = Host.ELSEWHERE.single()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(app.getString(R.string.easy_install), activation.findViewById<TextView>(R.id.btn).text)
        assertEquals(View.VISIBLE, activation.findViewById<View>(R.id.btn).visibility)
        assertTrue(Host.current() is ActivationRobotActivity)
    }
}
