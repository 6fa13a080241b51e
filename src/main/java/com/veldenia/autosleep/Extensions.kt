/*
 * Builds display text for auto-sleep rules: zero-padded clock times, weekday lists made from
 * string resources, and a repeat summary chosen by the rule's repeat type.
 */
package com.veldenia.autosleep

import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.RepeatType
import com.veldenia.commonutillib.util.getString

fun formatTime(hour: Int, min: Int): String {
    // For example, hour 7 and min 5 give "07:05"; neither value is range-checked.
    return "${String.format("%02d", hour)}:${String.format("%02d", min)}"
}

fun getWeekStr(weekArray: List<Int>): String {
    var str = ""
    if (weekArray.isEmpty()) {
        // 不重复
        str = getString(R.string.timming_delay_task_week_no_loop)
    } else {
        weekArray.apply {
            for (item in this) {
                // Days run from 1 for Monday to 7 for Sunday, and 0 adds the no-repeat text. Other
                // values are skipped, and entries are appended in list order with no sorting or
                // deduplication.
                when (item) {
                    1 -> str += getString(R.string.timming_delay_task_week_monday)
                    2 -> str += getString(R.string.timming_delay_task_week_tuesday)
                    3 -> str += getString(R.string.timming_delay_task_week_wednesday)
                    4 -> str += getString(R.string.timming_delay_task_week_thursday)
                    5 -> str += getString(R.string.timming_delay_task_week_firday)
                    6 -> str += getString(R.string.timming_delay_task_week_saturday)
                    7 -> str += getString(R.string.timming_delay_task_week_sunday)
                    0 -> str += getString(R.string.timming_delay_task_week_no_loop)
                }
            }
        }
    }
    // 去掉最后一个字符
    return str.substring(0,str.length - 1)
}


fun AutoSleepRule.repeatRuleMsg(): String {
    if (repeat_type == RepeatType.CALENDAR.type) {
        if (specify_days.isEmpty()) return ""
        // The first and last entries of specify_days are joined with " - ", so the list order
        // decides which end is shown first.
        return "${specify_days.first()} - ${specify_days.last()}"
    } else if (repeat_type == RepeatType.WEEK.type) {
        return getWeekStr(repeat_days)
    }
    // Any repeat type other than CALENDAR or WEEK gives an empty summary.
    return ""
}
