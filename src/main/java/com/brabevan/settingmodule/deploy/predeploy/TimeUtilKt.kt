/*
 * Converts date strings to epoch-millisecond timestamps and back with a DatePattern and the
 * LanguageUtils locale, using 0 for no value both ways.
 */
@file:JvmName("TimeUtilKt")

package com.brabevan.settingmodule.deploy.predeploy

import com.veldenia.commonutillib.util.LanguageUtils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 把日期时间字串转换为时间戳
 * @param dateString   日期时间字串
 */
fun dateToStamp(dateString: String,pattern: DatePattern): Long {
    // Returned unchanged when parsing throws, so text that doesn't match the pattern yields 0.
    var stamp = 0L
    try {
        val simpleDateFormat = SimpleDateFormat(pattern.getTimeStr(), LanguageUtils.getSingleInstance().locale)
        val date = simpleDateFormat.parse(dateString)!!
        stamp = date.time
    } catch (e: Exception) {

    }
    return stamp
}

fun stampToStringDate(dateStamp: Long,pattern: DatePattern): String {
    val dateString: String
    // A stamp of zero gives an empty string.
    if (dateStamp == 0L) {
        dateString = ""
    } else {
        dateString = SimpleDateFormat(pattern.getTimeStr(), LanguageUtils.getSingleInstance().locale).format(Date(dateStamp))
    }
    return dateString
}
