/*
 * Exercises the OTA handler through the Robot's updater status and command channels. setUp
 * registers a CC component named "MenuComponentCC" that records each call as its action name plus
 * the "Action" int from its "Bundle" parameter. It also stores an update-information document
 * under information so the offered version can be checked, and restore puts back whatever that key
 * held before. Dialogs are found with showing and driven by clicking their buttons. The tests then
 * wait on the recorded calls, the Robot's state or its received command replies.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.os.Bundle
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.veldenia.gsdatalib.startHandlers
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.dialog.standard.OTACancelledTips
import com.veldenia.gsdatalib.dialog.standard.OTADownloadTips
import com.veldenia.gsdatalib.dialog.standard.OTAInstallTips
import com.veldenia.gsdatalib.dialog.standard.UpgradingDialog
import com.veldenia.gsdatalib.push
import com.veldenia.gsdatalib.showing
import com.veldenia.gsdatalib.startApp
import com.veldenia.gsdatalib.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot

@RunWith(RobolectricTestRunner::class)
class OTAHandlerTest {
    /**
     * Fresh for each test, since JUnit creates a new instance per test method.
     */
    private val calls = mutableListOf<String>()
    private val information = "/gs-robot/system/update_information"
    /**
     * put returns the key's earlier value, or null when there was none, and restore writes that
     * back.
     */
    private var noUpdate: JsonElement? = null

    @Before
    fun setUp() {
        startApp()
        CC.init(RuntimeEnvironment.getApplication(), object : IComponent {
            override fun getName() = "MenuComponentCC"

            override fun onCall(cc: CC): Boolean {
                // A call with action PackageManageActivity and Action 0 is recorded as
                // "PackageManageActivity 0"; the call is expected to carry a Bundle under the
                // "Bundle" key.
                calls.add("${cc.actionName} ${cc.getParamItem<Bundle>("Bundle").getInt("Action")}")
                return false
            }
        })
        noUpdate = Robot.state().docs.put(information,
            JsonParser.parseString("""{"name":"fw","version":"2.0.1","url":"","md5":"","modelType":"","status":0}"""))
        // startHandlers restarts nothing after its first call in the class loader, so in later
        // tests the handlers are already running before this document is replaced.
        startHandlers()
    }

    @After
    fun restore() {
        Robot.state().docs[information] = noUpdate
    }

    /**
     * Pushes a status with empty data; updater(2005) sends
     * {"statusCode":2005,"statusData":{},"statusMsg":""}.
     */
    private fun updater(code: Int) = push(Robot.UPDATER_STATUS, "{\"statusCode\":$code,\"statusData\":{},\"statusMsg\":\"\"}")

    @Test
    fun `a new firmware notice offers the download, which opens the package manager`() {
        updater(2000)

        assertTrue(waitUntil { showing<OTADownloadTips>() != null })
        val tips = showing<OTADownloadTips>()!!
        // "2.0.1" is the version from the document stored in setUp.
        assertEquals("2.0.1", tips.findViewById<TextView>(R.id.dl_tv_ota_download_version_name).text.toString())
        tips.findViewById<TextView>(R.id.btn_download_confirm).performClick()
        // Both conditions are polled together: the recorded call and the tip closing.
        assertTrue(waitUntil { calls == listOf("PackageManageActivity 0") && !tips.isShowing })
    }

    @Test
    fun `a downloaded firmware offers the install, and putting it off tells the updater`() {
        updater(2006)
        assertTrue(waitUntil { showing<OTAInstallTips>() != null })
        val tips = showing<OTAInstallTips>()!!

        tips.findViewById<TextView>(R.id.ota_firmware_install_cancel).performClick()

        // Putting off the install shows up as the Robot's noticeDelay becoming "-1".
        assertTrue(waitUntil { Robot.state().noticeDelay == "-1" && !tips.isShowing })
    }

    @Test
    fun `a cancel notice replaces the open tip`() {
        updater(2000)
        assertTrue(waitUntil { showing<OTADownloadTips>() != null })
        val download = showing<OTADownloadTips>()!!

        updater(2005)

        assertTrue(waitUntil { showing<OTACancelledTips>() != null })
        // The download tip must already be closed by the time the cancelled tip shows.
        assertFalse(download.isShowing)
    }

    @Test
    fun `an install command from the updater is answered at once and shows the upgrading dialog`() {
        push("/gs-updater/cmd", """{"cmdId":"c7","cmdCode":3000,"cmdData":{},"cmdMsg":""}""")

        // The reply is matched by cmdId "c7" and resultCode 4000 in the text the Robot received on
        // the same command channel.
        assertTrue(waitUntil { Robot.received("/gs-updater/cmd").any { it.contains("\"cmdId\":\"c7\"") && it.contains("\"resultCode\":4000") } })
        assertTrue(waitUntil { showing<UpgradingDialog>() != null })
    }
}
