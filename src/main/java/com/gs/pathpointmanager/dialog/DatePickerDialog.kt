/*
 * Lets the user pick a date on a calendar preselected to today, then a time, and returns both a
 * text form and a timestamp. Each date change opens a 24-hour TimePickerDialog that starts at the
 * current hour and minute. Setting a time builds the string, calls dateSelect and closes this
 * dialog.
 */
package com.gs.pathpointmanager.dialog

import android.app.TimePickerDialog
import android.content.Context

import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.gs.pathpointmanager.DatePattern
import com.gs.pathpointmanager.R
import com.gs.pathpointmanager.dateToStampInSecond
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.util.Calendar

import org.threeten.bp.LocalDate

class DatePickerDialog(context: Context, val dateSelect:(String,Long)->Unit): GsBaseDialog<DatePickerDialog>(context) {

    /**
     * 在对话框inflate（解析）布局后，回调此函数用来初始化数据
     */
    override fun initView() {
        super.initView()

        findViewById<MaterialCalendarView>(R.id.calendarView).setSelectedDate(LocalDate.now())
        findViewById<MaterialCalendarView>(R.id.calendarView).setOnDateChangedListener { _, date, selected ->
            TimePickerDialog(context, TimePickerDialog.OnTimeSetListener{
                _, hour, min ->
                val year = date.year
                // Each field is zero-padded to two digits so the string keeps a fixed-width layout
                // before dateToStampInSecond parses it with DatePattern.ONLY_MINUTE. For example,
                // hour 9 and minute 5 become "09:05".
                val month = "%02d".format(date.month)
                val day = "%02d".format(date.day)
                val myHour = "%02d".format(hour)
                val myMin = "%02d".format(min)
                val time = "$year-$month-$day $myHour:$myMin"

                dateSelect(time, dateToStampInSecond(time, DatePattern.ONLY_MINUTE))
                dismiss()
            }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE),true).apply {
                // Cancelling the time picker also closes this dialog, so dateSelect is not called.
                setOnCancelListener { dismiss() }
            }.show()
        }
    }

    /**
     * 获取当前对话框的布局id
     */
    override fun getLayoutId(): Int = R.layout.ppm_date_picker_dialog

}
