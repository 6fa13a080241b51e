/*
 * Holds whether day/night switching is on, the mode name, and the time periods it covers.
 */
package com.veldenia.gsservicesdkgenerate

data class NightDayConfig(

    /**
     * 是否开启昼夜间
     */
    var enable: Boolean = false,

    /**
     * 模式名称，可以定制
     * day: 白天模式，night：晚上
     */
    var mode_name: String = "",

    /**
     * 时间段列表
     */
    var duration: List<TimePeriod> = emptyList(),
)
