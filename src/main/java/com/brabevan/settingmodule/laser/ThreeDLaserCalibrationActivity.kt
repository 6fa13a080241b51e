/*
 * Hosts the 3D laser calibration screen, which switches between a step view and a result view. The
 * step buttons forward to the presenter's start, cancel and stop calls. The presenter moves the
 * screen along through jumpStep2, jumpStep3, jumpResult and restart. The shared canFinish flag
 * decides whether the back button closes the screen or first asks to cancel calibration.
 */
package com.brabevan.settingmodule.laser

import android.view.View
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.laser.view.LaserCalibrationResultView
import com.brabevan.settingmodule.laser.view.LaserCalibrationStepView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.click

@Presenter(ThreeDLaserCalibrationPresenter::class)
class ThreeDLaserCalibrationActivity : BaseActivity<ThreeDLaserCalibrationPresenter>(), ThreeDLaserCalibrationContract.LaserCalibrationView {

    override fun getLayoutID(): Int = R.layout.threed_laser_calibration_activity
    /**
     * Set to false by jumpStep2 and back to true by jumpResult or restart, so it is false only
     * while calibration is under way.
     */
    private var canFinish = true
    override fun initView() {
        setTitle(getString(R.string.set_laser_title))
        findViewById<LaserCalibrationStepView>(R.id.set_step_layer)
                .setBtnsClick({ presenter.start() }, { presenter.cancelLaserCalibration() }, { presenter.stopLaserCalibration() })

        // The callback's Boolean picks the path: true resets the screen to the step view in place,
        // and false closes the screen.
        findViewById<LaserCalibrationResultView>(R.id.set_result_layer).setRetryClick {
            if (it) {
                restart()
            }else{
                finish()
            }
        }

        getBackView().click {
            if (canFinish){
                finish()
            }else{
                // Confirming only asks the presenter to cancel; the screen is not closed here.
                TipsDialog.create(this)
                        .content(R.string.set_laser_cancel_laser_calibration)
                        .setSureClickListener { presenter.cancelLaserCalibration() }
                        .show()
            }

        }
    }


    override fun jumpStep2() {
        canFinish=false
        findViewById<LaserCalibrationStepView>(R.id.set_step_layer).jumpStep2()
    }

    override fun jumpStep3() {
        findViewById<LaserCalibrationStepView>(R.id.set_step_layer).jumpStep3()
    }

    override fun restart() {
        //重新开始
        canFinish=true
        findViewById<LaserCalibrationStepView>(R.id.set_step_layer).reset()
        findViewById<LaserCalibrationStepView>(R.id.set_step_layer).visibility= View.VISIBLE
        findViewById<LaserCalibrationResultView>(R.id.set_result_layer).visibility= View.GONE
    }

    override fun jumpResult(statusCode: Int) {
        // Calibration has ended, so back may close the screen again; statusCode is passed
        // unchanged to the result view.
        canFinish=true
        findViewById<LaserCalibrationResultView>(R.id.set_result_layer).setResult(statusCode)
        findViewById<LaserCalibrationStepView>(R.id.set_step_layer).visibility= View.GONE
        findViewById<LaserCalibrationResultView>(R.id.set_result_layer).visibility= View.VISIBLE
    }

}
