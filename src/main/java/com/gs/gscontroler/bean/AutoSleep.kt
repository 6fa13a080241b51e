/*
 * Holds sleep-schedule settings as strings; the active flag defaults to the text "false".
 */
package com.gs.gscontroler.bean

data class AutoSleep(
    var awake_time: String = "",
    var is_sleep_mode_actived: String = "false",
    var repeat_days: String = "",
    var repeat_type: String = "",
    var start_time: String = "",
    var update_time: String = ""
)
