/*
 * Represents a time of day that is ordered first by hour and then by minute.
 */
package com.veldenia.ecobotconfig

data class HourMin(var hour: Int, var min: Int) : Comparable<HourMin> {
    override fun compareTo(other: HourMin): Int {
        return if (hour != other.hour) {
            // For example, 9:50 against 10:05 gives -1, so 9:50 sorts first.
            hour - other.hour
        } else {
            if (min != other.min) {
                min - other.min
            } else {
                0
            }
        }
    }

    companion object {
        fun unavailable(): HourMin {
            // The -1/-1 sentinel sorts before every non-negative time.
            return HourMin(-1, -1)
        }
    }
}
