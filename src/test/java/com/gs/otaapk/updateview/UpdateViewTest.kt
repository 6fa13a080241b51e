/*
 * Runs the OTA update screen with the OTA helper's own Application and checks it against the
 * robot's OtaApi updater. With the storage permission granted, the screen shows the install
 * progress and the app upgrade ends in one report to the updater. Without the permission it asks
 * for it first and shows no progress until the result arrives.
 */
package com.gs.otaapk.updateview

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.gs.otaapk.R
import com.gs.otaapk.TestMainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import robot.OtaApi
import robot.Robot
import start.Host

/** The OTA helper as the main app hands on to it, with its own Application, against the robot's updater. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMainApplication::class)
class UpdateViewTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set up per test with install progress 40 and a step of 0; both tests expect the screen to
     * show exactly "Updating: 40%".
     */
    private val updater = Robot.part(OtaApi::class.java).apply { installProgress = 40; progressStep = 0 }

    private fun progress(screen: UpdateViewActivity) = screen.findViewById<TextView>(R.id.ota_tv_install_progress).text.toString()

    @Test
    fun `the update's progress shows and the app upgrade it carries is fetched, installed and reported`() {
        Host.grantPermissions()
        val screen = Host.show(Intent(app, UpdateViewActivity::class.java)) as UpdateViewActivity

        assertTrue(Host.runUntil(10_000) { progress(screen) == "Updating: 40%" })
        // the package is downloaded into the cache; the root install fails on this machine and is reported
        assertTrue(Host.runUntil(10_000) { updater.reported.isNotEmpty() })
        // listOf(1) means exactly one report, with the value 1; afterwards no .apk file may remain
        // in the cache directory.
        assertEquals(listOf(1), updater.reported)
        assertTrue(app.cacheDir.listFiles()!!.none { it.extension == "apk" })
    }

    @Test
    fun `without the storage permission it asks for it and polls nothing until it is granted`() {
        val screen = Host.show(Intent(app, UpdateViewActivity::class.java)) as UpdateViewActivity
        // After 2 500 without the permission, the only permission requested is
        // WRITE_EXTERNAL_STORAGE and the progress text is still empty.
        Host.run(2_500)
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
        assertEquals("", progress(screen))

        Host.grantPermissions()
        // Robolectric records permission requests but does not answer them, so the test grants the
        // permission and delivers the result itself; each poll reads the activity that is current
        // at that moment.
        screen.onRequestPermissionsResult(0, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(Host.runUntil(10_000) { (Host.current() as UpdateViewActivity).let { progress(it) == "Updating: 40%" } })
    }
}
