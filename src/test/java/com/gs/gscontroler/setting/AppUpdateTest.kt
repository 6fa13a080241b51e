/*
 * Checks that an app package held on the robot can be fetched through the version screen's local
 * software entry and passed to the installer. The robot is started and permissions granted first.
 * The test then waits for the list to hold its single entry and presses that entry's details
 * button. Success is read in three places: an intent with the Android package archive MIME type in
 * Host.ELSEWHERE, the downloaded file's length under CatalogPath.DOWNLOADPATH, and the update
 * screen still being current.
 */
package com.gs.gscontroler.setting

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gs.gscontroler.R
import com.gs.gscontroler.base.CatalogPath
import com.gs.gscontroler.setting.activity.LocalAppUpdateActivity_
import com.gs.gscontroler.setting.activity.VersionUpdateActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host
import java.io.File

/** The app updated from the robot (alone in its class: the app fixes its folders at its first start). */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun `an app the robot holds is downloaded and handed to the installer`() {
        Robot.start()
        Host.grantPermissions()
        Host.show(Intent(app, VersionUpdateActivity_::class.java))
            .findViewById<View>(R.id.gtl_version_update_local_software).performClick()
        val screen = Host.runUntilOnTop(LocalAppUpdateActivity_::class.java, 5_000)!!
        val list = screen.findViewById<RecyclerView>(R.id.rv_common_list)
        assertTrue(Host.runUntil(5_000) { list.adapter!!.itemCount == 1 })
        // A short run lets the RecyclerView lay out its row, because findViewByPosition returns
        // null for a position that is not laid out yet.
        Host.run(100)
        list.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.btn_item_common_tv_btn_details).performClick()

        assertTrue(Host.runUntil(10_000) { Host.ELSEWHERE.isNotEmpty() })
        assertEquals("application/vnd.android.package-archive", Host.ELSEWHERE.single().type)
        assertEquals(4096L, File(CatalogPath.DOWNLOADPATH + "gs-nav-app-release-1.0.apk").length())
        assertNotNull(Host.current() as? LocalAppUpdateActivity_)
    }
}
