/*
 * Drives Easy's screens from the home screen by pushing notices on the robot's notice status
 * channel and checking what each one opens: a task confirmation dialog in scan mode, the on-call
 * clean screen, and the check-device screen with its admin warning list. Each test first logs in
 * through EasyScreens.home. It then builds notices with the notice helper and waits on the robot's
 * state or the top activity with Host's time-limited waits. The After step resets what the tests
 * leave behind in shared state, so each test starts from a clean robot.
 */
package com.veldenia.easy

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.easy.checkdevice.AdminWarningListActivity
import com.veldenia.easy.global.GlobalManager
import com.veldenia.easy.qrcodemode.QrCodeScanModeActivity
import com.veldenia.easy.checkdevice.CheckDeviceActivity
import com.veldenia.easy.onclean.OnCallCleanActivity
import com.veldenia.healthmonitoring.realtimewarndetail.RealTimeWarnDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.MapManageApi
import robot.Robot
import start.Host

/** Easy's screens that the robot's notices open. */
@RunWith(RobolectricTestRunner::class)
class NoticeScreensTest {
    /**
     * Wraps a status code and a raw JSON fragment into a notice body. The fragment is spliced in
     * unquoted, so it must already be valid JSON. For example, notice(1021, "{...}") pushes
     * {"statusCode":1021,"statusData":{...},"statusMsg":""}.
     */
    private fun notice(code: Int, data: String) =
        Robot.push(Robot.NOTICE_STATUS, """{"statusCode":$code,"statusData":$data,"statusMsg":""}""")

    @After
    fun logOut() {
        GlobalManager.stopAllGlobal() // as leaving the home screen does
        Robot.state().taskStatus = 0 // no task left running for the next test
    }

    @Test
    fun `in scan mode the robot reads task codes, and a scanned code's task starts`() {
        EasyScreens.home()
        // Queues a one-task queue on the office map under the id that the scan notice names below,
        // so the scanned code resolves to the name Lobby.
        Robot.state().taskQueues["office"]!!.add(JsonParser.parseString("""{"name":"Lobby","task_queue_id":"id-lobby","map_name":"office",
            "map_id":"","loop":false,"loop_count":1,"tasks":[{"name":"PlayPathTask","start_param":{"path_name":"a"}}]}"""))
        // Minimalist mode is switched on before the call, and the test checks at the end that
        // leaving the scan screen turns it off again.
        GsCommSDK.setMinimalistMode(true)
        CC.obtainBuilder("Easy").setContext(Host.current()).setActionName("QrCodeScanModeActivity") // the map selection in minimalist mode
            .addParam("bundle", Bundle().apply { putBoolean("recoveryTaskQuery", false) }).build().call()
        val scan = Host.runUntilOnTop(QrCodeScanModeActivity::class.java, 20_000)!!
        // The notice is pushed only after the robot's map part reports that QR scanning is on.
        assertTrue(Host.runUntil(20_000) { Robot.part(MapManageApi::class.java).qrScanning })

        // Code 1021 carries a scanned code of type TASK_QUEUE that names the queue added above.
        notice(1021, """{"type":"TASK_QUEUE","task_queue_id":"id-lobby","map_name":"office"}""")
        // The OK button's id singles out the confirmation dialog among the shown dialogs.
        // EasyScreens.dialog waits up to five seconds for it.
        val dialog = EasyScreens.dialog(R.id.easy_btn_qr_code_ok)
        assertEquals("Lobby", dialog.findViewById<TextView>(R.id.easy_tv_qr_code_name).text.toString())
        dialog.findViewById<View>(R.id.easy_btn_qr_code_ok).performClick()
        // A missing task name gives null through ?., which never equals Lobby, so the wait keeps
        // polling for up to thirty seconds.
        assertTrue(Host.runUntil(30_000) { Robot.state().task["taskName"]?.asString == "Lobby" })

        scan.findViewById<View>(R.id.easy_aiv_mini_mode_back).performClick()
        // Leaving by the back button must both destroy the screen and stop scanning on the robot.
        assertTrue(Host.runUntil(20_000) { scan.isDestroyed && !Robot.part(MapManageApi::class.java).qrScanning })
        assertFalse(GsCommSDK.isMinimalistMode())
    }

    @Test
    fun `an on-call task the robot is sent starts from its screen, and ending it leaves on-call mode`() {
        EasyScreens.home()
        // On-call mode is set on the robot first, and the test expects that ending the task sets
        // it back to the string false.
        Robot.state().device["onCallMode"] = "true"
        // Code 2504 carries the task to run under taskInfo, in the same queue shape as the scan
        // test.
        notice(2504, """{"taskInfo":{"name":"Spill","task_queue_id":"id-spill","map_name":"office","map_id":"","loop":false,
            "loop_count":1,"tasks":[{"name":"PlayPathTask","start_param":{"path_name":"a"}}]}}""")
        val onCall = Host.runUntilOnTop(OnCallCleanActivity::class.java, 20_000)!!
        // The sure button on the on-call screen starts the task, and the robot is given thirty
        // seconds to report it.
        onCall.findViewById<TextView>(R.id.btn_dialog_tips_sure).performClick()
        assertTrue(Host.runUntil(30_000) { Robot.state().task["taskName"]?.asString == "Spill" })

        Host.run(600)
        onCall.findViewById<TextView>(R.id.btn_dialog_tips_cancel).performClick()
        // The test only needs the screen to start closing, so it waits on isFinishing rather than
        // isDestroyed, then checks the robot's flag.
        assertTrue(Host.runUntil(20_000) { onCall.isFinishing })
        assertEquals("false", Robot.state().device["onCallMode"])
    }

    @Test
    fun `a start the robot refused shows what blocks it, and the admin warnings apart`() {
        EasyScreens.home()
        // the manual charger connected: its tip, not the check screen
        notice(2611, """{"instanceId":"i-1","errorCode":["2100102014"],"deviceLimits":[],"workMode":{"name":""},"warningList":[]}""")
        // A refused start that carries only an error code must show a dialog with a content text.
        assertTrue(EasyScreens.dialog(com.veldenia.commonutillib.R.id.tv_content).isShowing)
        Host.run(500)
        // SHOWN records every activity shown so far, so this asserts that the check screen never
        // opened, not just that it is off top.
        assertFalse(Host.SHOWN.contains(CheckDeviceActivity::class.java))

        // A second refusal, with a new instanceId, carries a device limit and two warnings, of
        // levels 2 and 6.
        notice(2611, """{"instanceId":"i-2","errorCode":[],"deviceLimits":["LowWater"],"workMode":{"name":""},
            "warningList":[{"code":101,"level":2},{"code":102,"level":6}]}""")
        val check = Host.runUntilOnTop(CheckDeviceActivity::class.java, 20_000)!!
        val list = check.findViewById<RecyclerView>(R.id.rv_check_device)
        // Three rows are expected: LowWater, warning 101 and the connect-admin row. Warning 102
        // therefore has no row of its own here.
        assertTrue(Host.runUntil(5_000) { list.childCount == 3 })
        // The message argument prints all of the screen's texts if the assertion fails.
        assertTrue(Host.texts(check).toString(), Host.texts(check).containsAll(listOf("LowWater", "101", check.getString(R.string.res_connect_admin))))

        // Warning 101's detail button opens the real-time warning detail, which is finished at
        // once to get back.
        EasyScreens.row(list, "101").findViewById<View>(R.id.more_detail).performClick()
        Host.runUntilOnTop(RealTimeWarnDetailActivity::class.java, 20_000)!!.finish()
        // The check screen must be on top again before its list is used for the next tap.
        Host.runUntilOnTop(CheckDeviceActivity::class.java, 20_000)
        EasyScreens.row(list, check.getString(R.string.res_connect_admin)).findViewById<View>(R.id.more_detail).performClick()
        val admin = Host.runUntilOnTop(AdminWarningListActivity::class.java, 20_000)!!
        // The admin list must show warning 102 and must not show warning 101.
        assertTrue(Host.runUntil(5_000) { Host.texts(admin).contains("102") })
        assertFalse(Host.texts(admin).contains("101"))
    }
}
