/*
 * Drives the three-step laser calibration screen by rewriting one inflated layout in place. reset
 * shows step 1, jumpStep2 and jumpStep3 move the image, notice and step indicators forward, and
 * setBtnsClick wires the buttons to caller callbacks. The first indicator's text is also used as
 * state: reset gives it "1", and each jump clears it. The start button handler reads it to decide
 * whether the button currently means start or cancel. At step 3 the start button is hidden and a
 * separate layer holding the confirm and cancel buttons is shown.
 */
package com.brabevan.settingmodule.laser.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.util.normal2EnUnit

/**
 * @Description: 激光测距校准步骤视图
 */
class LaserCalibrationStepView constructor(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {

    init {
        inflate(context, R.layout.laser_calibation_step_view, this)
    }

    //跳到下一步直接设置布局
    fun jumpStep2() {
        // Step 2 changes the start button into a cancel button. Only its label changes here, so
        // the click handler's routing comes from clearing set_index_1 below.
        findViewById<AppCompatImageView>(R.id.set_step_image).background =
            resources.getDrawable(R.drawable.icon_set_laser_index_2)
        findViewById<TextView>(R.id.set_step_notice).text =
            context.getString(R.string.set_laser_notice_2)
        findViewById<TextView>(R.id.set_step_start_btn).text =
            context.getString(R.string.set_laser_cancel_calibration)
        // Clearing this text marks that calibration has started, which setBtnsClick checks on each
        // click. A finished step shows the chosen icon instead of its number.
        findViewById<TextView>(R.id.set_index_1).text =
            ""
        findViewById<TextView>(R.id.set_index_1).background =
            resources.getDrawable(R.drawable.icon_set_index_chose)
        findViewById<TextView>(R.id.set_index_2).background =
            resources.getDrawable(R.drawable.set_round_blue_bg)
    }

    fun jumpStep3() {
        findViewById<AppCompatImageView>(R.id.set_step_image).background =
            resources.getDrawable(R.drawable.icon_set_laser_index_3)
        findViewById<TextView>(R.id.set_step_notice).text =
            context.getString(R.string.set_laser_notice_3)
        // The single start button gives way to the stop/cancel layer, which holds the confirm and
        // cancel buttons used at the last step.
        findViewById<TextView>(R.id.set_step_start_btn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.set_stop_cancel_layer).visibility = View.VISIBLE
        findViewById<TextView>(R.id.set_index_1).text =
            ""
        findViewById<TextView>(R.id.set_index_1).background =
            resources.getDrawable(R.drawable.icon_set_index_chose)
        findViewById<TextView>(R.id.set_index_2).text =
            ""
        findViewById<TextView>(R.id.set_index_2).background =
            resources.getDrawable(R.drawable.icon_set_index_chose)
        findViewById<TextView>(R.id.set_index_3).background =
            resources.getDrawable(R.drawable.set_round_blue_bg)
    }

    fun reset() {
        findViewById<AppCompatImageView>(R.id.set_step_image).background =
            resources.getDrawable(R.drawable.icon_set_laser_index_1)
        // The step-1 notice takes three placeholders, filled here with the 5m, 10m and 30m values
        // passed through normal2EnUnit with "m".
        findViewById<TextView>(R.id.set_step_notice).text = String.format(
            context.getString(R.string.set_laser_notice_1),
            "5m".normal2EnUnit("m"),
            "10m".normal2EnUnit("m"),
            "30m".normal2EnUnit("m")
        )
        findViewById<TextView>(R.id.set_step_start_btn).text =
            context.getString(R.string.set_laser_start_calibration)
        // Restores the start button and hides the stop/cancel layer, undoing what jumpStep3
        // changed.
        findViewById<TextView>(R.id.set_step_start_btn).visibility =
            View.VISIBLE
        findViewById<LinearLayout>(R.id.set_stop_cancel_layer).visibility =
            View.GONE
        // Putting the numbers back also makes set_index_1 non-empty again, so the start button
        // calls start once more.
        findViewById<TextView>(R.id.set_index_1).text = "1"
        findViewById<TextView>(R.id.set_index_2).text = "2"
        findViewById<TextView>(R.id.set_index_3).text = "3"
        findViewById<TextView>(R.id.set_index_1).background =
            resources.getDrawable(R.drawable.set_round_blue_bg)
        findViewById<TextView>(R.id.set_index_2).background =
            resources.getDrawable(R.drawable.set_round_white_line)
        findViewById<TextView>(R.id.set_index_3).background =
            resources.getDrawable(R.drawable.set_round_white_line)
    }

    fun setBtnsClick(start: () -> Unit, cancel: () -> Unit, stop: () -> Unit) {
        // Fills the step-1 notice here too, so it is set even if reset is never called before the
        // buttons are wired.
        findViewById<TextView>(R.id.set_step_notice).text = String.format(
            context.getString(R.string.set_laser_notice_1),
            "5m".normal2EnUnit("m"),
            "10m".normal2EnUnit("m"),
            "30m".normal2EnUnit("m")
        )
        commit(
            rxClick(findViewById<TextView>(R.id.set_step_start_btn))
        ) {
            // For example, after reset the text is "1", so the click calls start. After jumpStep2
            // or jumpStep3 it is "", so the same button calls cancel.
            if ((findViewById<TextView>(R.id.set_index_1).text)
                    .isNullOrEmpty()
            ) {
                cancel()
            } else {
                start()
            }
        }
        // The confirm button in the stop/cancel layer ends calibration through stop.
        commit(
            rxClick(findViewById<TextView>(R.id.set_step_sure_btn))
        ) {
            stop()
        }
        // The cancel button in the stop/cancel layer calls the same cancel callback that the start
        // button uses after step 1.
        commit(
            rxClick(findViewById<TextView>(R.id.set_step_cancel_btn))
        ) {
            cancel()
        }
    }
}
