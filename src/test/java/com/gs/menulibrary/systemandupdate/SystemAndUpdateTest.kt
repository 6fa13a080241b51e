/*
 * Drives the system-and-update screen and the screens it opens through real clicks, then checks
 * both sides: the toasts and view texts in the app, and the values held afterwards in
 * Robot.state() and the robot's API parts. Each test reaches the screen through open() from
 * SystemSettingsActivity and moves on with tap() or direct clicks. It waits with Host.runUntil
 * rather than asserting at once, because the robot's replies arrive after the click. @Before
 * stores a logged-in user named guest, and the unit and password tests read and write that user's
 * record in Robot.state(). The tests that change shared robot values, the device type and the
 * password, set them back at their end.
 */
package com.gs.menulibrary.systemandupdate

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.google.gson.JsonParser
import com.gs.menulibrary.R
import com.gs.menulibrary.apn.APNActivity
import com.gs.menulibrary.changepassword.ChangePasswordActivity
import com.gs.menulibrary.packagemanage.PackageManageActivity
import com.gs.menulibrary.systemsettings.SystemSettingsActivity
import com.gs.menulibrary.timezone.TimeZoneSettingActivity
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.isEnCover
import com.veldenia.commonutillib.util.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import robot.MenuApi
import robot.Robot
import robot.SettingModuleApi
import start.Host

@RunWith(RobolectricTestRunner::class)
class SystemAndUpdateTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Robot document the first test writes to offer a new firmware; before it is written, the same
     * check shows the already-latest toast.
     */
    private val information = "/gs-robot/system/update_information"

    @Before
    fun logIn() {
        // The username stored next, guest, is the key the unit and password tests pass to
        // Robot.state().user to read what the screens wrote.
        Robot.start()
        // what the login screen keeps of the user who logged in
        GsMMKV.mmkv.put("userInfo", UserBean(username = "guest", type = 1))
    }

    /**
     * Reaches the screen the way a user would, through the hub row; if the wait of 10_000 ends
     * without the screen on top, runUntilOnTop gives null and the !! fails the test there.
     */
    private fun open(): SystemAndUpdateActivity {
        val hub = Host.show(Intent(app, SystemSettingsActivity::class.java))
        hub.findViewById<View>(R.id.menu_system_settings_system_and_uptate).performClick()
        return Host.runUntilOnTop(SystemAndUpdateActivity::class.java, 10_000)!!
    }

    /**
     * Clicks a row on the given screen and returns the activity of class screen once it is on top,
     * failing the same way as open() if it never arrives.
     */
    private fun <T : Activity> tap(from: Activity, row: Int, screen: Class<T>): T {
        from.findViewById<View>(row).performClick()
        return Host.runUntilOnTop(screen, 10_000)!!
    }

    /**
     * Text of the most recent toast, or null when none has been shown; tests poll it when the
     * toast only follows a robot reply.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as TextView?)?.text?.toString()

    @Test
    fun `checking for updates tells the firmware is current, or opens the package manager on a new one`() {
        val screen = open()
        screen.findViewById<View>(R.id.menu_system_and_update_software_update).performClick()
        // This check runs before the update document exists, so the click only produces the
        // already-latest toast.
        assertTrue(Host.runUntil(10_000) { toast() == app.getString(R.string.menu_str_already_the_latest_version) })

        // A document with a name, a size and status 0 makes the next check offer fw-2.0.1; size
        // 1048576 is 1024 × 1024 bytes, which the manager shows as 1.0M.
        Robot.state().docs[information] = JsonParser.parseString("""{"name":"fw-2.0.1","version":"2.0.1","size":1048576,"status":0}""")
        Host.run(600)
        // The second click on the same row now leads to PackageManageActivity instead of a toast.
        val manager = tap(screen, R.id.menu_system_and_update_software_update, PackageManageActivity::class.java)
        assertTrue(Host.runUntil(10_000) { manager.findViewById<TextView>(R.id.menu_tv_system_update_version_name).text == "fw-2.0.1" })
        assertEquals("1.0M", manager.findViewById<TextView>(R.id.menu_tv_system_update_version_size).text.toString())
    }

    @Test
    fun `the unit picked is kept for the logged-in user`() {
        val screen = open()
        screen.findViewById<View>(R.id.menu_system_and_update_unit_layer).performClick()
        Host.run(300)
        // The unit choices are in the popup window the screen keeps in selectedPopupWindow, so the
        // list is looked up in the popup's content view and not in the activity.
        val list = screen.selectedPopupWindow!!.pop.contentView.findViewById<RecyclerView>(com.veldenia.commonutillib.R.id.userList)
        // A row exists only once the RecyclerView has laid it out, so the test waits for the
        // holder at position 1 before clicking it.
        assertTrue(Host.runUntil(5_000) { list.findViewHolderForAdapterPosition(1) != null })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // Position 1 is stored on the robot as unit 1 for guest; after that, isEnCover() must turn
        // true and the English unit label must show.
        assertTrue(Host.runUntil(10_000) { Robot.state().user("guest")["unit"].asInt == 1 })
        assertTrue(Host.runUntil(5_000) { isEnCover() })
        assertEquals(app.getString(R.string.res_en_unit), screen.findViewById<TextView>(R.id.tv_system_and_update_current_unit).text)
    }

    @Test
    fun `a mist device shows the disinfection switch, which sets the robot parameter`() {
        // Device type 2 is the value that makes the disinfection switch container visible; it is
        // set before open().
        Robot.state().deviceController.addProperty("GetBackPackDeviceType", "2")
        val screen = open()
        val switch = screen.findViewById<android.widget.CompoundButton>(R.id.menu_ce_switcher)
        assertTrue(Host.runUntil(10_000) { screen.findViewById<View>(R.id.ce_switcher_container).visibility == View.VISIBLE })
        // Setting isChecked in code fires the switch's listener as a tap would; the robot must
        // then hold a parameter under the key below whose value is the new state as the string
        // true or false.
        switch.isChecked = !switch.isChecked
        val key = "/device/scrubber/enable_disinfection_storage_warning"
        assertTrue(Host.runUntil(10_000) { Robot.state().params.any { it.asJsonObject["namespace"].asString == key && it.asJsonObject["value"].asString == switch.isChecked.toString() } })
        // Set back to 0 so that later tests opening this screen see type 0 again.
        Robot.state().deviceController.addProperty("GetBackPackDeviceType", "0")
    }

    @Test
    fun `the APN is read from the robot and written back, never empty`() {
        val apn = tap(open(), R.id.menu_system_settings_system_apn, APNActivity::class.java)
        val name = apn.findViewById<EditText>(R.id.menu_apn_edit)
        // cmnet is the APN the robot holds at the start; the field shows it only after the read
        // returns, hence the wait.
        assertTrue(Host.runUntil(10_000) { name.text.toString() == "cmnet" })

        // A lone space counts as empty: the confirm click only shows the apn is empty toast.
        name.setText(" ")
        apn.findViewById<View>(R.id.menu_sure_btn).performClick()
        Host.run(300)
        assertEquals("apn is empty", toast())

        name.setText("internet.example")
        apn.findViewById<EditText>(R.id.menu_name_edit).setText("user1")
        Host.run(600)
        apn.findViewById<View>(R.id.menu_sure_btn).performClick()
        // The test waits for the screen to finish before reading MenuApi's stored APN, which must
        // hold both the apn and the username typed above.
        assertTrue(Host.runUntil(10_000) { apn.isFinishing })
        val stored = Robot.part(MenuApi::class.java).apn
        assertEquals("internet.example", stored["apn"].asString)
        assertEquals("user1", stored["username"].asString)
    }

    @Test
    fun `the LoRa row calls the Elevator component`() {
        val calls = mutableListOf<String>()
        val screen = open()
        // Elevator is another part's component: this one records the call.
        CC.init(app, object : IComponent {
            override fun getName() = "Elevator"
            // Records the action name and answers success at once; returning false tells CC the
            // result has already been sent, so the caller is not left waiting.
            override fun onCall(cc: CC): Boolean {
                calls += cc.actionName
                CC.sendCCResult(cc.callId, CCResult.success())
                return false
            }
        })
        screen.findViewById<View>(R.id.menu_system_settings_system_lora_config).performClick()
        // The LoRa row must make exactly one call, with the action LoraConfigActivity.
        assertTrue(Host.runUntil(5_000) { calls == listOf("LoraConfigActivity") })
    }

    @Test
    fun `a new password of six characters or more replaces the old one`() {
        val screen = tap(open(), R.id.menu_system_settings_change_passworld, ChangePasswordActivity::class.java)
        // Each call fills all three fields and confirms, so the toast of that attempt is the
        // latest one for the assertion that follows.
        fun fill(old: String, new: String, confirm: String) {
            screen.findViewById<EditText>(R.id.original_password).setText(old)
            screen.findViewById<EditText>(R.id.new_password).setText(new)
            screen.findViewById<EditText>(R.id.confirm_password).setText(confirm)
            Host.run(600)
            screen.findViewById<View>(R.id.menu_change_password_sure).performClick()
            Host.run(300)
        }
        // abc12 has five characters, one short of six, so only the rules tip shows.
        fill("135790", "abc12", "abc12")
        assertEquals(app.getString(R.string.menu_change_password_tips_rules), toast())
        // Both passwords are long enough, but abcdef1 and abcdef2 differ, so the mismatch tip
        // shows.
        fill("135790", "abcdef1", "abcdef2")
        assertEquals(app.getString(R.string.menu_change_password_tips2), toast())
        // A valid new password with a wrong old one is refused; guest's stored pwd stays 135790.
        fill("wrong", "abcdef1", "abcdef1")
        assertTrue(Host.runUntil(10_000) { toast() == app.getString(R.string.menu_change_password_fail) })
        assertEquals("135790", Robot.state().user("guest")["pwd"].asString)

        // With the right old password the screen finishes and the robot stores abcdef1.
        fill("135790", "abcdef1", "abcdef1")
        assertTrue(Host.runUntil(10_000) { screen.isFinishing })
        assertEquals("abcdef1", Robot.state().user("guest")["pwd"].asString)
        // Restores 135790 so that later tests using guest find the password they expect.
        Robot.state().user("guest").addProperty("pwd", "135790")
    }

    @Test
    fun `a time zone is set on the robot, which then reboots`() {
        val screen = tap(open(), R.id.menu_change_timezone, TimeZoneSettingActivity::class.java)
        val zone = screen.findViewById<EditText>(R.id.setting_act_time_zone_setting)
        zone.setText("Mars/Olympus")
        screen.findViewById<View>(R.id.setting_btn_time_zone_setting).performClick()
        Host.run(300)
        assertEquals(app.getString(R.string.set_time_zone_change_btn_tips), toast())

        zone.setText("Asia/Tokyo")
        Host.run(600)
        screen.findViewById<View>(R.id.setting_btn_time_zone_setting).performClick()
        Host.run(300)
        // The confirmation is a TipsDialog; the last one still showing is taken, because
        // ShadowDialog also lists dialogs shown earlier.
        val tips = ShadowDialog.getShownDialogs().last { it is TipsDialog && it.isShowing }
        val robot = Robot.part(SettingModuleApi::class.java)
        // The count is read before confirming, so the test checks for exactly one more reboot
        // whatever count the robot already had.
        val reboots = robot.reboots
        tips.findViewById<View>(com.veldenia.commonutillib.R.id.btn_dialog_tips_sure).performClick()
        assertTrue(Host.runUntil(10_000) { robot.reboots == reboots + 1 })
        assertEquals("Asia/Tokyo", robot.timezone)
    }
}
