/*
 * Listens for WebSocket notices and turns them into dialogs. Status 871 opens a waiting dialog and
 * 872 closes it. Notice 1240 shows a single-button exit-charge warning. Nothing appears until
 * start() is called. Calling start() again disposes and replaces both subscriptions, and stop()
 * disposes them.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.app.Dialog
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.globalDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.dialog.standard.EndIngWaitingDialog
import io.reactivex.disposables.Disposable

class CommonHandler {
    /**
     * Kept so that restarting or stopping can cancel the 1240 subscription. The dialog reference
     * lets a later notice close the previous warning.
     */
    private var delayExitChargeDisposable: Disposable? = null
    private var exitChargeDialog: Dialog? = null


    private var mCommonDisposable: Disposable? = null
    private var mDialog: Dialog? = null

    fun start() {
        mCommonDisposable?.dispose()
        // Disposing first means repeated start() calls never leave two subscriptions handling the
        // same notices. Consecutive equal notices are dropped, so the same notice arriving twice
        // in a row reaches showView once.
        mCommonDisposable = RxWebSocket.getNoticeStatus(871, 872)
            .distinctUntilChanged()
            .commit { showView(it.statusCode) }

        initDelayExitCharge()
    }

    /**
     * 收到延迟退出充电通知(1240)时，弹出退出充电提示框
     */
    private fun initDelayExitCharge() {
        delayExitChargeDisposable?.dispose()
        delayExitChargeDisposable = RxWebSocket.getNoticeStatus(1240)
            .commit {
                // Closing any warning still open means each new 1240 notice leaves only one
                // warning on screen.
                exitChargeDialog?.dismiss()
                exitChargeDialog = globalDialog {
                    val dialog = CommonTextTipsDialog(currentActivity()).content(com.veldenia.gsdatalib.R.string.dl_exit_charge_tips)
                        .btnConfirmContent(getString(com.veldenia.gsdatalib.R.string.dl_i_see))
                        .titleIconId(com.veldenia.gsdatalib.R.drawable.dl_icon_warning)
                        .singleButton(true)
                    dialog
                }
                exitChargeDialog?.show()
            }
    }

    fun stop() {
        mCommonDisposable?.dispose()
        delayExitChargeDisposable?.dispose()
    }

    private fun showView(it: Int) {
        when (it) {
            // Each 871 replaces mDialog, so 872 dismisses only the most recent waiting dialog.
            871 -> {
                mDialog = EndIngWaitingDialog(currentActivity())
                mDialog?.show()
            }
            872 -> {
                mDialog?.dismiss()
            }
        }
    }
}
