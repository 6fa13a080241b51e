/*
 * Opens HealthMangerActivity against Robot with three current errors, of levels 3, 4 and 9, and
 * twelve history warnings. The overview's exception count shows 2 and the warning list holds 2
 * items. The log button opens HealthLogActivity, which first lists 12 entries and, after a swipe
 * up at the list's end, 14.
 */
package com.veldenia.healthmonitoring.healthmanger

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.veldenia.healthmonitoring.R
import com.veldenia.healthmonitoring.healthlog.HealthLogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import robot.Robot
import robot.SmallModulesApi
import start.Host

/** The older health screens (nothing in the app opens them): warnings by system, and the log with its history pages. */
@RunWith(RobolectricTestRunner::class)
class HealthMangerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Id and start time both come from the code, so each warning differs, e.g. code 2001 gives id
     * "w2001" and start time 1_765_002_001.
     */
    private fun warning(code: Int, level: Int) = JsonObject().apply {
        addProperty("id", "w$code")
        addProperty("code", code)
        addProperty("level", level)
        addProperty("startTime", 1_765_000_000L + code)
        addProperty("processStatus", 2)
    }

    /**
     * Down at y 600, a move to y 100 and an up, all at x 100 and with the same times.
     */
    private fun swipeUp(view: View) {
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
    }

    @Test
    fun `the warnings show under the overview, and the log adds history a page at a time`() {
        Robot.start()
        Robot.state().errors.add(warning(2001, 3))
        Robot.state().errors.add(warning(2002, 4))
        Robot.state().errors.add(warning(2003, 9))
        repeat(12) { Robot.part(SmallModulesApi::class.java).historyWarnings.add(warning(3000 + it, 2)) }

        val screen = Host.show(Intent(app, HealthMangerActivity::class.java))
        val count = screen.findViewById<TextView>(R.id.hm_result_exception)
        val shown = Host.runUntil(30_000) { count.visibility == View.VISIBLE }
        // On failure the message shows the current activity, the latest toast and the robot calls
        // left unanswered.
        assertTrue("${Host.current()} ${ShadowToast.getTextOfLatestToast()} ${Robot.unanswered()}", shown)
        assertEquals(String.format(app.getString(R.string.hm_result_exception), 2), count.text.toString())
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.hm_warn_rv).adapter!!.itemCount)

        screen.findViewById<View>(R.id.hm_result_log).performClick()
        val log = Host.runUntilOnTop(HealthLogActivity::class.java, 10_000)!!
        val list = log.findViewById<RecyclerView>(R.id.hm_log_rv)
        assertTrue(Host.runUntil(10_000) { list.adapter!!.itemCount == 12 })
        // Scrolling to the last item puts the swipe at the list's end.
        list.scrollToPosition(11)
        Host.run(100)
        swipeUp(log.findViewById(R.id.refresh))
        // The swipe must bring the list from 12 to 14 entries within 10 seconds.
        assertTrue(Host.runUntil(10_000) { list.adapter!!.itemCount == 14 })
    }
}
