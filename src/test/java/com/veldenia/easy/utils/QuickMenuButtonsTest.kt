/*
 * Brings the app from the launcher through login to home for a robot of a given product series, so
 * the quick menu is set up as on site. QuickMenu does this in its constructor and then offers the
 * steps the tests need: pulling the top drawer down, tapping a button found by its label, and
 * reading a button's selected state or the last param the robot received. Each test class builds
 * one fresh QuickMenu and runs one test. Each test taps buttons and checks either the robot state
 * that follows or the screen that opens. The robot's address is the one written into ipconfig.txt,
 * and the sensor-data test checks that this address reaches the page URL.
 */
package com.veldenia.easy.utils

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.R
import com.veldenia.easy.brush.ChangeBrushActivity
import com.veldenia.easy.home.HomeActivity
import com.veldenia.easy.rampassist.RampAssistActivity1
import com.veldenia.easy.setting.scan.qr.ScanQRCodeActivity
import com.veldenia.easy.webview.SensorData3DWebViewActivity
import com.veldenia.gsnav.login.LoginActivity
import com.veldenia.networkmanager.wifi.manger.WifiMangerActivity
import com.veldenia.gsnav.R as NavR
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.Robot
import start.Host
import java.io.File

/**
 * The quick menu of a robot of this series (its model), on home as the user on site reaches it (activation sets the
 * menu up), the robot's address set in ipconfig.txt (not the remote-control tunnel's 127.0.0.1).
 */
internal class QuickMenu(series: Int) {
    /**
     * Set at the end of init, once login has led to home.
     */
    val home: Activity
    /**
     * The menu's button list; every lookup in this class finds a button by its label text in this
     * list.
     */
    val buttons: RecyclerView

    init {
        // The robot is off while ipconfig.txt is written and the launcher opens; it is started
        // only afterwards, on the address written in the file.
        Robot.powerOff()
        File(GsCommSDK.SD_DIR, "ipconfig.txt").apply { parentFile!!.mkdirs() }.writeText(
            """{"console_http":{"port":8080,"domain":"127.0.0.2"},"console_ws":{"port":8089,"domain":"127.0.0.2"},""" +
                """"gs_updater":{"port":8082,"domain":"127.0.0.2"}}""")
        Host.grantPermissions()
        val launcher = Host.launch()
        // Started on the same address the file names, so the app reaches it.
        Robot.start("127.0.0.2")
        Robot.state().startStatus = true
        // Features and device-controller values are set before login, along with the series, which
        // is given both as a number and as a string.
        Robot.state().features.addProperty("isSensorDataEnabled", true)
        Robot.state().features.addProperty("productSeries", series)
        Robot.state().features.addProperty("productSeriesStr", "$series")
        Robot.state().deviceController.addProperty("EnableUnloadBrush", "1")
        Robot.state().deviceController.addProperty("EnableFilter", "1")
        // The already-connected button leads on to login.
        launcher.findViewById<View>(R.id.btn_already_connected).performClick()
        val login = Host.runUntilOnTop(LoginActivity::class.java, 20_000)!!
        // Waits for the username to be filled in, which shows the login form has loaded.
        assertTrue(Host.runUntil(20_000) { login.findViewById<TextView>(NavR.id.username).length() > 0 })
        login.findViewById<EditText>(NavR.id.password).setText("246810")
        login.findViewById<CheckBox>(NavR.id.cb_login).isChecked = true
        login.findViewById<View>(NavR.id.btn_login).performClick()
        // After login, home must come on top within 20 s; its button list is kept for every later
        // lookup.
        home = Host.runUntilOnTop(HomeActivity::class.java, 20_000)!!
        buttons = home.findViewById(R.id.rv_btns)
    }

    /** Pulls the menu down from the top edge, as a finger does, until the button shows. */
    fun pullDown(button: Int) {
        // The label is resolved from the resource id because buttons are looked up by their shown
        // text.
        val name = RuntimeEnvironment.getApplication().getString(button)
        val drawer = home.findViewById<View>(R.id.vdl_drawerLayout)
        // The down time is fixed for all events while each event time is current, so they form one
        // gesture.
        var time = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = drawer.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, 100f, y, 0))
        // Down at y = 1 near the top edge, then 20 moves from 20 to 400 in steps of 20, then up at
        // 400.
        touch(MotionEvent.ACTION_DOWN, 1f)
        for (y in 20..400 step 20) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 400f)
        // Succeeds once the wanted button's label is among the list's texts.
        assertTrue(Host.runUntil(20_000) { EasyScreens.texts(buttons).contains(name) })
    }

    fun tap(button: Int) {
        val name = RuntimeEnvironment.getApplication().getString(button)
        Host.run(600) // a click within 500 ms of the last is dropped
        // The failure message lists the texts present.
        assertTrue(EasyScreens.texts(buttons).toString(), Host.runUntil(20_000) { EasyScreens.texts(buttons).contains(name) })
        // The label is known to be present here, so the row lookup by that label can find it.
        EasyScreens.row(buttons, name).performClick()
    }

    /**
     * Returns the outcome of the wait instead of asserting, so callers wrap it in assertTrue; the
     * label is checked before row() looks it up.
     */
    fun selected(button: Int) = Host.runUntil(20_000) {
        EasyScreens.texts(buttons).contains(RuntimeEnvironment.getApplication().getString(button))
            && EasyScreens.row(buttons, RuntimeEnvironment.getApplication().getString(button)).isSelected }

    /**
     * Takes the last param sent with that namespace, so the latest write wins; it is null when
     * none was sent or the value is missing.
     */
    fun param(namespace: String) = Robot.state().params.lastOrNull { it.asJsonObject["namespace"].asString == namespace }
        ?.asJsonObject?.get("value")?.asString
}

@RunWith(RobolectricTestRunner::class)
class QuickMenuButtonsTest {
    @Test
    fun `high speed and ramp assist follow the robot, ramp assist and change brush open their screens`() {
        // Series 75.
        val menu = QuickMenu(75)
        menu.pullDown(R.string.high_speed)
        menu.tap(R.string.high_speed)
        // The high-speed tap must reach the robot as speedLevel "1" before the button reads as
        // selected.
        assertTrue(Host.runUntil(20_000) { Robot.state().device["speedLevel"] == "1" })
        assertTrue(menu.selected(R.string.high_speed))

        // The drawer is still open after the last tap, so no new pull is needed.
        menu.tap(R.string.ramp_assist)
        // Ramp assist is only checked to open; it is closed at once to get back to home.
        Host.runUntilOnTop(RampAssistActivity1::class.java, 20_000)!!.finish()
        Host.runUntilOnTop(HomeActivity::class.java, 20_000)

        // Coming back from another screen needs the drawer pulled again before change brush can be
        // tapped.
        menu.pullDown(R.string.chang_brush)
        menu.tap(R.string.chang_brush)
        Host.runUntilOnTop(ChangeBrushActivity::class.java, 20_000)!!
        // Opening change brush must also move the robot's processUnloadingBrushStatus to "2".
        assertTrue(Host.runUntil(20_000) { Robot.state().device["processUnloadingBrushStatus"] == "2" })
    }
}

@RunWith(RobolectricTestRunner::class)
class QuickMenuRobot50ButtonsTest {
    @Test
    fun `the filter and the buzzer set the robot's params, wifi and scan code open their screens`() {
        // Series 50.
        val menu = QuickMenu(50)
        menu.pullDown(R.string.cp_buzzer)
        menu.tap(R.string.cp_buzzer)
        // The buzzer is checked only by the param the robot receives.
        assertTrue(Host.runUntil(20_000) { menu.param("/device/scrubber/keep_beeping") == "true" })

        menu.tap(R.string.cp_filter)
        assertTrue(Host.runUntil(20_000) { menu.param("/device/scrubber/enable_filter") == "true" })
        // The filter button shows as selected once its param has been sent.
        assertTrue(menu.selected(R.string.cp_filter))

        menu.pullDown(R.string.wifi)
        menu.tap(R.string.wifi)
        // Wifi is only checked to open and is closed to return home.
        Host.runUntilOnTop(WifiMangerActivity::class.java, 20_000)!!.finish()
        Host.runUntilOnTop(HomeActivity::class.java, 20_000)

        menu.pullDown(R.string.res_str_scan_qr_code_scan_it)
        menu.tap(R.string.res_str_scan_qr_code_scan_it)
        Host.runUntilOnTop(ScanQRCodeActivity::class.java, 20_000)!!
    }
}

@RunWith(RobolectricTestRunner::class)
class QuickMenuDirectStartTest {
    @Test
    fun `from the launcher's direct start the quick menu has its buttons and sensor data opens on the robot's host`() {
        val menu = QuickMenu(50)
        // The pull is used here only to wait until the menu's buttons are shown.
        menu.pullDown(R.string.wifi)
        // The sensor-data entry sits on home itself, not in the button list.
        menu.home.findViewById<View>(R.id.rl_sensor_data_container).performClick()
        val sensor = Host.runUntilOnTop(SensorData3DWebViewActivity::class.java, 20_000)!!
        // The shadow WebView records the last URL passed to loadUrl.
        val url = shadowOf(sensor.findViewById<WebView>(R.id.wv_content)).lastLoadedUrl
        // The URL is the failure message; its host must be the ipconfig.txt domain.
        assertTrue(url, url.contains("host=127.0.0.2"))
    }
}
