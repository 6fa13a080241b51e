/*
 * Checks that six home menu entries each route through the CC component bus to the expected
 * component and action. Stub components registered under the three names record "name/action" and
 * answer success at once. After each click the host runs 100 ms, and the recorded calls must match
 * the click order exactly.
 */
package com.veldenia.easy.home

import android.content.Intent
import android.view.View
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.easy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class HomeMenuTest {
    @Test
    fun `each menu entry calls its component`() {
        val app = RuntimeEnvironment.getApplication()
        Robot.start()
        val calls = mutableListOf<String>()
        // The components the menu routes to stand outside the build for now: these record the calls.
        CC.init(app, *listOf("SettingComponentCC", "Easy", "CleanConfigurationComponentCC").map { name ->
            object : IComponent {
                override fun getName() = name
                // Sends the result right away and returns false, which tells CC no result will
                // follow later.
                override fun onCall(cc: CC): Boolean {
                    calls += "$name/${cc.actionName}"
                    CC.sendCCResult(cc.callId, CCResult.success())
                    return false
                }
            }
        }.toTypedArray())
        // Opens home with hasMap true.
        val home = Host.show(Intent(app, HomeActivity::class.java).putExtra("hasMap", true))
        for (entry in listOf(R.id.training_container, R.id.deploy_container, R.id.map_manage_container,
                R.id.peripheral_container, R.id.clean_config_container, R.id.rl_sensor_data_container)) {
            home.findViewById<View>(entry).performClick()
            Host.run(100)
        }

        assertEquals(listOf("SettingComponentCC/QRActivity", "SettingComponentCC/deployMode", "Easy/MapListActivity",
            "SettingComponentCC/actionManageList", "CleanConfigurationComponentCC/cleanConfiguration",
            "Easy/SensorData3DWebViewActivity"), calls)
    }
}
