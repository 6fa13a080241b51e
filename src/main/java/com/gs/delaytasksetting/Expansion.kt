/*
 * Builds a repeat-schedule label by joining the localized name of each day code in list order.
 * Code 0 means no repeat, 1 to 7 mean Monday to Sunday, and other codes add nothing.
 */
package com.gs.delaytasksetting

import com.veldenia.commonutillib.util.getString

fun getWeekStr(weekArray: MutableList<Int>): String {
    // An empty list leaves the builder at length 0, so the final trim would get an end index of -1
    // and throw.
    val sb = StringBuilder()
    for(week in weekArray){
        val weekStr = when(week){
            0 -> getString(R.string.timming_delay_task_week_no_loop)
            1 -> getString(R.string.timming_delay_task_week_monday)
            2 -> getString(R.string.timming_delay_task_week_tuesday)
            3 -> getString(R.string.timming_delay_task_week_wednesday)
            4 -> getString(R.string.timming_delay_task_week_thursday)
            5 -> getString(R.string.timming_delay_task_week_firday)
            6 -> getString(R.string.timming_delay_task_week_saturday)
            7 -> getString(R.string.timming_delay_task_week_sunday)
            else ->""
        }
        sb.append(weekStr)
    }
    // Drop the last character of the joined text
    return sb.subSequence(0,sb.length-1).toString()
}
