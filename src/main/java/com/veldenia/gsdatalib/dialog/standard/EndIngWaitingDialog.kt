/*
 * Shows a dialog that cannot be cancelled and whose button stops the current task. It then polls
 * until the task reports finished and dismisses itself. The stop request and the polling run as
 * one chain, wrapped in a loading dialog and passed to commit.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.content.Context
import android.widget.Button
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.http.Api

/**
 * 结束任务，等待取消
 */
class EndIngWaitingDialog(
    context: Context
) : GsBaseDialog<EndIngWaitingDialog>(context) {

    override fun getLayoutId() = R.layout.dl_dialog_ending_waiting

    /**
     * Back presses and touches outside the dialog cannot close it.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.dl_btn_ending_waiting_abort).click {
            commit(
                loadingDialog(
                    Api.stopTask().rxData(life())
                        .flatMap {
                            // After stopping succeeds, loop repeats isTaskFinished, and the first
                            // true result completes the chain.
                            Api.isTaskFinished().rxData().loop().first { it }
                        }
                )
            ) {
                // Runs only once the chain yields, so the dialog stays open until the task reports
                // finished.
                dismiss()
            }

        }
    }
}
