/*
 * Drives a GsMap view inside Robolectric with native graphics. Each test starts Robot, puts the
 * robot at grid (200, 150), lays the view out at 800 x 600 and loads the "office" map through
 * setMap. Results are read two ways: from view data and layer fields, some private ones through
 * reflection, and from pixels of the view drawn into a bitmap. Image y grows down and robot grid y
 * grows up, so robot y is 300 minus image y. Until a gesture moves the map, a view pixel is twice
 * an image coordinate. Extra robot data is added to Robot's layers before load and removed in a
 * finally block.
 */
package com.veldenia.gsview.base

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.DiryPointDetail
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.Task
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsview.data.decelerations.DecelerationsIconItem
import com.veldenia.gsview.data.decelerations.IconItem
import com.veldenia.gsview.data.decelerations.MarkView
import com.veldenia.gsview.data.decelerations.OvalItem
import com.veldenia.gsview.data.decelerations.VoType
import com.veldenia.gsview.data.dynamic.CurrentPositionViewData
import com.veldenia.gsview.data.mapedit.VirtualObstacleViewData
import com.veldenia.gsview.data.shape.generator.process.CircleGenerator
import com.veldenia.gsview.data.shape.generator.process.LineGenerator
import com.veldenia.gsview.data.shape.generator.process.PolygonGenerator
import com.veldenia.gsview.kt.toShape
import com.veldenia.gsview.util.BitmapManager
import com.veldenia.map.OfflineCoverPathView
import com.veldenia.map.PointView
import com.veldenia.map.RecordLinePathView
import com.veldenia.map.ScalePointView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import robot.Robot
import java.nio.file.Files

/**
 * GsMap as a map screen uses it, against the robot stand-in: its "office" map is 400 x 300 grid
 * cells, grey outside a black wall (x 40..359, y 30..269 of the image) that encloses white floor.
 * The map view is 800 x 600 pixels, so the image is shown at scale 2.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GsMapTest {

    /**
     * The colour the tests expect where the robot's icon is drawn.
     */
    private val robotBlue = Color.parseColor("#0D47A1")

    /**
     * Built fresh for each test by showMap.
     */
    private lateinit var map: GsMap

    /**
     * Robot.start comes first, then GsMMKV and GsAPP are set up with the application, before any
     * map view exists.
     */
    @Before
    fun showMap() {
        Robot.start()
        val app = RuntimeEnvironment.getApplication()
        GsMMKV.init(app)
        GsAPP.init(app, true)
        // Grid (200, 150) is the middle of the 400 x 300 map, so the robot's icon starts at the
        // view's centre.
        Robot.state().gridX = 200
        Robot.state().gridY = 150
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // in a parent laid out by hand at a fixed size, as a screen's layout would
        map = GsMap(activity)
        // The parent gives the map a place in a view tree; the map itself is measured and laid out
        // by hand below.
        FrameLayout(activity).addView(map)
        // At exactly 800 x 600 the 400 x 300 image fits at scale 2, which every pixel check in
        // this class relies on.
        map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        map.layout(0, 0, 800, 600)
    }

    /**
     * Polls up to 300 times, idling the main looper and then sleeping 50 ms, so it waits about 15
     * seconds plus the work done. It returns the first non-null value. The lambda may throw to
     * fail at once, and load uses that to pass on a stream error instead of timing out.
     */
    private fun <T> waitFor(what: String, value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // repeat is inline, so this return leaves waitFor itself with the value.
            value()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }

    /**
     * Only the robot-position test passes true. Any other value leaves GsSDK.currentMapId
     * different from the office map's id, so the map loads as one the robot is not on.
     */
    private fun load(robotOnThisMap: Boolean) {
        GsSDK.currentMapId = if (robotOnThisMap) Robot.state().map("office").get("id").asString else ""
        // test() subscribes to the load and records what it emits.
        val loaded = map.setMap("office").test()
        // The first error is rethrown, and the first emitted value ends the wait.
        waitFor("map") { loaded.errors().firstOrNull()?.let { throw it }; loaded.values().firstOrNull() }
    }

    /**
     * Draws the whole view into a fresh 800 x 600 bitmap, so pixels can be read without a window.
     */
    private fun screen(): Bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).also { map.draw(Canvas(it)) }

    /**
     * Each event is recycled after dispatch, since obtain hands out pooled events. Idling the
     * looper runs any work the gesture posted before the next event.
     */
    private fun MotionEvent.send() {
        map.dispatchTouchEvent(this)
        recycle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * One event with a finger for each point. All pointers share the same down and event time, and
     * every call uses the current uptime.
     */
    private fun touch(action: Int, vararg points: PointF) {
        val time = SystemClock.uptimeMillis()
        // Pointer ids follow the points' order, so the same finger keeps its id from one event to
        // the next.
        val ids = Array(points.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].x; y = points[it].y; pressure = 1f; size = 1f } }
        // The remaining arguments are meta state 0, buttons 0, x and y precision 1, device 0, edge
        // flags 0, source 0 and flags 0.
        MotionEvent.obtain(time, time, action, points.size, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0).send()
    }

    /**
     * Maps an image point to view pixels through the given matrix.
     */
    private fun onScreen(matrix: Matrix, x: Float, y: Float) = floatArrayOf(x, y).also { matrix.mapPoints(it) }

    @Test
    fun `the robot's map fills the view and the robot's icon sits on its grid position, following it`() {
        load(robotOnThisMap = true)
        // The robot's position view data, found under the CURRENT_POINT key.
        val robot = map.viewDataMap[GsViewDataType.CURRENT_POINT.value] as CurrentPositionViewData
        waitFor("robot position") { robot.getCurrentPosition() }

        assertEquals(400, map.mapWidth)
        assertEquals(300, map.mapHeight)
        var shown = screen()
        assertEquals(Color.rgb(205, 205, 205), shown.getPixel(20, 20))   // image (10, 10): outside the wall
        assertEquals(Color.BLACK, shown.getPixel(81, 300))               // image (40, 150): the wall
        assertEquals(Color.WHITE, shown.getPixel(150, 100))              // image (75, 50): the floor
        // grid (200, 150) is image (200, 300 - 150): the view's centre
        assertEquals(robotBlue, shown.getPixel(400, 300))

        Robot.state().gridX = 100
        Robot.state().gridY = 50
        // Waits until the position read back has moved to grid x 100.
        waitFor("robot moved") { robot.getCurrentPosition()?.takeIf { it.gridPosition.x == 100 } }
        shown = screen()
        // grid (100, 50) is image (100, 250), shown at (200, 500)
        assertEquals(robotBlue, shown.getPixel(200, 500))
        // View (600, 150) is image (300, 75), inside the wall and so floor.
        assertEquals(Color.WHITE, shown.getPixel(600, 150))
    }

    @Test
    fun `a drag pans and a pinch zooms the map`() {
        load(robotOnThisMap = false)
        // View x 131 is image x 65.5, floor just right of the wall.
        assertEquals(Color.WHITE, screen().getPixel(131, 300))

        touch(MotionEvent.ACTION_DOWN, PointF(300f, 300f))
        // Five steps of (10, 6) end at (350, 330), a pan of (50, 30).
        for (i in 1..5) touch(MotionEvent.ACTION_MOVE, PointF(300f + 10 * i, 300f + 6 * i))
        touch(MotionEvent.ACTION_UP, PointF(350f, 330f))
        // moved by (50, 30): the wall's left edge (image x 40) is now at x 130
        assertEquals(130f, onScreen(map.getMapMatrix(), 40f, 0f)[0], 0.01f)
        assertEquals(30f, onScreen(map.getMapMatrix(), 0f, 0f)[1], 0.01f)
        // After the pan, view x 131 is image x (131 - 50) / 2 = 40.5, which lies in the wall's
        // column.
        assertEquals(Color.BLACK, screen().getPixel(131, 300))

        val before = map.getMapMatrix()
        // The inverse matrix gives the image point now under view (400, 300), the midpoint of both
        // fingers before and after the pinch.
        val underFocus = floatArrayOf(400f, 300f).also { Matrix().apply { before.invert(this) }.mapPoints(it) }
        touch(MotionEvent.ACTION_DOWN, PointF(300f, 300f))
        // The second finger's down carries pointer index 1 in the action bits.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), PointF(300f, 300f), PointF(500f, 300f))
        // Each finger moves 20 pixels outward per step, so the spread grows from 200 to 400
        // pixels. If the zoom follows the spread, scale 2 doubles to 4, and the check below asks
        // only for more than 3.
        for (i in 1..5) touch(MotionEvent.ACTION_MOVE, PointF(300f - 20 * i, 300f), PointF(500f + 20 * i, 300f))
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), PointF(200f, 300f), PointF(600f, 300f))
        touch(MotionEvent.ACTION_UP, PointF(200f, 300f))
        val after = map.getMapMatrix()
        // The scale is the view distance between image x 0 and image x 1.
        val scale = onScreen(after, 1f, 0f)[0] - onScreen(after, 0f, 0f)[0]
        assertTrue("zoomed in: $scale", scale > 3f)
        // the map point under the fingers' centre stays under it
        val focus = onScreen(after, underFocus[0], underFocus[1])
        assertEquals(400f, focus[0], 2f)
        assertEquals(300f, focus[1], 2f)
    }

    @Test
    fun `a polygon drawn with the shape editor shows where it was drawn and reaches the screen in robot coordinates`() {
        load(robotOnThisMap = false)
        // The shape editor comes from addShapeViewData as its first emitted value.
        val shapes = map.addShapeViewData().test()
        val editor = waitFor("shape editor") { shapes.values().firstOrNull() }

        // The four corners are given in image coordinates with y down; cut closes the run before
        // generate.
        val drawn = editor.createGenerator(PolygonGenerator::class.java, Color.RED).start()
            .addLocationPoint(PointF(50f, 50f)).addLocationPoint(PointF(150f, 50f))
            .addLocationPoint(PointF(150f, 100f)).addLocationPoint(PointF(50f, 100f))
            .cut().generate()

        // Robot y is 300 minus image y, so image y 50 becomes 250 and 100 becomes 200, while x
        // stays.
        val inRobotCoordinates = listOf(listOf(GridPosition(50, 250), GridPosition(150, 250), GridPosition(150, 200), GridPosition(50, 200)))
        assertEquals(inRobotCoordinates, drawn.polygons)
        // The editor's stored data, turned into a shape, holds the same polygon that generate
        // returned.
        assertEquals(inRobotCoordinates, editor.getData()!!.toShape().polygons)
        val shown = screen()
        assertEquals(Color.RED, shown.getPixel(200, 150))    // image (100, 75), inside
        assertEquals(Color.WHITE, shown.getPixel(200, 250))  // image (100, 125), below it
    }

    @Test
    fun `the map's virtual walls come from the robot's beans and are drawn in the map's coordinates`() {
        // A square in robot coordinates, 100..200 on both axes.
        val square = """[{"x":100,"y":100},{"x":200,"y":100},{"x":200,"y":200},{"x":100,"y":200}]"""
        // The office's layers, keyed by robot data path, must hold the obstacles before load reads
        // them.
        val layers = Robot.state().layers.get("office")!!
        layers.add("/gs-robot/data/virtual_obstacles", JsonParser.parseString(
            """{"obstacles":{"circles":[],"lines":[],"polylines":[],"rectangles":[],"polygons":[$square]}}"""))
        try {
            load(robotOnThisMap = false)
        } finally {
            layers.remove("/gs-robot/data/virtual_obstacles")
        }

        val walls = map.viewDataMap[GsViewDataType.VIRTUAL_OBSTACLE.value] as VirtualObstacleViewData
        // The third corner, (200, 200), stays in robot coordinates.
        assertEquals(GridPosition(200, 200), walls.getData()!!.polygons[0][2])
        val shown = screen()
        // robot y 100..200 is image y 200..100, shown at y 200..400
        assertEquals(Color.BLACK, shown.getPixel(300, 300))
        // View (300, 150) is image (150, 75), above the square and on the floor.
        assertEquals(Color.WHITE, shown.getPixel(300, 150))
    }

    @Test
    fun `a line keeps only its cut segments, undo drops the last step, and a circle takes the centre then its radius to the view's centre`() {
        load(robotOnThisMap = false)
        val shapes = map.addShapeViewData().test()
        val editor = waitFor("shape editor") { shapes.values().firstOrNull() }

        // Two points and a cut make one segment. The next two points are not yet cut.
        val line = editor.createGenerator(LineGenerator::class.java, Color.RED).start()
            .addLocationPoint(PointF(10f, 20f)).addLocationPoint(PointF(30f, 40f)).cut()
            .addLocationPoint(PointF(50f, 60f)).addLocationPoint(PointF(70f, 80f))
        // Undo removes the last point, (70, 80), and generate keeps only the cut segment.
        line.undo()
        // Image y 20 and 40 become robot y 280 and 260.
        assertEquals(listOf(listOf(GridPosition(10, 280), GridPosition(30, 260))), line.generate().polylines)

        // The centre, image (200, 50), is robot (200, 250). Passing null then takes the view's
        // centre as the point on the rim.
        val circle = editor.createGenerator(CircleGenerator::class.java, Color.RED).start()
        circle.addLocationPoint(PointF(200f, 50f))
        val end = circle.addLocationPoint(null)
        // the view's centre (400, 300) is image (200, 150), 100 cells from the chosen centre
        assertEquals(listOf(Circles(100.0, GridPosition(200, 250))), end.generate().circles)
    }

    @Test
    fun `a second circle drawn after the first is generated on its own`() {
        load(robotOnThisMap = false)
        val shapes = map.addShapeViewData().test()
        val editor = waitFor("shape editor") { shapes.values().firstOrNull() }

        val circle = editor.createGenerator(CircleGenerator::class.java, Color.RED).start()
        circle.addLocationPoint(PointF(200f, 50f))
        // Generating the first circle finishes it before the next one starts on the same
        // generator.
        circle.addLocationPoint(null).generate()
        circle.addLocationPoint(PointF(100f, 150f))
        // Image (100, 150) is robot (100, 150), and the view's centre, image (200, 150), is 100
        // cells away. Only this second circle comes back.
        assertEquals(listOf(Circles(100.0, GridPosition(100, 150))), circle.addLocationPoint(null).generate().circles)
    }

    @Test
    fun `a line being drawn follows the view's centre as the map pans, leaving no line to where the centre was`() {
        load(robotOnThisMap = false)
        val shapes = map.addShapeViewData().test()
        val editor = waitFor("shape editor") { shapes.values().firstOrNull() }
        // One point placed at image (100, 150); the open line runs on to the view's centre.
        editor.createGenerator(LineGenerator::class.java, Color.RED).start().addLocationPoint(PointF(100f, 150f))
        // drawn from image (100, 150) to the view's centre, image (200, 150)
        assertTrue(screen().getPixel(350, 300) != Color.WHITE)

        touch(MotionEvent.ACTION_DOWN, PointF(300f, 300f))
        // Five steps of 20 pixels drag the map 100 pixels down.
        for (i in 1..5) touch(MotionEvent.ACTION_MOVE, PointF(300f, 300f + 20 * i))
        touch(MotionEvent.ACTION_UP, PointF(300f, 400f))
        // panned 100 pixels down: the centre is now image (200, 100) and image (175, 150) is floor
        assertEquals(Color.WHITE, screen().getPixel(350, 400))
    }

    @Test
    fun `a mark added in edit mode follows a drag and goes with a tap on its delete handle`() {
        load(robotOnThisMap = false)
        // the map's own marks load after it shows and take the place of those in the list: wait for them
        val marks = MarkView::class.java.getDeclaredField("markItemMap").apply { isAccessible = true }.get(map.markView) as Map<*, *>
        waitFor("the map's marks") { marks[VoType.decelerations] }
        val mark = DecelerationsIconItem()
        map.markView.addMarkItem(VoType.decelerations, mark)
        // placed at the view's centre, image (200, 150), in map coordinates (y up)
        assertEquals(PointF(200f, 150f), mark.location)

        // Pressed on the mark at the view's centre, then moved by (40, -20) at scale 2.
        touch(MotionEvent.ACTION_DOWN, PointF(400f, 300f))
        touch(MotionEvent.ACTION_MOVE, PointF(440f, 280f))
        touch(MotionEvent.ACTION_UP, PointF(440f, 280f))
        // 40 pixels right and 20 up are 20 cells right and 10 up
        assertEquals(PointF(220f, 160f), mark.location)
        // The added mark is counted here, and the tap on its delete handle below takes it off.
        assertEquals(1, map.markView.getMarkNetData().size)

        // The delete rectangle is in map coordinates with y up, so its y is flipped with mapHeight
        // before mapping to view pixels. A down and an up at one point make the tap.
        val handle = onScreen(map.getMapMatrix(), mark.deleteDstRectF.centerX(), map.mapHeight - mark.deleteDstRectF.centerY())
        touch(MotionEvent.ACTION_DOWN, PointF(handle[0], handle[1]))
        touch(MotionEvent.ACTION_UP, PointF(handle[0], handle[1]))
        assertEquals(0, map.markView.getMarkNetData().size)
    }

    @Test
    fun `a copy of an icon mark leaves the original where it was`() {
        load(robotOnThisMap = false)
        val marks = MarkView::class.java.getDeclaredField("markItemMap").apply { isAccessible = true }.get(map.markView) as Map<*, *>
        // The list the map holds, so later changes to it show in listed.size.
        val listed = waitFor("the map's marks") { marks[VoType.decelerations] as List<*>? }
        val mark = IconItem(0)
        map.markView.addMarkItem(VoType.decelerations, mark)
        // A copy of the placed rectangle, to compare with after the copy is made.
        val placed = RectF(mark.contentDstRectF)
        val count = listed.size

        // The copy handle's centre is flipped to image y and mapped to the view like the delete
        // handle.
        val handle = onScreen(map.getMapMatrix(), mark.copyDstRectF.centerX(), map.mapHeight - mark.copyDstRectF.centerY())
        touch(MotionEvent.ACTION_DOWN, PointF(handle[0], handle[1]))
        touch(MotionEvent.ACTION_UP, PointF(handle[0], handle[1]))
        assertEquals(count + 1, listed.size)
        assertEquals(placed, mark.contentDstRectF)
    }

    @Test
    fun `a copy of an oval mark is an oval`() {
        assertTrue(OvalItem().copy() is OvalItem)
    }

    @Test
    fun `a task queue's offline covers show even when one of its tasks names a cover the map lacks`() {
        val layers = Robot.state().layers.get("office")!!
        // An offline cover named "Lane" whose area is the square 100..200 in robot coordinates.
        layers.add("/gs-robot/data/offline_paths", JsonParser.parseString("""[{"name":"Lane","mapName":"office","keyPoint":{"x":0,"y":0},
            "drawType":0,"rectangleAngle":0,"areaPoints":[{"x":100,"y":100},{"x":200,"y":100},{"x":200,"y":200},{"x":100,"y":200}],
            "startPose":{"gridPosition":{"x":100,"y":100}},"startPoseProcess":0,"type":7}]"""))
        val queues = Robot.state().taskQueues["office"]!!
        // The first task names "Gone", which the map does not have, and the second names "Lane",
        // which it does.
        val queue = JsonParser.parseString("""{"name":"lanes","map_name":"office","tasks":[
            {"name":"PlayOfflinePathTask","start_param":{"path_name":"Gone"}},{"name":"PlayOfflinePathTask","start_param":{"path_name":"Lane"}}]}""")
        queues.add(queue)
        try {
            load(robotOnThisMap = false)
            map.addTaskQueueDataView("lanes").test()
            // The private list of covers in the map's OfflineCoverPathView layer, read through
            // reflection.
            val covers = OfflineCoverPathView::class.java.getDeclaredField("offlinePathList").apply { isAccessible = true }
                .get(map.layerLayout.getLayer(OfflineCoverPathView::class.java)) as List<*>
            waitFor("the queue's covers") { covers.firstOrNull() }
            // the cover's lower edge, robot y 100, is image y 200, shown at y 400
            assertNotEquals(Color.WHITE, screen().getPixel(300, 400))
        } finally {
            layers.remove("/gs-robot/data/offline_paths")
            queues.remove(queue)
        }
    }

    @Test
    fun `a task queue's inspection paths show even when one of its tasks names a path the map lacks`() {
        val layers = Robot.state().layers.get("office")!!
        // An inspection path named "Aisle" over the same square.
        layers.add("/gs-robot/data/inspection_paths", JsonParser.parseString("""[{"name":"Aisle","mapName":"office","type":6,"drawType":0,
            "rectangleAngle":0,"keyPoint":{"x":0,"y":0},"areaPoints":[{"x":100,"y":100},{"x":200,"y":100},{"x":200,"y":200},{"x":100,"y":200}]}]"""))
        val queues = Robot.state().taskQueues["office"]!!
        val queue = JsonParser.parseString("""{"name":"rounds","map_name":"office","tasks":[
            {"name":"PlayInspectPathTask","start_param":{"path_name":"Gone"}},{"name":"PlayInspectPathTask","start_param":{"path_name":"Aisle"}}]}""")
        queues.add(queue)
        try {
            load(robotOnThisMap = false)
            map.addTaskQueueDataView("rounds").test()
            // At least one path must reach the RecordLinePathView layer despite the missing
            // "Gone".
            waitFor("the queue's paths") { map.layerLayout.getLayer(RecordLinePathView::class.java).pathList.firstOrNull() }
        } finally {
            layers.remove("/gs-robot/data/inspection_paths")
            queues.remove(queue)
        }
    }

    @Test
    fun `the point layer shows the points of the map that is set`() {
        val layer = PointView(map.context)
        // Added before load so the layer is present when the office map is set.
        map.layerLayout.addLayer(layer)
        load(robotOnThisMap = false)
        // The layer's private point list, read through reflection.
        val points = PointView::class.java.getDeclaredField("points").apply { isAccessible = true }.get(layer) as List<*>
        waitFor("the office's points") { points.firstOrNull() }
    }

    @Test
    fun `garbage points set on a still map are shown without a pan or zoom`() {
        // The ScalePointView layer that the map already holds.
        val layer = map.layerLayout.getLayer(ScalePointView::class.java)
        load(robotOnThisMap = false)
        // the map has settled: no pan or zoom follows
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // Data set only after the map has settled, so no later pan or zoom can be what makes it
        // show.
        layer.setData(listOf(DiryPointDetail(1, "p1", PointF(100f, 100f), "garbage", "paper", false)))
        waitFor("the garbage point") { layer.subPointList.firstOrNull() }
    }

    @Test
    fun `unnamed queues that play different area paths each save a bitmap of their own path`() {
        val layers = Robot.state().layers.get("office")!!
        // Two area paths, horizontal segments at robot y 100 and robot y 200.
        layers.add("/gs-robot/data/path_data", JsonParser.parseString("""{
            "A":{"type":0,"data":[{"x":100,"y":100},{"x":150,"y":100}],"points":[]},
            "B":{"type":0,"data":[{"x":100,"y":200},{"x":150,"y":200}],"points":[]}}"""))
        try {
            load(robotOnThisMap = false)
            // the map image where a map screen's download keeps it
            BitmapManager.saveBitmapToDisk("${map.context.cacheDir}/${Robot.state().map("office").get("md5").asString}.png",
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
            // Two queues that differ only in the path their PlayAreaPathTask names.
            val queues = listOf("A", "B").map {
                TaskQueues(false, 1, "office", mutableListOf(Task("PlayAreaPathTask", JsonParser.parseString("""{"path_name":"$it"}""").asJsonObject)))
            }
            // The bitmaps are written to a new temporary directory.
            val saved = map.taskQueues2Bitmap2Save(queues, path = Files.createTempDirectory("queues").toString()).test()
            // Waits for two emitted values and keeps each one's second part, the saved file's
            // path.
            val files = waitFor("both bitmaps") { saved.errors().firstOrNull()?.let { throw it }; saved.values().takeIf { it.size == 2 }?.map { it.second } }
            assertNotEquals(files[0], files[1])
            // The two files differ in name and in pixels, because each holds its own path.
            assertFalse(BitmapFactory.decodeFile(files[0]).sameAs(BitmapFactory.decodeFile(files[1])))
        } finally {
            layers.remove("/gs-robot/data/path_data")
        }
    }
}
