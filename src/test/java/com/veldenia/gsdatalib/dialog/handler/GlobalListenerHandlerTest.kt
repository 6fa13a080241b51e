/*
 * Pushes notices on the Robot's notice channel and checks the dialogs they raise. The countdown
 * test keeps one timed task in the DelayTaskApi part's list and sends a modified copy of it as
 * notice 666. It then reads the stored task to see what the robot side wrote back on cancel.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.view.View
import com.google.gson.JsonParser
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.dialog.standard.BatteryFullDialog
import com.veldenia.gsdatalib.dialog.standard.CountdownDialog
import com.veldenia.gsdatalib.push
import com.veldenia.gsdatalib.showing
import com.veldenia.gsdatalib.startApp
import com.veldenia.gsdatalib.startHandlers
import com.veldenia.gsdatalib.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.DelayTaskApi
import robot.Robot

/** The countdown of a timed task's start and the full battery's dialog, as the handlers are started. */
@RunWith(RobolectricTestRunner::class)
class GlobalListenerHandlerTest {

    @Before
    fun setUp() {
        startApp()
        startHandlers()
    }

    @Test
    fun `a timed task's countdown cancel calls its start off on the robot`() {
        val timedTasks = Robot.part(DelayTaskApi::class.java).timedTasks
        // trimMargin strips the leading | of the second line, leaving one JSON object.
        val task = JsonParser.parseString("""{"timedTaskId":"timed-1","startTime":"08:00","taskQueueName":"Lobby","mapName":"office",
            |"repeat":[1],"loopCount":1,"taskId":"","taskType":0,"status":"0"}""".trimMargin()).asJsonObject
        timedTasks.add(task)
        // deepCopy keeps the stored task's status at "0", while the pushed copy carries status "2"
        // and timestamps 1060 - 1000 = 60 apart.
        val countdown = task.deepCopy().apply {
            addProperty("status", "2")
            addProperty("notifiedTimestamp", 1000)
            addProperty("expirationTimestamp", 1060)
        }
        push(Robot.NOTICE_STATUS, """{"statusCode":666,"statusData":$countdown,"statusMsg":""}""")
        assertTrue(waitUntil { showing<CountdownDialog>() != null })
        showing<CountdownDialog>()!!.findViewById<View>(R.id.dl_dialog_delay_task_cancel_btn).performClick()

        assertTrue(waitUntil { showing<CountdownDialog>() == null })
        // The cancel shows on the very object held in timedTasks, whose status the robot side sets
        // to "1".
        assertEquals("1", task["status"].asString)
        // Removed so later tests that share the Robot's list do not see the task; this step is
        // skipped if an assertion above fails.
        timedTasks.remove(task)
    }

    @Test
    fun `a full battery shows its dialog`() {
        push(Robot.NOTICE_STATUS, """{"statusCode":680,"statusData":{},"statusMsg":""}""")
        assertTrue(waitUntil { showing<BatteryFullDialog>() != null })
    }
}
