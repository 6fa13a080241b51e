/*
 * Counts down the seconds before the robot shuts itself down, and lets the user cancel. One shared
 * button click sends the cancel request and stops the timer; the dialog is dismissed even if the
 * request fails. If the timer finishes first, the activation screen opens with shutDown set.
 */
package com.veldenia.easy.global

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.easy.R
import com.veldenia.easy.activation.robot.ActivationRobotActivity
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AutoShutDownDialog(context: Context, private val time: Long) :
    GsBaseDialog<AutoShutDownDialog>(context) {
    override fun getLayoutId(): Int {
        return R.layout.easy_dialog_robot_auto_shut_down
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_time).text = time.toString()
        // share lets the cancel request and the timer's takeUntil use one click stream.
        val button = findViewById<Button>(R.id.easy_btn_qr_code_ok).rxClick().share()
        button.flatMap { Api.cancelRobotAutoShutDown().map { true }.onErrorReturnItem(false) }
            .commit {
                superDismiss()
            }
        // Emits 0..time, shown as time..0: with time 3 it shows 3, 2, 1, 0 and then completes. A
        // click ends the timer early through takeUntil, so the completion step that opens the
        // activation screen does not run.
        Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(time + 1)
            .doOnComplete {
                context.startActivity(Intent(context, ActivationRobotActivity::class.java).apply {
                    putExtra("shutDown", true)
                })
            }
            .map { time - it }
            .takeUntil(button)
            .commit {
                findViewById<TextView>(R.id.tv_time).text = it.toString()
            }
    }
}
