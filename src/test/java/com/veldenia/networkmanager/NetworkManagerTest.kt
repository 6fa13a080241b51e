/*
 * Tests the network screens opened through the NetworkManger component: the 4G switch, the Wi-Fi
 * list and joining, adding a network by name, and data traffic. open() resets the SmallModulesApi
 * fields each time, before the screen reads them: 4G available but off, the connection at a fixed
 * address, and only ssid office marked as history. Tests then act on the screens and check that
 * robot.connected and robot.mobileOn change, or stay, as expected. The last test empties
 * mobileTraffic and restores it in a finally block, so the change stays inside that test even if
 * an assertion fails.
 */
package com.veldenia.networkmanager

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.veldenia.networkmanager.flowstatistics.FlowStatisticsActivity
import com.veldenia.networkmanager.wifi.addwifi.AddWifiActivity
import com.veldenia.networkmanager.wifi.manger.WifiMangerActivity
import com.veldenia.networkmanager.wifi.passwordinput.PasswordInputActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import robot.SmallModulesApi
import start.Host

/** 4G, Wi-Fi and data traffic, opened through the NetworkManger component, against the robot stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use asks Robot.part again.
     */
    private val robot get() = Robot.part(SmallModulesApi::class.java)

    private fun open(): NetworkManagerActivity {
        Robot.start()
        // the stand-in lives on across this class's tests
        robot.mobileAvailable = true
        robot.mobileOn = false
        robot.connected = "aa:bb:cc:00:00:01"
        // Marks history true only for ssid office, and false for every other access point.
        robot.accessPoints.forEach { it.asJsonObject.addProperty("history", it.asJsonObject["ssid"].asString == "office") }
        CC.obtainBuilder("NetworkManger").setContext(app).setActionName("NetworkManagerActivity").build().call()
        return Host.runUntilOnTop(NetworkManagerActivity::class.java, 10_000)!!
    }

    /**
     * Reads only the rows currently laid out as children, not every adapter item.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.tv_wifi_name).text.toString()
    }

    @Test
    fun `the 4G switch follows the robot and turns 4G on, only while 4G is available`() {
        val screen = open()
        val switch = screen.findViewById<SwitchButton>(R.id.sb_4g_open)
        // The switch is enabled once the screen has read that 4G is available.
        assertTrue(Host.runUntil(5_000) { switch.isEnabled })
        switch.isChecked = true
        // Checking the switch turns 4G on at the robot.
        assertTrue(Host.runUntil(5_000) { robot.mobileOn })

        // Once 4G is unavailable, an attempt to switch it off is undone: the switch goes back to
        // checked and the robot's 4G stays on.
        robot.mobileAvailable = false
        switch.isChecked = false
        assertTrue(Host.runUntil(5_000) { switch.isChecked })
        assertTrue(robot.mobileOn)
    }

    @Test
    fun `Wi-Fi lists the joined network first, then by signal, and joins a locked one with its password`() {
        open().findViewById<View>(R.id.fl_wifi).performClick()
        val wifi = Host.runUntilOnTop(WifiMangerActivity::class.java, 10_000)!!
        val list = wifi.findViewById<RecyclerView>(R.id.rv_wifi)
        // Waits for three networks, then 100 ms for their rows to lay out before names are read.
        assertTrue(Host.runUntil(10_000) { list.adapter!!.itemCount == 3 })
        Host.run(100)
        // office, marked as history, comes first; lab and guest follow by signal.
        assertEquals(listOf("office", "lab", "guest"), names(list))

        // The second row, lab, opens the password screen.
        list.getChildAt(1).performClick()
        val password = Host.runUntilOnTop(PasswordInputActivity::class.java, 10_000)!!
        val connect = password.findViewById<View>(R.id.btn_connect)
        // A 5-character password leaves connect disabled, while the 10-character one below enables
        // it.
        password.findViewById<EditText>(R.id.et_password).setText("short")
        Host.run(100)
        assertFalse(connect.isEnabled)
        password.findViewById<EditText>(R.id.et_password).setText("wrong-pass")
        assertTrue(Host.runUntil(2_000) { connect.isEnabled })
        connect.performClick()
        // A wrong password shows the failure message, and the robot stays on the first address.
        assertTrue(Host.runUntil(5_000) { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_msg)?.text == app.getString(R.string.nm_login_failed) })
        assertEquals("aa:bb:cc:00:00:01", robot.connected)

        ShadowDialog.getLatestDialog().dismiss()
        password.findViewById<EditText>(R.id.et_password).setText("lab-pass-1")
        // Waits 600 ms so the second connect click does not follow the first within half a second.
        Host.run(600)
        connect.performClick()
        assertTrue(Host.runUntil(5_000) { password.isFinishing })
        // The correct password finishes the screen and connects to lab's address.
        assertEquals("aa:bb:cc:00:00:03", robot.connected)
    }

    @Test
    fun `a network added by name joins, and the traffic screen shows the days and one day's parts`() {
        val manager = open()
        manager.findViewById<View>(R.id.fl_wifi).performClick()
        val wifi = Host.runUntilOnTop(WifiMangerActivity::class.java, 10_000)!!
        wifi.findViewById<View>(R.id.but_add_network).performClick()
        val add = Host.runUntilOnTop(AddWifiActivity::class.java, 10_000)!!
        val connect = add.findViewById<View>(R.id.btn_connect)
        // Connect stays disabled until a name is entered.
        assertFalse(connect.isEnabled)
        add.findViewById<EditText>(R.id.et_wifi_name).setText("guest")
        assertTrue(Host.runUntil(2_000) { connect.isEnabled })
        connect.performClick()
        assertTrue(Host.runUntil(5_000) { add.isFinishing })
        // Adding guest by name connects to guest's address.
        assertEquals("aa:bb:cc:00:00:02", robot.connected)

        // Finishing the Wi-Fi screen brings the manager back on top before its traffic button is
        // clicked.
        wifi.finish()
        Host.runUntilOnTop(NetworkManagerActivity::class.java, 5_000)
        manager.findViewById<View>(R.id.traffic_stats).performClick()
        val traffic = Host.runUntilOnTop(FlowStatisticsActivity::class.java, 10_000)!!
        val parts = traffic.findViewById<RecyclerView>(R.id.rv)
        // The traffic list has nine parts; after 100 ms for layout, the first row is read.
        assertTrue(Host.runUntil(5_000) { parts.adapter!!.itemCount == 9 })
        Host.run(100)
        // the last day, 2026-12-03: 9,000,000 bytes, of which logs are a quarter (2197 K, shown in whole M)
        assertEquals(app.getString(R.string.nm_traffic_log), parts.getChildAt(0).findViewById<TextView>(R.id.tv_name).text)
        assertEquals("2\n M", parts.getChildAt(0).findViewById<TextView>(R.id.tv_total).text)
    }

    @Test
    fun `the traffic screen's mobile tab with no days shows no Wi-Fi parts`() {
        // Keeps a deep copy of the mobile days, so removing them below does not affect the copy.
        val days = robot.mobileTraffic.deepCopy()
        while (robot.mobileTraffic.size() > 0) robot.mobileTraffic.remove(0)
        try {
            // Opens the traffic screen directly, without open().
            val traffic = Host.show(Intent(app, FlowStatisticsActivity::class.java))
            val parts = traffic.findViewById<RecyclerView>(R.id.rv)
            // The default tab still lists nine parts.
            assertTrue(Host.runUntil(5_000) { parts.adapter!!.itemCount == 9 })
            traffic.findViewById<View>(R.id.gb_mobile).performClick()
            // With no mobile days, the mobile tab lists none.
            assertTrue(Host.runUntil(5_000) { parts.adapter!!.itemCount == 0 })
        } finally {
            // Restores the saved days even if an assertion above failed.
            robot.mobileTraffic.addAll(days)
        }
    }
}
