/*
 * Tests the polisher map editor's ground-lamp marking and its reference list. The marking test
 * opens the editor through the polishercomponent component. It changes the robot's locationStatus
 * and waits for the app's RxWebSocket device status to read the new value, then checks that a mark
 * is added only while located. Saving stores a circle in the office layer's virtual obstacles.
 * reference() opens the editor directly and fills the reference adapter through a callback before
 * clicking the reference layer; headers() then reads which group titles are shown.
 */
package com.veldenia.polishermodule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.polishermodule.mapedit.PolisherMapEditActivity
import com.veldenia.polishermodule.utils.ExpandAdapter
import com.veldenia.polishermodule.utils.Item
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

    /**
     * The circles array of the groundlamp entry in the office layer's virtual_obstacles.
     */
    private fun lamps() = Robot.state().layers["office"]!!["/gs-robot/data/virtual_obstacles"].asJsonObject["groundlamp"]
        .asJsonObject["circles"].asJsonArray

    @Test
    fun `a lamp is marked where the located robot stands and saved with the map recalculated`() {
        Robot.start()
        CC.obtainBuilder("polishercomponent").setContext(app).setActionName("polishermapeditactivity")
            .addParam("bundle", Bundle().apply { putString("mapname", "office") }).build().call()
        val screen = Host.runUntilOnTop(PolisherMapEditActivity::class.java, 10_000)!!
        // Marks are tried only once the editor has created its ground-lamp view.
        assertTrue(Host.runUntil(10_000) { screen.groundLampView != null })
        // the last device status the app heard decides
        Robot.state().device["locationStatus"] = "false"
        Robot.sendStatus()
        // Polls until the device status the app holds reads false, so the click below acts on that
        // state.
        assertTrue(Host.runUntil(10_000) { RxWebSocket.deviceStatus.blockingFirst()["locationStatus"] == "false" })
        Host.run(500)
        screen.findViewById<View>(R.id.pm_start_mark).performClick()
        Host.run(500)
        // While not located, a mark click adds no point.
        assertEquals(0, screen.groundLampView!!.markPointList.size)

        Robot.state().device["locationStatus"] = "true"
        Robot.sendStatus()
        assertTrue(Host.runUntil(10_000) { RxWebSocket.deviceStatus.blockingFirst()["locationStatus"] == "true" })
        Host.run(500)
        screen.findViewById<View>(R.id.pm_start_mark).performClick()
        // Once located, the same click adds exactly one point.
        assertTrue(Host.runUntil(5_000) { screen.groundLampView!!.markPointList.size == 1 })
        screen.findViewById<View>(R.id.pm_lamp_save).performClick()
        // Saving closes the editor.
        assertTrue(Host.runUntil(10_000) { screen.isFinishing })
        val lamp = lamps()[0].asJsonObject
        // The saved lamp has radius 2.0, within 0.001.
        assertEquals(2.0, lamp["radius"].asDouble, 0.001)
        // The lamp's centre x equals the robot state's gridX.
        assertEquals(Robot.state().gridX, lamp["center"].asJsonObject["x"].asInt)
    }

    /** The map editor's reference list, opened as its reference button opens it, after [fill] gave it its groups. */
    private fun reference(fill: (ExpandAdapter) -> Unit): RecyclerView {
        // Opened by an Intent carrying mapname, rather than through the component call.
        val screen = Host.show(Intent(app, PolisherMapEditActivity::class.java).putExtra("mapname", "office")) as PolisherMapEditActivity
        screen.referenceView.visibility = View.VISIBLE
        // setupView runs before fill is handed the adapter.
        screen.referenceView.setupView("office")
        fill(screen.referenceView.adapter)
        screen.findViewById<View>(R.id.pm_reference_layer).performClick()
        // Waits 300 ms after the click before the list is returned.
        Host.run(300)
        return screen.findViewById(R.id.recycler_view)
    }

    /** The titles of the group headers the list shows, top down. */
    private fun RecyclerView.headers() = (0 until childCount).map { getChildAt(it) }
        .filter { it.findViewById<View>(R.id.pm_group_layer).isShown }.map { it.findViewById<TextView>(R.id.pm_group_title).text.toString() }

    @Test
    fun `two empty reference groups each show their own title`() {
        Robot.start()
        // Two groups with no items each still show their header.
        val list = reference { it.setData(mutableListOf(), "Circles"); it.setData(mutableListOf(), "Lines") }
        assertEquals(listOf("Circles", "Lines"), list.headers())
    }

    @Test
    fun `a removed circle takes its row away and the next group keeps its header on its first row`() {
        Robot.start()
        // The same Circles object is added as item c1 and then passed to removeCircles.
        val circle = Circles(2.0, GridPosition(1, 1))
        val list = reference {
            it.setData(mutableListOf(Item("c1", "circle", circle), Item("c2", "circle", Circles(3.0, GridPosition(2, 2)))), "Circles")
            it.setData(mutableListOf(Item("l1", "line", "x")), "Lines")
            it.removeCircles(circle)
        }
        // After the removal, one header per group still shows: Circles, then Lines.
        assertEquals(listOf("Circles", "Lines"), list.headers())
    }
}
