/*
 * Runs task queues on the map "office" from the select screen through auto work, its report and
 * the unfilled areas screen, and checks the robot's task status, its logs and what the task map
 * draws. queues runs before each test: it starts Robot, adds the queues Lobby and Hall once (each
 * playing paths a and b), stores those paths, grants permissions and sets the current map. close
 * finishes screens down to the select screen, and running starts a queue without a countdown and
 * waits for its pause button. skipped jumps both tasks of a run to reach its unfilled areas. Tests
 * that add a queue of their own stop the task and remove that queue in finally, so later tests
 * again see two queues.
 */
package com.veldenia.easy.task

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.veldenia.easy.R
import com.gs.menulibrary.R as MR
import com.gs.menulibrary.adapter.ReportAdapter
import com.gs.menulibrary.taskreport.TaskReportActivity
import com.veldenia.commonutillib.util.toBean
import com.veldenia.easy.autowork.AutoWorkActivity
import com.veldenia.easy.autowork.AutoWorkContract
import com.veldenia.easy.autowork.unfilledpage.UnfilledActivity
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsview.data.ProgressViewData
import com.veldenia.gsview.data.RealTImeAutoCoverReportViewDate
import com.veldenia.gsview.data.RealTimeAutoCoverViewData
import com.veldenia.gsview.data.TaskQueueViewData
import com.veldenia.gsview.base.GsMap
import com.veldenia.gsview.data.UnFinishViewData
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.easy.task.select.SelectTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import robot.EasyApi
import robot.MenuApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class TaskRunTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun queues() {
        Robot.start()
        // The stand-in lives on from one test of the class to the next.
        if (Robot.state().taskQueues["office"]!!.size() == 0) for (name in listOf("Lobby", "Hall")) {
            // Each queue's total_area of 40 is what the report later shows as "40.0m²".
            Robot.state().taskQueues["office"]!!.add(JsonParser.parseString(
                """{"name":"$name","task_queue_id":"id-$name","map_name":"office","map_id":"","loop":false,"loop_count":1,
                "length":0,"coverage_area":0,"estimate_time":0,"total_area":40,
                "tasks":[{"name":"PlayPathTask","start_param":{"path_name":"a"}},{"name":"PlayPathTask","start_param":{"path_name":"b"}}]}"""))
        }
        // the paths a and b the queues play, as the robot keeps their points
        Robot.state().layers["office"]!!.add("/gs-robot/data/path_data", JsonParser.parseString(
            """{"a":{"type":0,"data":[{"x":100,"y":100},{"x":180,"y":100}],"points":[]},
            "b":{"type":0,"data":[{"x":100,"y":200},{"x":180,"y":200}],"points":[]}}"""))
        Host.grantPermissions()
        GsSDK.currentMapName = "office" // as the map-changed global sets it
    }

    /** The screens a run opened go away with its test, or their presenters would take the next test's run. */
    @After
    fun close() {
        // Finishes the current screen until none is left or the select screen is on top, which
        // itself stays.
        while (Host.current().let { it != null && it !is SelectTaskActivity }) Host.current()!!.finish()
        Host.run(200)
    }

    /** The select screen as the map selection's "next" opens it, with its queues listed. */
    private fun selectScreen(): SelectTaskActivity {
        CC.obtainBuilder("Easy").setContext(app).setActionName("SelectTaskActivity").build().call()
        val select = Host.runUntilOnTop(SelectTaskActivity::class.java, 20_000)!!
        // The queues and the "more" entry; the most recently run queue comes first.
        assertTrue(Host.runUntil(20_000) { select.findViewById<RecyclerView>(R.id.easy_rv_select_task).adapter!!.itemCount == Robot.state().taskQueues["office"]!!.size() + 1 })
        return select
    }

    /** A queue started from the select screen as the Easy component's TaskStartCheck action starts it (no countdown). */
    private fun running(name: String): AutoWorkActivity {
        // first fails when no queue has that name.
        val queue = Robot.state().taskQueues["office"]!!.first { it.asJsonObject["name"].asString == name }
        // The queue's JSON is turned into a TaskQueues bean, the form the TaskStartCheck action
        // takes as its task content.
        CC.obtainBuilder("Easy").setContext(selectScreen()).setActionName("TaskStartCheck")
            .addParam("taskType", "selectTaskQueue").addParam("taskContent", queue.toString().toBean<TaskQueues>())
            .addParam("showCountDownDialog", false).build().callAsync()
        val work = Host.runUntilOnTop(AutoWorkActivity::class.java, 30_000)!!
        // The pause button shown means the run has started; a failure prints the screens shown,
        // the task status and what the robot left unanswered.
        val shown = Host.runUntil(20_000) { work.findViewById<View>(R.id.work_pause).isShown }
        assertTrue("${Host.SHOWN} ${Robot.state().taskStatus} ${Robot.unanswered()}", shown)
        return work
    }

    private fun confirm() {
        // Waits for the latest dialog to show, then presses its confirm button.
        assertTrue(Host.runUntil(5_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
    }

    @Test
    fun `auto work pauses, resumes and stops the run, then shows its report`() {
        val work = running("Hall")
        work.findViewById<View>(R.id.work_pause).performClick()
        // Pausing must give status 2 and show the start button, and resuming must give status 1
        // and show pause again.
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 2 && work.findViewById<View>(R.id.work_start).isShown })
        work.findViewById<View>(R.id.work_start).performClick()
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 1 && work.findViewById<View>(R.id.work_pause).isShown })

        // The log count is taken before finishing, since the stop must add exactly one log, named
        // Hall.
        val logs = Robot.part(MenuApi::class.java).taskLogs.size()
        work.findViewById<View>(R.id.work_finish).performClick()
        confirm()
        val report = Host.runUntilOnTop(TaskReportActivity::class.java, 20_000)!!
        assertEquals(0, Robot.state().taskStatus)
        assertEquals("Hall", Robot.part(MenuApi::class.java).taskLogs.last().asJsonObject["name"].asString)
        assertEquals(logs + 1, Robot.part(MenuApi::class.java).taskLogs.size())
        // the report tells of the run's queue: its planned area
        val rows = { (report.findViewById<RecyclerView>(MR.id.rv_report).adapter as ReportAdapter).data.map { it.data } }
        Host.runUntil(20_000) { rows().isNotEmpty() }
        // The planned area row must show the queue's total_area of 40 as "40.0m²".
        assertEquals("40.0m²", rows().single { it.title == app.getString(MR.string.menu_operator_planned_cleaning_area) }.content)
    }

    /** The details' map draws the progress of the task the robot names; one it can't place prints a GsException. */
    @Test
    fun `a run's progress names the path being cleaned and is drawn on the map`() {
        val err = System.err
        val printed = ByteArrayOutputStream()
        // System.err goes to a buffer during the run, and finally restores it even when the wait
        // fails.
        System.setErr(PrintStream(printed, true))
        try {
            val work = running("Lobby")
            // "b" is Lobby's second path, so the shown name must follow the run past path a.
            assertTrue(Host.runUntil(20_000) { work.findViewById<TextView>(R.id.tv_task_name).text == "b" })
        } finally {
            System.setErr(err)
        }
        // Nothing printed may mention ProgressViewData; the failure message lists the distinct
        // lines that mention an exception.
        assertFalse(printed.toString().lines().filter { "Exception" in it }.distinct().toString(), printed.toString().contains("ProgressViewData"))
    }

    /** The details' map draws the line the robot has travelled on an inspection path, round its area. */
    @Test
    fun `a run on an inspection path draws the line travelled so far`() {
        val queues = Robot.state().taskQueues["office"]!!
        // A queue with one inspection path task on "Aisle", whose area is the square from 100,100
        // to 200,200.
        val aisle = JsonParser.parseString(
            """{"name":"Aisle","task_queue_id":"id-Aisle","map_name":"office","map_id":"","loop":false,"loop_count":1,"length":0,"coverage_area":0,
            "estimate_time":0,"total_area":10,"tasks":[{"name":"PlayInspectPathTask","start_param":{"path_name":"Aisle"}}]}""")
        Robot.state().layers["office"]!!.add("/gs-robot/data/inspection_paths", JsonParser.parseString(
            """[{"name":"Aisle","mapName":"office","type":6,"drawType":0,"rectangleAngle":0,"keyPoint":{"x":0,"y":0},
            "areaPoints":[{"x":100,"y":100},{"x":200,"y":100},{"x":200,"y":200},{"x":100,"y":200}]}]"""))
        queues.add(aisle)
        try {
            val work = running("Aisle")
            val progress = work.findViewById<GsMap>(R.id.map_task).progressViewData!!
            // The private realTimePoints, a list of point lists, is flattened into x,y pairs.
            val travelled = { (ProgressViewData::class.java.getDeclaredField("realTimePoints").apply { isAccessible = true }
                .get(progress) as List<List<GridPosition>>).flatten().map { it.x to it.y } }
            assertTrue(Host.runUntil(15_000) { travelled().size >= 2 })
            // The line travelled must start at the area's first two corners, (100,100) and then
            // (200,100).
            assertEquals(listOf(100 to 100, 200 to 100), travelled().take(2))
        } finally {
            // A run still going is stopped, and the queue is removed so later counts see only
            // Lobby and Hall.
            if (Robot.state().taskStatus != 0) Api.stopTask().rxData().blockingFirst()
            queues.remove(aisle)
        }
    }

    /** Skips both tasks of a queue's run; the finished run's unfilled areas come up. */
    private fun skipped(name: String, work: AutoWorkContract.View = running(name)): UnfilledActivity {
        // The two jumps are half a second apart, so the robot moves to the second task before the
        // second jump.
        work.jumpCurrentTask()
        Host.run(500)
        work.jumpCurrentTask()
        val unfilled = Host.runUntilOnTop(UnfilledActivity::class.java, 20_000)!!
        // Two rows, one for each skipped task.
        assertTrue(Host.runUntil(20_000) { unfilled.findViewById<RecyclerView>(R.id.rcv_unfilled_path_list).adapter?.itemCount == 2 })
        return unfilled
    }

    @Test
    fun `skipped tasks come back as unfilled areas, abandoned or continued as a new run`() {
        skipped("Lobby").findViewById<View>(R.id.tv_aw_unfilled_abandon).performClick()
        // closed, as the next run's select screen would come on top of it and its presenter take that run's report
        Host.runUntilOnTop(TaskReportActivity::class.java, 20_000)!!.finish()
        // Abandoning must empty the robot's unfilled list for office.
        assertEquals(0, Robot.part(EasyApi::class.java).unfilled["office"]!!.size())

        skipped("Hall").findViewById<View>(R.id.tv_aw_unfilled_continue).performClick()
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 1 && Host.current() is AutoWorkActivity })
        // Continuing starts a new run of the unfilled path task, and that also empties the
        // unfilled list.
        assertEquals("PlayUnfilledPathTask", Robot.state().task["taskName"].asString)
        assertEquals(0, Robot.part(EasyApi::class.java).unfilled["office"]!!.size())
        // the details' map draws the paths of the run that left them: Hall's a and b
        val map = Host.current()!!.findViewById<GsMap>(R.id.map_task)
        assertTrue(Host.runUntil(20_000) { map.viewDataMap.values.filterIsInstance<UnFinishViewData>().singleOrNull()?.viewDataList?.size == 2 })
    }

    /** Continuing a run's skipped real-time cover, the details' map draws the lanes that cover travelled. */
    @Test
    fun `continuing a skipped real-time cover draws the line it travelled`() {
        val queues = Robot.state().taskQueues["office"]!!
        // A queue with a real-time cover task on "Yard", a square from 100,100 to 200,200,
        // followed by path a.
        val yard = JsonParser.parseString(
            """{"name":"Yard","task_queue_id":"id-Yard","map_name":"office","map_id":"","loop":false,"loop_count":1,"length":0,"coverage_area":0,
            "estimate_time":0,"total_area":10,"tasks":[{"name":"PlayDynamicPathTask","start_param":{"path_name":"Yard"}},{"name":"PlayPathTask","start_param":{"path_name":"a"}}]}""")
        Robot.state().layers["office"]!!.add("/gs-robot/data/dynamic_paths", JsonParser.parseString(
            """[{"name":"Yard","mapName":"office","areaPoints":[{"x":100,"y":100},{"x":200,"y":100},{"x":200,"y":200},{"x":100,"y":200}]}]"""))
        queues.add(yard)
        try {
            // while it runs, the queue's map draws the cover's outline
            val work = running("Yard")
            // Finds the single real-time cover item among the queue view's items; its private
            // outlinePaths, read by reflection, must become non-empty.
            val cover = { work.findViewById<GsMap>(R.id.map_task).viewDataMap.values.filterIsInstance<TaskQueueViewData>()
                .flatMap { it.viewDataList }.filterIsInstance<RealTimeAutoCoverViewData>().singleOrNull() }
            val outline = RealTimeAutoCoverViewData::class.java.getDeclaredField("outlinePaths").apply { isAccessible = true }
            assertTrue(Host.runUntil(20_000) { (cover()?.let { outline.get(it) } as List<*>?)?.isNotEmpty() == true })
            // The running screen is passed in, so skipped jumps this run instead of starting
            // another.
            skipped("Yard", work).findViewById<View>(R.id.tv_aw_unfilled_continue).performClick()
            assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 1 && Host.current() is AutoWorkActivity })
            val map = Host.current()!!.findViewById<GsMap>(R.id.map_task)
            // The private alreadyPath of the single cover report item in the unfinished view;
            // non-null means the travelled line was drawn.
            val drawn = { map.viewDataMap.values.filterIsInstance<UnFinishViewData>().singleOrNull()?.viewDataList
                ?.filterIsInstance<RealTImeAutoCoverReportViewDate>()?.singleOrNull()?.let {
                    RealTImeAutoCoverReportViewDate::class.java.getDeclaredField("alreadyPath").apply { isAccessible = true }.get(it)
                } }
            assertTrue(Robot.unanswered().toString(), Host.runUntil(20_000) { drawn() != null })
        } finally {
            // A run still going is stopped, and the queue is removed so later counts see only
            // Lobby and Hall.
            if (Robot.state().taskStatus != 0) Api.stopTask().rxData().blockingFirst()
            queues.remove(yard)
        }
    }

    @Test
    fun `a selected queue starts after the countdown and runs on the auto work screen`() {
        val select = selectScreen()
        // The start button goes through the countdown, after which the robot must run Lobby and
        // the auto work screen must show its name.
        select.findViewById<TextView>(R.id.easy_btn_select_task_start).performClick()

        val work = Host.runUntilOnTop(AutoWorkActivity::class.java, 30_000)
        assertNotNull(work)
        assertEquals(1, Robot.state().taskStatus)
        assertEquals("Lobby", Robot.state().task["taskName"].asString)
        assertTrue(Host.texts(work!!).toString() + Robot.unanswered(), Host.runUntil(20_000) { Host.texts(work).contains("Lobby") })
    }
}
