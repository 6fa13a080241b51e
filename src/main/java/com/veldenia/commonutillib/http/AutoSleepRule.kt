/*
 * Serializable data holder for one auto-sleep rule, with mutable snake_case properties plus
 * data-class equals, hashCode and copy.
 */
package com.veldenia.commonutillib.http

import java.io.Serializable

data class AutoSleepRule(
    var awake_time: String,
    var is_actived: Boolean,
    var repeat_days: List<Int>,
    var specify_days: List<String>,
    var sleep_rule_id: String,
    var start_time: String,
    var rule_name: String,
    var repeat_type: Long
) : Serializable{


}
