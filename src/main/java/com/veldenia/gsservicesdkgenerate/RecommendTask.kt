/*
 * Record of a recommended task whose taskInfo stays as raw Gson JSON.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.JsonElement

data class RecommendTask(
    var id: String,
    var label: Int,
    var lastTime: Int,
    var taskName: String,
    var taskInfo: JsonElement,

    var workMode: TaskCleanModel? = null
)
