/*
 * Holds one warning record and maps its mutable processStatus code to a localized status string, a
 * color resource and a dot drawable; a new code must be added to all three lookups.
 */
package com.veldenia.healthmonitoring

import android.content.Context

/**
 * Only processStatus is a var, and the data class includes it in equals and hashCode, so updating
 * it changes equality.
 */
data class WaringData constructor(
    val affectStart: Boolean = false,
    val autoRecover: Boolean = false,
    val code: Int = 0,
    val diagnose: Boolean = false,
    val endTime: Long = 0,
    val id: String = "",
    val ignorable: Boolean = true,
    val level: Int = 0,
    val message: String = "",
    val name: String = "",
    val operation: String = "",
    val recoverStart: Long = 0,
    val recoverTimes: Long = 0,
    val startTime: Long = 0,
    val successRing: Boolean = false,
    val successTime: Long = 0,
    val triggerRing: Boolean = false,
    var processStatus: Int = -1
) {
    /**
     * Any code but 1, 2, 3, 11 or 12, including the default -1, returns an empty string.
     */
    fun getProcessText(context: Context): String {
        return when (processStatus) {
            1 -> {
                context.getString(R.string.hm_status_recoverying_txt)
            }
            2 -> {
                context.getString(R.string.hm_status_recovery_success_txt)
            }
            3 -> {
                context.getString(R.string.hm_status_recovery_fail_txt)
            }
            11 -> {
                context.getString(R.string.hm_status_erroring_txt)
            }
            12 -> {
                context.getString(R.string.hm_status_success_txt)
            }
            else -> {
                ""
            }
        }
    }

    val processColor: Int
        get() = when (processStatus) {
            1, 11 -> {
                R.color.common_util_color49
            }
            2, 12 -> {
                R.color.common_util_color1
            }
            3 -> {
                R.color.common_util_color50
            }
            else -> {
                // Unlisted codes such as the default -1 get the same color as 1 and 11.
                R.color.common_util_color49
            }
        }

    val processColorStyle: Int
        get() = when (processStatus) {
            1, 11 -> {
                R.drawable.hm_shape_point_yellow
            }
            2, 12 -> {
                R.drawable.hm_shape_point_green
            }
            3 -> {
                R.drawable.hm_shape_point_red
            }
            else -> {
                // Unlisted codes get the green dot of 2 and 12, unlike processColor's fallback.
                R.drawable.hm_shape_point_green
            }
        }
}
