/*
 * Status code, message and raw JSON data of a notice; the code defaults to 0 and the message to
 * empty.
 */
package com.veldenia.commonutillib.http

import com.google.gson.JsonElement

data class NoticeStatus(
    var statusCode: Int = 0,
    var statusData: JsonElement,
    var statusMsg: String = ""
)
