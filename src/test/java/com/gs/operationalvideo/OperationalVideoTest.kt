/*
 * Opens the user-manual video list through the OperationalVideo component, as the settings screen
 * calls it, then steps through the robot's two videos with the player's exo_prev and exo_next
 * controls. It checks each video by the player's title, and checks that stepping before the first
 * or past the last leaves a tip toast instead of changing the video.
 */
package com.gs.operationalvideo

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.gs.operationalvideo.operationalvideolistactivity.OperationalVideoListActivity
import com.gs.operationalvideo.videoplayactivity.VideoPlayActivityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.Robot
import start.Host

/** The user-manual videos, opened as the system settings open them, against the robot stand-in. */
@RunWith(RobolectricTestRunner::class)
class OperationalVideoTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The texts of the toasts shown so far: the player's own error toast may come after a tip. */
    private fun toasts() = shadowOf(app).shownToasts.map { (it.view as? TextView)?.text?.toString() }

    @Test
    fun `the robot's videos are listed and played in turn, no further than the ends`() {
        Robot.start()
        CC.obtainBuilder("OperationalVideo").setContext(app).setActionName("OperationalVideoListActivity").build().call()
        val list = Host.runUntilOnTop(OperationalVideoListActivity::class.java, 10_000)!!
        val videos = list.findViewById<RecyclerView>(R.id.ov_activity_video_list_view)
        assertTrue(Host.runUntil(5_000) { videos.adapter!!.itemCount == 2 })
        // getChildAt reads laid-out rows, not adapter items, so a short run comes between the item
        // count and reading row 0.
        Host.run(100)
        assertEquals("start-cleaning", videos.getChildAt(0).findViewById<TextView>(R.id.ov_item_name).text.toString())
        assertEquals("mp4", videos.getChildAt(0).findViewById<TextView>(R.id.ov_item_format).text.toString())

        videos.getChildAt(0).performClick()
        val player = Host.runUntilOnTop(VideoPlayActivityActivity::class.java, 10_000)!!
        assertTrue(Host.runUntil(5_000) { player.title == "start-cleaning" })
        // Previous on the first video shows the no-before tip.
        player.findViewById<View>(R.id.exo_prev).performClick()
        assertTrue(Host.runUntil(2_000) { app.getString(R.string.ov_tips_no_before) in toasts() })
        player.findViewById<View>(R.id.exo_next).performClick()
        assertTrue(Host.runUntil(5_000) { player.title == "change-brush" })
        Host.run(600)
        // Next on the last of the two videos shows the no-next tip.
        player.findViewById<View>(R.id.exo_next).performClick()
        assertTrue(Host.runUntil(2_000) { app.getString(R.string.ov_tips_no_next) in toasts() })
    }
}
