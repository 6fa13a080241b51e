/*
 * A global dialog shown while low-power mode is being entered or aborted. Status picks the tip
 * text, and a ring image spins continuously.
 */
package com.veldenia.easy.view

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.getString
import com.veldenia.easy.R
import com.veldenia.easy.activation.robot.AnimatorObserver

class LowPowerEnteringAbortingDialog(private val status: Status) : GsBaseGlobalDialog() {


    /**
     * Set in initAnimator during initView and registered as an observer of the dialog's lifecycle.
     */
    private lateinit var mAnimatorObserver: AnimatorObserver

    enum class Status {
        ENTERING, ABORTING
    }

    override fun getLayoutId() = R.layout.easy_dialog_low_power_entering_aborting


    override fun initView() {
        super.initView()
        initAnimator()
        findViewById<TextView>(R.id.easy_tv_low_power_entering_aborting_tips).apply {
            text = when (status) {
                LowPowerEnteringAbortingDialog.Status.ENTERING -> getString(R.string.easy_str_low_power_coming_soon_tips)
                LowPowerEnteringAbortingDialog.Status.ABORTING -> getString(R.string.easy_str_low_power_aborting_tips)
            }
        }
    }

    private fun initAnimator() {
        // The value runs from 0 to 360 over 1000 ms, with a linear interpolator and infinite
        // restart, so the ring turns one full circle per second; at 250 ms the rotation is 90
        // degrees.
        val ringAnimator = ValueAnimator.ofInt(0, 360).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener {
                // The view is looked up on every frame, and the Int value is multiplied by 1f to
                // get the Float rotation.
                findViewById<AppCompatImageView>(R.id.easy_aiv_low_power_entering_aborting_ring).rotation = it.animatedValue as Int * 1f
            }
        }
        mAnimatorObserver = AnimatorObserver(listOf(ringAnimator))
        lifecycleOwner.lifecycle.addObserver(mAnimatorObserver)
    }

    override val notShowOnLockScreen = true


}
