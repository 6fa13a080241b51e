/*
 * Drives the settings screens and checks where each row leads, what the user-management dialogs
 * change and which toasts they raise. Each test starts Robot, shows a screen with Host.show, taps
 * views, then polls with Host.runUntil or Host.runUntilOnTop until the expected screen, list size
 * or Robot.state() value appears, failing if the time runs out. Rows that lead into CC components
 * are caught by record, which registers components that log "name/action" strings into a list the
 * test compares at the end. Login data sits in GsMMKV, and the robot type in GsCommSDK.robotType;
 * both are set before the screen that reads them is shown.
 */
package com.gs.gscontroler.setting

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.gs.gscontroler.R
import com.gs.gscontroler.setting.activity.AdvancedSettingActivity_
import com.gs.gscontroler.setting.activity.CameraCalibrateActivity_
import com.gs.gscontroler.setting.activity.MotorConfigActivity_
import com.gs.gscontroler.setting.activity.RobotStatusActivity_
import com.gs.gscontroler.setting.activity.SafeDistanceActivity_
import com.gs.gscontroler.setting.activity.UserManagementActivity_
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.GsMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import robot.Robot
import start.Host

/** The settings menus (advanced and basic), and the user management the advanced menu opens. */
@RunWith(RobolectricTestRunner::class)
class SettingMenusTest {
    /**
     * Application context, used to build intents and to look up the expected strings.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Components outside the build for now: these record the calls that reach them. */
    private fun record(vararg names: String): List<String> {
        // Shared with every recording component, so all calls land in one list in arrival order.
        val calls = mutableListOf<String>()
        // One IComponent is registered per given name, and each answers to exactly that name.
        CC.init(app, *names.map { name ->
            object : IComponent {
                override fun getName() = name
                override fun onCall(cc: CC): Boolean {
                    // For example, a call to "SettingComponentCC" with action "ApInputActivity"
                    // adds "SettingComponentCC/ApInputActivity".
                    calls += "$name/${cc.actionName}"
                    // Answering success lets the caller's call complete. Returning false tells CC
                    // that the result was already sent inside onCall.
                    CC.sendCCResult(cc.callId, CCResult.success())
                    return false
                }
            }
        }.toTypedArray())
        // The list is live and fills as calls arrive later, so tests read it only after Host.run
        // has let the clicks go through.
        return calls
    }

    /**
     * Taps a row in the current top activity and fails the test unless the given screen reaches
     * the top within 5000 ms.
     */
    private fun open(row: Int, screen: Class<out android.app.Activity>) {
        // The !! throws if Host has no current activity.
        Host.current()!!.findViewById<View>(row).performClick()
        assertNotNull(Host.runUntilOnTop(screen, 5_000))
    }

    @Test
    fun `advanced settings opens its screens and components`() {
        Robot.start()
        // The recorders are registered before the screen is shown, so the config and Wi-Fi rows
        // reach them and not real components.
        val calls = record("EcobotConfig", "SettingComponentCC")
        Host.show(Intent(app, AdvancedSettingActivity_::class.java))
        // Each pair is a row id and the screen it must open.
        for ((row, screen) in listOf(R.id.gtl_user_management to UserManagementActivity_::class.java,
                R.id.gtl_setting_safe_distance to SafeDistanceActivity_::class.java,
                R.id.gtl_setting_motor_config to MotorConfigActivity_::class.java)) {
            open(row, screen)
            // Finishing the opened screen brings the advanced settings back. The following wait
            // ensures the next row is looked up on that screen, not on the one being closed.
            Host.current()!!.finish()
            assertNotNull(Host.runUntilOnTop(AdvancedSettingActivity_::class.java, 5_000))
        }
        // These two rows open no activity here. They must only reach the recorded components.
        Host.current()!!.findViewById<View>(R.id.gtl_setting_config).performClick()
        Host.current()!!.findViewById<View>(R.id.gtl_setting_robot_wifi_manage).performClick()
        // Gives both component calls time to be recorded before the list is checked.
        Host.run(100)
        // The list is compared in order, so the config call has to come before the Wi-Fi call.
        assertEquals(listOf("EcobotConfig/EcobotConfigActivity", "SettingComponentCC/ApInputActivity"), calls)
    }

    @Test
    fun `basic settings opens the calibration, and the 3D laser one only on a 75`() {
        Robot.start()
        val calls = record("SettingComponentCC")
        // The nameStrId extra picks the title, which is checked against basic_setting below.
        val basic = Intent(app, RobotStatusActivity_::class.java).putExtra("nameStrId", R.string.basic_setting)
        // The robot type is set before each Host.show, because the shown screen hides or shows the
        // 3D row by it: GONE on Robot50, clickable on Robot75.
        GsCommSDK.robotType = GsCommSDK.RobotType.Robot50
        Host.show(basic)
        assertEquals(app.getString(R.string.basic_setting), Host.current()!!.findViewById<TextView>(R.id.tv_title_center_text).text)
        assertEquals(View.GONE, Host.current()!!.findViewById<View>(R.id.gtl_setting_threed_cameracalibrate).visibility)
        open(R.id.gtl_setting_cameracalibrate, CameraCalibrateActivity_::class.java)

        GsCommSDK.robotType = GsCommSDK.RobotType.Robot75
        // The same intent is shown again after switching to Robot75. This time the 3D calibration
        // row must reach the component action "3dlaser" and not open an activity.
        Host.show(basic).findViewById<View>(R.id.gtl_setting_threed_cameracalibrate).performClick()
        Host.run(100)
        // The list holds only the 3D call, so the camera-calibration row tapped earlier reached no
        // component.
        assertEquals(listOf("SettingComponentCC/3dlaser"), calls)
    }

    @Test
    fun `user management lists, adds and deletes users and resets the password`() {
        Robot.start()
        // Stores guest, with type 1, as the current user before the screen reads it.
        GsMMKV.mmkv.putString("userInfo", "{\"username\":\"guest\",\"type\":1}")
        val screen = Host.show(Intent(app, UserManagementActivity_::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.rv_user_list)
        // One row at first, the guest user.
        assertTrue(Host.runUntil(5_000) { list.adapter!!.itemCount == 1 })

        // Opens the add-user dialog, which is then taken as the latest dialog.
        screen.findViewById<View>(R.id.btn_user_management).performClick()
        Host.run(100)
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<EditText>(R.id.add_username).setText("bob")
        add.findViewById<EditText>(R.id.password1).setText("123456")
        add.findViewById<EditText>(R.id.password2).setText("123456")
        add.findViewById<View>(R.id.btn_sure).performClick()
        // A second row appears once the new user is stored, and Robot keeps it with type 1.
        assertTrue(Host.runUntil(5_000) { list.adapter!!.itemCount == 2 })
        assertEquals(1, Robot.state().user("bob").get("type").asInt)

        // Taps the "more" icon of the row at position 1, which the test takes to be the added
        // user, then confirms the deletion dialog.
        list.layoutManager!!.findViewByPosition(1)!!.findViewById<View>(R.id.iv_item_user_more).performClick()
        Host.run(100)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Host.runUntil(5_000) { list.adapter!!.itemCount == 1 })
        // The deleted user is gone from Robot's state as well as from the list.
        assertEquals(null, Robot.state().user("bob"))

        // Only the new-password field is filled in the reset dialog. The test expects guest's
        // password to become "654321".
        screen.findViewById<View>(R.id.btn_reset_pwd).performClick()
        Host.run(100)
        val reset = ShadowDialog.getLatestDialog()
        reset.findViewById<EditText>(R.id.password2).setText("654321")
        reset.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(Host.runUntil(5_000) { Robot.state().user("guest").get("pwd").asString == "654321" })
    }

    @Test
    fun `a new user whose two passwords differ is not sent, nor a reset with a wrong old password`() {
        Robot.start()
        GsMMKV.mmkv.putString("userInfo", "{\"username\":\"guest\",\"type\":1}")
        // Keeps guest's password before anything is tapped, so the end can check that the refused
        // reset left it unchanged.
        val password = Robot.state().user("guest").get("pwd").asString
        val screen = Host.show(Intent(app, UserManagementActivity_::class.java))
        screen.findViewById<View>(R.id.btn_user_management).performClick()
        Host.run(100)
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<EditText>(R.id.add_username).setText("bob")
        add.findViewById<EditText>(R.id.password1).setText("123456")
        add.findViewById<EditText>(R.id.password2).setText("654321")
        add.findViewById<View>(R.id.btn_sure).performClick()
        // Mismatched passwords ("123456" and "654321") must raise password_error, and no user may
        // be added.
        assertTrue(Host.runUntil(2_000) { toast() == app.getString(R.string.password_error) })

        screen.findViewById<View>(R.id.btn_reset_pwd).performClick()
        Host.run(100)
        val reset = ShadowDialog.getLatestDialog()
        // "000000" is typed as the old password and must raise old_password_error.
        reset.findViewById<EditText>(R.id.password1).setText("000000")
        reset.findViewById<EditText>(R.id.password2).setText("654321")
        reset.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(Host.runUntil(2_000) { toast() == app.getString(R.string.old_password_error) })
        // The extra 200 ms lets any late request land before the checks that nothing changed.
        Host.run(200)
        assertEquals(null, Robot.state().user("bob"))
        assertEquals(password, Robot.state().user("guest").get("pwd").asString)
    }

    @Test
    fun `after a login the reset takes the login's password as the old one`() {
        // Logs in with "246810" and waits up to 20000 ms for the home screen. After that, the
        // reset dialog is opened directly.
        com.veldenia.gsnav.login.LoginScreen().logIn("246810")
        Host.runUntilOnTop(com.veldenia.easy.home.HomeActivity::class.java, 20_000)!!
        val screen = Host.show(Intent(app, UserManagementActivity_::class.java))
        screen.findViewById<View>(R.id.btn_reset_pwd).performClick()
        Host.run(100)
        val reset = ShadowDialog.getLatestDialog()
        // The old password typed is the login's. The asserted change is on the admin user, so the
        // test takes the login to be admin's.
        reset.findViewById<EditText>(R.id.password1).setText("246810")
        reset.findViewById<EditText>(R.id.password2).setText("654321")
        reset.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(Host.runUntil(5_000) { Robot.state().user("admin").get("pwd").asString == "654321" })
    }

    /**
     * Text of the latest toast when its view is a TextView. Gives null when there is no toast or
     * its view is some other kind.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
}
