/*
 * Pairs the last task with its task status in one mutable value.
 */
package com.veldenia.gsservicesdkgenerate

data class CurrentTaskStatus (
    var last_task: LastTask,
    var task_status: TaskStatus
)
