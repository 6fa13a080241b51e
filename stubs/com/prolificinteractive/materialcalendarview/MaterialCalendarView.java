// Stand-in for material-calendarview 2.x (com.prolificinteractive), which no registry here serves:
// the platform's month calendar, with the library's ThreeTen date members the app calls.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import java.util.ArrayList;
import java.util.List;

public class MaterialCalendarView extends CalendarView {
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_RANGE = 3;

    private int selectionMode = SELECTION_MODE_SINGLE;
    private final List<CalendarDay> selectedDates = new ArrayList<>();
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In range mode a tap starts a new range while one is complete, else closes it.
        super.setOnDateChangeListener((view, year, month, day) -> {
            CalendarDay tapped = CalendarDay.from(LocalDate.of(year, month + 1, day));
            if (selectionMode == SELECTION_MODE_RANGE && selectedDates.size() == 1) {
                selectRange(selectedDates.get(0), tapped);
            } else {
                selectedDates.clear();
                selectedDates.add(tapped);
            }
            if (listener != null) listener.onDateSelected(this, tapped, true);
        });
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
        selectedDates.clear();
    }

    /** Selects every day from one end to the other, in order. */
    public void selectRange(CalendarDay first, CalendarDay last) {
        LocalDate from = first.getDate(), to = last.getDate();
        if (from.isAfter(to)) {
            LocalDate swap = from;
            from = to;
            to = swap;
        }
        selectedDates.clear();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) selectedDates.add(CalendarDay.from(d));
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(selectedDates);
    }

    public void setSelectedDate(LocalDate date) {
        selectedDates.clear();
        selectedDates.add(CalendarDay.from(date));
        setDate(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** Tells the listener of each day the user taps (months are 1-based, as in LocalDate). */
    public void setOnDateChangedListener(final OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** The platform calendar draws its month header in its own style. */
    public void setHeaderTextAppearance(int resId) {
    }
}
