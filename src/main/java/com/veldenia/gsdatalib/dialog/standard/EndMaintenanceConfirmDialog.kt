/*
 * Shows a confirm dialog whose sure button counts down, and closes the dialog on its own when the
 * count runs out. initView sets the message, starts the countdown and wires the sure and cancel
 * buttons. Each button stops the countdown, runs its own listener and dismisses. If neither is
 * pressed, the countdown end listener runs and the dialog dismisses. The listener setters return
 * the dialog, so calls can be chained.
 */
package com.veldenia.gsdatalib.dialog.standard

import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.R

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 结束维护确认弹框，倒计时结束后自动关闭
 */
class EndMaintenanceConfirmDialog : GsBaseGlobalDialog() {

    companion object {
        /**
         * Number of ticks emitted; with the offset of 2 the button shows 9 down to 0, and -1 ends
         * the countdown.
         */
        const val TIME_TOTAL = 11L
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_end_workstation
    }

    private var sureListener: () -> Unit = {}
    fun setOnSureClickListener(listener: () -> Unit): EndMaintenanceConfirmDialog {
        this.sureListener = listener
        return this
    }

    private var cancelListener: () -> Unit = {}
    fun setOnCancelClickListener(listener: () -> Unit): EndMaintenanceConfirmDialog {
        this.cancelListener = listener
        return this
    }

    private var countDownEndListener: () -> Unit = {}
    fun setOnCountDownEndListener(listener: () -> Unit): EndMaintenanceConfirmDialog {
        this.countDownEndListener = listener
        return this
    }

    /**
     * Assigned by startCountDown during initView, so it is set before either button handler can
     * run.
     */
    private lateinit var countDownDisposable: Disposable

    override fun initView() {
        super.initView()
        val contentTV = findViewById<SVGTextView>(R.id.tv_content)
        contentTV.text = getString(R.string.dl_tip_autorecovey_task)

        startCountDown()

        findViewById<GsButton>(R.id.btn_dialog_tips_sure).click {
            // Stops the countdown so the end listener cannot also fire after a button choice.
            countDownDisposable.dispose()
            sureListener.invoke()
            superDismiss()
        }
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).click {
            countDownDisposable.dispose()
            cancelListener.invoke()
            superDismiss()
        }
    }

    /**
     * 倒计时
     */
    private fun startCountDown() {
        // Emits ticks 0 to 10, one second apart, the first at once; 11 - tick - 2 gives 9, 8, ...
        // 0, -1, so -1 arrives 10 seconds after the start.
        countDownDisposable = Observable.intervalRange(0, TIME_TOTAL, 0, 1, TimeUnit.SECONDS)
            .map { TIME_TOTAL - it - 2 }
            .doOnNextMainThread { secs ->
                if (secs >= 0) {
                    val sureBtn = findViewById<GsButton>(R.id.btn_dialog_tips_sure)
                    // For example, the first tick shows the OK text followed by "(9S)".
                    sureBtn.text = "${getString(R.string.dl_ok)}(${secs}S)"
                }
            }
            .first { secs -> (secs == -1L) }
            .bindonDestroy(life())
            .commit {
                // Reached only when the countdown gets to -1 before a button disposed it.
                countDownEndListener.invoke()
                superDismiss()
            }
    }
}
