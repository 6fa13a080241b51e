/*
 * Wraps an unsuccessful GS response bean as an exception whose message is a localized string for
 * three error codes and the server msg otherwise.
 */
package com.veldenia.commonutillib.http

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.util.ConsoleI18n
import com.veldenia.commonutillib.util.getString

/**GS接口异常类
 */
class GsResponseException(val response: GsResponseBean<*>) : IllegalStateException(response.msg) {
    override val message: String
        get() = when (response.errorCode) {
            "NAVIGATION_POINT_IN_UNKNOWN_AREA" -> getString(R.string.cannot_nav_to_unknown_area)
            "CHECK_POINT_IN_UNKNOWN_AREA" -> getString(R.string.cannot_nav_to_unknown_area)
            "INIT_POINT_IN_UNKNOWN_AREA" -> getString(R.string.cannot_initialize_in_unknown_area)
            else -> super.message!!
        }

    /**
     * True when ConsoleI18n recognizes the error code or the message was remapped above; worked
     * out once, on first read.
     */
    val isKnownException by lazy {
        ConsoleI18n.isI18n(response.errorCode) || message != super.message
    }
}
