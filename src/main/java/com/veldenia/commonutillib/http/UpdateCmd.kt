/*
 * Command message pairing an id and numeric code with raw JSON data and text.
 */
package com.veldenia.commonutillib.http

import com.google.gson.JsonElement

data class UpdateCmd(
    val cmdId: String,
    val cmdCode: Long,
    val cmdData: JsonElement,
    val cmdMsg: String,
)
