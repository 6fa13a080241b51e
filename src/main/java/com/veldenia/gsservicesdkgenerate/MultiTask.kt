/*
 * Holds a named group of queued tasks with loop and run-mode settings, mapped to and from JSON by
 * Gson.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

data class MultiTask(
    var createdAt: String = "",
    var id: String = "",
    var name: String = "",
    @SerializedName("multiTasks")
    var multiTaskQueues: MutableList<MultiTaskQueue> = mutableListOf(),
    var workMode: TaskCleanModel? = null

){

    var additional: Additional?=null

    var label : Int = 0

    var loop: Boolean = false

    /**
     * Gson skips transient fields, so open is never serialized or read back.
     */
    @Transient
    var open: Boolean = false

    var task_running_mode: String?=null

    var loop_count: Int = 1

}
