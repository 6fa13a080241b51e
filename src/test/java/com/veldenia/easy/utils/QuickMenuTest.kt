package com.veldenia.easy.utils

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.R
import com.veldenia.easy.home.HomeActivity
import com.veldenia.gsnav.login.LoginActivity
import com.veldenia.gsnav.R as NavR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.MenuApi
import robot.Robot
import start.Host
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QuickMenuTest {
    /** Home as the user reaches it: the launcher, activation (which sets the quick menu up), login. */
    private fun homeFromLauncher(): Activity {
        // The robot is off while the file is written and the launcher opens, and is started after.
        Robot.powerOff()
        File(GsCommSDK.SD_DIR, "ipconfig.txt").apply { parentFile!!.mkdirs() }.writeText(
            """{"console_http":{"port":8080,"domain":"127.0.0.1"},"console_ws":{"port":8089,"domain":"127.0.0.1"}}""")
        Host.grantPermissions()
        val launcher = Host.launch()
        Robot.start()
        Robot.state().startStatus = true
        // The light-sensor param is set as a string before login.
        Robot.state().param("/device/mcu/light_sensor", "string", "11")
        // The already-connected button leads on to login.
        launcher.findViewById<View>(R.id.btn_already_connected).performClick()
        val login = Host.runUntilOnTop(LoginActivity::class.java, 20_000)!!
        // Waits for the username to be filled in before entering the password and logging in.
        assertTrue(Host.runUntil(20_000) { login.findViewById<TextView>(NavR.id.username).length() > 0 })
        login.findViewById<EditText>(NavR.id.password).setText("246810")
        login.findViewById<CheckBox>(NavR.id.cb_login).isChecked = true
        login.findViewById<View>(NavR.id.btn_login).performClick()
        return Host.runUntilOnTop(HomeActivity::class.java, 20_000)!!
    }

    /** Pulls the menu down from the top edge, as a finger does. */
    private fun pullDown(drawer: View) {
        // All events share this down time and carry the current time, forming one drag from y = 1
        // to y = 400 at x = 100.
        var time = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = drawer.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 1f)
        for (y in 20..400 step 20) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 400f)
        // A fixed second for the drawer to open; the caller still waits for a label before
        // tapping.
        Host.run(1000)
    }

    @Test
    fun `the quick menu's buttons set the rear light, the three-hit stop and the volume`() {
        val home = homeFromLauncher()
        val buttons = home.findViewById<RecyclerView>(R.id.rv_btns)
        pullDown(home.findViewById(R.id.vdl_drawerLayout))
        val rearLight = RuntimeEnvironment.getApplication().getString(R.string.rear_fill_light)
        assertTrue(Host.runUntil(20_000) { EasyScreens.texts(buttons).contains(rearLight) })
        // Rear light is tapped straight after its label shows, with no wait for the dropped-click
        // window, since no click came before it.
        EasyScreens.row(buttons, rearLight).performClick()
        // Any param sent with that namespace and the value "2" passes.
        assertTrue(Host.runUntil(20_000) { Robot.state().params.any {
            it.asJsonObject["namespace"].asString == "/sensor/compensate_light/compensate_flag" && it.asJsonObject["value"].asString == "2" } })
        // The button shows as selected once the robot has the value.
        assertTrue(Host.runUntil(20_000) { EasyScreens.row(buttons, rearLight).isSelected })
        // The three-hit stop is on until the user turns it off here; the lock screen reads it.
        val threeHits = RuntimeEnvironment.getApplication().getString(R.string.menu_str_three_hits_stop)
        assertTrue(EasyScreens.row(buttons, threeHits).isSelected)
        EasyScreens.row(buttons, threeHits).performClick()
        assertTrue(Host.runUntil(5_000) { !EasyScreens.row(buttons, threeHits).isSelected })
        // The default given to getBoolean is true, so this passes only if false was actually
        // stored.
        assertEquals(false, GsMMKV.mmkv.getBoolean("threeHitsStop", true))

        val volume = home.findViewById<SeekBar>(R.id.sb_audio)
        // The bar starts at the volume held by Robot's menu part.
        assertTrue(Host.runUntil(20_000) { volume.progress == Robot.part(MenuApi::class.java).volume })
        // Setting progress in code does not call onStopTrackingTouch, which is where the app sends
        // the volume.
        volume.progress = 30
        // The bar's listener as a finger lifting off it calls it.
        shadowOf(volume).onSeekBarChangeListener.onStopTrackingTouch(volume)
        assertTrue(Host.runUntil(20_000) { Robot.part(MenuApi::class.java).volume == 30 })
    }

}
