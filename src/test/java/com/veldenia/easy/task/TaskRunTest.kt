package com.veldenia.easy.task

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.veldenia.easy.R
import com.veldenia.easy.autowork.AutoWorkActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.easy.task.select.SelectTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class TaskRunTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun queues() {
        Robot.start()
        for (name in listOf("Lobby", "Hall")) {
            Robot.state().taskQueues["office"]!!.add(JsonParser.parseString(
                """{"name":"$name","task_queue_id":"id-$name","map_name":"office","map_id":"","loop":false,"loop_count":1,
                "length":0,"coverage_area":0,"estimate_time":0,"total_area":0,
                "tasks":[{"name":"PlayPathTask","start_param":{"path_name":"a"}},{"name":"PlayPathTask","start_param":{"path_name":"b"}}]}"""))
        }
        Host.grantPermissions()
        GsSDK.currentMapName = "office" // as the map-changed global sets it
    }

    /** The select screen as the map selection's "next" opens it, with its queues listed. */
    private fun selectScreen(): SelectTaskActivity {
        CC.obtainBuilder("Easy").setContext(app).setActionName("SelectTaskActivity").build().call()
        val select = Host.runUntilOnTop(SelectTaskActivity::class.java, 20_000)!!
        // Both queues and the "more" entry; the most recently run queue comes first.
        assertTrue(Host.runUntil(20_000) { select.findViewById<RecyclerView>(R.id.easy_rv_select_task).adapter!!.itemCount == 3 })
        return select
    }

    @Test
    fun `a selected queue starts after the countdown and runs on the auto work screen`() {
        val select = selectScreen()
        select.findViewById<TextView>(R.id.easy_btn_select_task_start).performClick()

        val work = Host.runUntilOnTop(AutoWorkActivity::class.java, 30_000)
        assertNotNull(work)
        assertEquals(1, Robot.state().taskStatus)
        assertEquals("Lobby", Robot.state().task["taskName"].asString)
        assertTrue(Host.texts(work!!).toString() + Robot.unanswered(), Host.runUntil(20_000) { Host.texts(work).contains("Lobby") })
    }
}
