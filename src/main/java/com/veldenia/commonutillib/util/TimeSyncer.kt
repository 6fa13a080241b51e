/*
 * Keeps the device clock and time zone in line with a robot-side HTTP service. syncRobotTime reads
 * the robot's zone and timestamp and applies them locally. setRobotTime and setRobotTimeZone send
 * values to the robot first, then apply the same values locally on each response. Applying locally
 * sets the zone before the clock, because the date strings are formatted in the JVM default zone
 * that has just changed.
 */
package com.veldenia.commonutillib.util

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.commit

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 时间同步
 */
object TimeSyncer {
    private val service: Service by lazy { Service::class.toRetrofitService() }

    /**
     * ## 网络时间同步
     *
     * 安卓层面的时间同步，需要将报文里的时区和时间戳设置为安卓层面的时区和时间戳。
     * 请求失败时每隔 5 秒重试。
     */
    fun syncRobotTime(success: () -> Unit = {}) {
        // Each error that reaches retryWhen is delayed 5 seconds and then resubscribes, with no
        // limit, so success runs only once a response has been applied.
        service.getTime()
            .rxData()
            .retryWhen { it.delay(5, TimeUnit.SECONDS) }
            .map { setAndroidTime(it.timezone, it.timestamp) }
            .commit { success() }
    }

    /**
     * 设置安卓时间
     */
    fun setAndroidTime(timezone: String, timestamp: Long, timeUnit: TimeUnit = TimeUnit.SECONDS) {
        setAndroidTimeZone(timezone)
        // Worked example: a timestamp of 90 in SECONDS gives 90000 ms, while 90 in MILLISECONDS
        // stays 90.
        val timeMillis = timeUnit.toMillis(timestamp)
        // The clock is sent twice, first as yyyyMMdd.HHmmss for date -s and then as
        // MMddHHmmyyyy.ss for plain date.
        val yyyymmss =
            SimpleDateFormat("yyyyMMdd.HHmmss", Locale.US).format(Date(timeMillis))
        AppLog.collect("startSyncTime: $yyyymmss")
        execOnRoot("date -s $yyyymmss")
        AppLog.collect("endSyncTime-s: $yyyymmss")
        val mmddhhmmyyyy =
            SimpleDateFormat("MMddHHmmyyyy.ss", Locale.US).format(Date(timeMillis))
        execOnRoot("date $mmddhhmmyyyy")
        AppLog.collect("endSyncTime: $mmddhhmmyyyy")
    }

    /**
     * 设置安卓时区
     */
    fun setAndroidTimeZone(timezone: String) {
        val tz = TimeZone.getDefault()
        // Nothing runs when the JVM default already has this ID, so repeated calls issue no shell
        // commands.
        if (tz.id != timezone) {
            AppLog.collect("startSyncTimeZone: $timezone")
            TimeZone.setDefault(TimeZone.getTimeZone(timezone))
            // 时区会拼进 root shell 命令，只接受时区 ID 中合法的字符
            if (timezone.matches(Regex("[A-Za-z0-9_+\\-/]+"))) {
                execOnRoot("setprop persist.sys.timezone $timezone") // 设置安卓系统时区
                execOnRoot("am broadcast -a android.intent.action.TIMEZONE_CHANGED --es time-zone $timezone") // 通知系统时区变化了
            }
            AppLog.collect("endSyncTimeZone: $timezone")
        }
    }

    /**
     * 设置机器人时间
     *
     * timestamp 以 timeUnit 为单位，请求时换算成秒。
     */
    fun setRobotTime(
        timezone: String,
        timestamp: Long,
        timeUnit: TimeUnit = TimeUnit.SECONDS,
    ): Observable<Boolean> =
        service.setTime(timezone, timeUnit.toSeconds(timestamp)).rxData().doOnNext {
            // This runs only after the robot answers, with the original unit, while the request
            // carried seconds: 5000 ms is sent as 5.
            setAndroidTime(timezone, timestamp, timeUnit)
        }.map { true }

    /**
     * 设置机器人时区
     */
    fun setRobotTimeZone(timezone: String): Observable<Boolean> =
        service.setTime(timezone).rxData().doOnNext {
            // The timestamp query is null here, and Retrofit leaves it out of the URL, so only the
            // zone changes.
            setAndroidTimeZone(timezone)
        }.map { true }

    private interface Service {

        /**
         * 获取安卓系统时间
         */
        @GET("/gs-robot/data/get_time")
        fun getTime(): Observable<GsResponseBean<DateInfo>>

        /**
         * 设置安卓系统时间
         *
         * @param timezone 时区
         * @param timestamp 时间戳（秒），可不填
         */
        @GET("/gs-robot/cmd/set_time")
        fun setTime(
            @Query("timezone") timezone: String,
            @Query("timestamp") timestamp: Long? = null
        ): Observable<GsResponseBean<String>>
    }

    /**
     * syncRobotTime reads only timezone and timestamp, and it treats the timestamp as seconds.
     */
    data class DateInfo(
        /**
         * 在上面时区下的当前安卓时间
         */
        var localTime: String = "",

        /**
         * 以安卓时区为准的时间字段
         */
        var time: String = "",

        /**
         * 以安卓时区为准的时间戳
         */
        var timestamp: Long = 0,

        /**
         * 安卓系统设置的时区
         */
        var timezone: String = "",

        /**
         * 安卓的标准时间
         */
        var universalTime: String = "",
    )
}
