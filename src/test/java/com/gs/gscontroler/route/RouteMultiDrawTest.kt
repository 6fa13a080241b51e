/*
 * Exercises the multi-point route drawing screens and the route point bean. drawAB is the shared
 * drawing step: it names the graph, adds A, drags the map 60 px, adds B and finishes. The
 * drawn-graph test and the stains test both build on drawAB. They then read the robot's graph
 * layer, path list, path data layer and task queues under "office". The last two tests check that
 * a PointsBean survives a Parcel round trip and that the draw plan's auto card hands off to
 * ManualCoverActivity.
 */
package com.gs.gscontroler.route

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.view.View
import com.billy.cc.core.component.CC
import com.google.gson.Gson
import com.gs.gscontroler.R
import com.gs.gscontroler.base.MainApplication
import com.gs.gscontroler.bean.RouteMultiBean
import com.gs.gscontroler.bean.WorldPoseBean
import com.gs.gscontroler.route.activity.RouteDrawPlanActivity_
import com.gs.gscontroler.route.activity.RouteMultiDrawActivity_
import com.gs.gscontroler.route.activity.RouteMultiDrawAutoActivity_
import com.gs.gscontroler.view.GsImageView
import com.veldenia.easy.manager.manualcover.ManualCoverActivity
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
    private val app = RuntimeEnvironment.getApplication()

    /** Names the graph, adds the points A and B 60 px apart and finishes. */
    private fun drawAB(draw: Activity, graph: String): Activity {
        typeInDialog(graph)
        draw.findViewById<View>(R.id.fab_routemulti_addpoint).performClick()
        typeInDialog("A")
        // The map is dragged under the marker, whose tip places the next point.
        draw.findViewById<GsImageView>(R.id.iv_routemulti_map).imageView.scrollBy(-60f, 0f)
        draw.findViewById<View>(R.id.fab_routemulti_addpoint).performClick()
        typeInDialog("B")
        draw.findViewById<View>(R.id.fab_routemulti_finish).performClick()
        return draw
    }

    @Test
    fun `a drawn graph is generated and offered as a task`() {
        val state = Robot.state()
        val plan = Host.show(Intent(app, RouteDrawPlanActivity_::class.java).putExtra("mapName", "office"))
        plan.findViewById<View>(R.id.cv_routeplan_drive).performClick()
        // runUntilOnTop gives a nullable result that is forced with !!, so the test stops here if
        // the drawing screen never comes to the front.
        val draw = drawAB(Host.runUntilOnTop(RouteMultiDrawActivity_::class.java, 10_000)!!, "corridor")
        // Unlike the stains flow, this flow asks for one confirmation after finishing, and only
        // then does the screen close.
        confirmDialog()

        assertTrue(Host.runUntil(10_000) { draw.isFinishing })
        val graph = state.layers["office"]!!["/gs-robot/data/graph_paths"].asJsonArray.map { it.asJsonObject }.single { it["name"].asString == "corridor" }
        // The line between the two points is named after both points joined by an underscore, so A
        // and B give "A_B".
        assertEquals("A_B", graph["lines"].asJsonArray[0].asJsonObject["name"].asString)
        val queue = state.taskQueues["office"]!!.map { it.asJsonObject }.single { it["name"].asString.contains("corridor") }
        // The task names the generated graph path "corridor_path0", not the graph itself; the
        // suffix path0 is appended to the graph name.
        assertEquals("corridor_path0", queue["tasks"].asJsonArray[0].asJsonObject["start_param"].asJsonObject["graph_path_name"].asString)
    }

    @Test
    fun `a stains graph becomes an area path with its actions and an oil task`() {
        val state = Robot.state()
        // A located robot's stains prompt opens the stains choice on the current map.
        MainApplication.getInstance().setMapName("office")
        CC.obtainBuilder("TaskSelectionComponentCC").setContext(app).setActionName("DriveStainsActivity").build().call()
        assertTrue(Host.runUntil(10_000) { Host.current()?.javaClass?.simpleName == "RouteStainsPlanActivity_" })
        val plan = Host.current()
        plan.findViewById<View>(R.id.cv_routestains_drive).performClick()
        val draw = drawAB(Host.runUntilOnTop(RouteMultiDrawAutoActivity_::class.java, 10_000)!!, "stain")

        // No confirmation is given here, so the screen must close by itself within the longer 20 s
        // limit.
        assertTrue(Host.runUntil(20_000) { draw.isFinishing })
        // The names follow the same rule as in RouteDriveTest. The graph "stain" gives the path
        // "stain_path0" and the queue "execute_task_stain_path0".
        val path = state.paths["office"]!!.map { it.asJsonObject }.single { it["name"].asString == "stain_path0" }
        assertEquals(1, path["type"].asInt)
        val queue = state.taskQueues["office"]!!.map { it.asJsonObject }.single { it["name"].asString == "execute_task_stain_path0" }
        assertEquals(3, queue["type"].asInt)
        assertEquals("PlayOilPathTask", queue["tasks"].asJsonArray[0].asJsonObject["name"].asString)
        // The per-point actions are kept in the path_data layer, keyed by path name, not in the
        // entry in the path list.
        val points = state.layers["office"]!!["/gs-robot/data/path_data"].asJsonObject["stain_path0"].asJsonObject["points"].asJsonArray
        // The devices go on at the path's first point and off at its last.
        fun squeegee(point: com.google.gson.JsonElement) = point.asJsonObject["actions"].asJsonArray[0].asJsonObject["fields"].asJsonArray[0].asJsonObject["value"].asString
        // Only the first field of the first action is read at each end, so the check is "true" at
        // the start and "false" at the end.
        assertEquals(listOf("true", "false"), listOf(squeegee(points.first()), squeegee(points.last())))
    }

    @Test
    fun `a route point keeps its index and world pose through a parcel`() {
        // index 3 and a nested WorldPoseBean give the parcel both a plain field and an object
        // field to carry.
        val point = RouteMultiBean.PointsBean.create().apply { index = 3; worldPose = WorldPoseBean() }
        val parcel = Parcel.obtain()
        point.writeToParcel(parcel, 0)
        // The read position is set back to 0 because writing leaves it at the end of the data.
        // Otherwise createFromParcel would read from there.
        parcel.setDataPosition(0)
        // The objects are compared as Gson JSON, so the check does not depend on whether
        // PointsBean overrides equals.
        assertEquals(Gson().toJson(point), Gson().toJson(RouteMultiBean.PointsBean.CREATOR.createFromParcel(parcel)))
    }

    @Test
    fun `the draw plan's cover card opens easy's manual cover on the map`() {
        val plan = Host.show(Intent(app, RouteDrawPlanActivity_::class.java).putExtra("mapName", "office"))
        plan.findViewById<View>(R.id.cv_routeplan_auto).performClick()
        val cover = Host.runUntilOnTop(ManualCoverActivity::class.java, 10_000)!!
        // The map name is passed on under the lower-case key "mapname". This differs from the
        // "mapName" extra that started the plan, and the plan itself finishes.
        assertEquals("office", cover.intent.getStringExtra("mapname"))
        assertTrue(plan.isFinishing)
    }
}
