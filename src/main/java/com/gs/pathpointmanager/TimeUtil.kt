/*
 * Converts between formatted date strings and epoch timestamps, in milliseconds or seconds, using
 * a DatePattern and the app's locale. Zero marks both a failed parse and an empty result.
 */
package com.gs.pathpointmanager

import com.veldenia.commonutillib.util.LanguageUtils
import java.text.SimpleDateFormat
import java.util.Date

fun dateToStamp(
    dateString: String,
    pattern: DatePattern
): Long {
    return try {
        val sdf =
            SimpleDateFormat(pattern.timeStr, LanguageUtils.singleInstance.getLocale())
        val time = sdf.parse(dateString)
        time.time
    } catch (e: Exception) {
        0
    }
}

fun dateToStampInSecond(dateString: String, pattern: DatePattern): Long {
    val time = dateToStamp(dateString, pattern)
    // Integer division drops the milliseconds, so 1500 ms becomes 1 s.
    return time / 1000
}

fun stampToStringDate(dateStamp: Long, pattern: DatePattern): String {
    // A stamp of 0 means no time and formats to an empty string.
    return if (dateStamp == 0L) {
        ""
    } else {
        val sdf =
            SimpleDateFormat(pattern.timeStr, LanguageUtils.singleInstance.getLocale())
        sdf.format(Date(dateStamp))
    }
}

fun stampToStringDateInSecond(dateStampInSecond: Long, pattern: DatePattern): String {
    return stampToStringDate(dateStampInSecond * 1000, pattern)
}
