// Stand-in for material-calendarview 2.x (com.prolificinteractive:material-calendarview), which no registry
// here serves: a month calendar (the platform's CalendarView) that reports the day the user picks.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class MaterialCalendarView extends FrameLayout {
    private final CalendarView calendar;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = new CalendarView(context);
        addView(calendar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // CalendarView's month is 0-based, CalendarDay's 1-based.
        calendar.setOnDateChangeListener((view, year, month, day) -> {
            if (listener != null) listener.onDateSelected(this, CalendarDay.from(LocalDate.of(year, month + 1, day)), true);
        });
    }

    public void setSelectedDate(LocalDate date) {
        calendar.setDate(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
