package com.veldenia.polishermodule

import android.os.Bundle
import android.view.View
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.polishermodule.mapedit.PolisherMapEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

/** Ground-lamp marks, opened as the map editor's terrain menu opens them, against the robot stand-in. */
@RunWith(RobolectricTestRunner::class)
class GroundLampTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun lamps() = Robot.state().layers["office"]!!["/gs-robot/data/virtual_obstacles"].asJsonObject["groundlamp"]
        .asJsonObject["circles"].asJsonArray

    @Test
    fun `a lamp is marked where the located robot stands and saved with the map recalculated`() {
        Robot.start()
        CC.obtainBuilder("polishercomponent").setContext(app).setActionName("polishermapeditactivity")
            .addParam("bundle", Bundle().apply { putString("mapname", "office") }).build().call()
        val screen = Host.runUntilOnTop(PolisherMapEditActivity::class.java, 10_000)!!
        assertTrue(Host.runUntil(10_000) { screen.groundLampView != null })
        // the last device status the app heard decides
        Robot.state().device["locationStatus"] = "false"
        Robot.sendStatus()
        assertTrue(Host.runUntil(10_000) { RxWebSocket.deviceStatus.blockingFirst()["locationStatus"] == "false" })
        Host.run(500)
        screen.findViewById<View>(R.id.pm_start_mark).performClick()
        Host.run(500)
        assertEquals(0, screen.groundLampView!!.markPointList.size)

        Robot.state().device["locationStatus"] = "true"
        Robot.sendStatus()
        assertTrue(Host.runUntil(10_000) { RxWebSocket.deviceStatus.blockingFirst()["locationStatus"] == "true" })
        Host.run(500)
        screen.findViewById<View>(R.id.pm_start_mark).performClick()
        assertTrue(Host.runUntil(5_000) { screen.groundLampView!!.markPointList.size == 1 })
        screen.findViewById<View>(R.id.pm_lamp_save).performClick()
        assertTrue(Host.runUntil(10_000) { screen.isFinishing })
        val lamp = lamps()[0].asJsonObject
        assertEquals(2.0, lamp["radius"].asDouble, 0.001)
        assertEquals(Robot.state().gridX, lamp["center"].asJsonObject["x"].asInt)
    }
}
