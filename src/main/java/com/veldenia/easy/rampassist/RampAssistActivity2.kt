/*
 * Shows the ramp-assist screen for climbing or descending, passes the intent's data and direction
 * to the presenter, and shows the readings the presenter sends back through updateView. Every exit
 * route leads to the same confirmation dialog: the back button, the back icon and the RxBus
 * "closeRamp" event. Confirming asks the presenter to leave ramp mode before the screen closes.
 */
package com.veldenia.easy.rampassist

import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.easy.R
import com.veldenia.easy.rampassist.RampAssistContract2.RampAssistPresenter2
import com.veldenia.easy.rampassist.RampAssistContract2.RampAssistView2
import com.veldenia.gsservicesdkgenerate.RampAssistData
import kotlin.math.absoluteValue

@Presenter(RampAssistPresenterImpl2::class)
class RampAssistActivity2 : BaseActivity<RampAssistPresenter2>(), RampAssistView2 {

    override fun getLayoutID(): Int {
        return R.layout.easy_activity_ramp_assit2
    }

    override fun initView() {
        RxBus.toListener("closeRamp".hashCode(), String::class.java)
            .commit { showExitDialog() }

        val rampAssistData: RampAssistData = intent.getParcelableExtra("data")
        // When the intent has no "isUp" extra, the screen defaults to the climb images and climb
        // limits.
        val isUp = intent.getBooleanExtra("isUp", true)
        presenter.start(rampAssistData, isUp)

        findViewById<ImageView>(R.id.ivBg)
            .setImageResource(if (isUp) R.drawable.easy_bg_ramp_assit_climb else R.drawable.easy_bg_ramp_assit_downhill)
        findViewById<ImageView>(R.id.ivIsUp)
            .setImageResource(if (isUp) R.drawable.easy_ic_ramp_assit_speed_up else R.drawable.easy_ic_ramp_assit_speed_down)
        getBackTitle().visibility = View.GONE
        findViewById<ImageView>(R.id.ivBack).click { showExitDialog() }

        // Fade the content in after a short delay
        findViewById<ImageView>(R.id.ivBack).postDelayed({
            TransitionManager.beginDelayedTransition(window.decorView as ViewGroup, Fade(Fade.IN))
            findViewById<ConstraintLayout>(R.id.clContent).visibility = View.VISIBLE
        }, 500)
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * The dialog is built lazily once and reused, so the isShowing check in showExitDialog stops
     * repeated triggers from stacking dialogs.
     */
    private val exitDialog: CommonTextTipsDialog by lazy {
        CommonTextTipsDialog(this).content(R.string.easy_content_dialog_exit_ramp_assist).onConfirmButtonClicked {
            // The dialog is dismissed and the screen finished only inside the commit callback of
            // exitRampMode, not when the button is tapped.
            presenter.exitRampMode().commit {
                dismiss()
                finish()
            }
        }
    }

    private fun showExitDialog() {
        if (!exitDialog.isShowing) {
            exitDialog.show()
        }
    }

    override fun updateView(
        data: RampAssistData,
        param: Map<String, String>,
        isUp: Boolean
    ) {

        // Speed is shown as a magnitude, so a reading of -1.5 displays as 1.5.
        findViewById<TextView>(R.id.tvSpeed).text = "${(param["speed"].toDoubleOrDefault()).absoluteValue}"
        // The low-battery warning is checked only when climbing.
        if (isUp && param["battery"].toDoubleOrDefault() < data.minBattery) {
            warnToast(getString(R.string.easy_ramp_assit_tips_low_battery))
        }
        val maxAngle = if (isUp) data.maxClimbAngle else data.maxDownhillAngle
        // Converts the steering angle from radians to degrees and compares magnitudes: 0.5 rad is
        // about 28.6°, which triggers the warning when the limit is 25 or -25.
        if ((param["detailedSteeringAngle"].toDoubleOrDefault() * 180 / Math.PI).absoluteValue > maxAngle.absoluteValue) {
            warnToast(getString(R.string.easy_ramp_assit_tips_angle_not_allowed))
        }
    }


}
