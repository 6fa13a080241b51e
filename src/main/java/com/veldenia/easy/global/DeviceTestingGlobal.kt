/*
 * Keeps one testing dialog in step with device-test state notices from the websocket. Each
 * notice's state field maps to a TestResult: TESTING shows a fresh dialog, FAILED closes it and
 * shows a toast, and any other state just closes it.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.easy.R
import com.veldenia.easy.dialog.DeviceTestingDialog
import com.veldenia.commonutillib.util.weak

object DeviceTestingGlobal : BaseGlobal {

    private var mDialog by weak<DeviceTestingDialog>()

    override fun start() {

        // 2602: device testing state notice
        RxWebSocket.getNoticeStatus(2602)
            .distinctUntilChanged()
            .map { it.asJsonObject["state"].asString.toIntOrDefault(0) }
            .map { TestResult.values().firstOrNull { r -> r.code == it } ?: TestResult.IDLE }
            .commit {
                when (it) {
                    TestResult.TESTING -> showDialog()
                    TestResult.FAILED -> {
                        dismissDialog()
                        infoToast(getString(R.string.testing_failed_info))
                    }
                    else -> {
                        dismissDialog()
                    }
                }
            }
    }

    private fun showDialog() {
        dismissDialog()
        mDialog = DeviceTestingDialog(currentActivity())
        mDialog?.show()
    }

    private fun dismissDialog() {
        if (mDialog?.isShowing == true) {
            mDialog?.superDismiss()
        }
    }


    enum class TestResult(val code: Int) {
        IDLE(0),
        TESTING(1),
        SUCCEED(2),
        FAILED(3),
        CANCELED(4)
    }
}
