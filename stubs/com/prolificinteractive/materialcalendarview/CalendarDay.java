// Stand-in for material-calendarview 2.x's day (see MaterialCalendarView).
package com.prolificinteractive.materialcalendarview;

import org.threeten.bp.LocalDate;

/**
 * Has no equals or hashCode, unlike the library's CalendarDay, so two days of one date compare
 * unequal.
 */
public final class CalendarDay {
    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay from(LocalDate date) {
        return new CalendarDay(date);
    }

    public LocalDate getDate() {
        return date;
    }

    public int getYear() {
        return date.getYear();
    }

    /** 1-based, as in LocalDate. */
    public int getMonth() {
        return date.getMonthValue();
    }

    public int getDay() {
        return date.getDayOfMonth();
    }
}
