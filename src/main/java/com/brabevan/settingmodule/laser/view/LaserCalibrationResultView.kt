/*
 * Shows the outcome of a laser range calibration in the inflated result layout. setResult stores
 * the status code and switches the image, title, notice and button text to match it. setRetryClick
 * links the result button to a callback that gets a flag saying whether the stored code is
 * nonzero. The flag is read from mCode when the button is clicked, so setResult and setRetryClick
 * may be called in either order.
 */
package com.brabevan.settingmodule.laser.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.ui.view.rxClick

/**
 * @Description: 激光测距校准结果
 */
class LaserCalibrationResultView constructor(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {

    /**
     * Inflating with this as the root attaches the layout's children to this view, which the
     * findViewById calls below need.
     */
    init {
        View.inflate(context, R.layout.laser_calibration_result_view, this)
    }

    /**
     * Kept so the click handler can tell success from failure. A code other than 0, 1 or 2 matches
     * no branch, so the views stay unchanged while the code is still stored.
     */
    var mCode = 0 //0成功，1、2校准失败

    fun setResult(statusCode: Int) {
        mCode = statusCode
        when (mCode) {
            0 -> {
                findViewById<AppCompatImageView>(R.id.set_result_img).background =
                    resources.getDrawable(R.drawable.icon_set_success)
                findViewById<TextView>(R.id.set_result_text).text =
                    context.getString(R.string.set_laser_calibration_success)
                // The notice is only meaningful on failure, so success hides it.
                findViewById<TextView>(R.id.set_result_notice).visibility = View.GONE
                findViewById<TextView>(R.id.set_result_btn).text =
                    context.getString(R.string.set_laser_ok)
            }
            1 -> {
                findViewById<AppCompatImageView>(R.id.set_result_img).background =
                    resources.getDrawable(R.drawable.icon_set_fail)
                findViewById<TextView>(R.id.set_result_text).text =
                    context.getString(R.string.set_laser_calibration_fail)
                // Set explicitly because an earlier success result may have hidden the notice on
                // this same view.
                findViewById<TextView>(R.id.set_result_notice).visibility = View.VISIBLE
                findViewById<TextView>(R.id.set_result_notice).text =
                    context.getString(R.string.set_laser_calibration_fail_notice_1)
                findViewById<TextView>(R.id.set_result_btn).text =
                    context.getString(R.string.set_laser_retry)
            }
            // Same as code 1 except for the notice string.
            2 -> {
                findViewById<AppCompatImageView>(R.id.set_result_img).background =
                    resources.getDrawable(R.drawable.icon_set_fail)
                findViewById<TextView>(R.id.set_result_text).text =
                    context.getString(R.string.set_laser_calibration_fail)
                findViewById<TextView>(R.id.set_result_notice).visibility = View.VISIBLE
                findViewById<TextView>(R.id.set_result_notice).text =
                    context.getString(R.string.set_laser_calibration_fail_notice_2)
                findViewById<TextView>(R.id.set_result_btn).text =
                    context.getString(R.string.set_laser_retry)
            }
        }
    }

    fun setRetryClick(click: (checkAgain: Boolean) -> Unit) {
        commit(
            rxClick(findViewById<TextView>(R.id.set_result_btn))
        ) {
            // For example, code 0 passes false and code 1 or 2 passes true, which a caller can use
            // to decide whether to start calibration again.
            click(mCode != 0)
        }
    }
}
