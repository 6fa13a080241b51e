package com.veldenia.commonutillib.http

/*睡眠模式*/
data class AutoSleep(
        var awake_time: String = "",//结束时间
        var is_sleep_mode_actived: Boolean = false,//是否激活，开关状态
        var repeat_days: String = "",//重复日期
        var repeat_type: String = "",//重复模式
        var start_time: String = "",//开始时间
        var update_time: String = "")//更新时间
