/*
 * Holds a named time period with mutable start and end HourMin values.
 */
package com.veldenia.ecobotconfig

data class TimePeriodWrapper(
        var name: String,
        var timeStart: HourMin,
        var timeEnd: HourMin
)
