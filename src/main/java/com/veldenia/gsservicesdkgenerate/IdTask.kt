/*
 * Task record whose start_param stays a raw Gson JsonObject, not a typed class.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.JsonObject

data class IdTask(
    var id: String,
    var name: String,
    var start_param: JsonObject
)
