/*
 * Shows a full-screen dock test dialog and keeps its progress bar and buttons in step with the
 * robot. A repeating poll of the dock test result drives everything: it sets the progress,
 * switches between the running and paused button sets, and on a final result it calls the listener
 * and closes the dialog. The pause, resume and stop buttons only send requests behind a loading
 * dialog. Their effect shows up on a later poll. All subscriptions are bound to the dialog's
 * destruction.
 */
package com.brabevan.settingmodule.pointaction.dialog

import android.view.View
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.view.ProgressHorizontalView
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.ui.view.WorkAction
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * resultListener gets 0 and an empty string when the test passes, and 1 with a localized reason
 * when it fails.
 */
class DockTestDialog(private val resultListener: (successOrNot: Int, failedReason: String) -> Unit) :
    GsBaseGlobalDialog() {
    companion object {
        val NONE = 0
        val STOPPED_BY_APP = 100
        val CALL_PNC_GOSTATION_FAIL = 201
        val CALL_PNC_LEAVESTATION_FAIL = 203
        val WAIT_IN_LINE = 300
        val INTERRUPTTED = 301
        val STOP_BY_CONSOLE = 302
        val OTHER = 350
        val CHARGE_COMMUNICATION_ABNOARMAL = 11045
        val LASER_FAILED = 20098
        val QR_FAILED = 20099
        val WORKSTATION_FRONT_UNSAFE = 20100
        val NAVIGATION_FAILED = 20101
        /**
         * Only some codes have text here; any other code reported on failure, such as 201 or 301,
         * falls back to the OTHER text.
         */
        val failReason = mapOf(
            STOPPED_BY_APP to getString(R.string.set_dock_test_fail_reason_by_app),
            WAIT_IN_LINE to getString(R.string.set_dock_test_fail_reason_wait_in_line),
            OTHER to getString(R.string.set_dock_test_fail_reason_yourself),
            CHARGE_COMMUNICATION_ABNOARMAL to getString(R.string.set_dock_test_fail_reason_check_lora),
            LASER_FAILED to getString(R.string.set_dock_test_fail_reason_by_laser),
            QR_FAILED to getString(R.string.set_dock_test_fail_reason_by_qr),
            WORKSTATION_FRONT_UNSAFE to getString(R.string.set_dock_test_fail_reason_by_clean),
            NAVIGATION_FAILED to getString(R.string.set_dock_test_fail_reason_by_navigation)
        )
    }

    /**
     * The buttons are found inside the btns container, lazily, so the lookup happens only after
     * the layout exists.
     */
    private val work_pause by lazy { findViewById<View>(R.id.btns).findViewById<WorkAction>(R.id.work_pause) }
    private val work_resume by lazy { findViewById<View>(R.id.btns).findViewById<WorkAction>(R.id.work_resume) }
    private val work_stop by lazy { findViewById<View>(R.id.btns).findViewById<WorkAction>(R.id.work_stop) }
    override fun initView() {
        super.initView()
        widthScale(1f)
        heightScale(1f)
        syncDockStatus()
        
        // Pausing does not swap the buttons itself; the swap happens when the poll next reports
        // status 4.
        work_pause.click { 
            Api.pauseDockTest().rxData()
                .loadingCompose()
                .delay(1, TimeUnit.SECONDS)
                .bindOnDestroy()
                .commit()
        }
        work_resume.click { 
            Api.resumeDockTest().rxData()
                .loadingCompose()
                .delay(1, TimeUnit.SECONDS)
                .bindOnDestroy()
                .commit()
        }
        // Stopping does not close the dialog here; it closes when the poll reports a final status.
        work_stop.click { 
            Api.stopDockTest().rxData()
                .loadingCompose()
                .bindOnDestroy()
                .commit()
        }

        // Starts with only the pause button visible until the first poll result arrives.
        changeToStatus(DockTestStatus.START)

        RxWebSocket.newRobotStatus()
            .map { it["naviStatus"]?.toString().toIntOrDefault(0) }
            .distinctUntilChanged()
            .commit {  }
    }

    /**
     * START shows only pause; PAUSE hides pause and shows resume and stop together.
     */
    private fun changeToStatus(status: DockTestStatus) {
        when(status) {
            DockTestStatus.START -> {
                work_pause.visibility = View.VISIBLE
                work_resume.visibility = View.GONE
                work_stop.visibility = View.GONE
            }
            DockTestStatus.PAUSE -> {
                work_pause.visibility = View.GONE
                work_resume.visibility = View.VISIBLE
                work_stop.visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.setting_dialog_dock_test

    private fun syncDockStatus() {
        // Poll the dock test result and update progress and buttons
        Api.dockTestResult().rxData()
            .loop(period = 1)
            .bindOnDestroy()
            .commit {
                // dockTestIndex is one-based while the view is zero-based, so index 1 of count 3
                // highlights position 0.
                findViewById<ProgressHorizontalView>(R.id.setting_phv_dialog_dock_test).setCount(it.dockTestCount)
                findViewById<ProgressHorizontalView>(R.id.setting_phv_dialog_dock_test).currentIndex = it.dockTestIndex - 1
                // Status 1 is running, 2 is passed, 3 is failed and 4 is paused; any other value
                // leaves the dialog unchanged.
                when(it.dockTestStatus) {
                    1 -> {
                        //测试中
                        changeToStatus(DockTestStatus.START)
                    }
                    2 -> {
                        //测试完毕一切正常
                        resultListener(0, "")
                        // "pile_test" is posted only on a passing result, before the dialog
                        // closes.
                        DeployModePostman.post("pile_test")
                        dismiss()
                    }
                    3 -> {
                        //测试完毕有异常
                        val reason = failReason[it.dockTestFailReason] ?: failReason[OTHER] ?: throw IllegalStateException("")
                        resultListener(1, reason)
                        dismiss()
                    }
                    4 -> {
                        //暂停
                        changeToStatus(DockTestStatus.PAUSE)
                    }
                }
            }

    }

    /**
     * Shows the loading dialog on subscribe and hides it on completion, error or disposal.
     */
    private fun <T: Any> Observable<T>.loadingCompose() =
        compose { o -> o.doOnSubscribe { loadingDialog.show() }.doFinally { loadingDialog.superDismiss() } }
}
