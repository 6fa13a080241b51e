/*
 * Names a task and carries its Gson JsonObject start parameters.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.JsonObject

data class Task(
    var name: String,
    var start_param: JsonObject,
    var work_mode: TaskCleanModel? = null
) {
    constructor(type: String, params: JsonObject) : this(type, params, null)
}
