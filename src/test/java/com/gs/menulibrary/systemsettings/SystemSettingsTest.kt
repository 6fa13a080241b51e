/*
 * Opens the system settings hub by the route from the home screen and checks what its rows open.
 * These are another component's screen through CC, the about screen, and a password-guarded lower
 * computer screen that resets two relays. open() starts the robot, then walks from HomeActivity to
 * the settings menu and on to the system settings row, waiting for each activity to be on top.
 */
package com.gs.menulibrary.systemsettings

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.gs.menulibrary.R
import com.gs.menulibrary.lowercomputer.LowerComputerActivity
import com.gs.menulibrary.view.LowerComputerSettingVerifyDialog
import com.veldenia.easy.home.HomeActivity
import com.veldenia.easy.sline.home.setting.SLineSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class SystemSettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The !! fails the test as soon as a step's screen does not come on top within 10_000.
     */
    private fun open(): SystemSettingsActivity {
        Robot.start()
        val home = Host.show(Intent(app, HomeActivity::class.java).putExtra("hasMap", true))
        home.findViewById<View>(com.veldenia.commonutillib.R.id.iv_left_menu_settings).performClick()
        val menu = Host.runUntilOnTop(SLineSettingActivity::class.java, 10_000)!!
        menu.findViewById<View>(com.veldenia.easy.R.id.llSystemSetting).performClick()
        return Host.runUntilOnTop(SystemSettingsActivity::class.java, 10_000)!!
    }

    @Test
    fun `the settings menu opens its screens and the user manual of OperationalVideo`() {
        val calls = mutableListOf<String>()
        val hub = open()
        // OperationalVideo is another part's component: this one records the call.
        CC.init(app, object : IComponent {
            override fun getName() = "OperationalVideo"
            // Registered with the name the hub calls; it records the action and replies success
            // synchronously, which returning false signals to CC.
            override fun onCall(cc: CC): Boolean {
                calls += cc.actionName
                CC.sendCCResult(cc.callId, CCResult.success())
                return false
            }
        })
        hub.findViewById<View>(R.id.menu_system_settings_user_manual).performClick()
        assertTrue(Host.runUntil(5_000) { calls == listOf("OperationalVideoListActivity") })

        hub.findViewById<View>(R.id.menu_system_settings_about_robot).performClick()
        assertNotNull(Host.runUntilOnTop(com.gs.menulibrary.aboutrobot.AboutRobotActivity::class.java, 10_000))
    }

    @Test
    fun `the lower computer needs the password, then resets both relays`() {
        val hub = open()
        hub.findViewById<View>(R.id.menu_system_settings_lower_computer_setting).performClick()
        // Gives the click time to show the verify dialog before the test looks for it among the
        // shown dialogs.
        Host.run(100)
        val dialog = ShadowDialog.getShownDialogs().last { it is LowerComputerSettingVerifyDialog && it.isShowing }
        dialog.findViewById<EditText>(R.id.etPassWord).setText("wrong")
        dialog.findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
        // A wrong password makes tvTips2 visible and leaves the dialog open.
        assertTrue(Host.runUntil(10_000) { dialog.findViewById<View>(R.id.tvTips2).visibility == View.VISIBLE })
        assertTrue(dialog.isShowing)

        // 246810 is the password this dialog accepts, opening LowerComputerActivity.
        dialog.findViewById<EditText>(R.id.etPassWord).setText("246810")
        Host.run(600)
        dialog.findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
        val relays = Host.runUntilOnTop(LowerComputerActivity::class.java, 10_000)!!
        val reboot = relays.findViewById<View>(R.id.btnReboot)
        // The relay screen reports a disconnected state with Reboot enabled before the click.
        assertTrue(Host.runUntil(10_000) { relays.findViewById<TextView>(R.id.tvTips1).text.contains("disconnected") })
        assertTrue(reboot.isEnabled)

        reboot.performClick()
        // Clicking Reboot disables the button, sets both KA1 and KA2 relay statuses to true on the
        // robot and disables tvTips1.
        assertTrue(Host.runUntil(10_000) { !reboot.isEnabled })
        assertEquals("true", Robot.state().device["KA1RelayStatus"])
        assertEquals("true", Robot.state().device["KA2RelayStatus"])
        assertFalse(relays.findViewById<View>(R.id.tvTips1).isEnabled)
    }
}
