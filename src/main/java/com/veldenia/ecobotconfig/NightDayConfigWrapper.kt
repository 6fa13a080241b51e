/*
 * Holds a mode name, its enable flag and its time periods. These default to "", false and an empty
 * list.
 */
package com.veldenia.ecobotconfig

data class NightDayConfigWrapper(var mode_name: String = "", var enable: Boolean = false, var timeList: MutableList<TimePeriodWrapper> = mutableListOf())
