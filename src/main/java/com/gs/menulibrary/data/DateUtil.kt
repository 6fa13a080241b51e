/*
 * Converts between millisecond timestamps, Date objects and formatted strings. Each call builds a
 * fresh SimpleDateFormat from a pattern first passed through normal2EnData. It also derives a
 * day's start and minute differences.
 */
package com.gs.menulibrary.data

import com.veldenia.commonutillib.util.normal2EnData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtil {
    private var ONE_SECOND: Long = 1000
    /**
     * Milliseconds per minute (60,000), the divisor in getDiffByMin.
     */
    private var ONE_MINUTE = ONE_SECOND * 60
    private val ONE_HOUR: Long = ONE_MINUTE * 60


    fun currentStringTime(): String {
        return date2String(System.currentTimeMillis(), "yyyy-MM-dd HH-mm-ss")
    }

    /**
     * 把字符串转为日期，解析失败时返回当前日期
     *
     */
    fun string2Date(str: String, format: String = "yyyy-MM-dd"): Date {
        return try {
            SimpleDateFormat(format.normal2EnData()).parse(str)
        } catch (e: ParseException) {
            e.printStackTrace()
            // A parse failure prints the stack trace and yields the current moment rather than
            // throwing, so callers get a Date either way.
            Date()
        }
    }

    /**
     * 把日期转为字符串
     *
     */
    @JvmOverloads
    fun date2String(time: Long, format: String = "yyyy-MM-dd"): String {
        val dateFormat = SimpleDateFormat(format.normal2EnData())
        return dateFormat.format(time)
    }

    /**
     * 把日期转为字符串
     *
     */
    fun date2StringHHmmSS(time: Long): String {
        return date2String(time, "yyyy-MM-dd HH:mm:ss")
    }

    //时间戳（秒）转换成日期格式字符串
    fun stampToDate(s: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss".normal2EnData())
        // Appends three zeros to turn seconds into milliseconds, e.g. "1700000000" becomes
        // 1700000000000; non-numeric input makes toLong throw.
        val date = Date((s + "000").toLong())
        return simpleDateFormat.format(date)
    }

    //通过把Calendar对象的时分秒毫秒置零，得到给定时间当天00:00:00的long值
    fun getYearMonthDay(date: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        // Fields are cleared in the calendar's default time zone, so the midnight returned depends
        // on that zone.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * 返回两个时间相差的分钟数
     */
    fun getDiffByMin(last: Long, now: Long): Double {
        // For example, last 0 and now 90,000 give 1.5; the result is negative when now precedes
        // last.
        return (now - last).toDouble()/ ONE_MINUTE
    }
}
