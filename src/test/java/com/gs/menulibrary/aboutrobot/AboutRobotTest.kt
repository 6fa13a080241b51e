/*
 * Checks the About Robot screen and the screens it opens. about() starts Robot and opens the
 * screen from the system settings hub. The tests then wait for texts filled in from Robot's state:
 * versions, model and id, the lower machine versions, the agreement badge, and the RCS online
 * state. The hide_product_information parameter is set through Robot.state().param, and the @After
 * method sets it back to false after every test. Tests that change state before the screen opens
 * call Robot.start themselves first, then call about(), which calls it again.
 */
package com.gs.menulibrary.aboutrobot

import agreement.AgreementActivity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.gs.menulibrary.R
import com.gs.menulibrary.machineversion.LowerMachineVersionActivity
import com.gs.menulibrary.rcsconfig.RcsConfigActivity
import com.gs.menulibrary.robotid.RobotIDActivity
import com.gs.menulibrary.systemsettings.SystemSettingsActivity
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import robot.MenuApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class AboutRobotTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the RCS object again and the polling lambdas see the latest
     * online flag.
     */
    private val rcs get() = Robot.part(MenuApi::class.java).rcs

    private fun about(): AboutRobotActivity {
        Robot.start()
        val hub = Host.show(Intent(app, SystemSettingsActivity::class.java))
        hub.findViewById<View>(R.id.menu_system_settings_about_robot).performClick()
        return Host.runUntilOnTop(AboutRobotActivity::class.java, 10_000)!!
    }

    /**
     * Text of a TextView on the given screen, as a String, for equality checks.
     */
    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @After
    fun showProduct() {
        // Runs after every test, so a test that hides the product information does not carry that
        // into the next one.
        Robot.state().param("/strategy/console/hide_product_information", "bool", "false")
    }

    @Test
    fun `about shows the robot's model, ids and versions, and its lower machine versions`() {
        val about = about()
        // Waits for the version first. The series and id are then read once, without a further
        // wait.
        assertTrue(Host.runUntil(10_000) { text(about, R.id.menu_ar_software_version) == "1.0.0" })
        assertEquals("S50", text(about, R.id.menu_ar_product_series))
        assertEquals("STAND-IN-0001", text(about, R.id.menu_ar_product_id))
        assertTrue(Host.runUntil(5_000) { about.findViewById<View>(R.id.menu_rcs_config).visibility == View.VISIBLE })

        about.findViewById<View>(R.id.menu_system_settings_lower_machine_version).performClick()
        val versions = Host.runUntilOnTop(LowerMachineVersionActivity::class.java, 10_000)!!
        // Both lower machine versions must appear among the screen's texts, in any order.
        assertTrue(Host.runUntil(5_000) { Host.texts(versions).containsAll(listOf("MCU 3.2.1", "Lidar 1.4.0")) })

        // Finishing the versions screen brings About back, and the QR row is tapped there.
        versions.finish()
        Host.runUntilOnTop(AboutRobotActivity::class.java, 5_000)
        about.findViewById<View>(R.id.menu_system_settings_robot_qr).performClick()
        val id = Host.runUntilOnTop(RobotIDActivity::class.java, 10_000)!!
        // The ID screen must show the same product id as About.
        assertTrue(Host.runUntil(10_000) { text(id, R.id.tv_id) == "STAND-IN-0001" })
    }

    @Test
    fun `the agreement badge goes once the user agreed to both agreements, which the row opens`() {
        Robot.start()
        // Makes admin the current user, whose agreements are then set below.
        GsMMKV.mmkv.put("userInfo", UserBean(username = "admin"))
        Robot.state().agreements["admin"] = JsonObject().apply {
            addProperty("privacyAgreementPermission", true)
            addProperty("userAgreementPermission", true)
        }
        val about = about()
        // The badge counts as gone when its scaleX reaches 0.
        assertTrue(Host.runUntil(10_000) { about.findViewById<View>(R.id.badge_user_agreement).scaleX == 0f })

        about.findViewById<View>(R.id.menu_system_settings_choose_agreement).performClick()
        val agreements = Host.runUntilOnTop(AgreementActivity::class.java, 10_000)!!
        // The agreements screen receives the current user's name as the "username" extra.
        assertEquals("admin", agreements.intent.getStringExtra("username"))
    }

    @Test
    fun `a robot set to hide its product information shows neither its id nor its series`() {
        Robot.start()
        Robot.state().param("/strategy/console/hide_product_information", "bool", "true")
        val about = about()
        assertTrue(Host.runUntil(10_000) { text(about, R.id.menu_ar_software_version) == "1.0.0" })
        // With hiding on, the id row is gone and the series shows the menu_str_about_robot_hide
        // string.
        assertEquals(View.GONE, about.findViewById<View>(R.id.menu_ll_product_id).visibility)
        assertEquals(app.getString(R.string.menu_str_about_robot_hide), text(about, R.id.menu_ar_product_series))
    }

    @Test
    fun `the robot goes online at the RCS service with the address typed, and offline again`() {
        val about = about()
        assertTrue(Host.runUntil(10_000) { about.findViewById<View>(R.id.menu_rcs_config).visibility == View.VISIBLE })
        about.findViewById<View>(R.id.menu_rcs_config).performClick()
        val config = Host.runUntilOnTop(RcsConfigActivity::class.java, 10_000)!!
        Host.run(300)
        config.findViewById<EditText>(R.id.et_ip).setText("192.168.3.20")
        // 70000 is above the largest TCP port, 65535. It must draw the port-limit toast and leave
        // the robot offline.
        config.findViewById<EditText>(R.id.et_port).setText("70000")
        config.findViewById<EditText>(R.id.et_machine_num).setText("R-7")
        config.findViewById<View>(R.id.btn_online).performClick()
        Host.run(300)
        assertEquals(app.getString(R.string.menu_rcs_info_port_limit), (ShadowToast.getLatestToast().view as TextView).text)
        assertFalse(rcs["online"].asBoolean)

        // After a valid port, 9000, the same tap takes the robot online with the ip, port and
        // machine number as typed. The port is kept as the string "9000".
        config.findViewById<EditText>(R.id.et_port).setText("9000")
        Host.run(600)
        config.findViewById<View>(R.id.btn_online).performClick()
        assertTrue(Host.runUntil(10_000) { rcs["online"].asBoolean })
        assertEquals("192.168.3.20", rcs["rcs_ip"].asString)
        assertEquals("9000", rcs["rcs_port"].asString)
        assertEquals("R-7", rcs["machine_num"].asString)
        // The ip field is disabled while the robot is online and enabled again once it is offline.
        assertTrue(Host.runUntil(5_000) { !config.findViewById<View>(R.id.et_ip).isEnabled })

        config.findViewById<View>(R.id.btn_offline).performClick()
        assertTrue(Host.runUntil(10_000) { !rcs["online"].asBoolean })
        assertTrue(Host.runUntil(5_000) { config.findViewById<View>(R.id.et_ip).isEnabled })
    }
}
