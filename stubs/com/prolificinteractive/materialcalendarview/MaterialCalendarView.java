// Stand-in for material-calendarview 2.x (com.prolificinteractive), which no registry here serves:
// the platform's month calendar, with the library's ThreeTen date members the app calls.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class MaterialCalendarView extends CalendarView {

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedDate(LocalDate date) {
        setDate(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** Tells the listener of each day the user taps (months are 1-based, as in LocalDate). */
    public void setOnDateChangedListener(final OnDateSelectedListener listener) {
        setOnDateChangeListener((view, year, month, day) ->
                listener.onDateSelected(this, CalendarDay.from(LocalDate.of(year, month + 1, day)), true));
    }

    /** The platform calendar draws its month header in its own style. */
    public void setHeaderTextAppearance(int resId) {
    }
}
