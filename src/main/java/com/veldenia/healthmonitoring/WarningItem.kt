/*
 * Holds one warning's codes, messages, reason and repair lists, repaired flag, time and action
 * code, each defaulting to empty, false or zero.
 */
package com.veldenia.healthmonitoring

data class WarningItem(
    var code: String = "",
    var systemCode: String = "",
    var isPicture: Boolean = false,
    var triggerMessage: String = "",
    var successMessage: String = "",
    var reason: List<String> = listOf(),
    var repairs: List<String> = listOf(),
    var repaired: Boolean = false,
    var time: Long = 0,
    var timeFormat: String = "",
    var actionCode: Int = ACTION_DEFAULT
) {
    /**
     * Values for actionCode; items built without one get ACTION_DEFAULT.
     */
    companion object {
        const val ACTION_DEFAULT = 0
        const val ACTION_GUIDE_PIC = 1
        const val ACTION_GUIDE_JUMP = 2
    }
}
