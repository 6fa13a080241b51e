/*
 * Repeat modes with numeric codes: 0 means weekly, 1 means calendar-day.
 */
package com.veldenia.commonutillib.http

enum class RepeatType constructor(val type: Long){

    /**
     * 按照星期循环
     */
    WEEK(0L),

    /**
     * 按照自然日循环
     */
    CALENDAR(1L)

}
