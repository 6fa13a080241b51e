/*
 * Shows a waiting dialog while the device runs a test: a loading icon spins, the wait time comes
 * from a robot parameter fetched through Api, and the stop button sends a force-end request.
 * initView builds the animator, which starts the parameter fetch, then sets the text to "--". The
 * floating window from FloatGlobal is hidden on show and restored on superDismiss.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.easy.activation.robot.AnimatorObserver
import com.veldenia.easy.global.FloatGlobal
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api

import kotlinx.android.synthetic.main.dialog_device_testing.*

class DeviceTestingDialog(context: Context) : GsBaseDialog<DeviceTestingDialog>(context) {

    override fun getLayoutId() = R.layout.dialog_device_testing

    private lateinit var mAnimatorObserver: AnimatorObserver

    override fun initView() {
        super.initView()
        initAnimator()
        stop.click {
            commit(loadingDialog(Api.forceEndTesting().rxData()).bindOnDestroy()) { }
        }
        waiting_time.text = getString(R.string.waiting_time_tips).format("--")
    }

    private fun initAnimator() {
        // Goes linearly from 0 to 360 every 1000 ms and restarts, so the icon turns once per
        // second; at 500 ms the value 180 becomes rotation 180F.
        val mRotateAnim = ValueAnimator.ofInt(0, 360).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener { valueAnimator: ValueAnimator ->
                circular_loading.rotation = valueAnimator.animatedValue as Int * 1F
            }
        }
        // The animator is never started here; it is only handed to AnimatorObserver, which is
        // registered on the dialog lifecycle.
        mAnimatorObserver = AnimatorObserver(listOf(mRotateAnim))
        lifecycleOwner.lifecycle.addObserver(mAnimatorObserver)
        getWaitingTime()
    }

    override fun show() {
        super.show()
        FloatGlobal.hideFloat()
    }

    override fun superDismiss() {
        super.superDismiss()
        FloatGlobal.showFloat()
    }

    private fun getWaitingTime() {
        commit(loadingDialog(Api.robotParamByName("/device/scrubber/check_suction_blocked_duration").rxData().map { data -> data.value }).bindOnDestroy()) {
            // The fetched parameter value fills the tip's placeholder; the safe call skips the
            // update when the view lookup returns null.
            waiting_time?.text = getString(R.string.waiting_time_tips).format(it)
        }
    }
}
