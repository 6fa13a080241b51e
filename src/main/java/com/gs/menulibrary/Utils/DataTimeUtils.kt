/*
 * DataTimeUtils holds date pattern constants and helpers that format, parse and compare times
 * given as Date, Calendar or epoch milliseconds. Formatting and parsing create a new
 * SimpleDateFormat on each call, and they fall back to FORMAT_YMDHMS when no pattern is given.
 * Comparisons turn millis into a Calendar in the default time zone and compare fields against a
 * freshly built current Calendar. The calendar-month helpers take 1-based months and convert them
 * to Calendar's 0-based ones.
 */
package com.gs.menulibrary.Utils

import android.annotation.SuppressLint
import com.veldenia.commonutillib.util.normal2EnData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.MONTH
import java.util.Calendar.WEEK_OF_MONTH
import java.util.Calendar.YEAR
import java.util.Date

/**
 * Stateless singleton; every function reads the clock anew rather than caching a time.
 */
object DataTimeUtils {


    val FORMAT_Y = "yyyy"

    //24小时 时:分
    val FORMAT_HM = "HH:mm"

    //年-月-日
    val FORMAT_YMD = "yyyy-MM-dd"

    val FORMAT_YMDHM = "yyyy-MM-dd HH:mm"

    val FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss"

    /**
     * A single "S" prints milliseconds unpadded, so 5 ms appears as "5" and 123 ms as "123".
     */
    val FORMAT_FULL = "yyyy-MM-dd HH:mm:ss.S"

    /**
     * No separators, so this gives a compact digits-only stamp with the same unpadded millisecond
     * field.
     */
    val FORMAT_FULL_SN = "yyyyMMddHHmmssS"

    val FORMAT_YMD_CN = "yyyy年MM月dd日"

    val FORMAT_YM_CN = "yyyy年MM月"

    val FORMAT_YMDH_CN = "yyyy年MM月dd日 HH时"

    val FORMAT_YMDHM_CN = "yyyy年MM月dd日 HH时mm分"

    val FORMAT_YMDHMS_CN = "yyyy年MM月dd日  HH时mm分ss秒"

    val FORMAT_FULL_CN = "yyyy年MM月dd日  HH时mm分ss秒SSS毫秒"

    val FORMAT_WEEK_HM = "EEEE HH:mm"

    val FORMAT_MDHM = "MM-dd HH:mm"


    /**********************************************************************************************/
    /********当前时间**********/

    fun currentTimeMillis() = System.currentTimeMillis()
    fun currentTimeMillisString() = "${currentTimeMillis()}"

    /**
     * 产生当前时间字符串
     * @param formatPattern
     */
    fun currentTime(formatPattern: String): String = try {
        // An invalid pattern throws inside the constructor and is turned into an empty string.
        SimpleDateFormat(formatPattern).format(Date(currentTimeMillis()))
    } catch (e: Exception) {
        ""
    }

    fun currentDate(): Date = Date(currentTimeMillis())

    fun currentCalendar(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = currentDate()
        return calendar
    }


    /**********************************************************************************************/
    /********各种转换**********/
    //str->Date->Long
    fun str2Date(str: String?, format: String?): Date? {
        // Null or empty input returns null before any pattern is built.
        if (str.isNullOrEmpty())
            return null
        val formatStyle = if (format.isNullOrEmpty()) FORMAT_YMDHMS else format
        return try {
            // parse(String) reads from the start and may leave trailing text unused; any parse
            // failure becomes null.
            SimpleDateFormat(formatStyle).parse(str)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Empty or unparseable input gives 0L, which cannot be told apart from the epoch itself.
     */
    fun str2Long(str: String?, format: String?) = str2Date(str, format)?.time ?: 0L

    //Date/Calendar->str
    fun date2Str(c: Calendar) = date2Str(c, null)
    fun date2Str(c: Calendar?, format: String?): String {
        // A null calendar yields an empty string instead of throwing.
        c ?: return ""
        return date2Str(c.time, format)
    }

    fun date2Str(d: Date): String = date2Str(d, null)

    fun date2Str(d: Date?, format: String?): String {
        d ?: return ""
        val formatStyle = if (format.isNullOrEmpty()) FORMAT_YMDHMS else format
        // Unlike currentTime, this has no try/catch, so an invalid pattern throws to the caller.
        return SimpleDateFormat(formatStyle.normal2EnData()).format(d)
    }

    //long->Date/Calendar->str
    fun long2Date(time: Long) = Date(time)
    fun long2Calendar(time: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = long2Date(time)
        return calendar
    }

    fun long2DateStr(time: Long, format: String) = date2Str(long2Date(time), format)

    /**********************************************************************************************/
    /********判断*********/

    fun isSameYearMonth(cal1: Calendar, cal2: Calendar): Boolean = with(cal1[YEAR] == cal2[YEAR]) {
        this && cal1[MONTH] == cal2[MONTH]
    }


    /**
     * A day matches only when year, month and day of month all equal the current Calendar's
     * values.
     */
    fun isToday(calendar: Calendar): Boolean = with(currentCalendar()) {
        calendar[YEAR] == this[YEAR] && calendar[MONTH] == this[MONTH] && calendar[DAY_OF_MONTH] == this[DAY_OF_MONTH]
    }

    fun isToday(time: Long) = isToday(long2Calendar(time))


    fun isThisWeek(time: Long): Boolean {
        val calendar = long2Calendar(time)
        val currentCalendar = currentCalendar()
        // Requiring the same year and month means that days at the end of one month and the start
        // of the next never count as the same week, even if they share a calendar week.
        return isSameYearMonth(calendar, currentCalendar) && calendar[WEEK_OF_MONTH] == currentCalendar[WEEK_OF_MONTH]
    }


    fun isBeforeToday(time: Long): Boolean {
        return isBeforeToday(long2Calendar(time))
    }

    /**
     * 判断是否是在今天之前,在未来时间段内判断
     */
    fun isBeforeToday(calendar: Calendar): Boolean {
        // Compares year, then month, then day; each step returns as soon as one field differs.
        if (calendar[YEAR] < currentCalendar()[YEAR]) {
            return true
        } else if (calendar[YEAR] > currentCalendar()[YEAR]) {
            return false
        }
        if (calendar[MONTH] < currentCalendar()[MONTH]) {
            return true
        } else if (calendar[MONTH] > currentCalendar()[MONTH]) {
            return false
        }
        // Same year and month: an earlier day gives true, and today or a later day gives false.
        return calendar[DAY_OF_MONTH] < currentCalendar()[DAY_OF_MONTH]
    }

    /**
     * 判断是否是在今天或者今天之前,在未来时间段内判断
     */
    fun isTodayOrBeforToday(time: Long): Boolean = isToday(time) || isBeforeToday(time)
    /**********************************************************************************************/

    /********日历月相关**********/


    // 计算第一天是星期几
    fun getFirstDayWhichWeek(year: Int, month: Int): Int {
        // Calendar.getInstance starts from now, and set keeps the current time of day; only the
        // date fields are replaced.
        val cal = Calendar.getInstance()
        //参数月的数据值是从0开始的
        cal.set(year, month - 1, 1)
        // Uses Calendar's DAY_OF_WEEK numbering, where 1 is Sunday and 7 is Saturday.
        return cal[DAY_OF_WEEK]
    }

    //获取本月有几天
    fun getMonthDays(year: Int, month: Int) =
        Calendar.getInstance().apply {
            //参数月的数据值是从0开始的
            set(year, month - 1, 1)
        }.getActualMaximum(DAY_OF_MONTH)


    /**********************************************************************************************/
    /********prettytime型时间**********/


    /**
     * 获取date的星期字符串
     */
    @SuppressLint("SimpleDateFormat")
    fun getWeek(date: Date): String =
        SimpleDateFormat("EEEE").format(date)


}
