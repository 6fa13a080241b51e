/*
 * Drives the settings module's screens under Robolectric against a simulated robot. Each test
 * opens a screen, either through the settings component with callSetting or directly by intent. It
 * then types into the screen's views, taps them, and waits on the robot part from
 * Robot.part(SettingModuleApi) to see what reached the robot. @Before resets the app with
 * started(), so every test begins with no screen open. The time-zone and debug-float tests change
 * the default time zone, the debug flag and the robot model; they save what they change and put it
 * back at the end, so later tests start from the same state.
 */
package com.brabevan.settingmodule

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.brabevan.settingmodule.deploy.afterdeploy.QRActivity
import com.brabevan.settingmodule.deploy.predeploy.peripherals.InstallActivity
import com.brabevan.settingmodule.deploy.predeploy.unboxing.UnboxingActivity
import com.brabevan.settingmodule.view.DeployDebugFloat
import com.brabevan.settingmodule.timezone.setting.TimeZoneSettingActivity
import com.brabevan.settingmodule.wifimanager.apconfig.ApInputActivity
import com.brabevan.settingmodule.wifimanger.WifiActivity
import com.lzf.easyfloat.EasyFloat
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.Debug
import com.veldenia.gsnav.login.LoginScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.Robot
import robot.SettingModuleApi
import start.Host
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DeviceSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each access fetches the part again and always reads
     * the robot as it stands after the latest Robot.start().
     */
    private val robot get() = Robot.part(SettingModuleApi::class.java)

    @Before
    fun start() = started()

    /**
     * Works on any TextView by id, so it fills EditTexts and also plain text views such as the
     * unboxing times, skipping whatever picker would normally set them.
     */
    private fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    @Test
    fun `the hotspot shows the robot's name and password and saves new ones of eight characters or more`() {
        callSetting("ApInputActivity")
        val screen = Host.runUntilOnTop(ApInputActivity::class.java, 10_000)!!
        val root = screen.window.decorView
        // The name field is filled only once the robot's current hotspot name has arrived, so the
        // test waits for it before typing over the fields.
        assertTrue(Host.runUntil(10_000) { screen.findViewById<EditText>(R.id.setting_edit_ap_name).text.toString() == "GS-ROBOT-AP" })
        // "short" has 5 characters, below the 8 the save needs, so the tap below must leave the
        // robot's password unchanged.
        root.type(R.id.setting_edit_ap_password, "short")
        screen.findViewById<View>(R.id.setting_btn_ap_input).performClick()
        // Gives a refused save half a second to reach the robot if it wrongly went through, so the
        // check after it means something.
        Host.run(500)
        assertEquals("12345678", robot.apPassword)

        root.type(R.id.setting_edit_ap_name, "SiteHotspot")
        // "longer-pass" has 11 characters, enough for the save, so both the new name and the new
        // password must reach the robot.
        root.type(R.id.setting_edit_ap_password, "longer-pass")
        screen.findViewById<View>(R.id.setting_btn_ap_input).performClick()
        assertTrue(Host.runUntil(10_000) { robot.apName == "SiteHotspot" && robot.apPassword == "longer-pass" })
    }

    @Test
    fun `a listed time zone is set on the robot, which then reboots, and any other is refused`() {
        val zone = TimeZone.getDefault()
        callSetting("TimeZoneSetting")
        val screen = Host.runUntilOnTop(TimeZoneSettingActivity::class.java, 10_000)!!
        // "Mars/Base" is not a listed zone, so this first tap must be refused and must not reboot
        // the robot.
        screen.window.decorView.type(R.id.setting_act_time_zone_setting, "Mars/Base")
        screen.findViewById<View>(R.id.setting_btn_time_zone_setting).performClick()
        // A second tap within half a second counts as the same tap.
        Host.run(600)
        // A listed zone; setting it asks for confirmation in a dialog, which tapDialog accepts
        // through its default sure button.
        screen.window.decorView.type(R.id.setting_act_time_zone_setting, "Europe/Berlin")
        screen.findViewById<View>(R.id.setting_btn_time_zone_setting).performClick()
        tapDialog()

        assertTrue(Host.runUntil(10_000) { robot.reboots == 1 })
        assertEquals("Europe/Berlin", robot.timezone)
        // Checks again after the wait that the robot rebooted exactly once, so the refused zone
        // caused no extra reboot.
        assertEquals(1, robot.reboots)
        // Puts back the JVM default read at the start, in case applying the zone changed it for
        // the rest of the test run.
        TimeZone.setDefault(zone)
    }

    @Test
    fun `Wi-Fi connects to a network the robot reaches, and says when the password is wrong`() {
        // Opened straight by intent, not through the component, so no setting action is involved.
        val screen = Host.show(Intent(app, WifiActivity::class.java))
        screen.window.decorView.type(R.id.setting_edit_wifi_name, "site-wifi")
        screen.window.decorView.type(R.id.setting_edit_wifi_password, "wrong")
        screen.findViewById<View>(R.id.setting_btn_wifi_connect).performClick()
        // The robot refuses the wrong password, and the screen reports it in a dialog that must be
        // dismissed before the second try.
        assertTrue(dialogSays("Connecting failed"))
        tapDialog()

        screen.window.decorView.type(R.id.setting_edit_wifi_password, "site-pass")
        screen.findViewById<View>(R.id.setting_btn_wifi_connect).performClick()
        assertTrue(dialogSays("Connected"))
        assertEquals("site-wifi", robot.wifiJoined)
    }

    @Test
    fun `the after-deploy code is the training one`() {
        assertTrue(callSetting("QRActivity").isSuccess)
        val screen = Host.runUntilOnTop(QRActivity::class.java, 10_000)!!
        val code = screen.findViewById<ImageView>(R.id.setting_iv_qr)
        // The code image is filled in after the screen opens, so the test waits until a bitmap is
        // actually set on the ImageView.
        assertTrue(Host.runUntil(10_000) { code.drawable is BitmapDrawable })
        assertTrue(Host.texts(screen).containsAll(listOf("Training", "Trainees scan this code to start their training")))
    }

    @Test
    fun `the pre-deploy forms are kept on the robot, sent on, and shown again`() {
        val unboxing = Host.show(Intent(app, UnboxingActivity::class.java))
        val root = unboxing.window.decorView
        // Fills every field the save needs, including the time views, which are plain TextViews
        // typed into directly.
        root.type(R.id.setting_edit_unboxing_work_order_number, "WO-42")
        root.type(R.id.setting_tv_unboxing_arrive_time, "2024-05-01 09:30")
        root.type(R.id.setting_tv_unboxing_time, "2024-05-01 10:00")
        root.type(R.id.setting_tv_unboxing_total_time, "2")
        unboxing.findViewById<View>(R.id.setting_btn_unboxing_save).performClick()
        // The screen closes itself once the save is done, which marks the moment the form has been
        // stored.
        assertTrue(Host.runUntil(10_000) { unboxing.isFinishing })
        // The form is kept on the robot under "unboxing" in its deploy store, and also appended to
        // the robot's deploy info with its flow name.
        assertEquals("WO-42", Robot.state().deploy.getAsJsonObject("unboxing")["workOrderNumber"].asString)
        assertEquals("unboxing", robot.deployInfo.last().asJsonObject["flow"].asString)

        // A fresh screen must read the stored form back from the robot, shown here by the arrival
        // time it displays.
        val again = Host.show(Intent(app, UnboxingActivity::class.java))
        assertTrue(Host.runUntil(10_000) {
            again.findViewById<TextView>(R.id.setting_tv_unboxing_arrive_time).text.toString() == "2024-05-01 09:30" })

        val install = Host.show(Intent(app, InstallActivity::class.java))
        install.window.decorView.type(R.id.setting_edit_install_sn, "WS-SN-7")
        // Choosing "no" must store containWorkStation as false in the installInfo object.
        install.findViewById<View>(R.id.setting_rb_install_no).performClick()
        install.findViewById<View>(R.id.setting_btn_install_save).performClick()
        assertTrue(Host.runUntil(10_000) { Robot.state().deploy.has("installInfo") })
        assertFalse(Robot.state().deploy.getAsJsonObject("installInfo")["containWorkStation"].asBoolean)
        assertEquals("install", robot.deployInfo.last().asJsonObject["flow"].asString)
    }

    @Test
    fun `a debug build's login shows the debug float, whose dialog sets the robot model`() {
        // Saved so the end of the test can restore the model the dialog changes.
        val model = GsCommSDK.robotType
        Debug.setDebug(true)
        // Creating the login screen in a debug build is what brings up the debug float checked
        // next.
        LoginScreen()
        assertTrue(Host.runUntil(10_000) { EasyFloat.appFloatIsShow("deployDebugFloat") })
        EasyFloat.getAppFloatView("deployDebugFloat")!!.performClick()
        // The dialog's drop-down opens a popup window whose list holds the robot models.
        dialogWith(R.id.rl_second_drop).findViewById<View>(R.id.rl_second_drop).performClick()
        val models = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.userList)
        // Waits for the fifth row to be bound; the assertion after the dialog expects this row to
        // choose RobotSW.
        assertTrue(Host.runUntil(5_000) { models.findViewHolderForAdapterPosition(4) != null })
        models.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        tapDialog()

        assertEquals(GsCommSDK.RobotType.RobotSW, GsCommSDK.robotType)
        // The float and the debug flag outlive the test, so they are removed here and given 400 ms
        // to go before later tests start.
        DeployDebugFloat.get().dismiss()
        Host.run(400)
        Debug.setDebug(false)
        GsCommSDK.robotType = model
    }

    @Test
    fun `the component answers each action, and an unknown one with an error`() {
        // An unknown deploy id such as "x" still gets a success result; only an unknown action
        // name gets an error.
        assertTrue(CC.obtainBuilder("SettingComponentCC").setActionName("deployStatus")
            .setParams(mapOf("deployId" to "x", "status" to "finished")).build().call().isSuccess)
        assertFalse(callSetting("noSuchAction").isSuccess)
    }
}
