/*
 * Shows a calendar dialog with today's date selected. Tapping a day opens a 24-hour time picker
 * preset to the current hour and minute. Confirming the time builds a zero-padded "year-MM-dd
 * HH:mm" string, converts it with dateToStamp using DatePattern.ONLY_MINUTE, passes the Long to
 * dateSelect, and closes the dialog.
 */
package com.brabevan.settingmodule.view

import android.app.TimePickerDialog
import android.content.Context
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.predeploy.DatePattern
import com.brabevan.settingmodule.deploy.predeploy.dateToStamp
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.threeten.bp.LocalDate
import java.util.Calendar

class DatePickerDialog(context: Context, private val dateSelect: (Long) -> Unit) :
    GsBaseDialog<DatePickerDialog>(context) {
    override fun getLayoutId(): Int = R.layout.setting_dialog_unboxing_date_picker

    override fun initView() {
        super.initView()
        // Closing the dialog by tapping outside it or pressing back never calls dateSelect.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<MaterialCalendarView>(R.id.calendarView).setSelectedDate(LocalDate.now())
        // Picking a date opens a time picker; the combined date and time is passed on as a timestamp
        findViewById<MaterialCalendarView>(R.id.calendarView).setOnDateChangedListener { _, date, _ ->
            val mDatePicker = TimePickerDialog(
                context,
                { _ , hour, min ->
                   dateSelect(
                       dateToStamp(
                           "${date.year}-${(String.format("%02d",date.month))}-${String.format("%02d",date.day)} ${String.format("%02d",hour)}:${String.format("%02d",min)}",
                           DatePattern.ONLY_MINUTE
                       )
                   )
                    // The dialog closes only after dateSelect returns, so the callback runs while
                    // the dialog is still showing.
                    dismiss()
                },
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE),
                true
            ).apply {
                // Cancelling the time picker also closes this dialog, so no timestamp is delivered
                // and the user has to reopen the dialog to pick a date again.
                setOnCancelListener { dismiss() }
            }
            mDatePicker.show()
        }
    }
}
