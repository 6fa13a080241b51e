/*
 * Robolectric tests of the map separation screen, run in a 1280 by 800 landscape configuration at
 * mdpi. The first test reaches the screen from the home screen's map management list. It taps an
 * area, draws a line with two line-to clicks and a drag, confirms, and checks that the
 * data-changed warning shows and then hides after the title bar action. It then checks in modify
 * mode that the area left of centre reads "Area 1" with 96.0 m². The second test gives an area a
 * material through the Api, opens the screen by intent, renames the area and checks through the
 * Api that the new name is stored and the material kept. Both tests feed gestures through touch
 * and wait on Host for conditions rather than for fixed states.
 */
package tellezo.separate

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gs.pathpointmanager.R
import com.veldenia.commonutillib.http.rxData
import com.veldenia.easy.EasyScreens
import com.veldenia.easy.EasyScreens.row
import com.veldenia.easy.maplist.MapListActivity
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ModifyAreaRequest
import com.veldenia.gsview.base.GsMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import robot.Robot
import start.Host
import com.veldenia.easy.R as EasyR

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MapSeparateTest {
    /** A finger on the map: a tap where it goes down and up, a drag when it moves by (dx, dy). */
    private fun touch(map: View, x: Float, y: Float, dx: Float = 0f, dy: Float = 0f) {
        // Every event shares the down time t, and each move comes 20 ms after the last, so the map
        // sees one 120 ms gesture rather than separate touches.
        val t = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The moves go in five even steps: with dy = 300 they land 60, 120, 180, 240 and 300
        // pixels below y, and the up event repeats the last point. With dx and dy both 0, each
        // event sits at (x, y), which makes a tap.
        for (i in 1..5) map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        Host.run(100)
    }

    @Test
    fun `the map is split in two along the line drawn, and the split saved to the map`() {
        Robot.start()
        EasyScreens.home().findViewById<View>(EasyR.id.map_manage_container).performClick()
        // A null result fails the test here through the !! rather than later at a lookup.
        val list = Host.runUntilOnTop(MapListActivity::class.java, 10_000)!!
        // row() looks up the "office" row among the recycler's children, so this waits until there
        // is at least one.
        Host.runUntil(5_000) { list.findViewById<RecyclerView>(EasyR.id.recycler).childCount > 0 }
        row(list.findViewById(EasyR.id.recycler), "office").findViewById<View>(EasyR.id.flActionSeparate).performClick()
        val screen = Host.runUntilOnTop(MapSeparateActivity::class.java, 10_000)!!
        assertTrue(Host.runUntil(20_000) { screen.findViewById<TextView>(R.id.tvAreaScene).text.toString() == "Mall" }) // the map's scene
        Host.run(1_000)
        val map = screen.findViewById<GsMap>(R.id.gsMap)
        // These are the centre of the map view in its own pixel coordinates, which touch
        // dispatches to the map directly.
        val (cx, cy) = map.width / 2f to map.height / 2f

        touch(map, cx, cy) // the area under the finger
        screen.findViewById<View>(R.id.btnLineTo).performClick()
        screen.findViewById<View>(R.id.btnLineTo).performClick()
        // The drag starts 200 pixels right of and 150 above the centre and ends 150 below it, a
        // vertical stroke of 300 pixels.
        touch(map, cx + 200, cy - 150, 0f, 300f) // the map moves under the line's end
        screen.findViewById<View>(R.id.btnConfirm).performClick()
        val changed = screen.getString(R.string.ppm_str_map_separate_map_data_changed)
        // The warning is found by its text anywhere in the window, not by id; the !! fails the
        // test when no TextView shows that text.
        val warning = screen.window.decorView.withText(changed)!!
        assertTrue(Host.runUntil(5_000) { warning.visibility == View.VISIBLE })

        screen.findViewById<View>(com.veldenia.commonutillib.R.id.btn_title_bar_action).performClick()
        assertTrue(Host.runUntil(5_000) { warning.visibility == View.GONE })

        screen.findViewById<View>(R.id.rbAreaModify).performClick()
        // This tap falls 100 pixels left of the centre, away from where the line was drawn.
        touch(map, cx - 100, cy)
        assertTrue(Host.runUntil(5_000) { screen.findViewById<View>(R.id.cardModify).visibility == View.VISIBLE })
        assertEquals("Area 1", screen.findViewById<EditText>(R.id.etAreaName).text.toString())
        assertEquals("96.0 m\u00B2", screen.findViewById<TextView>(R.id.tvAreaSpace).text.toString())
    }

    @Test
    fun `an area of a material the scene doesn't list is renamed and keeps it, and its card goes with modify mode`() {
        Robot.start()
        // The 400 by 300 map is added only when the robot's state lacks it, so an existing
        // "atrium" map is reused.
        if (Robot.state().map("atrium") == null) Robot.state().addMap("atrium", 400, 300)
        // the area was given its material under another scene
        Api.modifyArea(ModifyAreaRequest("atrium", 1, "#4C9AFF", "Area 1", "marble", emptyList())).rxData().blockingFirst()
        // The screen is opened straight from an intent carrying the map name, without going
        // through the list.
        val screen = Host.show(Intent(RuntimeEnvironment.getApplication(), MapSeparateActivity::class.java).putExtra("mapName", "atrium"))
        val map = screen.findViewById<GsMap>(R.id.gsMap)
        // mapWidth > 0 adds a wait for the map's image to load, not just the scene label.
        assertTrue(Host.runUntil(20_000) { screen.findViewById<TextView>(R.id.tvAreaScene).text.toString() == "Mall" && map.mapWidth > 0 })
        Host.run(1_000) // the areas come again with the map's image
        screen.findViewById<View>(R.id.rbAreaModify).performClick()
        touch(map, map.width / 2f, map.height / 2f)
        val card = screen.findViewById<View>(R.id.cardModify)
        assertTrue(Host.runUntil(5_000) { card.visibility == View.VISIBLE })
        screen.findViewById<EditText>(R.id.etAreaName).setText("Atrium")
        screen.findViewById<View>(R.id.btnModifyArea).performClick()
        Host.run(1_000)
        // single() fails the test unless the map has exactly one partition, and the !! fails it
        // when partitions is null.
        val area = Api.getSubareas("atrium").rxData().blockingFirst().partitions!!.single()
        assertEquals("Atrium" to "marble", area.name to area.material)

        screen.findViewById<View>(R.id.rbAreaSeparate).performClick()
        // The card must already be hidden when the mode changes, so visibility is read without
        // waiting.
        assertEquals(View.GONE, card.visibility)
    }

    /**
     * This is a depth-first search in child order that gives the first TextView, EditTexts
     * included, whose text equals the given text. A plain View, or a group with no match below it,
     * gives null.
     */
    private fun View.withText(text: String): View? = when (this) {
        is TextView -> takeIf { this.text.toString() == text }
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }
}
