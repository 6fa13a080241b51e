package com.gs.gscontroler.route

import android.content.Intent
import android.view.View
import com.gs.gscontroler.R
import com.gs.gscontroler.route.activity.RouteMultiDrawActivity_
import com.gs.gscontroler.view.GsImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RouteMultiDrawTest {
    @Test
    fun `a drawn graph is generated and offered as a task`() {
        val state = Robot.state()
        val draw = Host.show(Intent(RuntimeEnvironment.getApplication(), RouteMultiDrawActivity_::class.java).putExtra("mapName", "office"))
        typeInDialog("corridor")
        draw.findViewById<View>(R.id.fab_routemulti_addpoint).performClick()
        typeInDialog("A")
        // The map is dragged under the marker, whose tip places the next point.
        draw.findViewById<GsImageView>(R.id.iv_routemulti_map).imageView.scrollBy(-60f, 0f)
        draw.findViewById<View>(R.id.fab_routemulti_addpoint).performClick()
        typeInDialog("B")
        draw.findViewById<View>(R.id.fab_routemulti_finish).performClick()
        confirmDialog()

        assertTrue(Host.runUntil(10_000) { draw.isFinishing })
        val graph = state.layers["office"]!!["/gs-robot/data/graph_paths"].asJsonArray.single().asJsonObject
        assertEquals("A_B", graph["lines"].asJsonArray[0].asJsonObject["name"].asString)
        val task = state.taskQueues["office"]!!.single().asJsonObject["tasks"].asJsonArray[0].asJsonObject
        assertEquals("corridor_path0", task["start_param"].asJsonObject["graph_path_name"].asString)
    }
}
