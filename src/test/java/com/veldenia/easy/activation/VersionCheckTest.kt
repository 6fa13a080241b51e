/*
 * Exercises the version check on the activation screen. When the robot offers another app version,
 * the package it serves is downloaded and handed to the installer. When the versions match, losing
 * the network shows a Wi-Fi dialog on whichever screen is in use. The second test reaches
 * WifiUtil's private connectivity manager by reflection so it can fire the lost-network callbacks
 * by hand.
 */
package com.veldenia.easy.activation

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.WifiUtil
import com.veldenia.easy.R
import com.veldenia.easy.activation.robot.ActivationRobotActivity
import com.veldenia.easy.global.Globals
import com.veldenia.easy.global.NetWorkGlobal
import com.veldenia.gsnav.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    @Test
    fun `another app version on the robot is downloaded and handed to the installer`() {
        val app = RuntimeEnvironment.getApplication()
        Robot.start()
        Robot.state().appVersion = "1.1"
        // The robot serves 4096 bytes at the apk path that matches version 1.1.
        Robot.state().files["/apk/gs-nav-app-release-1.1.apk"] = ByteArray(4096) { it.toByte() }
        Host.grantPermissions()
        val activation = Host.show(Intent(app, ActivationRobotActivity::class.java))

        // Intents that leave the app are collected in Host.ELSEWHERE; single() below fails unless
        // exactly one was sent.
        assertTrue(Host.runUntil(10_000) { Host.ELSEWHERE.isNotEmpty() })
        val install = Host.ELSEWHERE.single()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(app.getString(R.string.easy_install), activation.findViewById<TextView>(R.id.btn).text)
        assertEquals(View.VISIBLE, activation.findViewById<View>(R.id.btn).visibility)
        // The screen stays on top, with its button relabelled as install and visible.
        assertTrue(Host.current() is ActivationRobotActivity)
    }

    @Test
    fun `with this app's version on the robot, a lost network is told on the screen in use, also after the first one is gone`() {
        val app = RuntimeEnvironment.getApplication()
        Robot.start()
        Robot.state().appVersion = GsCommSDK.appVersion
        Robot.state().startStatus = false
        Host.grantPermissions()
        val activation = Host.show(Intent(app, ActivationRobotActivity::class.java))
        // The shadow of this manager gives the test the network callbacks registered with it.
        val network = shadowOf(WifiUtil::class.java.getDeclaredField("connectivityManager").apply { isAccessible = true }.get(WifiUtil.get()) as ConnectivityManager)
        // Waits until NetWorkGlobal's callback is registered, matched by simple class name, before
        // firing any callbacks.
        assertTrue(Host.runUntil(10_000) { network.networkCallbacks.any { it.javaClass.simpleName == "NetWorkGlobalNetworkCallback" } })
        // Calls onLost with a null network on every registered callback, not only on
        // NetWorkGlobal's.
        val lost = { network.networkCallbacks.forEach { it.onLost(null) } }

        lost()
        val first = Globals.shown<NetWorkGlobal.WifiChangedDialog>()
        // The first dialog must belong to the activation screen, the one in use.
        assertSame(activation, first.activity)
        Globals.tap(first, R.id.btn_check) // the same robot answers
        assertTrue(Host.runUntil(10_000) { !first.isShowing })
        Robot.state().startStatus = true
        val login = Host.runUntilOnTop(LoginActivity::class.java, 10_000)!!
        // Activation must be destroyed before the second loss, so the next dialog has to find the
        // login screen.
        assertTrue(Host.runUntil(10_000) { activation.isDestroyed })

        lost()
        // The identity check requires the new dialog to be attached to the login screen itself.
        assertTrue(Host.runUntil(10_000) { Globals.showing<NetWorkGlobal.WifiChangedDialog>()?.activity === login })
    }
}
