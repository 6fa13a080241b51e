/*
 * Immutable data holder pairing a Long ts and a flow string with a Gson JsonElement, which may be
 * any JSON value.
 */
package com.brabevan.settingmodule.bean

import com.google.gson.JsonElement

data class UpdateNetData(val ts: Long, val flow: String, val data: JsonElement)
