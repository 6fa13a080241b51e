/*
 * Shows a calendar dialog for picking a date range and passes the chosen range to a
 * caller-supplied callback as yyyyMMdd strings. initView sets the default locale from the
 * context's configuration, styles the calendar and preselects today as a one-day range. Confirming
 * reads the selection, calls the listener and then dismisses the dialog. Callers install the
 * listener through onConfirmClicked, which returns the dialog so the call can be chained.
 */
package com.veldenia.autosleep.dialog

import android.content.Context
import android.os.Build
import android.widget.Button

import com.veldenia.autosleep.R
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.util.Locale

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class CalendarPickerDialog(context: Context) : GsBaseDialog<CalendarPickerDialog>(context) {
    /**
     * Formats each date as eight digits: year, then month, then day, with no separators.
     */
    private val pattern = DateTimeFormatter.ofPattern("yyyyMMdd")

    /**
     * Until onConfirmClicked replaces it, confirming only closes the dialog.
     */
    private var confirmListener: ((List<String>) -> Unit) = { dismiss() }

    override fun getLayoutId(): Int = R.layout.as_dialog_calendar

    override fun initView() {
        super.initView()
        // Before API 24 the configuration holds a single locale; from API 24 on, the first entry
        // of the locale list is used. Locale.setDefault changes the default for the whole process,
        // not only for this dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            Locale.setDefault(context.resources.configuration.locale)
        else Locale.setDefault(context.resources.configuration.locales[0])
        val calendarView = findViewById<MaterialCalendarView>(R.id.calendarView)
        calendarView.selectionMode = MaterialCalendarView.SELECTION_MODE_RANGE
        calendarView.setDateTextAppearance(R.style.common_utilMcwDateTextAppearance)
        calendarView.setWeekDayTextAppearance(R.style.common_util_Calender_Theme)
        calendarView.setHeaderTextAppearance(R.style.common_util_Calender_Theme)
        // A range that starts and ends today selects just today, so confirming right away yields
        // two identical strings.
        calendarView.selectRange(CalendarDay.from(LocalDate.now()), CalendarDay.from(LocalDate.now()))
        findViewById<Button>(R.id.btn_data_sure).click {
            val calendarView = findViewById<MaterialCalendarView>(R.id.calendarView)
            val dates = calendarView.selectedDates
            // An empty selection gives an empty list. Otherwise the first and last selected dates
            // are taken as the range ends, so the listener always receives exactly two strings,
            // even for a single day.
            val startPicker = if (dates.isEmpty()) emptyList()
            else listOf(pattern.format(dates.first().date), pattern.format(dates.last().date))
            confirmListener(startPicker)
            dismiss()
        }

        findViewById<Button>(R.id.btn_data_cancel).click {
            dismiss()
        }


    }

    /**
     * Replaces the current listener and returns this dialog so the call can be chained after
     * construction.
     */
    fun onConfirmClicked(confirmListener: (List<String>) -> Unit): CalendarPickerDialog {
        this.confirmListener = confirmListener
        return this
    }


}
