/*
 * Holds a named time span whose start and end times are plain strings, all empty by default.
 */
package com.veldenia.gsservicesdkgenerate

data class TimePeriod (
    var name:String = "",
    var start_time:String= "",
    var end_time:String = ""
)
