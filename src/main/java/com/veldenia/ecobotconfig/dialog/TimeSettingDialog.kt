/*
 * A dialog for editing a start and end time with two cyclic wheels, one for hours (0 to 23) and
 * one for minutes (0 to 59). initTime must set workingTimePeriod before initView runs, because
 * initView reads it at once. Tapping the start or end label marks that end as selected and turns
 * the wheels to its time. Each wheel move updates currentSelectedTime, and bindTime copies it into
 * the selected label and into the matching end of workingTimePeriod. Confirming hands that same
 * edited object to the listener.
 */
package com.veldenia.ecobotconfig.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.toBean
import com.veldenia.ecobotconfig.HourMin
import com.veldenia.ecobotconfig.HourMinWrapper
import com.veldenia.ecobotconfig.TimePeriodWrapper
import com.veldenia.ecobotconfig.convertWorkTime
import com.veldenia.ecobotconfig.convertWrapWorkTime
import com.veldenia.ecobotconfig.format
import com.veldenia.ecobotconfig.view.wheelview.adapter.SampleWheelAdapter
import com.veldenia.ecobotconfig.view.wheelview.view.WheelView
import com.veldenia.ecobotconfiguration.R

class TimeSettingDialog(context: Context) : GsBaseDialog<TimeSettingDialog>(context) {
    private var listener: (TimePeriodWrapper) -> Unit = {}
    /**
     * Parsed by initTime and changed in place as the wheels move; the listener receives this
     * object itself.
     */
    private lateinit var workingTimePeriod: TimePeriodWrapper
    /**
     * Holds the wheel indexes and time of whichever end is being edited; setWheelView replaces it
     * whenever the edited end changes.
     */
    private lateinit var currentSelectedTime: HourMinWrapper

    /**
     * The item lists start at 0, so position n holds value n; for example, index 7 is hour 7.
     */
    private val hourAdapter: SampleWheelAdapter<Int> by lazy { SampleWheelAdapter((0..23).toList()) }
    private val minAdapter: SampleWheelAdapter<Int> by lazy { SampleWheelAdapter((0..59).toList()) }

    override fun getLayoutId(): Int {
        return R.layout.ec_dialog_time_setting
    }

    override fun initView() {
        super.initView()
        setCanceledOnTouchOutside(false)
        findViewById<WheelView>(R.id.hour_setting).apply {
            adapter = hourAdapter
            setCyclic(true)
        }

        findViewById<WheelView>(R.id.min_setting).apply {
            adapter = minAdapter
            setCyclic(true)
        }

        // The wheel callbacks write into currentSelectedTime, which setWheelView fills at the end
        // of initView.
        findViewById<WheelView>(R.id.hour_setting).setOnItemSelectedListener { index ->
            currentSelectedTime.hourIndex = index
            currentSelectedTime.workTime.hour = hourAdapter.getItem(index) as Int
            bindTime(currentSelectedTime)
        }

        findViewById<WheelView>(R.id.min_setting).setOnItemSelectedListener { index ->
            currentSelectedTime.minIndex = index
            currentSelectedTime.workTime.min = minAdapter.getItem(index) as Int
            bindTime(currentSelectedTime)
        }

        findViewById<TextView>(R.id.tv_time_start).click {
            it.isSelected = true
            findViewById<TextView>(R.id.tv_time_end).isSelected = false
            setWheelView(workingTimePeriod.timeStart)
        }

        findViewById<TextView>(R.id.tv_time_end).click {
            it.isSelected = true
            findViewById<TextView>(R.id.tv_time_start).isSelected = false
            setWheelView(workingTimePeriod.timeEnd)
        }

        findViewById<Button>(R.id.time_dialog_cancel).click { dismiss() }
        // Cancel never calls the listener, but edits already made stay in workingTimePeriod.
        findViewById<Button>(R.id.time_dialog_sure).click {
            listener(workingTimePeriod)
            dismiss()
        }

        // An unset period starts out as 00:00 - 00:00
        if (workingTimePeriod.timeStart == HourMin.unavailable()) {
            workingTimePeriod.apply {
                this.timeStart = HourMin(0, 0)
                this.timeEnd = HourMin(0, 0)
            }
        }

        findViewById<TextView>(R.id.tv_time_start).text = workingTimePeriod.timeStart.format()
        findViewById<TextView>(R.id.tv_time_end).text = workingTimePeriod.timeEnd.format()

        // Start begins selected, so wheel moves edit timeStart until the end label is tapped.
        findViewById<TextView>(R.id.tv_time_start).isSelected = true
        findViewById<TextView>(R.id.tv_time_end).isSelected = false
        setWheelView(workingTimePeriod.timeStart)
    }

    fun initTime(workTime: String): TimeSettingDialog {
        workingTimePeriod = workTime.toBean(TimePeriodWrapper::class.java)
        return this
    }

    fun setOnSureClickListener(listener: (TimePeriodWrapper) -> Unit): TimeSettingDialog {
        this.listener = listener
        return this
    }

    /**
     * Turns both wheels to the indexes of the given time, so that later wheel moves edit that end.
     */
    private fun setWheelView(workTime: HourMin) {
        currentSelectedTime = workTime.convertWrapWorkTime()
        findViewById<WheelView>(R.id.hour_setting).setCurrentItem(currentSelectedTime.hourIndex)
        findViewById<WheelView>(R.id.min_setting).setCurrentItem(currentSelectedTime.minIndex)
    }

    private fun bindTime(wrapWorkTime: HourMinWrapper) {
        // The selected state of the start label decides the target; when it is not selected, every
        // change goes to timeEnd.
        if (findViewById<TextView>(R.id.tv_time_start).isSelected) {
            findViewById<TextView>(R.id.tv_time_start).text = wrapWorkTime.workTime.format()
            workingTimePeriod.timeStart = wrapWorkTime.convertWorkTime()
        } else {
            findViewById<TextView>(R.id.tv_time_end).text = wrapWorkTime.workTime.format()
            workingTimePeriod.timeEnd = wrapWorkTime.convertWorkTime()
        }
    }
}
