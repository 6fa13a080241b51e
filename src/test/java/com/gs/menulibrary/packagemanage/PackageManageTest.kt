/*
 * Checks the firmware update page against the update_information document in Robot's state. Before
 * each test the document is saved, and after each test it is written back. offer replaces it with
 * an update of a given size whose status is 0, and the status getter re-reads that status on every
 * use. One test follows the updater push through the download tip to the page, then through
 * download and install. The other opens the page through a CC call, starts and cancels a download,
 * then checks that a second updater push closes the page.
 */
package com.gs.menulibrary.packagemanage

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.gs.menulibrary.R
import com.gs.menulibrary.systemsettings.SystemSettingsActivity
import com.veldenia.gsdatalib.dialog.standard.OTADownloadTips
import com.veldenia.gsdatalib.push
import com.veldenia.gsdatalib.showing
import com.veldenia.gsdatalib.startHandlers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class PackageManageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val information = "/gs-robot/system/update_information"
    /**
     * May stay null if the document was absent. It is written back either way.
     */
    private var noUpdate: JsonElement? = null
    /**
     * Throws if the document is missing, so it is read only after offer has run.
     */
    private val status get() = Robot.state().docs[information]!!.asJsonObject["status"].asInt

    @Before
    fun newFirmware() {
        Robot.start()
        noUpdate = Robot.state().docs[information]
    }

    @After
    fun restore() {
        Robot.state().docs[information] = noUpdate
    }

    /**
     * The size goes into the JSON as bytes.
     */
    private fun offer(size: Long) {
        Robot.state().docs[information] = JsonParser.parseString(
            """{"name":"fw-2.0.1","version":"2.0.1","size":$size,"information":"Faster maps","status":0}""")
    }

    private fun button(screen: PackageManageActivity) = screen.findViewById<TextView>(R.id.menu_btn_system_update_status)

    @Test
    fun `the download offered by the updater runs, then the firmware installs`() {
        // 40L shl 20 is 40 MiB, that is 41,943,040 bytes.
        offer(40L shl 20)
        Host.show(Intent(app, SystemSettingsActivity::class.java))
        // The handlers are started before the push, so the push is handled. A statusCode 2000 push
        // must bring up the download tip.
        startHandlers()
        push(Robot.UPDATER_STATUS, """{"statusCode":2000,"statusData":{},"statusMsg":""}""")
        assertTrue(Host.runUntil(10_000) { showing<OTADownloadTips>() != null })
        showing<OTADownloadTips>()!!.findViewById<TextView>(com.veldenia.gsdatalib.R.id.btn_download_confirm).performClick()

        val screen = Host.runUntilOnTop(PackageManageActivity::class.java, 10_000)!!
        // After confirming, the status goes to 1. Once the button reads install, the progress
        // shows "100%" and the status is 2.
        assertTrue(Host.runUntil(10_000) { status == 1 })
        assertEquals("fw-2.0.1", screen.findViewById<TextView>(R.id.menu_tv_system_update_version_name).text.toString())
        assertTrue(Host.runUntil(15_000) { button(screen).text == app.getString(R.string.menu_str_pm_install) })
        assertEquals("100%", screen.findViewById<TextView>(R.id.menu_tv_system_update_download_progress).text.toString())
        assertEquals(2, status)

        // Pauses 600 ms before tapping install, which must move the status to 3.
        Host.run(600)
        button(screen).performClick()
        assertTrue(Host.runUntil(10_000) { status == 3 })
    }

    @Test
    fun `a running download can be cancelled, and the updater's cancel notice closes the page`() {
        // 400L shl 20 is 400 MiB, ten times the first test's offer.
        offer(400L shl 20)
        Host.show(Intent(app, SystemSettingsActivity::class.java))
        // as the download tip's details row opens it
        CC.obtainBuilder("MenuComponentCC").addParam("Bundle", Bundle().apply { putInt("Action", -1) })
            .setActionName("PackageManageActivity").build().call()
        val screen = Host.runUntilOnTop(PackageManageActivity::class.java, 10_000)!!
        // The page opens on a status-0 update, with the button reading download and enabled.
        assertTrue(Host.runUntil(10_000) { button(screen).text == app.getString(R.string.menu_str_pm_download) && button(screen).isEnabled })
        assertEquals(0, status)

        button(screen).performClick()
        // While downloading, the status is 1 and the button reads cancel. Tapping it 600 ms later
        // puts back status 0 and the download label.
        assertTrue(Host.runUntil(10_000) { status == 1 && button(screen).text == app.getString(android.R.string.cancel) })
        Host.run(600)
        button(screen).performClick()
        assertTrue(Host.runUntil(10_000) { status == 0 && button(screen).text == app.getString(R.string.menu_str_pm_download) })

        // After this statusCode 2005 push, the page must finish.
        push(Robot.UPDATER_STATUS, """{"statusCode":2005,"statusData":{},"statusMsg":""}""")
        assertTrue(Host.runUntil(10_000) { screen.isFinishing })
    }
}
